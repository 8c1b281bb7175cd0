/*
 * Brings a push message's remote content onto local storage and rewrites the message to point at
 * it. resolveLocalPaths serves the rich-media page from a file cache listed in a JSON index file,
 * which it reads, updates and writes back on each call, keeping at most 20 entries, newest first.
 * On a miss it downloads the page; it then fetches the listed assets into displayJson.
 * resolveJsonResources downloads images named in inAppMsgData and swaps their URLs for local
 * paths. A failed required download makes either method return null; in some paths it also reports
 * code 3008 with type 4 and removes the message from MessageCache.
 */
package cn.jpush.android.inapp;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.advert.FileUtils;
import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.cache3.MessageCache;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.net.HttpDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PushResourceCache {

	/**
	 * Downloads one resource into a directory named from a fixed string plus prefix (callers pass
	 * the message id). Returns the saved path, or null on a failed download, a path outside the
	 * directory, a failed save or any exception.
	 */
	private static String a(Context context, String resUrl,
			String prefix) {
		String tag = StringDecoder._se_v1("").intern();
		String resPath;
		try {
			byte[] content = HttpDownloader.downloadBytes(context, resUrl,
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

				// URLs starting with either prefix are named by FileUtils.buildFileName; any other
				// URL is used whole as the file name.
				if (resUrl.startsWith(StringDecoder._se_v1("").intern())
						|| resUrl.startsWith(StringDecoder._se_v1("").intern())) {
					fileName = FileUtils.buildFileName(resUrl, true);
				}

				String resDir = FileUtils.obtainDirPathAndTrim(context, StringDecoder._se_v1("").intern() + prefix, 0,
						true);
				resPath = resDir + fileName;
				// Keeps a file name containing ".." from landing outside the resource directory.
				if (!isWithinDir(resDir, resPath)) {
					return null;
				}

				boolean succ = FileUtils.saveBytes(resPath, content);
				if (succ) {
					Logger.d(tag, StringDecoder._se_v1("").intern() + resPath);

					Uri uri = Uri.fromFile(new File(fileName));
					Logger.d(tag, StringDecoder._se_v1("").intern() + uri);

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

	/**
	 * Tells whether path, once canonicalised, lies inside dir; when dir lacks a trailing
	 * separator, its parent is the base. For example, dir "/a/res/" with path "/a/res/../b"
	 * resolves to "/a/b", outside "/a/res/", so the result is false. A null dir means the working
	 * directory, and any error gives false.
	 */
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

	/**
	 * Returns the saved asset paths in input order. It returns an empty list when baseUrl is not a
	 * network URL, the context is null, the list is empty or msgId is empty. It returns null when
	 * any asset fails validation, download or the directory check, or throws; a null list with
	 * otherwise valid input throws inside the try and also gives null.
	 */
	private static ArrayList<String> a(ArrayList<String> list,
			Context context, String baseUrl, String msgId, boolean callbackCheck) {

		boolean ret = true;

		ArrayList<String> resList = new ArrayList<String>();
		String msg = StringDecoder._se_v1("").intern() + baseUrl;
		String tag = StringDecoder._se_v1("").intern();
		Logger.v(tag, msg);

		try {
			// missing input yields an empty list rather than a failure
			if (!URLUtil.isNetworkUrl(baseUrl) || context == null || list.size() <= 0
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

				if (!PushUtils.isValidContentUrl(url, false)) {
					Logger.w(tag, StringDecoder._se_v1("").intern() + url
							+ StringDecoder._se_v1("").intern());
					ret = false;
					continue;
				}
				byte[] content = HttpDownloader.downloadBytes(context, url,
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
						fileName = FileUtils.buildFileName(assestUrl, false);
					}

					String resDir = FileUtils.obtainDirPathAndTrim(context, StringDecoder._se_v1("").intern(), 0,
							callbackCheck);
					String resPath = resDir + fileName;
					if (!isWithinDir(resDir, resPath)) {
						ret = false;
						continue;
					}

					boolean succ = FileUtils.saveBytes(resPath, content);
					if (succ) {
						resList.add(resPath);

						Logger.d(tag, StringDecoder._se_v1("").intern()
								+ resPath);
					}

					Logger.v(tag, StringDecoder._se_v1("").intern() + resPath
							+ StringDecoder._se_v1("").intern() + succ);

					// A save that returns false only leaves the path out; ret is cleared below
					// only when this block throws.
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

	/**
	 * Reads the index file into a map keyed by each entry's own key field. A missing or empty file
	 * gives an empty map, and a parse error keeps the entries read before it.
	 */
	private static LinkedHashMap<String, ResourceEntry> a(
			Context context) {
		LinkedHashMap<String, ResourceEntry> map = new LinkedHashMap<String, ResourceEntry>();
		String tag = StringDecoder._se_v1("").intern();
		if (context == null) {
			Logger.w(tag, StringDecoder._se_v1("").intern());
			return map;
		}
		try {
			String fileStr = StringDecoder._se_v1("").intern();

			File indexFile = FileUtils.fileInFilesDir(context, fileStr);

			if (indexFile != null && indexFile.exists()) {
				String content = FileUtils.readDecodedText(indexFile);
				if (!TextUtils.isEmpty(content)) {
					JSONObject json = new JSONObject(content);

					Iterator<String> keys = json.keys();

					while (keys.hasNext()) {

						ResourceEntry obj = ResourceEntry.fromJson(json.getJSONObject(keys.next()));
						if (obj != null) {
							map.put(obj.key, obj);
						}
					}
				}
			}
		} catch (Throwable e) {
			Logger.w(tag, StringDecoder._se_v1("").intern() + e.getMessage());
		}

		return map;
	}

	/**
	 * Returns a copy ordered newest first by time; on failure it returns whatever it copied before
	 * the failure, possibly nothing.
	 */
	public static LinkedHashMap a(LinkedHashMap map) {
		LinkedHashMap result = new LinkedHashMap();
		try {
			Set entrySet = map.entrySet();
			ArrayList al = new ArrayList(entrySet);
			Collections.sort(al, new Comparator<Map.Entry<String, ResourceEntry>>() {
				@Override
				public int compare(Map.Entry<String, ResourceEntry> left,
						Map.Entry<String, ResourceEntry> right) {
					return Long.compare(right.getValue().time, left.getValue().time);
				}
			});
			Iterator iterator = al.iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				result.put(entry.getKey(), (ResourceEntry) entry.getValue());
			}
		} catch (Throwable th) {
			ErrorLogger.logError(th, ErrorLogger.newMessage(StringDecoder._se_v1("").intern()),
					StringDecoder._se_v1("").intern());
		}
		return result;
	}

	/**
	 * Writes the index back with the first 20 entries and deletes the files of the rest. Above 20
	 * entries the map is first sorted newest first, so with 22 entries the 2 oldest files are
	 * deleted and left out of the index.
	 */
	private static void a(Context context,
			LinkedHashMap<String, ResourceEntry> map) {
		String tag = StringDecoder._se_v1("").intern();
		try {
			String fileStr = StringDecoder._se_v1("").intern();
			File indexFile = FileUtils.fileInFilesDir(context, fileStr);
			if (indexFile == null) {
				Logger.w(tag, StringDecoder._se_v1("").intern());
				return;
			}

			JSONObject json = new JSONObject();

			if (map.size() > 20) {
				map = a(map);
			}
			Set<Map.Entry<String, ResourceEntry>> entrySet = map.entrySet();
			Iterator<Map.Entry<String, ResourceEntry>> iterator = entrySet.iterator();
			int num = 0;
			while (iterator.hasNext()) {
				Map.Entry<String, ResourceEntry> entry = iterator.next();
				ResourceEntry value = entry.getValue();
				if (num < 20) {
					json.put(entry.getKey(), value.toJson());
				} else {
					String filePath = value.path;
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
			FileUtils.saveString(indexFile.getAbsolutePath(), json.toString());
		} catch (Throwable e) {
			ErrorLogger.logError(e, ErrorLogger.newMessage(StringDecoder._se_v1("").intern()), tag);
		}
	}

	/**
	 * Returns msg unchanged when the cache key or index cannot be read, for example when msg is
	 * null. A failure inside the second try also returns msg, with whatever fields were set by
	 * then.
	 */
	public static PushMessage resolveLocalPaths(Context context, PushMessage msg) {
		String cacheKey;
		String msgId;
		LinkedHashMap<String, ResourceEntry> map;
		ResourceEntry message;
		try {
			String resourceKey = msg.cacheKey;
			// Without a cacheKey, the page is keyed by the MD5 of its URL, so messages with the
			// same page share one cache file.
			cacheKey = TextUtils.isEmpty(resourceKey) ? PushUtils.md5String(msg.richMediaUrl) : resourceKey;
			msgId = msg.msgId;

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
				fileUri = message.path;
				if (FileUtils.fileExists(fileUri)) {
					// On a hit, both the entry's last-use time and the file's modification time
					// move to now, so the entry counts as newest when the index is next trimmed.
					msg.webPagePath = localHeader + fileUri;
					message.time = System.currentTimeMillis();
					File cacheFile = new File(fileUri);
					boolean refreshSuccess = cacheFile.setLastModified(message.time);
					Logger.d(tag, StringDecoder._se_v1("").intern() + cacheKey
							+ StringDecoder._se_v1("").intern() + fileUri + StringDecoder._se_v1("").intern()
							+ map.values().size() + StringDecoder._se_v1("").intern() + refreshSuccess);
				} else {
					// The index named a file that no longer exists, so the entry is dropped and
					// the page is fetched again below.
					map.remove(cacheKey);
					Logger.d(tag, StringDecoder._se_v1("").intern());
					fileUri = "";
				}

				// The index is written back on a hit and on a stale entry alike, so the new time
				// or the removal is saved.
				a(context, map);
			}

			String url = msg.richMediaUrl;
			if (TextUtils.isEmpty(fileUri)) {
				Logger.d(tag, StringDecoder._se_v1("").intern() + url);

				boolean downloadSuccess = false;
				if (!TextUtils.isEmpty(url)) {
					String downloaded = HttpDownloader.fetchString(context, url, StringDecoder._se_v1("").intern(), 5,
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
				fileUri = FileUtils.obtainDirPath(context, StringDecoder._se_v1("").intern(), 20) + cacheKey
						+ StringDecoder._se_v1("").intern();
				Logger.d(tag, StringDecoder._se_v1("").intern() + fileUri);

				boolean deleSj = FileUtils.writeTextFile(fileUri, content);
				if (deleSj) {
					msg.webPagePath = localHeader + fileUri;
					Logger.d(tag, StringDecoder._se_v1("").intern() + cacheKey
							+ StringDecoder._se_v1("").intern() + msg.webPagePath);

					message = new ResourceEntry(cacheKey, fileUri, System.currentTimeMillis());
					map.put(cacheKey, message);

					a(context, map);
				} else {
					// If the write fails, the page is shown from its remote URL and no index entry
					// is made.
					msg.webPagePath = msg.richMediaUrl;
				}
			}

			if (msg.showResourceList.size() > 0) {
				Logger.d(tag, StringDecoder._se_v1("").intern()
						+ msg.showResourceList.toString());
				ArrayList<String> assets = msg.showResourceList;

				// Assets resolve against the page URL up to and including the last occurrence of a
				// fixed string. If that string is absent, the prefix is empty, which is not a
				// network URL, so the asset step returns an empty list and adds nothing. A null
				// page URL throws here, and the outer catch returns msg.
				String url_prefix = url.substring(0,
						url.lastIndexOf(StringDecoder._se_v1("").intern()) + 1);

				ArrayList<String> fileUriList = a(assets, context, url_prefix,
						msgId);
				// One failed asset fails the whole message, even though the other assets are
				// already saved.
				if (fileUriList == null) {
					Logger.w(tag, StringDecoder._se_v1("").intern());
					return null;
				} else {
					Logger.d(tag, StringDecoder._se_v1("").intern());
				}

				String rm_data = msg.displayJson;
				try {
					JSONObject j_rm = new JSONObject(rm_data);
					// Paths go under a fixed key name followed by a 1-based index, so the first
					// asset's path is stored under that name plus "1".
					for (int i = 0; i < fileUriList.size(); i++) {
						j_rm.put(StringDecoder._se_v1("").intern() + (i + 1),
								fileUriList.get(i));
					}

					msg.displayJson = j_rm.toString();

					Logger.d(tag, StringDecoder._se_v1("").intern() + msg.displayJson);
				} catch (Throwable e1) {
					// If displayJson is not valid JSON, it stays as it was and the asset paths go
					// unused.
					msg.displayJson = rm_data;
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

	/**
	 * Handles two image fields in inAppMsgData: a top-level one for every message and a nested one
	 * only for msgType 10. A value that starts with localHead and passes isValidContentUrl is
	 * downloaded into the message's directory and replaced by the saved path. A failed download
	 * goes through b and returns null. inAppMsgData is rewritten only when something changed, and
	 * a parse error leaves msg as it was.
	 */
	public static PushMessage resolveJsonResources(Context context, PushMessage msg) {
		String inappHead = StringDecoder._se_v1("").intern();
		String statusBarHead = StringDecoder._se_v1("").intern();
		String urlHead = StringDecoder._se_v1("").intern();
		String tag = StringDecoder._se_v1("").intern();
		try {
			boolean hasChanged = false;
			JSONObject jo = new JSONObject(msg.inAppMsgData);
			String localHead = StringDecoder._se_v1("").intern();

			if (jo.has(urlHead)) {
				String bodyPic = jo.optString(urlHead);
				if (!TextUtils.isEmpty(bodyPic)) {
					Logger.d(tag, StringDecoder._se_v1("").intern() + bodyPic);
					if (bodyPic.startsWith(localHead)) {
						boolean hadExist = PushUtils.isValidContentUrl(bodyPic, true);
						if (hadExist) {
							String bodyPicUri = a(context, bodyPic,
									msg.msgId);
							Logger.d(tag, StringDecoder._se_v1("").intern() + bodyPicUri);

							if (TextUtils.isEmpty(bodyPicUri)) {
								b(context, bodyPic, msg.msgId);
								return null;
							}
							jo.put(urlHead, bodyPicUri);

							hasChanged = true;
						} else {
							// For msgType 10 an invalid top-level image stays in place and
							// processing goes on; any other type is reported with code 3008,
							// removed from MessageCache and dropped.
							if (10 != msg.msgType) {
								Logger.d(tag, StringDecoder._se_v1("").intern());

								cn.jpush.android.helper.ReportHelper.report(context, msg.msgId,
										3008L, 4);

								MessageCache.getInstance().removeById(msg.msgId);

								return null;
							}
						}

					}
				}
			}

			if (10 == msg.msgType && jo.has(inappHead)) {
				JSONObject inappObject = jo.getJSONObject(inappHead);

				if (inappObject.has(statusBarHead)) {
					String statusBarBgPic = inappObject.optString(statusBarHead);
					if (!TextUtils.isEmpty(statusBarBgPic)) {
						Logger.d(tag, StringDecoder._se_v1("").intern() + statusBarBgPic);
						if (statusBarBgPic.startsWith(localHead)) {
							boolean hadExist = PushUtils.isValidContentUrl(statusBarBgPic, true);
							if (hadExist) {
								String statusBarGbPicUri = a(context,
										statusBarBgPic, msg.msgId);
								Logger.d(tag, StringDecoder._se_v1("").intern() + statusBarGbPicUri);

								if (TextUtils.isEmpty(statusBarGbPicUri)) {
									b(context, statusBarBgPic, msg.msgId);
									return null;
								}
								inappObject.put(statusBarHead, statusBarGbPicUri);

								hasChanged = true;
							} else {
								// Unlike the top-level field, an invalid nested image is rejected
								// even for msgType 10.
								cn.jpush.android.helper.ReportHelper.report(context, msg.msgId,
										3008L, 4);

								Logger.d(tag, "");
								MessageCache.getInstance().removeById(msg.msgId);

								return null;
							}
						}
					}
				}
			}

			if (hasChanged) {
				msg.inAppMsgData = jo.toString();
			}

		} catch (Throwable e) {
			ErrorLogger.logError(e, ErrorLogger.newMessage(StringDecoder._se_v1("").intern()), tag);
		}

		return msg;
	}

	/**
	 * Runs after a failed download. If the downloader holds a cached entry for the URL, only that
	 * entry is removed; otherwise the message is reported with code 3008 and type 4 and removed
	 * from MessageCache. The caller returns null in both cases.
	 */
	private static void b(Context context, String url,
			String msgId) {
		String tag = StringDecoder._se_v1("").intern();
		Logger.d(tag, StringDecoder._se_v1("").intern());

		String localPath = HttpDownloader.getCachedString(url);
		Logger.d(tag, StringDecoder._se_v1("").intern() + localPath);

		if (!TextUtils.isEmpty(localPath)) {
			Logger.d(tag, StringDecoder._se_v1("").intern());
			HttpDownloader.removeCached(url);
		} else {
			Logger.d(tag, StringDecoder._se_v1("").intern());
			cn.jpush.android.helper.ReportHelper.report(context, msgId, 3008L,
					4);

			MessageCache.getInstance().removeById(msgId);
		}
	}

	// One cached page: its key, local path and last use time.
	static class ResourceEntry {
		String key;
		String path;
		long time;

		ResourceEntry(String key, String path, long time) {
			this.key = key;
			this.path = path;
			this.time = time;
		}

		static ResourceEntry fromJson(JSONObject json) {
			if (json == null) {
				return null;
			}
			// Missing fields read as "" and 0, so an entry with no time sorts oldest and is first
			// to lose its file when the index is trimmed.
			return new ResourceEntry(json.optString("key"), json.optString("path"), json.optLong("time"));
		}

		JSONObject toJson() throws org.json.JSONException {
			return new JSONObject().put("key", key).put("path", path).put("time", time);
		}
	}
}
