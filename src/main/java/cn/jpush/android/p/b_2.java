package cn.jpush.android.p;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jpush.android.advert.n;
import cn.jpush.android.cache2.d_2;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

import common.util.log.helper.ErrorLogger;

public class b_2 {

	private Context d;
	private static List a_3 = new LinkedList();
	private static List b_3 = new LinkedList();
	private static int c_3 = 10;
	private List e = new ArrayList();
	private AtomicBoolean f = new AtomicBoolean(false);

	private static final class a {
		public static b_2 a = new b_2();
	}

	b_2() {
	}

	public static b_2 a() {
		return a.a;
	}

	private void a(d_2 message, boolean evicted) {
		if (evicted) {
			ReportHelper.report(this.d, message.d_3, 2007L, 4);
			return;
		}

		if (40 == message.bt) {
			ReportHelper.report(message.d_3, 1603L, this.d);
			return;
		}
		ReportHelper.report(this.d, message.d_3, 2002L, 4);
	}

	// Drops the first entries after sorting until there is room for one more.
	private void a(List list) {
		if (list.size() >= c_3) {
			b(list);
			while (list.size() >= c_3) {
				d_2 pm = (d_2) list.get(0);
				list.remove(0);
				cn.jpush.android.ad.d_2.d(this.d, pm.d_3);
				a(pm, true);
			}
			c(list);
		}
	}

	private void a(List list, d_2 message, String cacheFile) {
		if (a(message, list)) {
			String msg = ErrorLogger.builder(StringDecryptor._se_v1("").intern())
					.append(message.d_3).toString();
			String tag = StringDecryptor._se_v1("").intern();
			Logger.d(tag, msg);
			return;
		}
		a(list);
		list.add(message);
		c(list);
		c(cacheFile, list);
	}

	private void a(List list, String filePath, boolean clear) {
		if (clear) {
			list.clear();
		}
		b(filePath, list);
		c(list);
	}

	private static boolean a(int msgTypeParsed) {
		return 40 == msgTypeParsed;
	}

	private boolean a(d_2 msg, List list) {
		if (list.size() <= 0) {
			return false;
		}
		if (msg == null) {
			return true;
		}
		for (int i = 0; i < list.size(); i++) {
			d_2 m = (d_2) list.get(i);
			boolean flag = m.d_3.equals(msg.d_3);
			if (flag) {
				return true;
			}
		}
		return false;
	}

	private static List b(int msgTypeParsed) {
		List list = null;
		boolean flag = a(msgTypeParsed);
		if (flag) {
			list = a_3;
		} else {
			list = b_3;
		}
		return list;
	}

	private void b(String filePath, List list) {
		String tag = StringDecryptor._se_v1("").intern();
		try {
			File file = cn.jpush.android.ad.d_2.a(this.d, filePath);
			if (file != null && file.exists()) {
				String fileText = cn.jpush.android.ad.d_2.c(file);
				if (!TextUtils.isEmpty(fileText)) {
					JSONArray array = new JSONArray(fileText);
					f.set(false);
					int i = array.length() - 1;
					if (i >= 0) {
						do {
							d_2 message = d_2.b(array
									.get(i).toString());
							if (message != null) {
								long expireTime = message.bP;
								if (expireTime > System.currentTimeMillis()) {
									list.add(message);
									if (list.size() == c_3) {
										String msg = StringDecryptor._se_v1("").intern()
												+ c_3
												+ StringDecryptor._se_v1("").intern()
												+ (array.length() - c_3);
										Logger.d(tag, msg);
										break;
									}
								} else {
									String msg = StringDecryptor._se_v1("")
											.intern() + expireTime;
									Logger.dd(tag, msg);
									f.set(true);
									a(message, false);
								}
							}
							i--;
						} while (i >= 0);
					}
				}
			}
		} catch (Throwable tr) {
			String msg = tr.getMessage();
			msg = StringDecryptor._se_v1("").intern() + msg;
			Logger.w(tag, msg);
			d(filePath);
		} finally {
			// Expired entries were dropped while loading, so rewrite the file.
			if (f.get()) {
				a(filePath, list);
			}
			n.a((Closeable) null);
		}
		String info = ErrorLogger.builder("").append(list.size()).toString();
		Logger.i(tag, info);
	}

	private void b(List list) {
		if (list != null && list.size() > 1) {
			Collections.sort(list, new Comparator<d_2>() {
				@Override
				public int compare(d_2 first, d_2 second) {
					return Long.compare(first.bP, second.bP);
				}
			});
		}
	}

	private static String c(int msgTypeParsed) {
		String cacheFile = null;
		if (a(msgTypeParsed)) {
			cacheFile = StringDecryptor._se_v1("").intern();
		} else {
			cacheFile = StringDecryptor._se_v1("").intern();
		}
		return cacheFile;
	}

	private void c(String filePath, List list) {
		String tag = StringDecryptor._se_v1("").intern();
		String info = StringDecryptor._se_v1("").intern();
		Logger.v(tag, info);
		if (list == null || list.size() < 0) {
			Logger.w(tag, "");
			return;
		}
		if (list.size() == 0) {
			d(filePath);
			return;
		}
		try {
			File file = cn.jpush.android.ad.d_2.a(this.d, filePath);
			JSONArray array;
			if (file == null) {
				Logger.w(tag, "");
			} else {
				array = new JSONArray();
				int size = list.size();
				List tmpList = new ArrayList();

				if ((size -= 1) >= 0) {
					do {
						d_2 message = (d_2) list.get(size);
						if (message != null) {
							long expireTime = message.bP;
							if (expireTime <= System.currentTimeMillis()) {
								list.remove(message);
								String msg = StringDecryptor._se_v1("").intern()
										+ message.d_3;
								Logger.dd(tag, msg);
								a(message, false);
							} else {
								tmpList.add(0, message.c());
								if (tmpList.size() == c_3) {
									String msg = StringDecryptor._se_v1("").intern()
											+ c_3
											+ StringDecryptor._se_v1("").intern()
											+ (list.size() - c_3);
									Logger.d(tag, msg);
									break;
								}
							}
						}
						size--;
					} while (size >= 0);
				}
				array = new JSONArray(tmpList);
				String content = array.toString();
				String path = file.getAbsolutePath();
				cn.jpush.android.ad.d_2.a(path, content);
			}
		} catch (Throwable tr) {
			ErrorLogger.logError(tr, ErrorLogger.builder(""), tag);
		}
	}

	private void c(List list) {
		if (list != null && list.size() > 1) {
			Collections.sort(list, new Comparator<d_2>() {
				@Override
				public int compare(d_2 first, d_2 second) {
					return Long.compare(second.bP, first.bP);
				}
			});
		}
	}

	private void d(String filePath) {
		File file = cn.jpush.android.ad.d_2.a(this.d, filePath);
		if (file == null) {
			String msg = StringDecryptor._se_v1("").intern();
			String info = StringDecryptor._se_v1("").intern();
			Logger.w(msg, info);
			return;
		}
		if (file.exists()) {
			file.delete();
		}
	}

	public d_2 a(String id) {
		String msg = StringDecryptor._se_v1("").intern();
		String tag = StringDecryptor._se_v1("").intern();
		ErrorLogger.logDetail(msg, id, tag);
		for (int i = 0; i < a_3.size(); i++) {
			d_2 message = (d_2) a_3.get(i);
			boolean flagPM = message.d_3.equals(id);
			if (flagPM) {
				return message;
			}
		}
		for (int i = 0; i < b_3.size(); i++) {
			d_2 message = (d_2) b_3.get(i);
			boolean flagSM = message.d_3.equals(id);
			if (flagSM) {
				return message;
			}
		}
		return null;
	}

	public void a(Context ctx) {
		this.d = ctx;
		a(a_3, StringDecryptor._se_v1("").intern(), true);
		a(b_3, StringDecryptor._se_v1("").intern(), true);
	}

	public void a(d_2 msg) {
		if (msg == null) {
			return;
		}
		int msgTypeParsed = msg.bt;
		int size = msg.ay;
		if (size <= 0) {
			size = 10;
		}
		c_3 = size;
		List list = b(msgTypeParsed);
		String cacheFile = c(msgTypeParsed);
		a(list, msg, cacheFile);
	}

	public void a(String filePath, List list) {
		c(filePath, list);
	}

	public synchronized int b() {
		int size = a_3.size() + b_3.size();
		return size;
	}

	public d_2 b(String extras) {
		String tag = StringDecryptor._se_v1("").intern();
		d_2 message = null;
		try {
			for (int i = 0; i < b_3.size(); i++) {
				d_2 candidate = (d_2) b_3.get(i);
				int typeCode = candidate.bu;
				String msg;

				if (4 == typeCode) {
					if (this.e.contains(typeCode)) {
						msg = StringDecryptor._se_v1("").intern();
						Logger.d(tag, msg);
						continue;
					}
					if (TextUtils.isEmpty(candidate.bS)) {
						msg = StringDecryptor._se_v1("").intern();
					} else {
						if (TextUtils.isEmpty(extras) || !extras.contains(candidate.bS)) {
							continue;
						}
						msg = StringDecryptor._se_v1("").intern() + extras;
					}
				} else if (3 == typeCode) {
					if (this.e.contains(typeCode)) {
						msg = StringDecryptor._se_v1("").intern();
						Logger.d(tag, msg);
						continue;
					}
					if (TextUtils.isEmpty(candidate.bS)) {
						msg = StringDecryptor._se_v1("").intern();
					} else {
						if (TextUtils.isEmpty(extras) || !extras.contains(candidate.bS)) {
							continue;
						}
						msg = StringDecryptor._se_v1("").intern() + extras;
					}
				} else if (2 == typeCode) {
					if (TextUtils.isEmpty(candidate.bS)) {
						msg = StringDecryptor._se_v1("").intern();
					} else {
						// A type 2 entry whose keyword does not match ends the search.
						if (TextUtils.isEmpty(extras) || !extras.contains(candidate.bS)) {
							break;
						}
						msg = StringDecryptor._se_v1("").intern() + extras;
					}
				} else {
					continue;
				}
				Logger.d(tag, msg);
				message = candidate;
				break;
			}
			if (message == null) {
				if (a_3.size() > 0) {
					String msg = StringDecryptor._se_v1("").intern();
					msg = msg + extras;
					Logger.d(tag, msg);
					message = (d_2) a_3.get(0);
				}
			}

		} catch (Throwable th) {
			ErrorLogger.logException(
					StringDecryptor._se_v1("").intern(), th, tag);
		}
		if (message != null) {
			long expireTime = message.bP;
			long curTime = System.currentTimeMillis();
			if (expireTime <= curTime) {
				String msg = StringDecryptor._se_v1("").intern() + expireTime;
				Logger.dd(tag, msg);

				a(message, false);
				c(message.d_3);
				return b(extras);
			}

		}
		return message;
	}

	public void b(d_2 msg) {
		try {
			if (this.e == null) {
				this.e = new ArrayList();
			}
			int typeCode = msg.bu;
			this.e.add(typeCode);
		} catch (Throwable localThrowable) {
		}
	}

	public void c() {
		e.clear();
	}

	public boolean c(String msgId) {
		String msg = StringDecryptor._se_v1("").intern();
		String tag = StringDecryptor._se_v1("").intern();
		ErrorLogger.logDetail(msg, msgId, tag);
		Iterator iter = null;
		String saveFilePath = null;
		List list = null;
		iter = a_3.iterator();
		boolean tmp;
		while (iter.hasNext()) {
			d_2 message = ((d_2) iter.next());
			tmp = message.d_3.equals(msgId);
			if (tmp) {
				a_3.remove(message);
				Logger.d(tag, StringDecryptor._se_v1("").intern()
						+ msgId);
				saveFilePath = StringDecryptor._se_v1("").intern();
				list = a_3;
				a(saveFilePath, list);
				return true;
			}
		}

		iter = b_3.iterator();
		while (iter.hasNext()) {
			d_2 message = ((d_2) iter.next());
			tmp = message.d_3.equals(msgId);
			if (tmp) {
				b_3.remove(message);
				Logger.d(tag, StringDecryptor._se_v1("").intern()
						+ msgId);
				saveFilePath = StringDecryptor._se_v1("").intern();
				list = b_3;
				a(saveFilePath, list);
				return true;
			}
		}
		return false;
	}

}
