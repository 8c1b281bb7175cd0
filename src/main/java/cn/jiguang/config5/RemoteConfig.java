/*
 * Holds the shared state and helpers for fetching, persisting and reading an encrypted remote
 * configuration. scheduleFetch loads the saved fields and, once the fetch interval has passed,
 * posts a FetchTask after 3000 ms; that task calls isRestricted, requestConfig, parseResponse,
 * savePrefs, indexKey and saveFilesToCache in that order. The static fields are shared without
 * locking; only getConfig is synchronized. Config text is kept in three places: per-index
 * encrypted files in a subdirectory, one encrypted cache file with their merged text, and
 * cachedConfig in memory.
 */
package cn.jiguang.config5;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.appinfo2.SwitchManager;
import cn.jiguang.common.app.helper.JsonEventHelper;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.device.ByteUtils;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.IoUtils;
import cn.jiguang.device.PermissionHelper;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.prefs.DebugConfig;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONObject;

public class RemoteConfig {
    private static SharedPreferences prefs;
    private static final String primaryHost = ByteUtils.decode(new byte[]{});
    private static final String backupHost = ByteUtils.decode(new byte[]{});
    /**
     * Read from the server reply or from preferences; it is sent in each request and names the
     * file FetchTask writes.
     */
    static int configIndex = 0;
    /**
     * Merged, decrypted config text; getConfig returns it without touching disk whenever it is
     * non-empty.
     */
    private static String cachedConfig = "";
    static String cachedAppKey = "";
    static long lastFetchTime = 0L;
    private static long lastRequestTime = 0L;
    /**
     * Both intervals are in seconds; isFetchDue multiplies by 1000 to compare with millisecond
     * timestamps.
     */
    static long fetchIntervalSeconds = 43200L;
    static long retryIntervalSeconds = 172800L;
    /**
     * URLs that requestConfig tries in order; setServerUrls can replace them only when
     * DebugConfig.enabled is set.
     */
    private static LinkedList serverUrls = new LinkedList();

    static {
        // Seeds the list with the primary host first and the backup host second.
        serverUrls.clear();
        serverUrls.add(primaryHost);
        serverUrls.add(backupHost);
    }

    /**
     * Splits the input into entries with one separator and each entry into parts with another,
     * then maps parts[1] to the list made by splitting parts[0] with a third. An entry with no
     * second part throws ArrayIndexOutOfBoundsException; the catch reports it, so the map keeps
     * only entries before the bad one. Empty input gives an empty map, and a later duplicate key
     * replaces the earlier list.
     */
    public static HashMap parseServerMap(String input) {
        String tag = H54dd08ac._se_v1("").intern();
        HashMap hashMap = new HashMap();
        try {
            if (TextUtils.isEmpty(input)) {
                return hashMap;
            }
            String[] split = input.split(H54dd08ac._se_v1("").intern());
            for (String entry : split) {
                String[] parts = entry.split(H54dd08ac._se_v1("").intern());
                String values = parts[0];
                String key = parts[1];
                // Entries whose value part is empty are skipped, so their key never appears in the
                // map.
                if (!TextUtils.isEmpty(values)) {
                    hashMap.put(key, Arrays.asList(values.split(H54dd08ac._se_v1("").intern())));
                }
            }
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + input + H54dd08ac._se_v1("").intern() + hashMap.size());
        } catch (Throwable th) {
            ErrorLogger.report(th, ErrorLogger.message(H54dd08ac._se_v1("").intern()), tag);
        }
        return hashMap;
    }

    @TargetApi(16)
    private static JSONObject buildRequestJson(Context context, String appKey, long uid) {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            JSONObject json = new JSONObject();
            json.put(H54dd08ac._se_v1("").intern(), appKey);
            json.put(H54dd08ac._se_v1("").intern(), uid);
            String storedAppKey = cachedAppKey;
            if (TextUtils.isEmpty(storedAppKey)) {
                storedAppKey = "";
            }
            if (TextUtils.equals(cachedAppKey, H54dd08ac._se_v1("").intern())) {
                storedAppKey = "";
            }
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + cachedAppKey);
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + storedAppKey);
            json.put(H54dd08ac._se_v1("").intern(), storedAppKey);
            json.put(H54dd08ac._se_v1("").intern(), "");
            json.put(H54dd08ac._se_v1("").intern(), 1);
            json.put(H54dd08ac._se_v1("").intern(), configIndex);
            return json;
        } catch (Throwable th) {
            ErrorLogger.report(th, ErrorLogger.message(H54dd08ac._se_v1("").intern()), tag);
            return null;
        }
    }

    public static void scheduleFetch(Context context) {
        // Saved fields are loaded first so isFetchDue compares against the last stored fetch time,
        // not the in-process default of 0.
        loadPrefs(context);
        if (!isFetchDue()) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        } else {
            // Posted through ActionHelper2 with a 3000 ms delay; FetchTask does not check the
            // interval again.
            ActionHelper2.postDelayed(new FetchTask(context), 3000);
        }
    }


    /**
     * Reads each regular file in the named subdirectory of the app files dir, decrypts it with
     * DebugConfig.cipherKey and joins the results with a separator. The joined text is stored
     * encrypted in one cache file and, when useInMemory is set, in cachedConfig. With useInMemory
     * false nothing is appended, so the method returns without writing. Any exception is dropped
     * silently.
     */
    public static void saveFilesToCache(Context context, String dirName, boolean useInMemory) {
        StringBuilder sb = new StringBuilder();
        File file = new File(context.getFilesDir(), dirName);
        try {
            if (file.exists() && file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    int len = listFiles.length;
                    int count = 0;
                    for (int i = 0; i < len; i++) {
                        File file2 = listFiles[i];
                        // count advances for every listed entry, including directories and skipped
                        // files, so the separator test compares positions in the raw listing; when
                        // the last entry is skipped, the text ends with a separator. For example,
                        // files a and b followed by a subdirectory c give a, separator, b,
                        // separator.
                        count++;
                        if (file2.exists() && file2.isFile()) {
                            String content = SafeFileStore.readFileText(file2);
                            if (!TextUtils.isEmpty(content)) {
                                String decrypted = CryptoUtil.decrypt(content, DebugConfig.cipherKey);
                                if (!TextUtils.isEmpty(decrypted) && useInMemory) {
                                    sb.append(decrypted);
                                    if (count < listFiles.length) {
                                        sb.append(H54dd08ac._se_v1("").intern());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            String result = sb.toString();
            // An empty merge leaves cachedConfig and the cache file unchanged, so earlier content
            // survives a directory with no readable files.
            if (TextUtils.isEmpty(result)) {
                return;
            }
            if (useInMemory) {
                cachedConfig = result;
            }
            String encrypted = CryptoUtil.encrypt(result, DebugConfig.cipherKey);
            SafeFileStore.writeCacheFile(H54dd08ac._se_v1("").intern(), encrypted);
        } catch (Throwable th) {
        }
    }


    public static void setServerUrls(LinkedList linkedList) {
        // Replaces the list only in debug mode and only with a non-empty list; any other call is
        // ignored.
        if (DebugConfig.enabled && linkedList != null && linkedList.size() > 0) {
            String str = H54dd08ac._se_v1("").intern() + linkedList;
            LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
            serverUrls.clear();
            serverUrls.addAll(linkedList);
        }
    }


    /**
     * Returns the in-memory copy when present; otherwise it decrypts the single cache file into
     * cachedConfig.
     */
    public static synchronized String getConfig(Context context) {
        if (!TextUtils.isEmpty(cachedConfig)) {
            return cachedConfig;
        }
        String data = SafeFileStore.readCacheText(H54dd08ac._se_v1("").intern());
        if (!TextUtils.isEmpty(data)) {
            cachedConfig = CryptoUtil.decrypt(data, DebugConfig.cipherKey);
        }
        if (!TextUtils.isEmpty(cachedConfig)) {
            // After a load from the cache file, the directory is merged again, and that overwrites
            // cachedConfig and the cache file whenever the merge is non-empty.
            saveFilesToCache(context, H54dd08ac._se_v1("").intern(), true);
        }
        return cachedConfig;
    }

    /**
     * Decodes the body with IoUtils.decode, parses it as JSON and accepts only a code of 2000,
     * then returns the nested data object. Another code, a missing data object, or any decode or
     * parse failure gives null, which FetchTask treats as no update.
     */
    static JSONObject parseResponse(Context context, String responseBody) {
        String tag = H54dd08ac._se_v1("").intern();
        if (TextUtils.isEmpty(responseBody)) {
            return null;
        }
        try {
            String decompressedData = IoUtils.decode(responseBody, true);
            JSONObject json = new JSONObject(decompressedData);
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + decompressedData);
            int code = json.optInt(H54dd08ac._se_v1("").intern());
            String message = json.optString(H54dd08ac._se_v1("").intern());
            // optInt gives 0 for an absent field, so a reply without a code is rejected as well.
            if (code != 2000) {
                LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + code + H54dd08ac._se_v1("").intern() + message);
                return null;
            }
            JSONObject data = json.optJSONObject(H54dd08ac._se_v1("").intern());
            if (data != null) {
                long optLong = data.optLong(H54dd08ac._se_v1("").intern());
                String detail = data.optString(H54dd08ac._se_v1("").intern());
                String extra = data.optString(H54dd08ac._se_v1("").intern(), "");
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + optLong + H54dd08ac._se_v1("").intern() + extra + H54dd08ac._se_v1("").intern() + detail);
                return data;
            }
        } catch (Throwable th) {
            ErrorLogger.report(th, ErrorLogger.message(H54dd08ac._se_v1("").intern()), tag);
        }
        return null;
    }

    private static boolean isFetchDue() {
        // Math.abs counts a stored time in the future as elapsed too: with the 43200 s default, a
        // time 13 hours ahead also triggers a fetch.
        return Math.abs(System.currentTimeMillis() - lastFetchTime) >= fetchIntervalSeconds * 1000;
    }

    static String indexKey(int i) {
        // Places the index between a fixed prefix and suffix, so each index maps to its own file
        // name in the subdirectory.
        return H54dd08ac._se_v1("").intern() + i + H54dd08ac._se_v1("").intern();
    }

    private static void loadPrefs(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        if (sharedPreferences != null) {
            lastFetchTime = sharedPreferences.getLong(H54dd08ac._se_v1("").intern(), 0L);
            lastRequestTime = sharedPreferences.getLong(H54dd08ac._se_v1("").intern(), 0L);
            cachedAppKey = sharedPreferences.getString(H54dd08ac._se_v1("").intern(), "");
            configIndex = sharedPreferences.getInt(H54dd08ac._se_v1("").intern(), 0);
            fetchIntervalSeconds = sharedPreferences.getLong(H54dd08ac._se_v1("").intern(), 43200L);
            retryIntervalSeconds = sharedPreferences.getLong(H54dd08ac._se_v1("").intern(), 172800L);
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        // The instance is cached in a static on the first call and opened with mode 0
        // (MODE_PRIVATE); later calls ignore the context passed.
        if (prefs == null) {
            prefs = context.getSharedPreferences(H54dd08ac._se_v1("").intern(), 0);
        }
        return prefs;
    }

    static void savePrefs(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);
        if (sharedPreferences != null) {
            // apply() writes asynchronously; the values already sit in the static fields, so this
            // process sees them at once.
            sharedPreferences.edit()
                    .putLong(H54dd08ac._se_v1("").intern(), lastFetchTime)
                    .putString(H54dd08ac._se_v1("").intern(), cachedAppKey)
                    .putInt(H54dd08ac._se_v1("").intern(), configIndex)
                    .putLong(H54dd08ac._se_v1("").intern(), fetchIntervalSeconds)
                    .putLong(H54dd08ac._se_v1("").intern(), retryIntervalSeconds).apply();
        }
    }

    /**
     * Returns null without any network call when the app key is empty, the uid is 0, SwitchManager
     * reports active, or the body cannot be built. Otherwise it POSTs the encoded body to each URL
     * in serverUrls in turn and returns the first non-empty body that came with HTTP 200, or null
     * if none does.
     */
    static String requestConfig(Context context) {
        String tag = H54dd08ac._se_v1("").intern();
        try {

            String appKey = AppInfoHelper.getAppKey(context);
            if (TextUtils.isEmpty(appKey)) {
                LogHelper.warn(tag, "");
                return null;
            }

            long uid = DeviceInfo.getUid(context);
            if (uid == 0) {
                LogHelper.warn(tag, "");
                return null;
            }

            if (SwitchManager.isActive()) {
                LogHelper.debug(tag, "");
                return null;
            }


            JSONObject buildRequestJson = buildRequestJson(context, appKey, uid);
            if (buildRequestJson == null) {
                LogHelper.warn(tag, "");
                return null;
            }
            // The shared list itself is passed, so any reordering made here carries over to later
            // calls.
            CommonUtils.swapFirstTwo(context, serverUrls);
            String result = null;
            // Try each server in turn until one returns a non-empty 200 response
            Iterator it = serverUrls.iterator();
            while (it.hasNext()) {
                String url = (String) it.next();
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + url + H54dd08ac._se_v1("").intern() + buildRequestJson.toString());
                HttpRequest httpRequest = new HttpRequest(url);
                httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                httpRequest.setBody(IoUtils.encode(buildRequestJson.toString(), true));
                HttpResponse response = HttpUtils.httpPost(context, httpRequest);
                int responseCode = response.getResponseCode();
                String responseBody = response.getResponseBody();
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + responseCode + H54dd08ac._se_v1("").intern() + responseBody);
                // A non-200 code or empty body moves on to the next URL; an exception from
                // httpPost goes to the catch, so no later URL is tried.
                if (200 == responseCode && !TextUtils.isEmpty(responseBody)) {
                    result = responseBody;
                    break;
                }
            }
            return result;
        } catch (Throwable th) {
            ErrorLogger.report(th, ErrorLogger.message(H54dd08ac._se_v1("").intern()), tag);
            return null;
        }
    }

    /**
     * Returns false at once when the stored app set is non-empty. Otherwise it returns true when
     * code 1110 is not enabled in CodePolicy, when the SDK level is above 28, or when neither of
     * two permissions is granted.
     */
    static boolean isRestricted(Context context) {

        Set appList = JsonEventHelper.getStoredApps(context);
        if (appList != null && appList.size() > 0) {
            return false;
        }
        return !CodePolicy.getInstance().isEnabledForCode(1110) || Build.VERSION.SDK_INT > 28 || !(PermissionHelper.isPermissionGranted(context, H54dd08ac._se_v1("").intern()) || PermissionHelper.isPermissionGranted(context, H54dd08ac._se_v1("").intern()));
    }
}
