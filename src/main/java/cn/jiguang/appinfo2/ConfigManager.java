/*
 * Serves a config string and its version number, kept in static fields and filled lazily from an
 * encrypted cache file. refresh first calls shouldRefresh, which compares the cached version with
 * the requested one and, if the cache is older, disables DeviceRegister and drops the cached data.
 * A background task then calls fetchConfig, which posts the app key to the endpoints in order. It
 * decrypts the returned data, stores it with its version in memory and saves the whole response to
 * the cache file. Each outcome is reported to EventReporter with its own integer code.
 */
package cn.jiguang.appinfo2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.dns.DeviceRegister;
import cn.jiguang.event.EventReporter;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report3.HttpSender;
import cn.jiguang.report3.SendResult;
import cn.jiguang.threadpool.BaseTask;
import cn.jiguang.threadpool.ExecutorManager;

import common.util.log.helper.ErrorLogger;

import java.util.LinkedList;

import org.json.JSONObject;

public class ConfigManager {

    private final static String primaryUrl = cn.jiguang.device.ByteUtils.decode(new byte[]{});

    private final static String backupUrl = cn.jiguang.device.ByteUtils.decode(new byte[]{});

    /**
     * Endpoints in the order fetchConfig tries them: the static block adds the primary before the
     * backup.
     */
    private static final LinkedList<String> urlList = new LinkedList<>();

    static {

        urlList.add(primaryUrl);
        urlList.add(backupUrl);
    }

    /**
     * Decrypted config text and its version; once the version is non-null or the value is
     * non-empty, loadCache stops reading the file.
     */
    static String cachedValue;
    static Integer cachedVersion;

    /**
     * Returns "" rather than null. After shouldRefresh clears cachedValue while cachedVersion
     * stays set, loadCache returns early, so this yields "" until a fetch stores new data.
     */
    public static String getCachedValue() {

        loadCache();

        if (!TextUtils.isEmpty(cachedValue)) return cachedValue;
        return "";
    }

    /**
     * The fetch and decryption run on an executor thread, so this returns before the cache
     * changes.
     */
    public static void refresh(final Context context, final int newVersion) {

        if (!shouldRefresh(context, newVersion)) return;

        final BaseTask task = new BaseTask(H54dd08ac._se_v1("").intern()) {

            @Override
            public void runTask() {
                try {
                    String json = fetchConfig(context);

                    if (TextUtils.isEmpty(json)) {
                        EventReporter.getInstance().reportInt(15);
                        return;
                    }

                    synchronized (ConfigManager.class) {
                        JSONObject resp = new JSONObject(json);
                        // optInt defaults to 0, so a response with no version fails the version<=0
                        // check below and reports 17.
                        int version = resp.optInt(H54dd08ac._se_v1("").intern(), 0);
                        String dataDes = resp.optString(H54dd08ac._se_v1("").intern(), "");

                        if (TextUtils.isEmpty(dataDes)) {
                            EventReporter.getInstance().reportInt(19);
                            return;
                        }

                        String data = CryptoUtil.decrypt(dataDes, CoreInitializer.emptyKey);

                        if (TextUtils.isEmpty(data)||version<=0) {
                            EventReporter.getInstance().reportInt(17);
                            return;
                        }

                        // Memory is updated before the file write, so the new config is used in
                        // this process even when saving fails and 17 is reported.
                        cachedValue = data;
                        cachedVersion = version;

                        // The whole response is saved with its data still encrypted, and loadCache
                        // decrypts it again when it reads the file.
                        boolean saveSuccess = SafeFileStore.writeCacheObject(H54dd08ac._se_v1("").intern(), resp);
                        EventReporter.getInstance().reportInt(saveSuccess ? 18 : 17);
                        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + (saveSuccess ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern()));
                    }
                } catch (Throwable e) {
                    // Any failure, JSON parsing included, reports 16, and the cache stays as
                    // shouldRefresh left it.
                    EventReporter.getInstance().reportInt(16);
                    ErrorLogger.logThrowable(e, new StringBuilder().append(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
                }
            }
        };

        ExecutorManager.execute(H54dd08ac._se_v1("").intern(), task);
    }

    /**
     * Returns 0 when no version is known, so any positive newVersion passes the check in
     * shouldRefresh.
     */
    public static int getCachedVersion() {

        loadCache();
        return cachedVersion != null ? cachedVersion : 0;
    }

    /**
     * Returns the raw response body only when its status field equals 200, otherwise null; a
     * missing app key ends the call before any request.
     */
    static String fetchConfig(final Context context) {

        String tag = H54dd08ac._se_v1("").intern();

        try {
            String appKey = AppInfoHelper.getAppKey(context);

            if (TextUtils.isEmpty(appKey)) {
                LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
                return null;
            }

            // Endpoints are tried in order until one answers
            for (String url : urlList) {
                if (TextUtils.isEmpty(url)) {
                    LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
                    continue;
                }

                JSONObject requestJson = new JSONObject();
                requestJson.put(H54dd08ac._se_v1("").intern(), appKey);
                requestJson.put(H54dd08ac._se_v1("").intern(), CoreInitializer.sdkVersion);
                requestJson.put(H54dd08ac._se_v1("").intern(), 0);

                SendResult res = HttpSender.sendCompressed(url, requestJson.toString(), context, true, 3, 2);
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + res.getCode() + H54dd08ac._se_v1("").intern() + url + H54dd08ac._se_v1("").intern() + res.getBody());

                // A transport code of 0 with a non-empty body ends the loop, even when the status
                // is not 200. So the next endpoint is tried only after a non-zero code or an empty
                // body.
                if (res.getCode() == 0) {
                    String result = res.getBody();
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject body = new JSONObject(result);
                        int code = body.optInt(H54dd08ac._se_v1("").intern());
                        if (code == 200) {
                            return result;
                        }
                        return null;
                    }
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e, ErrorLogger.builder(H54dd08ac._se_v1("").intern()), tag);
        }

        return null;
    }

    /**
     * Example: a cached version of 3 and a newVersion of 5 returns true; 5 and 5 returns false.
     * Only a true result turns DeviceRegister off and discards the cache.
     */
    private static boolean shouldRefresh(Context context, int newVersion) {

        if (!(Boolean) PrefsStore.getValue(context, ConfigEntry.newBoolTrueF())) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return false;
        }

        int current = getCachedVersion();
        if (current >= newVersion) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + current + H54dd08ac._se_v1("").intern() + newVersion);
            return false;
        }

        DeviceRegister.setEnabled(false);

        // Drop the cached config before the newer version is fetched
        synchronized (ConfigManager.class) {
            // Only cachedValue is cleared; cachedVersion keeps the old number until a fetch
            // replaces it.
            cachedValue = null;
            SafeFileStore.deleteCacheFile(H54dd08ac._se_v1("").intern());
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }

        return true;
    }

    private static void loadCache() {

        // Either field already set counts as loaded, so the file is read at most until something
        // is cached.
        if (cachedVersion != null || !TextUtils.isEmpty(cachedValue)) return;

        JSONObject data;
        synchronized (ConfigManager.class) {
            ContextHolder.getContext(null);

            data = SafeFileStore.readJsonObject(H54dd08ac._se_v1("").intern());
            // A missing file or content equal to the sentinel string leaves both fields unset, so
            // the next call reads the file again.
            if (data == null || H54dd08ac._se_v1("").intern().equals(data.toString())) return;
        }

        String dataDes = data.optString(H54dd08ac._se_v1("").intern(), "");
        // Decryption runs outside the lock; with an empty data field nothing is set, and the file
        // is read again on the next call.
        if (!TextUtils.isEmpty(dataDes)) {
            cachedValue = CryptoUtil.decrypt(dataDes, CoreInitializer.emptyKey);
            cachedVersion = data.optInt(H54dd08ac._se_v1("").intern(), 0);
        }
    }
}
