/*
 * Turns a reporting switch carried in a Bundle into stored local state and a device config, and
 * hands cached report data back only while reporting is on. handleSwitch reads two booleans and
 * calls either enableReport or disableReport. enableReport increments PendingCounter, applies a
 * nested JSON config through DeviceInfo.applyConfig, and saves the flag and enabled values in
 * ProcessPrefs. disableReport acts only while that flag is set: it decrements the counter, clears
 * the flag, and sends an all-zero config only once the counter reports nothing pending.
 * getCachedValue checks the same flag before reading cached reports.
 */
package cn.jiguang.report2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.config4.ProcessPrefs;
import cn.jiguang.facade.DeviceInfo;

import org.json.JSONObject;

public class ReportSwitch {

    /**
     * Returns the empty string while the flag is off; otherwise it reads cached reports using the
     * long value stored in ProcessPrefs.
     */
    public static String getCachedValue(Context context) {
        boolean flagValue = ProcessPrefs.getFlagValue(context);
        String str = H54dd08ac._se_v1("").intern();
        if (!flagValue) {
            LogHelper.warn(str, "");
            return "";
        }
        String uploadReports = ReportUploader.readCachedReports(context, ProcessPrefs.getLongValue(context));
        // Logs only the length of the result, which is 0 when it is null or empty, not its
        // contents.
        LogHelper.debug(str, ErrorLogger.startMessage(H54dd08ac._se_v1("").intern()).append(TextUtils.isEmpty(uploadReports) ? 0 : uploadReports.length()).toString());
        return uploadReports;
    }

    /**
     * A null bundle does nothing. Both booleans default to false, so a bundle without the first
     * key disables reporting.
     */
    public static void handleSwitch(Context context, Bundle bundle) {
        if (bundle != null) {
            boolean z = bundle.getBoolean(H54dd08ac._se_v1("").intern(), false);
            boolean z2 = bundle.getBoolean(H54dd08ac._se_v1("").intern(), false);
            String str = H54dd08ac._se_v1("").intern() + z + H54dd08ac._se_v1("").intern() + z2;
            String str2 = H54dd08ac._se_v1("").intern();
            LogHelper.debug(str2, str);
            if (z) {
                enableReport(context, z2);
            } else {
                disableReport(context);
            }
        }
    }

    /**
     * z is the second boolean from the bundle and decides only the third config value.
     */
    private static void enableReport(Context context, boolean z) {
        String str = H54dd08ac._se_v1("").intern();
        try {
            JSONObject jSONObject = new JSONObject();
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put(H54dd08ac._se_v1("").intern(), 1);
            jSONObject2.put(H54dd08ac._se_v1("").intern(), 1);
            jSONObject2.put(H54dd08ac._se_v1("").intern(), z ? 1 : 0);
            // The inner object holds 1, 1, z as 1 or 0, and 7. With z true that gives 1, 1, 1, 7.
            jSONObject2.put(H54dd08ac._se_v1("").intern(), 7);
            jSONObject.put(H54dd08ac._se_v1("").intern(), jSONObject2);
            // This is matched by the decrement in disableReport, and that decrement lets the zero
            // config go out only when no enables are left.
            PendingCounter.incrementPending(context);
            DeviceInfo.applyConfig(context, jSONObject);
            // These writes run only after applyConfig returns. A Throwable thrown before them
            // skips both writes and goes to the catch below.
            ProcessPrefs.setFlagValue(context, true);
            ProcessPrefs.setEnabledValue(context, z);
            LogHelper.debug(str, H54dd08ac._se_v1("").intern() + jSONObject.toString() + H54dd08ac._se_v1("").intern() + z + H54dd08ac._se_v1("").intern() + ProcessPrefs.getFlagValue(context));
        } catch (Throwable th) {
            // Every Throwable is logged here, so handleSwitch's caller never sees the failure.
            LogHelper.error(str, ErrorLogger.startMessage(H54dd08ac._se_v1("").intern()).append(th.getMessage()).toString());
        }
    }

    private static void disableReport(Context context) {
        String str = H54dd08ac._se_v1("").intern();
        try {
            boolean flagValue = ProcessPrefs.getFlagValue(context);
            LogHelper.debug(str, H54dd08ac._se_v1("").intern() + flagValue);
            // Because the flag is cleared below, a second disable in a row leaves the counter
            // untouched.
            if (flagValue) {
                PendingCounter.decrementPending(context);
                ProcessPrefs.setFlagValue(context, false);
                // The zeroed config is sent only when the counter reports none pending. Otherwise
                // the config from the last enable stays in place.
                if (PendingCounter.hasNoPending(context)) {
                    JSONObject jSONObject = new JSONObject();
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put(H54dd08ac._se_v1("").intern(), 0);
                    jSONObject2.put(H54dd08ac._se_v1("").intern(), 0);
                    jSONObject2.put(H54dd08ac._se_v1("").intern(), 0);
                    jSONObject.put(H54dd08ac._se_v1("").intern(), jSONObject2);
                    DeviceInfo.applyConfig(context, jSONObject);
                }
            }
        } catch (Throwable th) {
            LogHelper.error(str, ErrorLogger.startMessage(H54dd08ac._se_v1("").intern()).append(th.getMessage()).toString());
        }
    }
}
