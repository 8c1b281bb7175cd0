package cn.jpush.android.r;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.advert.f;
import cn.jpush.android.advert.n;
import cn.jpush.android.helper.Logger;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class c_2 {

	private static String a(Context context, String resUrl,
			String prefix) {
		String tag = StringDecoder._se_v1("").intern();
		String resPath;
		try {
			byte[] content = cn.jpush.android.w.b_2.a(context, resUrl,
					StringDecoder._se_v1("").intern(), 3, 3 * 1024 * 1024, true);
			if (content == null) {
				Logger.w(tag, StringDecoder._se_v1("").intern()
						+ resUrl);
				return null;
			}
			try {
				Logger.d(tag, StringDecoder._se_v1("").intern()
						+ resUrl);

				String fileName = resUrl;

				if (resUrl.startsWith(StringDecoder._se_v1("").intern())
						|| resUrl.startsWith(StringDecoder._se_v1("").intern())) {
					fileName = cn.jpush.android.ad.d_2.a(resUrl, true);
				}

				String resDir = cn.jpush.android.ad.d_2.a(context, StringDecoder._se_v1("").intern() + prefix, 0,
						true);
				resPath = resDir + fileName;
				if (!isWithinDir(resDir, resPath)) {
					return null;
				}

				boolean succ = cn.jpush.android.ad.d_2.a(resPath, content);
				if (succ) {
					Logger.d(tag, StringDecoder._se_v1("").intern() + resPath);

					Uri uri = Uri.fromFile(new File(fileName));
					Logger.d(tag, StringDecoder._se_v1("").intern() + uri);

					f.a(resPath, resUrl);
				} else {
					Logger.v(tag, StringDecoder._se_v1("").intern() + resPath
							+ StringDecoder._se_v1("").intern() + succ);
					return null;
				}
			} catch (Throwable e) {
				Logger.ww(tag, StringDecoder._se_v1("").intern(), e);
				return null;
			}
		} catch (Throwable e) {
			ErrorLogger.logError(e, ErrorLogger.newMessage(StringDecoder._se_v1("").intern()), tag);
			return null;
		}

		return resPath;
	}

	private static ArrayList<String> a(ArrayList<String> list,
			Context context, String baseUrl, String msgId) {

		return a(list, context, baseUrl, msgId, true);
	}

	private static boolean isWithinDir(String dir, String path) {
		try {
			File base = new File(dir == null ? "" : dir).getAbsoluteFile();
			if (dir != null && !dir.isEmpty() && !dir.endsWith(File.separator) && !dir.endsWith("/")) {
				base = base.getParentFile();
			}
			if (base == null) {
				return false;
			}
			String basePath = base.getCanonicalPath();
			String targetPath = new File(path).getAbsoluteFile().getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (Throwable e) {
			return false;
		}
	}

	private static ArrayList<String> a(ArrayList<String> list,
			Context context, String baseUrl, String msgId, boolean callbackCheck) {

		boolean ret = true;

		ArrayList<String> resList = new ArrayList<String>();
		String msg = StringDecoder._se_v1("").intern() + baseUrl;
		String tag = StringDecoder._se_v1("").intern();
		Logger.v(tag, msg);

		try {
			// missing input yields an empty list rather than a failure
			if (!cn.jpush.android.ad.b_2.c(baseUrl) || context == null || list.size() <= 0
					|| TextUtils.isEmpty(msgId)) {
				return resList;
			}

			for (String assestUrl : list) {

				String filePrefix = StringDecoder._se_v1("").intern();
				String httpHeader = StringDecoder._se_v1("").intern();

				String url;

				if (TextUtils.isEmpty(assestUrl)
						|| assestUrl.startsWith(filePrefix)
						|| assestUrl.startsWith(httpHeader)) {
					url = assestUrl;
				} else {
					url = baseUrl + assestUrl;
				}

				if (!cn.jpush.android.ad.b_2.a(url, false)) {
					Logger.w(tag, StringDecoder._se_v1("").intern() + url
							+ StringDecoder._se_v1("").intern());
					ret = false;
					continue;
				}
				byte[] content = cn.jpush.android.w.b_2.a(context, url,
						StringDecoder._se_v1("").intern(), 3, 1024 * 1024);

				if (content == null) {
					Logger.w(tag, StringDecoder._se_v1("").intern() + url);
					ret = false;
					continue;
				}
				try {
					Logger.d(tag, StringDecoder._se_v1("").intern()
							+ assestUrl);

					String fileName = assestUrl;

					if (assestUrl.startsWith(filePrefix)
							|| assestUrl.startsWith(httpHeader)) {
						fileName = cn.jpush.android.ad.d_2.a(assestUrl, false);
					}

					String resDir = cn.jpush.android.ad.d_2.a(context, StringDecoder._se_v1("").intern(), 0,
							callbackCheck);
					String resPath = resDir + fileName;
					if (!isWithinDir(resDir, resPath)) {
						ret = false;
						continue;
					}

					boolean succ = cn.jpush.android.ad.d_2.a(resPath, content);
					if (succ) {
						resList.add(resPath);

						Logger.d(tag, StringDecoder._se_v1("").intern()
								+ resPath);
					}

					Logger.v(tag, StringDecoder._se_v1("").intern() + resPath
							+ StringDecoder._se_v1("").intern() + succ);

					continue;
				} catch (Throwable e) {
					Logger.ww(tag, StringDecoder._se_v1("").intern(), e);
				}
				ret = false;
			}

			String assetListStr = resList.toString();
			Logger.i(tag, StringDecoder._se_v1("").intern() + assetListStr);
		} catch (Throwable e) {
			ErrorLogger.logError(e, ErrorLogger.newMessage(StringDecoder._se_v1("").intern()), tag);
			ret = false;
		}

		if (!ret) {
			return null;
		}

		return resList;
	}

	private static LinkedHashMap<String, cn.jpush.android.t.b_2> a(
			Context context) {
		LinkedHashMap<String, cn.jpush.android.t.b_2> map = new LinkedHashMap<String, cn.jpush.android.t.b_2>();
		String tag = StringDecoder._se_v1("").intern();
		if (context == null) {
			Logger.w(tag, StringDecoder._se_v1("").intern());
			return map;
		}
		try {
			String fileStr = StringDecoder._se_v1("").intern();

			File indexFile = cn.jpush.android.ad.d_2.a(context, fileStr);

			if (indexFile != null && indexFile.exists()) {
				String content = cn.jpush.android.ad.d_2.c(indexFile);
				if (!TextUtils.isEmpty(content)) {
					JSONObject json = new JSONObject(content);

					Iterator<String> keys = json.keys();

					while (keys.hasNext()) {

						cn.jpush.android.t.b_2 obj = cn.jpush.android.t.b_2.a(json.getJSONObject(keys.next()));
						if (obj != null) {
							map.put(obj.a, obj);
						}
					}
				}
			}
		} catch (Throwable e) {
			Logger.w(tag, StringDecoder._se_v1("").intern() + e.getMessage());
		} finally {
			n.a((Closeable) null);
		}

		return map;
	}

	public static LinkedHashMap a(LinkedHashMap map) {
		LinkedHashMap result = new LinkedHashMap();
		try {
			Set entrySet = map.entrySet();
			ArrayList al = new ArrayList(entrySet);
			Collections.sort(al, new Comparator<Map.Entry<String, cn.jpush.android.t.b_2>>() {
				@Override
				public int compare(Map.Entry<String, cn.jpush.android.t.b_2> left,
						Map.Entry<String, cn.jpush.android.t.b_2> right) {
					return Long.compare(right.getValue().c_3, left.getValue().c_3);
				}
			});
			Iterator iterator = al.iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				result.put(entry.getKey(), (cn.jpush.android.t.b_2) entry.getValue());
			}
		} catch (Throwable th) {
			ErrorLogger.logError(th, ErrorLogger.newMessage(StringDecoder._se_v1("").intern()),
					StringDecoder._se_v1("").intern());
		}
		return result;
	}

	private static void a(Context context,
			LinkedHashMap<String, cn.jpush.android.t.b_2> map) {
		String tag = StringDecoder._se_v1("").intern();
		try {
			String fileStr = StringDecoder._se_v1("").intern();
			File indexFile = cn.jpush.android.ad.d_2.a(context, fileStr);
			if (indexFile == null) {
				Logger.w(tag, StringDecoder._se_v1("").intern());
				return;
			}

			JSONObject json = new JSONObject();

			if (map.size() > 20) {
				map = a(map);
			}
			Set<Map.Entry<String, cn.jpush.android.t.b_2>> entrySet = map.entrySet();
			Iterator<Map.Entry<String, cn.jpush.android.t.b_2>> iterator = entrySet.iterator();
			int num = 0;
			while (iterator.hasNext()) {
				Map.Entry<String, cn.jpush.android.t.b_2> entry = iterator.next();
				cn.jpush.android.t.b_2 value = entry.getValue();
				if (num < 20) {
					json.put(entry.getKey(), value.a());
				} else {
					String filePath = value.b;
					File file = new File(filePath);
					if ((file.exists()) && file.isFile()) {
						file.delete();
						Logger.d(tag, StringDecoder._se_v1("").intern() + filePath
								+ StringDecoder._se_v1("").intern() + "");
					}
				}
				num++;
			}

			Logger.d(tag, StringDecoder._se_v1("").intern() + json.toString()
					+ StringDecoder._se_v1("").intern() + map.values().size());
			cn.jpush.android.ad.d_2.a(indexFile.getAbsolutePath(), json.toString());
		} catch (Throwable e) {
			ErrorLogger.logError(e, ErrorLogger.newMessage(StringDecoder._se_v1("").intern()), tag);
		}
	}

	public static cn.jpush.android.d.d_2 a(Context context, cn.jpush.android.d.d_2 msg) {
		String cacheKey;
		String msgId;
		LinkedHashMap<String, cn.jpush.android.t.b_2> map;
		cn.jpush.android.t.b_2 message;
		try {
			String resourceKey = msg.bi;
			cacheKey = TextUtils.isEmpty(resourceKey) ? cn.jpush.android.ad.b_2.d(msg.bj) : resourceKey;
			msgId = msg.d_3;

			map = a(context);
			message = map.get(cacheKey);
		} catch (Throwable e) {
			return msg;
		}

		String localHeader = StringDecoder._se_v1("").intern();
		String content = "";
		String tag = StringDecoder._se_v1("").intern();
		try {
			String fileUri = "";
			if (message != null) {
				fileUri = message.b;
				if (cn.jpush.android.ad.d_2.a(fileUri)) {
					msg.be = localHeader + fileUri;
					message.c_3 = System.currentTimeMillis();
					File cacheFile = new File(fileUri);
					boolean refreshSuccess = cacheFile.setLastModified(message.c_3);
					Logger.d(tag, StringDecoder._se_v1("").intern() + cacheKey
							+ StringDecoder._se_v1("").intern() + fileUri + StringDecoder._se_v1("").intern()
							+ map.values().size() + StringDecoder._se_v1("").intern() + refreshSuccess);
				} else {
					map.remove(cacheKey);
					Logger.d(tag, StringDecoder._se_v1("").intern());
					fileUri = "";
				}

				a(context, map);
			}

			String url = msg.bj;
			if (TextUtils.isEmpty(fileUri)) {
				Logger.d(tag, StringDecoder._se_v1("").intern() + url);

				boolean downloadSuccess = false;
				if (!TextUtils.isEmpty(url)) {
					String downloaded = cn.jpush.android.w.b_2.a(context, url, StringDecoder._se_v1("").intern(), 5,
							5 * 1000L);

					if (TextUtils.isEmpty(downloaded)) {
						downloadSuccess = false;
					} else {
						content = downloaded;
						downloadSuccess = true;
					}
				} else {
					Logger.w(tag, StringDecoder._se_v1("").intern());
				}
				if (!downloadSuccess) {
					Logger.w(tag, StringDecoder._se_v1("").intern());
					return null;
				}
				fileUri = cn.jpush.android.ad.d_2.a(context, StringDecoder._se_v1("").intern(), 20) + cacheKey
						+ StringDecoder._se_v1("").intern();
				Logger.d(tag, StringDecoder._se_v1("").intern() + fileUri);

				boolean deleSj = cn.jpush.android.ad.d_2.b(fileUri, content);
				if (deleSj) {
					msg.be = localHeader + fileUri;
					Logger.d(tag, StringDecoder._se_v1("").intern() + cacheKey
							+ StringDecoder._se_v1("").intern() + msg.be);

					message = cn.jpush.android.t.b_2
							.a(cacheKey, fileUri, System.currentTimeMillis());
					map.put(cacheKey, message);

					a(context, map);
				} else {
					msg.be = msg.bj;
				}
			}

			if (msg.bn.size() > 0) {
				Logger.d(tag, StringDecoder._se_v1("").intern()
						+ msg.bn.toString());
				ArrayList<String> assets = msg.bn;

				String url_prefix = url.substring(0,
						url.lastIndexOf(StringDecoder._se_v1("").intern()) + 1);

				ArrayList<String> fileUriList = a(assets, context, url_prefix,
						msgId);
				if (fileUriList == null) {
					Logger.w(tag, StringDecoder._se_v1("").intern());
					return null;
				} else {
					Logger.d(tag, StringDecoder._se_v1("").intern());
				}

				String rm_data = msg.bl;
				try {
					JSONObject j_rm = new JSONObject(rm_data);
					for (int i = 0; i < fileUriList.size(); i++) {
						j_rm.put(StringDecoder._se_v1("").intern() + (i + 1),
								fileUriList.get(i));
					}

					msg.bl = j_rm.toString();

					Logger.d(tag, StringDecoder._se_v1("").intern() + msg.bl);
				} catch (Throwable e1) {
					msg.bl = rm_data;
					Logger.w(tag, StringDecoder._se_v1("").intern()
							+ e1.getMessage());
				}
			} else {
				Logger.d(tag, StringDecoder._se_v1("").intern());
			}
		} catch (Throwable e) {
		}
		return msg;
	}

	public static cn.jpush.android.d.d_2 b(Context context, cn.jpush.android.d.d_2 msg) {
		String inappHead = StringDecoder._se_v1("").intern();
		String statusBarHead = StringDecoder._se_v1("").intern();
		String urlHead = StringDecoder._se_v1("").intern();
		String tag = StringDecoder._se_v1("").intern();
		try {
			boolean hasChanged = false;
			JSONObject jo = new JSONObject(msg.i);
			String localHead = StringDecoder._se_v1("").intern();

			if (jo.has(urlHead)) {
				String bodyPic = jo.optString(urlHead);
				if (!TextUtils.isEmpty(bodyPic)) {
					Logger.d(tag, StringDecoder._se_v1("").intern() + bodyPic);
					if (bodyPic.startsWith(localHead)) {
						boolean hadExist = cn.jpush.android.ad.b_2.a(bodyPic, true);
						if (hadExist) {
							String bodyPicUri = a(context, bodyPic,
									msg.d_3);
							Logger.d(tag, StringDecoder._se_v1("").intern() + bodyPicUri);

							if (TextUtils.isEmpty(bodyPicUri)) {
								b(context, bodyPic, msg.d_3);
								return null;
							}
							jo.put(urlHead, bodyPicUri);

							hasChanged = true;
						} else {
							if (10 != msg.bt) {
								Logger.d(tag, StringDecoder._se_v1("").intern());

								cn.jpush.android.helper.ReportHelper.report(context, msg.d_3,
										3008L, 4);

								cn.jpush.android.p.b_2.a().c(msg.d_3);

								return null;
							}
						}

					}
				}
			}

			if (10 == msg.bt && jo.has(inappHead)) {
				JSONObject inappObject = jo.getJSONObject(inappHead);

				if (inappObject.has(statusBarHead)) {
					String statusBarBgPic = inappObject.optString(statusBarHead);
					if (!TextUtils.isEmpty(statusBarBgPic)) {
						Logger.d(tag, StringDecoder._se_v1("").intern() + statusBarBgPic);
						if (statusBarBgPic.startsWith(localHead)) {
							boolean hadExist = cn.jpush.android.ad.b_2.a(statusBarBgPic, true);
							if (hadExist) {
								String statusBarGbPicUri = a(context,
										statusBarBgPic, msg.d_3);
								Logger.d(tag, StringDecoder._se_v1("").intern() + statusBarGbPicUri);

								if (TextUtils.isEmpty(statusBarGbPicUri)) {
									b(context, statusBarBgPic, msg.d_3);
									return null;
								}
								inappObject.put(statusBarHead, statusBarGbPicUri);

								hasChanged = true;
							} else {
								cn.jpush.android.helper.ReportHelper.report(context, msg.d_3,
										3008L, 4);

								Logger.d(tag, "");
								cn.jpush.android.p.b_2.a().c(msg.d_3);

								return null;
							}
						}
					}
				}
			}

			if (hasChanged) {
				msg.i = jo.toString();
			}

		} catch (Throwable e) {
			ErrorLogger.logError(e, ErrorLogger.newMessage(StringDecoder._se_v1("").intern()), tag);
		}

		return msg;
	}

	private static void b(Context context, String url,
			String msgId) {
		String tag = StringDecoder._se_v1("").intern();
		Logger.d(tag, StringDecoder._se_v1("").intern());

		String localPath = cn.jpush.android.w.b_2.a(url);
		Logger.d(tag, StringDecoder._se_v1("").intern() + localPath);

		if (!TextUtils.isEmpty(localPath)) {
			Logger.d(tag, StringDecoder._se_v1("").intern());
			cn.jpush.android.w.b_2.b(url);
		} else {
			Logger.d(tag, StringDecoder._se_v1("").intern());
			cn.jpush.android.helper.ReportHelper.report(context, msgId, 3008L,
					4);

			cn.jpush.android.p.b_2.a().c(msgId);
		}
	}
}
