/*
 * Keeps two static in-memory queues of pending messages, one for msgType 40 and one for every
 * other type, and mirrors each to its own file in the files directory as a JSON array of message
 * strings. init loads both files and drops expired entries. addMessage picks the queue and file by
 * type, ignores a repeated id, evicts the entries that expire soonest to make room, then saves.
 * pollMessage picks the next message to show from the non-40 queue and falls back to the type-40
 * queue; removeById deletes one message and rewrites its file. init must run first, because it
 * sets the context used for file access and reports.
 */
package cn.jpush.android.cache3;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jiguang.device.IoUtils;
import cn.jpush.android.advert.FileUtils;
import cn.jpush.android.cache2.PushMessage;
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

public class MessageCache {

	private Context d;
	/**
	 * Type-40 queue; pollMessage falls back to its first entry when nothing else qualifies.
	 */
	private static List a_3 = new LinkedList();
	/**
	 * Queue for every other type; pollMessage scans this one first.
	 */
	private static List b_3 = new LinkedList();
	/**
	 * Capacity shared by both queues. addMessage overwrites it with each incoming message's
	 * maxShowCount, or 10 when that is not positive, so the last message added also sets the limit
	 * used for loading and saving.
	 */
	private static int c_3 = 10;
	/**
	 * inAppMsgType values shown since the last refresh, added by markShown; pollMessage checks it
	 * only for types 3 and 4.
	 */
	private List e = new ArrayList();
	/**
	 * Set during a load when an entry had expired, so the finally block rewrites the file without
	 * that entry.
	 */
	private AtomicBoolean f = new AtomicBoolean(false);

	/**
	 * Holder idiom: the singleton is built the first time getInstance loads this class, and the
	 * JVM loads a class only once.
	 */
	private static final class a {
		public static MessageCache a = new MessageCache();
	}

	MessageCache() {
	}

	public static MessageCache getInstance() {
		return a.a;
	}

	/**
	 * Reports a dropped message by code: 2007 when it was evicted to make room; otherwise 1603 for
	 * type 40 and 2002 for any other type, which is the path used for expired entries.
	 */
	private void a(PushMessage message, boolean evicted) {
		if (evicted) {
			ReportHelper.report(this.d, message.msgId, 2007L, 4);
			return;
		}

		if (40 == message.msgType) {
			ReportHelper.report(message.msgId, 1603L, this.d);
			return;
		}
		ReportHelper.report(this.d, message.msgId, 2002L, 4);
	}

	// Drops the first entries after sorting until there is room for one more.
	private void a(List list) {
		// Sorts ascending by expireTime so index 0 expires soonest, then removes from the front
		// until the size is one below the limit, clearing each removed message's directory and
		// reporting it. For example, limit 3 with 5 entries removes 3 and leaves 2, so the new
		// message fits.
		if (list.size() >= c_3) {
			b(list);
			while (list.size() >= c_3) {
				PushMessage pm = (PushMessage) list.get(0);
				list.remove(0);
				FileUtils.clearDir(this.d, pm.msgId);
				a(pm, true);
			}
			// Restores the descending order that the rest of the class keeps.
			c(list);
		}
	}

	/**
	 * An id already present is only logged. Otherwise the queue makes room, appends the message,
	 * sorts latest-expiring first and saves the whole queue.
	 */
	private void a(List list, PushMessage message, String cacheFile) {
		if (a(message, list)) {
			String msg = ErrorLogger.builder(StringDecryptor._se_v1("").intern())
					.append(message.msgId).toString();
			String tag = StringDecryptor._se_v1("").intern();
			Logger.d(tag, msg);
			return;
		}
		a(list);
		list.add(message);
		c(list);
		c(cacheFile, list);
	}

	/**
	 * Used by init: clears the list when asked, loads it from the file, then sorts it descending.
	 */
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

	/**
	 * Duplicate check by msgId. An empty list always gives false, even for a null msg; a null msg
	 * against a non-empty list counts as a duplicate.
	 */
	private boolean a(PushMessage msg, List list) {
		if (list.size() <= 0) {
			return false;
		}
		if (msg == null) {
			return true;
		}
		for (int i = 0; i < list.size(); i++) {
			PushMessage m = (PushMessage) list.get(i);
			boolean flag = m.msgId.equals(msg.msgId);
			if (flag) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Type 40 selects a_3 and any other type selects b_3; c(int) picks the matching file name the
	 * same way.
	 */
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

	/**
	 * Loads live messages from the file into list, walking the array from its last element
	 * backwards and stopping once list holds c_3 entries. For example, with limit 10 and 15 live
	 * entries, the last 10 in the file are kept. Expired entries are reported and skipped. Any
	 * failure deletes the file but keeps what was already added. No sorting happens here; the
	 * caller sorts afterwards.
	 */
	private void b(String filePath, List list) {
		String tag = StringDecryptor._se_v1("").intern();
		try {
			File file = FileUtils.fileInFilesDir(this.d, filePath);
			if (file != null && file.exists()) {
				String fileText = FileUtils.readDecodedText(file);
				if (!TextUtils.isEmpty(fileText)) {
					JSONArray array = new JSONArray(fileText);
					// Cleared for this load so that a flag left over from an earlier load cannot
					// force a rewrite.
					f.set(false);
					int i = array.length() - 1;
					if (i >= 0) {
						do {
							PushMessage message = PushMessage.fromJsonString(array
									.get(i).toString());
							if (message != null) {
								long expireTime = message.expireTime;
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
			IoUtils.closeQuietly((Closeable) null);
		}
		String info = ErrorLogger.builder("").append(list.size()).toString();
		Logger.i(tag, info);
	}

	/**
	 * Ascending by expireTime; used only before eviction.
	 */
	private void b(List list) {
		if (list != null && list.size() > 1) {
			Collections.sort(list, new Comparator<PushMessage>() {
				@Override
				public int compare(PushMessage first, PushMessage second) {
					return Long.compare(first.expireTime, second.expireTime);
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

	/**
	 * Saves list to filePath, or deletes the file when the list is empty. Walks from the end,
	 * removes expired messages from list itself and reports them, and prepends each live one so
	 * the array keeps list order. At most c_3 entries are written, taken from the end of the list.
	 * A null File is only logged, and any failure is logged without rethrowing.
	 */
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
			File file = FileUtils.fileInFilesDir(this.d, filePath);
			JSONArray array;
			if (file == null) {
				Logger.w(tag, "");
			} else {
				array = new JSONArray();
				int size = list.size();
				List tmpList = new ArrayList();

				if ((size -= 1) >= 0) {
					do {
						PushMessage message = (PushMessage) list.get(size);
						if (message != null) {
							long expireTime = message.expireTime;
							if (expireTime <= System.currentTimeMillis()) {
								// Removal does not shift the lower indexes still to be visited,
								// because the walk goes downwards.
								list.remove(message);
								String msg = StringDecryptor._se_v1("").intern()
										+ message.msgId;
								Logger.dd(tag, msg);
								a(message, false);
							} else {
								tmpList.add(0, message.toJsonString());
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
				FileUtils.saveString(path, content);
			}
		} catch (Throwable tr) {
			ErrorLogger.logError(tr, ErrorLogger.builder(""), tag);
		}
	}

	/**
	 * Descending by expireTime, so the message that expires last comes first.
	 */
	private void c(List list) {
		if (list != null && list.size() > 1) {
			Collections.sort(list, new Comparator<PushMessage>() {
				@Override
				public int compare(PushMessage first, PushMessage second) {
					return Long.compare(second.expireTime, first.expireTime);
				}
			});
		}
	}

	/**
	 * Deletes filePath if it exists; a null File from FileUtils is only logged.
	 */
	private void d(String filePath) {
		File file = FileUtils.fileInFilesDir(this.d, filePath);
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

	/**
	 * Searches the type-40 queue, then the other queue, and returns the first message with that
	 * id, or null.
	 */
	public PushMessage findById(String id) {
		String msg = StringDecryptor._se_v1("").intern();
		String tag = StringDecryptor._se_v1("").intern();
		ErrorLogger.logDetail(msg, id, tag);
		for (int i = 0; i < a_3.size(); i++) {
			PushMessage message = (PushMessage) a_3.get(i);
			boolean flagPM = message.msgId.equals(id);
			if (flagPM) {
				return message;
			}
		}
		for (int i = 0; i < b_3.size(); i++) {
			PushMessage message = (PushMessage) b_3.get(i);
			boolean flagSM = message.msgId.equals(id);
			if (flagSM) {
				return message;
			}
		}
		return null;
	}

	/**
	 * Sets the context, then clears and reloads both queues from their files.
	 */
	public void init(Context ctx) {
		this.d = ctx;
		a(a_3, StringDecryptor._se_v1("").intern(), true);
		a(b_3, StringDecryptor._se_v1("").intern(), true);
	}

	/**
	 * A null message is ignored. The limit is updated before eviction, so a message with
	 * maxShowCount 3 arriving at a queue of 10 evicts 8 entries and leaves 3 after it is added.
	 */
	public void addMessage(PushMessage msg) {
		if (msg == null) {
			return;
		}
		int msgTypeParsed = msg.msgType;
		int size = msg.maxShowCount;
		if (size <= 0) {
			size = 10;
		}
		c_3 = size;
		List list = b(msgTypeParsed);
		String cacheFile = c(msgTypeParsed);
		a(list, msg, cacheFile);
	}

	/**
	 * Public entry to the save routine; removeById also goes through it.
	 */
	public void a(String filePath, List list) {
		c(filePath, list);
	}

	/**
	 * Total of both queues. Only this method is synchronized, so it does not guard the others.
	 */
	public synchronized int size() {
		int size = a_3.size() + b_3.size();
		return size;
	}

	/**
	 * Scans b_3 in its stored order, which is latest expiry first after a sort. Types 3 and 4 are
	 * skipped when already in e. Types 2, 3 and 4 with an empty inAppShowTarget are taken at once;
	 * with a target, they are taken only when extras contains it. A mismatch on type 2 ends the
	 * scan, a mismatch on 3 or 4 moves on, and other types are skipped. Without a pick, the first
	 * type-40 message is used. An expired pick is reported and removed, then the poll repeats;
	 * each repeat removes one message, so the recursion ends.
	 */
	public PushMessage pollMessage(String extras) {
		String tag = StringDecryptor._se_v1("").intern();
		PushMessage message = null;
		try {
			for (int i = 0; i < b_3.size(); i++) {
				PushMessage candidate = (PushMessage) b_3.get(i);
				int typeCode = candidate.inAppMsgType;
				String msg;

				if (4 == typeCode) {
					if (this.e.contains(typeCode)) {
						msg = StringDecryptor._se_v1("").intern();
						Logger.d(tag, msg);
						continue;
					}
					if (TextUtils.isEmpty(candidate.inAppShowTarget)) {
						msg = StringDecryptor._se_v1("").intern();
					} else {
						if (TextUtils.isEmpty(extras) || !extras.contains(candidate.inAppShowTarget)) {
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
					if (TextUtils.isEmpty(candidate.inAppShowTarget)) {
						msg = StringDecryptor._se_v1("").intern();
					} else {
						if (TextUtils.isEmpty(extras) || !extras.contains(candidate.inAppShowTarget)) {
							continue;
						}
						msg = StringDecryptor._se_v1("").intern() + extras;
					}
				} else if (2 == typeCode) {
					if (TextUtils.isEmpty(candidate.inAppShowTarget)) {
						msg = StringDecryptor._se_v1("").intern();
					} else {
						// A type 2 entry whose keyword does not match ends the search.
						if (TextUtils.isEmpty(extras) || !extras.contains(candidate.inAppShowTarget)) {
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
					message = (PushMessage) a_3.get(0);
				}
			}

		} catch (Throwable th) {
			ErrorLogger.logException(
					StringDecryptor._se_v1("").intern(), th, tag);
		}
		if (message != null) {
			long expireTime = message.expireTime;
			long curTime = System.currentTimeMillis();
			if (expireTime <= curTime) {
				String msg = StringDecryptor._se_v1("").intern() + expireTime;
				Logger.dd(tag, msg);

				a(message, false);
				removeById(message.msgId);
				return pollMessage(extras);
			}

		}
		return message;
	}

	/**
	 * Records the message's inAppMsgType in e; any failure, such as a null msg, is ignored.
	 */
	public void markShown(PushMessage msg) {
		try {
			if (this.e == null) {
				this.e = new ArrayList();
			}
			int typeCode = msg.inAppMsgType;
			this.e.add(typeCode);
		} catch (Throwable localThrowable) {
		}
	}

	/**
	 * Makes types 3 and 4 eligible again in pollMessage.
	 */
	public void refresh() {
		e.clear();
	}

	/**
	 * Removes the first message with msgId from the type-40 queue, otherwise from the other queue,
	 * rewrites that queue's file and returns true; returns false when neither queue has it.
	 * Removing through the list during iteration works only because the method returns immediately
	 * afterwards.
	 */
	public boolean removeById(String msgId) {
		String msg = StringDecryptor._se_v1("").intern();
		String tag = StringDecryptor._se_v1("").intern();
		ErrorLogger.logDetail(msg, msgId, tag);
		Iterator iter = null;
		String saveFilePath = null;
		List list = null;
		iter = a_3.iterator();
		boolean tmp;
		while (iter.hasNext()) {
			PushMessage message = ((PushMessage) iter.next());
			tmp = message.msgId.equals(msgId);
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
			PushMessage message = ((PushMessage) iter.next());
			tmp = message.msgId.equals(msgId);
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
