/*
 * Fetches a per-type resource file from a server and keeps it cached on the device. requestIfDue
 * checks a per-type timer in shared preferences. fetchFile then builds a JSON request with app and
 * device details, AES-encrypts it when the encrypted flag is set, and posts it to the given URL or
 * to a host list; the decrypted reply goes to processResponse. processResponse reads a status code
 * and the first content item, and by the control message's id reuses the cached file, clears it,
 * or downloads a new one through downloadAndVerify, which keeps a download only if its hash
 * matches the message. Each stage reports to ReportManager with status 0 before it starts, 1 on
 * success, and 2 with a reason on failure.
 */
package cn.jiguang.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.ByteUtils;
import cn.jiguang.device.DateUtil;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.statistics.Callbacks;
import cn.jiguang.statistics.ReportKeys;
import cn.jiguang.statistics.ReportManager;
import cn.jiguang.report.ControlMessage;
import cn.jiguang.report.ReportType;
import cn.jiguang.reflect.AesCipher;
import cn.jiguang.reflect.AppMetaData;
import cn.jiguang.reflect.FileUtils;
import cn.jiguang.reflect.NetworkUtils;
import cn.jiguang.reflect.ReflectProxy;
import cn.jiguang.root.ConfigManager;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One shared instance, reached through getInstance, holds the encryption flag, key and IV used by
 * every request.
 */
public class ResourceManager {
   private static final String backupHostA = ByteUtils.decode(new byte[]{});
   private static final String backupHostB = ByteUtils.decode(new byte[]{});

   private static final String defaultHostA = ByteUtils.decode(new byte[]{});
   private static final String defaultHostB = ByteUtils.decode(new byte[]{});
   /**
    * Shared by all calls and filled once in the static block; the entry order is the order in
    * which requestFromHosts tries the hosts.
    */
   private static LinkedList backupHosts = new LinkedList();
   private static LinkedList defaultHosts = new LinkedList();
   /**
    * Set to true in the constructor and not changed anywhere in this class; it selects request
    * encryption, reply decryption and defaultHosts over backupHosts.
    */
   private boolean encrypted;
   private String aesKey;
   private String aesIv;

   static {
      backupHosts.clear();
      defaultHosts.clear();
      // The A host goes in before the B host in both lists, so A is tried first unless
      // swapFirstTwoHosts reorders them.
      backupHosts.add(backupHostA);
      backupHosts.add(backupHostB);
      defaultHosts.add(defaultHostA);
      defaultHosts.add(defaultHostB);
   }

   /**
    * The JVM initializes this holder only on the first getInstance call, and only once, so
    * concurrent first callers all get the same instance.
    */
   private static class InstanceHolder {
      private static final ResourceManager INSTANCE = new ResourceManager();
   }

   /**
    * The key and IV set here are passed to AesCipher for both encrypting requests and decrypting
    * replies.
    */
   ResourceManager() {
      this.encrypted = true;
      this.aesKey = new String(new byte[]{});
      this.aesIv = new String(new byte[]{});
   }

   public static ResourceManager getInstance() {
      return ResourceManager.InstanceHolder.INSTANCE;
   }

   /**
    * Returns the resource file chosen by the reply, or null. Any parse failure is caught and
    * reported, leaves item null, and ends in the null return below.
    */
   private File processResponse(Context context, int type, int version, String response) {
      JSONObject item = null;
      JSONArray items = null;
      ControlMessage message = null;
      int code = -1;
      File file = null;
      String messageKey = H54dd08ac._se_v1("").intern();
      String errorPrefix = H54dd08ac._se_v1("").intern();
      String tag = H54dd08ac._se_v1("").intern();

      try {
         JSONObject root = new JSONObject(response);
         code = root.getInt(H54dd08ac._se_v1("").intern());
         // A nonzero code logs and reports the server's message text and stops; if that message
         // key is missing, getString throws and the catch reports the exception instead.
         if(code == 0) {
            items = root.getJSONArray(H54dd08ac._se_v1("").intern());
            // Only the first element is used; an empty array yields null here and is reported as a
            // failure.
            item = items.optJSONObject(0);
            if(item == null) {
               ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2001, 2, H54dd08ac._se_v1("").intern());
            }
         } else {
            LogHelper.error(tag, errorPrefix + code);
            LogHelper.error(tag, errorPrefix + root.getString(messageKey));
            ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2001, 2, root.getString(messageKey));
            return null;
         }
      } catch (Throwable e) {
         LogHelper.error(tag, H54dd08ac._se_v1("").intern() + e);
         ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2001, 2, e.getMessage());
      }

      if(item == null) {
         LogHelper.error(tag, H54dd08ac._se_v1("").intern());
         return null;
      } else {
         // A reply item that fromJson cannot turn into a message is logged with the whole response
         // and reported as failure type 2001.
         message = ControlMessage.fromJson(item);
         if(message != null) {
            int messageId = message.messageId;
            // Silent and auto-cancel settings are applied before the id is examined, so they take
            // effect even for an unknown id.
            ReportManager.getInstance().setSilent(context, message.silent);
            ReportManager.getInstance().setAutoCancel(context, message.autoCancel);
            // 2 and 1 use the cached file, 3 clears it, 0 downloads a new one if needed
            if(messageId == 2) {
               LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
               file = ResourceCache.findCachedFile(context, message, true);
            } else if(messageId == 1) {
               LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
               file = ResourceCache.findCachedFile(context, message, true);
            } else if(messageId == 3) {
               // Id 3 deletes the cached file and stores an empty message with a false flag; file
               // stays null, so the method returns null.
               this.deleteCachedFile(context, type);
               ResourceCache.saveMessage(context, type, "", false);
            } else if(messageId == 0) {
               // Id 0 downloads only when no matching cached file exists; the 2000 and 2002 start
               // reports are sent before the link is checked.
               if(this.needsDownload(message, context)) {
                  ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2000, 0, null);
                  ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2002, 0, null);
                  // With no link, the 2000 and 2002 reports just opened are closed as failures,
                  // and the method returns before any 2001 outcome report.
                  if(TextUtils.isEmpty(message.link)) {
                     LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + type + H54dd08ac._se_v1("").intern());
                     ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2000, 2, H54dd08ac._se_v1("").intern() + type + H54dd08ac._se_v1("").intern());
                     ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2002, 2, H54dd08ac._se_v1("").intern() + type + H54dd08ac._se_v1("").intern());
                     return null;
                  }

                  file = this.downloadAndVerify(context, message);
                  if(file == null || !file.exists()) {
                     ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2000, 2, H54dd08ac._se_v1("").intern());
                  }
               }
            } else {
               LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + messageId);
            }

            // Ids 0 to 3 count as a handled message for report 2001 even when the download inside
            // failed; any other id is reported as a failure along with the id.
            if(messageId <= 3 && messageId >= 0) {
               ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2001, 1, null);
            } else {
               ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2001, 2, H54dd08ac._se_v1("").intern() + messageId);
            }
         } else {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + response);
            ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2001, 2, H54dd08ac._se_v1("").intern());
         }

         return file;
      }
   }

   /**
    * Returns the verified downloaded file, or null. The version is read before the download, so
    * every report here carries the version of the state already cached.
    */
   private File downloadAndVerify(Context context, ControlMessage message) {
      String linkPrefix = H54dd08ac._se_v1("").intern();
      String tag = H54dd08ac._se_v1("").intern();
      File previousFile = null;
      int version = this.getVersion(context, message.type);
      // The target path is built from subtitle, type and priority; subtitle is also the expected
      // hash checked below.
      File targetFile = CachePathBuilder.build(context, message.subtitle, message.type, message.priority);
      File downloaded = NetworkUtils.download(context, message.link, 10000, targetFile.getAbsolutePath());
      if(downloaded != null) {
         LogHelper.debug(tag, linkPrefix + message.link + H54dd08ac._se_v1("").intern() + targetFile);
         ReportManager.getInstance().report(context, message.type, version, ReportType.TYPE_2002, 1, null);
         ReportManager.getInstance().report(context, message.type, version, ReportType.TYPE_2003, 0, null);
         String hash = FileUtils.getFileHash(targetFile.getAbsolutePath());
         // The comparison ignores case, and an empty hash counts as a mismatch.
         if(!TextUtils.isEmpty(hash) && hash.equalsIgnoreCase(message.subtitle)) {
            // The previous cached file is looked up before the new message is saved, and it is
            // deleted only after the save.
            previousFile = ResourceCache.getCachedFile(context, message.type);
            ResourceCache.saveMessage(context, message.type, message.rawJson, true);
            if(previousFile != null && previousFile.exists()) {
               LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + previousFile.getAbsolutePath());
               previousFile.delete();
            }

            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
            ReportManager.getInstance().report(context, message.type, version, ReportType.TYPE_2003, 1, null);
         } else {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + hash + H54dd08ac._se_v1("").intern() + message.subtitle);
            ReportManager.getInstance().report(context, message.type, version, ReportType.TYPE_2003, 2, H54dd08ac._se_v1("").intern());
            // A file that fails the hash check is removed, so the final exists check below turns
            // it into null.
            targetFile.delete();
         }
      } else {
         LogHelper.warn(tag, linkPrefix + message.link + H54dd08ac._se_v1("").intern());
         ReportManager.getInstance().report(context, message.type, version, ReportType.TYPE_2002, 2, H54dd08ac._se_v1("").intern());
      }

      // Any failed download or deleted mismatch leaves no file at the target path, so the caller
      // gets null instead of a File object.
      if(!targetFile.exists()) {
         targetFile = null;
      }

      return targetFile;
   }

   /**
    * With an empty URL, each host is tried in order and the first non-empty reply wins. If every
    * host fails, the call falls through to requestUrl with the empty URL.
    */
   private String requestFromHosts(Context context, String url, String body) {
      if(TextUtils.isEmpty(url)) {
         LinkedList hosts = this.encrypted ? defaultHosts : backupHosts;
         // A non-empty cached list from ReflectProxy, when that feature is enabled, replaces the
         // built-in list.
         if(ReflectProxy.isEnabled() && ReflectProxy.getCachedList() != null && ReflectProxy.getCachedList().size() > 0) {
            hosts = ReflectProxy.getCachedList();
         }

         // The swap changes the list object itself, and the static lists are shared, so the new
         // order carries over into later calls.
         swapFirstTwoHosts(context, hosts);

         for(String host : (LinkedList<String>) hosts) {
            String result = this.requestUrl(context, host, body);
            if(!TextUtils.isEmpty(result)) {
               return result;
            }
         }
      }

      return this.requestUrl(context, url, body);
   }

   /**
    * Writes the time for this type; apply updates the in-memory preferences at once and saves to
    * disk later. Writing 0 makes isRequestDue return true. Errors are ignored.
    */
   private void saveLastRequestTime(Context context, int type, long time) {
      try {
         context.getSharedPreferences(H54dd08ac._se_v1("").intern(), 0).edit().putLong(H54dd08ac._se_v1("").intern() + type, time).apply();
      } catch (Throwable e) {
      }

   }

   /**
    * Swaps only when the flag is set, the list has at least two entries, and the first entry lacks
    * a marker substring.
    */
   private static void swapFirstTwoHosts(Context context, List hosts) {
      if(ReflectProxy.isSecondFlag(context) && hosts != null && hosts.size() >= 2 && !((String)hosts.get(0)).contains(H54dd08ac._se_v1("").intern())) {
         Collections.swap(hosts, 0, 1);
      }

   }

   private void deleteFile(File file) {
      if(file != null && file.exists()) {
         file.delete();
      }

   }

   /**
    * Returns false when a cached file already matches the message; that message is saved again
    * with a false flag so it stays recorded.
    */
   private boolean needsDownload(ControlMessage message, Context context) {
      String tag = H54dd08ac._se_v1("").intern();
      LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
      File cachedFile = ResourceCache.findCachedFile(context, message, true);
      LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + cachedFile);
      if(cachedFile != null) {
         ResourceCache.saveMessage(context, message.type, message.rawJson, false);
         LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + cachedFile.getAbsolutePath());
         return false;
      } else {
         return true;
      }
   }

   /**
    * Returns the resource file for the type, or null. It needs a base version under config key 4
    * that parses as an int, and a device uid above 0, before anything is sent.
    */
   private File fetchFile(Context context, int type, String url) {
      String endSuffix = H54dd08ac._se_v1("").intern();
      String endPrefix = H54dd08ac._se_v1("").intern();
      String tag = H54dd08ac._se_v1("").intern();
      File file = null;
      String appKey = null;
      int version = -1;

      try {
         LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + type + H54dd08ac._se_v1("").intern() + url);
         version = this.getVersion(context, type);
         JSONObject item = new JSONObject();
         item.put(ReportKeys.TYPE, type);
         item.put(ReportKeys.VERSION, version);
         // A missing or non-numeric base version ends the call before the 2001 start report is
         // sent.
         String baseVersion = ResourceCache.getConfigValue(type, 4);
         if(TextUtils.isEmpty(baseVersion)) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
            return null;
         } else {
            try {
               item.put(ReportKeys.BASE_VERSION, Integer.parseInt(baseVersion));
            } catch (Throwable e) {
               LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + e.getMessage());
               return null;
            }

            ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2001, 0, null);
            JSONArray items = new JSONArray();
            items.put(item);
            // A uid of 0 or less stops the request, because the uid is a required field of the
            // request body.
            long uid = ReflectProxy.loadLong(context);
            if(uid > 0L) {
               appKey = AppMetaData.getAppKey(context);
               String channel = AppMetaData.getChannel(context);
               String versionName = "";
               // versionName may be null; the put calls below substitute "" for a null channel,
               // app key or version.
               PackageInfo packageInfo = ReflectProxy.getPackageInfo(context, Integer.valueOf(0));
               if(packageInfo != null) {
                  versionName = packageInfo.versionName;
               }

               String appName = "";
               ApplicationInfo applicationInfo = context.getApplicationInfo();
               if(applicationInfo != null) {
                  PackageManager packageManager = context.getPackageManager();
                  appName = packageManager.getApplicationLabel(applicationInfo).toString();
               }

               JSONObject deviceInfo = null;
               JSONObject collected = ConfigManager.buildDeviceInfo(context);
               if(collected != null) {
                  deviceInfo = collected;
               }

               JSONObject request = new JSONObject();
               request.put(ReportKeys.CONTENT, items);
               request.put(ReportKeys.TIMESTAMP, System.currentTimeMillis());
               request.put(ReportKeys.APP_KEY, appKey != null ? appKey : "");
               request.put(ReportKeys.UID, uid);
               request.put(ReportKeys.CHANNEL, channel != null ? channel : "");
               request.put(ReportKeys.APP_VERSION, versionName != null ? versionName : "");
               request.put(ReportKeys.APP_NAME, appName);
               request.put(ReportKeys.PACKAGE_NAME, context.getPackageName());
               // When no device details were collected, an empty string is sent in place of the
               // object.
               request.put(ReportKeys.DEVICE_INFO, deviceInfo != null ? deviceInfo : "");
               LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + url);
               String body = request.toString();
               // The plain body is logged before encryption; an empty ciphertext aborts the
               // request.
               LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + body);
               if(this.encrypted) {
                  body = AesCipher.encryptToBase64(request.toString().getBytes(), this.aesKey, this.aesIv);
                  LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + body);
                  if(TextUtils.isEmpty(body)) {
                     return null;
                  }
               }

               String response = this.requestFromHosts(context, url, body);
               LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + response);
               // Only non-empty replies are decrypted. A decryption error throws to the outer
               // catch, which reports failure type 2001.
               if(this.encrypted && !TextUtils.isEmpty(response)) {
                  response = new String(AesCipher.decryptFromBase64(response, this.aesKey, this.aesIv));
                  LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + response);
               }

               if(!TextUtils.isEmpty(response)) {
                  file = this.processResponse(context, type, version, response);
               } else {
                  ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2001, 2, H54dd08ac._se_v1("").intern());
               }

               return file;
            } else {
               LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
               return null;
            }
         }
      } catch (Throwable e) {
         LogHelper.error(tag, H54dd08ac._se_v1("").intern() + e.getMessage());
         ReportManager.getInstance().report(context, type, version, ReportType.TYPE_2001, 2, e.getMessage());
         return null;
      } finally {
         // The closing log runs on every path, including each early return and the catch.
         LogHelper.debug(tag, endPrefix + type + endSuffix);
      }
   }

   private String requestUrl(Context context, String url, String body) {
      return NetworkUtils.post(context, url, 10000, body);
   }

   /**
    * The time is stored only when there is no callback or the callback returns true. The callback
    * therefore receives even a null file and can keep the type due by returning false.
    */
   private void fetchWithCallback(Context context, int type, String url, Callbacks.FileCallback callback) {
      String tag = H54dd08ac._se_v1("").intern();

      try {
         File file = this.fetchFile(context, type, url);
         if(file == null) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
         }

         if(callback == null || callback.onResult(file)) {
            this.saveLastRequestTime(context, type, System.currentTimeMillis());
         }
      } catch (Throwable e) {
         LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + e.getMessage());
      }

   }

   /**
    * Due when no time is stored (0) or the interval has passed. For example, with lastTime 1000
    * and the default interval of 86400000 ms (24 hours), the type is due once now exceeds
    * 86401000. The interval can be set per type in preferences.
    */
   private boolean isRequestDue(Context context, int type) {
      SharedPreferences preferences = context.getSharedPreferences(H54dd08ac._se_v1("").intern(), 0);
      long lastTime = preferences.getLong(H54dd08ac._se_v1("").intern() + type, 0L);
      long interval = preferences.getLong(H54dd08ac._se_v1("").intern() + type, 86400000L);
      long now = System.currentTimeMillis();
      boolean due = lastTime <= 0L || now > lastTime + interval;
      if(!due) {
         LogHelper.debug("", "" + DateUtil.format2(new Date(lastTime)));
      }

      return due;
   }

   private void deleteCachedFile(Context context, int type) {
      File file = ResourceCache.getCachedFile(context, type);
      this.deleteFile(file);
   }

   /**
    * With a cached file, the version is the cached message's priority. Otherwise it is config key
    * 4 parsed as an int, or -1 when that value is missing or not a number, since parseInt throws
    * and the catch returns -1.
    */
   public int getVersion(Context context, int type) {
      ControlMessage message = ResourceCache.loadMessage(context, type);
      if(ResourceCache.getCachedFile(context, type) != null) {
         return message.priority;
      } else {
         String value = ResourceCache.getConfigValue(type, 4);

         try {
            return Integer.parseInt(value);
         } catch (Throwable e) {
            return -1;
         }
      }
   }

   /**
    * Forces a fetch: a type that is not yet due has its time reset to 0. The apply in
    * saveLastRequestTime updates memory at once, so the check inside requestIfDue sees the 0.
    */
   public void request(Context context, int type, String url) {
      // Clear the last request time so that the request is due
      if(!this.isRequestDue(context, type)) {
         this.saveLastRequestTime(context, type, 0L);
      }

      this.requestIfDue(context, type, url, null);
   }

   /**
    * When the type is not due, nothing is sent and the callback is not called.
    */
   public void requestIfDue(Context context, int type, String url, Callbacks.FileCallback callback) {
      if(this.isRequestDue(context, type)) {
         this.fetchWithCallback(context, type, url, callback);
      }

   }
}
