/*
 * Gathers a large set of device, network and app identifiers into one JSON string and reports it
 * only when its fingerprint differs from the last one saved. collect stores the string in
 * deviceInfoJson and in a SettingCache bundle. isStoreExpired hashes that string together with a
 * seed of app and SDK details and defers to the base check only on a change. report sends the
 * string through ReportSender with a ReportResultHandler that saves the fingerprint on success.
 * The nested EncryptedIdReporter follows the same collect-then-report order for DeviceIdProvider
 * data, sending it encrypted and gating it on a stored hash.
 */
package cn.jiguang.report4;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.appinfo2.SettingCache;
import cn.jiguang.action.ActionHelper2;
import cn.jiguang.device.NetworkInfoUtils;
import cn.jiguang.collect.DeviceInfo;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.deviceid2.DeviceIdProvider;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.PackageHelper;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.prefs.BaseReporter;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report3.ReportSender;
import common.util.log.helper.ErrorLogger;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReporter extends BaseReporter {
    /**
     * Set by each collect, null when gathering failed. isStoreExpired and report read it, and
     * report clears it.
     */
    private String deviceInfoJson;
    private Context appContext;
    /**
     * Computed in isStoreExpired and handed to ReportResultHandler in report, so report saves the
     * fingerprint from the latest expiry check.
     */
    private String fingerprint;

    DeviceInfoReporter() {
    }

    public static DeviceInfoReporter getInstance() {
        return DeviceInfoReporterHolder.INSTANCE;
    }

    /**
     * Returns the JSON text, or null after logging a warning when the context is null or any step
     * throws.
     */
    private String collectDeviceInfo(Context context) {
        String tag = H54dd08ac._se_v1("").intern();
        String logMessage;
        if (context != null) {
            StringBuilder builder;
            String message;
            try {
                JSONObject json = new JSONObject();
                String customId = cn.jiguang.device.DeviceInfo.getInstance().getCustomId(context);
                String customIdKey = H54dd08ac._se_v1("").intern();
                // Empty or null ids are written as "" so the key is always present. Android's
                // JSONObject.put drops the key for a null value, so values without this guard may
                // be absent.
                json.put(customIdKey, TextUtils.isEmpty(customId) ? "" : customId);
                json.put(H54dd08ac._se_v1("").intern(),
                        DeviceInfo.getCachedValue(context));
                json.put(H54dd08ac._se_v1("").intern(),
                        cn.jiguang.device.DeviceInfo.getInstance().getUuid(context));
                json.put(H54dd08ac._se_v1("").intern(),
                        cn.jiguang.device.DeviceInfo.getInstance().getProductName(context));
                json.put(H54dd08ac._se_v1("").intern(),
                        cn.jiguang.device.DeviceInfo.getInstance().getBrandName(context));
                json.put(H54dd08ac._se_v1("").intern(),
                        cn.jiguang.device.DeviceInfo.getInstance().getVersionName(context));
                json.put(H54dd08ac._se_v1("").intern(), cn.jiguang.device.DeviceInfo.getInstance().getWifiSsid(context));
                String.format(Locale.ENGLISH, Build.FINGERPRINT);
                json.put(H54dd08ac._se_v1("")
                        .intern(), cn.jiguang.device.DeviceInfo.getInstance().getAndroidSerial(context));
                json.put(H54dd08ac._se_v1("").intern(),
                        cn.jiguang.device.DeviceInfo.getInstance().getOaid(context));
                json.put(H54dd08ac._se_v1("")
                        .intern(), cn.jiguang.device.DeviceInfo.getInstance().getSerialNumber(context));
                json.put(H54dd08ac._se_v1("").intern(),
                        cn.jiguang.device.DeviceInfo.getInstance().getBootId(context));
                String operatorName = NetworkInfoUtils.getNetworkOperatorName2(context, false);
                json.put(H54dd08ac._se_v1("").intern(),
                        TextUtils.isEmpty(operatorName) ? "" : operatorName);
                String deviceSn = cn.jiguang.device.DeviceInfo.getInstance().getDeviceSn(context, "", false);
                json.put(H54dd08ac._se_v1("").intern(), TextUtils.isEmpty(deviceSn) ? "" : deviceSn);
                String simValue = DeviceInfo.loadCachedValue(context);
                json.put(H54dd08ac._se_v1("").intern(), simValue);
                JSONArray array = DeviceInfo.loadArray(context);
                json.put(H54dd08ac._se_v1("").intern(), array);
                String meid = cn.jiguang.device.DeviceInfo.getInstance().getMeid(context, false);
                json.put(H54dd08ac._se_v1("").intern(),
                        !TextUtils.isEmpty(meid) ? meid : "");
                JSONObject deviceInfo = DeviceIdProvider.getDeviceInfo(context);
                // Nested objects are added only when present.
                if (deviceInfo != null) {
                    json.put(H54dd08ac._se_v1("").intern(), deviceInfo);
                }
                boolean privacyAllowed = cn.jiguang.device.DeviceInfo.getInstance().isPrivacyAllowed(context);
                // Booleans are encoded as 1 or 0.
                json.put(H54dd08ac._se_v1("").intern(),
                        privacyAllowed ? 1 : 0);
                boolean sensorDataAllowed = cn.jiguang.device.DeviceInfo.getInstance().isSensorDataAllowed(context);
                json.put(H54dd08ac._se_v1("")
                        .intern(), sensorDataAllowed ? 1 : 0);
                JSONObject appInfo = DeviceInfo.buildAppInfo(context);
                if (appInfo != null) {
                    json.put(H54dd08ac._se_v1("").intern(), appInfo);
                }
                JSONObject deviceInfo2 = DeviceInfo.getDeviceInfo(context);
                json.put(H54dd08ac._se_v1("").intern(), deviceInfo2);
                json.put(H54dd08ac._se_v1("").intern(),
                        cn.jiguang.device.DeviceInfo.getInstance().getCachedImei(context));
                json.put(H54dd08ac._se_v1("")
                        .intern(), cn.jiguang.device.DeviceInfo.getInstance().getSerialCache(context));
                json.put(H54dd08ac._se_v1("").intern(),
                        cn.jiguang.device.DeviceInfo.getInstance().getIccId(context));
                json.put(H54dd08ac._se_v1("")
                        .intern(), Build.VERSION.SDK_INT);
                json.put(H54dd08ac._se_v1("")
                        .intern(), context.getApplicationInfo().targetSdkVersion);
                return json.toString();
            } catch (JSONException e) {
                builder = ErrorLogger.newBuilder(H54dd08ac._se_v1("")
                        .intern());
                message = e.getMessage();
            } catch (Throwable e) {
                builder = ErrorLogger.newBuilder(H54dd08ac._se_v1("")
                        .intern());
                message = e.getMessage();
            }
            logMessage = builder.append(message).toString();
        } else {
            logMessage = H54dd08ac._se_v1("")
                    .intern();
        }
        LogHelper.warn(tag, logMessage);
        return null;
    }

    /**
     * Joins channel, app key, version name, version code, SDK version and retry count, each
     * followed by the separator, with empty values written as "". For example, with separator s
     * and values c, k, 1.0, 3, v and 5, the result is "c s k s 1.0 s 3 s v s 5 s" without spaces.
     * Any Throwable is logged and null is returned.
     */
    private static String buildSignatureSeed(Context context) {
        String separator = H54dd08ac._se_v1("").intern();
        try {
            String channel = AppInfoHelper.getChannel(context);
            String appKey = AppInfoHelper.getAppKey(context);
            PackageInfo packageInfo = PackageHelper.getCurrentPackageInfo(context, 0);
            String versionName;
            // Missing package info leaves both version fields empty.
            if (packageInfo == null) {
                versionName = "";
            } else {
                versionName = packageInfo.versionName;
            }
            String versionCode;
            if (packageInfo == null) {
                versionCode = "";
            } else {
                versionCode = String.valueOf(packageInfo.versionCode);
            }
            String sdkVersion = CoreInitializer.sdkVersion;
            String retryCount = String.valueOf(CoreInitializer.maxRetryCount);
            StringBuilder builder = new StringBuilder().append(channel).append(separator).append(TextUtils.isEmpty(appKey) ? "" : appKey)
                    .append(separator).append(TextUtils.isEmpty(versionName) ? "" : versionName).append(separator).append(TextUtils.isEmpty(versionCode) ? "" : versionCode)
                    .append(separator).append(TextUtils.isEmpty(sdkVersion) ? "" : sdkVersion).append(separator).append(TextUtils.isEmpty(retryCount) ? "" : retryCount)
                    .append(separator);
            TextUtils.isEmpty("");
            return builder.append("").toString();
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e,
                    ErrorLogger.newBuilder(H54dd08ac._se_v1("")
                    .intern()), H54dd08ac._se_v1("").intern());
            return null;
        }
    }

    @Override
    protected String getTag(Context context) {
        this.appContext = context;
        return H54dd08ac._se_v1("").intern();
    }

    /**
     * Runs DeviceInfoTask later on the ActionHelper2 queue, after the given delay.
     */
    public void scheduleDeviceInfoTask(Context context, int delay) {
        ActionHelper2.postDelayed(new DeviceInfoTask(context), delay);
    }

    /**
     * Reports as expired only when all three checks pass: the interval since the code's last
     * report has run out, collect has produced non-empty JSON, and the new fingerprint differs
     * from the one saved by PrefStore. Only then does the base check decide.
     */
    @Override
    protected boolean isStoreExpired(Context context, String reportKey) {
        if (!PrefStore.isExpiredByCodeInterval(context, reportKey)) {
            return false;
        }
        String json = this.deviceInfoJson;
        String tag = H54dd08ac._se_v1("").intern();
        // Null means collect has not run, or its gathering failed.
        if (json == null) {
            LogHelper.warn(tag,
                    H54dd08ac._se_v1("")
                    .intern());
            return false;
        }
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        // The hash covers both the data and the seed, so a change of app version or channel alone
        // also changes the fingerprint.
        this.fingerprint = CommonUtils.sha1Hex(ErrorLogger.newBuilder(json).append(buildSignatureSeed(context)).toString());
        String lastFingerprint = PrefStore.getStringE(context);
        // For example, the same JSON and seed as the last successful report give the same hash, so
        // this returns false and nothing is sent.
        if (!TextUtils.isEmpty(this.fingerprint) && !TextUtils.equals(this.fingerprint, lastFingerprint)) {
            LogHelper.debug(tag,
                    H54dd08ac._se_v1("")
                    .intern());
            return super.isStoreExpired(context, reportKey);
        }
        LogHelper.debug(tag,
                H54dd08ac._se_v1("")
                .intern());
        return false;
    }

    @Override
    protected void collect(Context context, String reportKey) {
        // Unlike the other reporters here, this one asks whether code 1000 is allowed rather than
        // whether it should be skipped.
        boolean allowed = CodePolicy.getInstance().isAllowed(1000);
        String tag = H54dd08ac._se_v1("").intern();
        if (!allowed) {
            LogHelper.debug(tag,
                    H54dd08ac._se_v1("")
                    .intern());
            return;
        }
        String collectedJson = collectDeviceInfo(context);
        // Stored even when null, so a failed collect clears the earlier value and the later expiry
        // check and report both stop early.
        this.deviceInfoJson = collectedJson;
        if (collectedJson != null) {
            Bundle bundle = new Bundle();
            bundle.putString(H54dd08ac._se_v1("").intern(), collectedJson);
            SettingCache.getInstance()
                    .putBundle(H54dd08ac._se_v1("")
                    .intern(), bundle);
            LogHelper.debug(tag,
                    H54dd08ac._se_v1("")
                    .intern() + collectedJson);
            // The base collect runs only when gathering succeeded.
            super.collect(context, reportKey);
        } else {
            LogHelper.warn(tag,
                    H54dd08ac._se_v1("")
                    .intern());
        }
    }

    @Override
    protected void report(Context context, String reportKey) {
        String json = this.deviceInfoJson;
        if (json == null) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(),
                    H54dd08ac._se_v1("")
                    .intern());
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The parsed object is extended by buildReportObject before sending. The handler
            // receives the fingerprint and report key, so the fingerprint is saved only when the
            // send succeeds.
            cn.jiguang.facade.DeviceInfo.buildReportObject(context, jsonObject,
                    H54dd08ac._se_v1("").intern());
            ReportSender.report(context, jsonObject, new ReportResultHandler(context, this.fingerprint, reportKey));
        } catch (Throwable ignored) {
            // a failed report is dropped silently
        }
        // Cleared whether or not sending worked, so each report needs a new collect first.
        this.deviceInfoJson = null;
    }

    /**
     * Gathers fresh data on every call without touching deviceInfoJson. It returns the parsed
     * object, or null when gathering or parsing fails.
     */
    @Override
    public Object getExtra(Context context) {
        String collectedJson = collectDeviceInfo(context);
        if (collectedJson != null) {
            try {
                return new JSONObject(collectedJson);
            } catch (Throwable ignored) {
                return null;
            }
        }
        return null;
    }

    private static class DeviceInfoReporterHolder {
        private static final DeviceInfoReporter INSTANCE = new DeviceInfoReporter();
    }

    // The encrypted device-id report (code 1900), sent when the ids' hash changes.
    public static class EncryptedIdReporter extends BaseReporter {
        /**
         * Built eagerly when the class loads, unlike the outer reporter's holder.
         */
        private static final EncryptedIdReporter INSTANCE = new EncryptedIdReporter();
        /**
         * Holds the encrypted payload from collect until report sends it; null means nothing is
         * pending.
         */
        private JSONObject info;
        /**
         * Stored by getTag; isChanged and storeHashedInfo read it, so getTag has to run before
         * collect and report.
         */
        private Context context;

        public static EncryptedIdReporter getInstance() {
            return INSTANCE;
        }

        @Override
        protected String getTag(Context context) {
            this.context = context;
            return H54dd08ac._se_v1("").intern();
        }

        @Override
        protected void collect(Context context, String tag_total) {
            String topic = H54dd08ac._se_v1("").intern();
            if (CodePolicy.getInstance().shouldSkip(1900)) {
                return;
            }
            try {
                JSONObject json = DeviceIdProvider.getDeviceInfo(context);
                if (json == null) {
                    LogHelper.warn(topic, H54dd08ac._se_v1("").intern());
                    return;
                }

                // When the ids hash to the stored value, nothing is encrypted or collected.
                if (!isChanged(json)) {
                    LogHelper.debug(topic, H54dd08ac._se_v1("").intern());
                    return;
                }

                String encodeInfo = ReportSender.encrypt(json.toString());
                // An empty encryption result stores nothing and skips the base collect.
                if (!TextUtils.isEmpty(encodeInfo)) {
                    if (info == null) {
                        info = new JSONObject();
                    }
                    info.put(H54dd08ac._se_v1("").intern(), encodeInfo);
                    LogHelper.debug(topic, H54dd08ac._se_v1("").intern() + info + H54dd08ac._se_v1("").intern() + json.toString());
                    super.collect(context, tag_total);
                }
            } catch (JSONException e) {
                LogHelper.warn(topic, H54dd08ac._se_v1("").intern() + e.getMessage());
            }
        }

        @Override
        protected void report(Context context, String tag_total) {
            if (CodePolicy.getInstance().shouldSkip(1900)) {
                return;
            }
            if (info == null) {
                LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                return;
            }
            ActionHelper2.sendJson(context, info, H54dd08ac._se_v1("").intern());
            super.report(context, tag_total);
            // The hash is saved after sending, so isChanged reports no change until the ids
            // change.
            storeHashedInfo();
            LogHelper.debug(H54dd08ac._se_v1("").intern(), tag_total + H54dd08ac._se_v1("").intern()
                    + info);
            info = null;
        }

        // Compares the stored hash with the hash of the new device info.
        private boolean isChanged(JSONObject newInfo) {
            // An empty stored hash, as before the first saved report, counts as a change.
            String lastStoredHashedDeviceInfo = PrefStore.getStringD(context);
            if (TextUtils.isEmpty(lastStoredHashedDeviceInfo)) {
                LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                return true;
            }

            try {
                String newHashedDeviceInfo = CommonUtils.sha1Hex(newInfo.toString());
                return !lastStoredHashedDeviceInfo.equals(newHashedDeviceInfo);
            } catch (Exception e) {
                LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()
                        + e.getMessage());
                return true;
            }
        }

        private void storeHashedInfo() {
            String topic = H54dd08ac._se_v1("").intern();
            try {
                Object encodedInfo = info.get(H54dd08ac._se_v1("").intern());
                if (encodedInfo != null) {
                    // The payload is decrypted before hashing, so the saved hash can match
                    // isChanged's hash of the plain JSON when decrypt returns what encrypt was
                    // given.
                    String hashInfo = CommonUtils.sha1Hex(ReportSender.decrypt(encodedInfo.toString()));
                    PrefStore.saveStringD(context, hashInfo);
                    LogHelper.debug(topic, H54dd08ac._se_v1("").intern() + hashInfo);
                }
            } catch (Exception e) {
                // A missing key makes info.get throw; it is caught here and no hash is saved.
                LogHelper.warn(topic, H54dd08ac._se_v1("").intern() + e.getMessage());
            }
        }
    }
}
