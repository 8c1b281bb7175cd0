/*
 * Runs one remote-config fetch as a background task and stores the result through RemoteConfig's
 * static state. It stops early with no context or when RemoteConfig.isRestricted returns false,
 * then requests the config with requestConfig and parses the reply with parseResponse. A parsed
 * reply overwrites RemoteConfig's shared fields, which are saved with savePrefs before any file is
 * written. Non-empty content is encrypted into a file named by configIndex, and the directory is
 * then merged back into the cached copy.
 */
package cn.jiguang.config5;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.prefs.DebugConfig;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;

import common.util.log.helper.ErrorLogger;

import org.json.JSONObject;

public class FetchTask extends BaseTask {
    private Context context;

    FetchTask(Context context) {
        this.context = context;
        taskName = H54dd08ac._se_v1("").intern();
    }

    @Override
    public void runTask() {
        String dirName = H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        try {

            if (this.context == null) {
                LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
                return;
            }

            // The fetch goes on only when isRestricted returns true; a false result ends the task
            // with a debug log.
            if (!RemoteConfig.isRestricted(this.context)) {
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                return;
            }

            String requestConfig = RemoteConfig.requestConfig(this.context);
            if (TextUtils.isEmpty(requestConfig)) {
                return;
            }

            JSONObject parseResponse = RemoteConfig.parseResponse(this.context, requestConfig);
            if (parseResponse != null) {

                // Stamped before savePrefs, so the next scheduleFetch sees the interval restart
                // even when the content turns out empty.
                RemoteConfig.lastFetchTime = System.currentTimeMillis();

                String content = parseResponse.optString(H54dd08ac._se_v1("").intern(), "");
                RemoteConfig.cachedAppKey = parseResponse.optString(H54dd08ac._se_v1("").intern(), "");
                RemoteConfig.configIndex = parseResponse.optInt(H54dd08ac._se_v1("").intern(), 0);
                // The defaults of 43200 s and 172800 s match RemoteConfig's initial values and
                // apply when the reply omits these keys.
                RemoteConfig.fetchIntervalSeconds = parseResponse.optLong(H54dd08ac._se_v1("").intern(), 43200L);
                RemoteConfig.retryIntervalSeconds = parseResponse.optLong(H54dd08ac._se_v1("").intern(), 172800L);

                RemoteConfig.savePrefs(this.context);

                if (TextUtils.isEmpty(content) || H54dd08ac._se_v1("").intern().equalsIgnoreCase(content)) {
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                } else {
                    String encrypted = CryptoUtil.encrypt(content, DebugConfig.cipherKey);
                    // The file name comes from the index just read from the reply, so a new index
                    // adds a file and a repeated index overwrites one.
                    SafeFileStore.writeSubdirFile(RemoteConfig.indexKey(RemoteConfig.configIndex), dirName, encrypted);
                    RemoteConfig.saveFilesToCache(this.context, dirName, true);
                }
            }
        } catch (Throwable th) {
            // Any failure is reported and swallowed; fields already assigned above keep their new
            // values.
            ErrorLogger.report(th, ErrorLogger.message(H54dd08ac._se_v1("").intern()), tag);
        }
    }
}
