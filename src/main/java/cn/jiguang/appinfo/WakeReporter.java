/*
 * Reports two things about the host app through ActionHelper2.sendJson: a change in a stored
 * boolean flag, and which of three component checks came out false. checkAndReport compares the
 * flag from PrefStore with the marker string saved at the last report, sends only on a difference,
 * then saves the new marker. reportAlive, throttled by a stored timestamp, gets a name-to-boolean
 * map from collectExportStates, turns each false entry into a JSON object via buildEntry and sends
 * them as one batch.
 */
package cn.jiguang.appinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.config.ComponentUtil;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.report2.LogHelper;

import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import common.util.log.helper.ErrorLogger;

public class WakeReporter {

    /**
     * Builds an entry only for a false state, so a true state or any JSON failure yields null and
     * the caller leaves it out of the batch.
     */
    private static JSONObject buildEntry(String key, boolean enabled) {
        if (!enabled) {
            try {
                JSONObject child = new JSONObject();
                child.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                child.put(H54dd08ac._se_v1("").intern(), key);
                return child;
            } catch (Throwable e) {
                return null;
            }
        }
        return null;

    }

    /**
     * Sends the current flag only when it differs from what was last reported, judged by the
     * marker string stored after the previous send.
     */
    public static void checkAndReport(Context context) {
        String saved = PrefStore.getStringValue(context);
        boolean current = PrefStore.getFlag(context);
        boolean needReport = false;
        String enabledKey = H54dd08ac._se_v1("").intern();
        String disabledKey = H54dd08ac._se_v1("").intern();
        String TAG = H54dd08ac._se_v1("").intern();
        // With no marker saved yet, a true flag counts as nothing to report and only a false flag
        // is sent.
        if (TextUtils.isEmpty(saved)) {
            needReport = !current;
        } else {
            // an unknown saved value always triggers a report; a known one only when the flag changed
            boolean savedFlag = true;
            boolean matched = false;
            // The disabledKey marker is saved when the flag was true and enabledKey when it was
            // false, so savedFlag rebuilds the old flag: for example saved equals enabledKey and
            // current is true gives savedFlag false, a difference, and a report.
            if (TextUtils.equals(disabledKey, saved)) {
                matched = true;
            } else if (TextUtils.equals(enabledKey, saved)) {
                matched = true;
                savedFlag = false;
            }
            if (!matched) {
                LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
                needReport = true;
            } else {
                needReport = savedFlag != current;
            }
        }
        LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + saved + H54dd08ac._se_v1("").intern() + current + H54dd08ac._se_v1("").intern() + needReport);
        if (needReport) {
            try {
                JSONObject payload = new JSONObject();
                // The flag goes out as 1 for true and 2 for false.
                payload.put(H54dd08ac._se_v1("").intern(), current ? 1 : 2);
                ActionHelper2.sendJson(context, payload, H54dd08ac._se_v1("").intern());
                // The marker is stored only after sendJson returns without throwing, so a failed
                // send leaves the old marker and the next call tries again.
                PrefStore.saveStringA(context, current ? disabledKey : enabledKey);
            } catch (Throwable e) {
                ErrorLogger.logError(e, ErrorLogger.messageOf(H54dd08ac._se_v1("").intern()), TAG);
            }
        } else {
            LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Does nothing if less than intervalMs has passed since the timestamp under intervalKey, which
     * is rewritten only after a non-empty batch is sent.
     */
    public static void reportAlive(Context context, long intervalMs) {
        String exportKey = H54dd08ac._se_v1("").intern();
        String wakeKey = H54dd08ac._se_v1("").intern();
        String hostKey = H54dd08ac._se_v1("").intern();
        String TAG = H54dd08ac._se_v1("").intern();
        try {
            String intervalKey = H54dd08ac._se_v1("").intern();
            long last = PrefStore.getTimeForKey(context, intervalKey);
            // For example, last sent 1,000 ms ago with intervalMs 60,000 gives diff 1,000, which
            // is below the interval, so the method returns early.
            long diff = System.currentTimeMillis() - last;
            if (diff < intervalMs) {
                LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + intervalMs);
                return;
            }
            HashMap<String, Boolean> exportMap = collectExportStates(context);
            JSONArray features = new JSONArray();
            // The Boolean from the map is unboxed for the call, so a key missing from the map
            // throws and ends in the catch below with nothing sent.
            JSONObject e1 = buildEntry(hostKey, exportMap.get(hostKey));
            if (e1 != null) {
                features = features.put(e1);
            }
            JSONObject e2 = buildEntry(wakeKey, exportMap.get(wakeKey));
            if (e2 != null) {
                features = features.put(e2);
            }
            JSONObject e3 = buildEntry(exportKey, exportMap.get(exportKey));
            if (e3 != null) {
                features = features.put(e3);
            }
            // When every state is true nothing is sent and no timestamp is recorded, so the next
            // call runs the component checks again.
            if (features.length() > 0) {
                JSONArray batch = new JSONArray();
                JSONObject obj = new JSONObject();
                JSONArray timeArray = new JSONArray();
                long now = System.currentTimeMillis();
                // Holds whole seconds and the second after: now 1,700,000,000,500 ms gives
                // 1,700,000,000 and 1,700,000,001.
                timeArray.put(now / 1000);
                timeArray.put((now / 1000) + 1);
                obj.put(H54dd08ac._se_v1("").intern(), timeArray);
                obj.put(H54dd08ac._se_v1("").intern(), features);
                obj.put("", H54dd08ac._se_v1("").intern());
                batch.put(obj);
                JSONObject wrapper = new JSONObject();
                wrapper.put(H54dd08ac._se_v1("").intern(), 1);
                wrapper.put(H54dd08ac._se_v1("").intern(), 1);
                wrapper.put(H54dd08ac._se_v1("").intern(), batch);
                wrapper.put("", UUID.randomUUID().toString());
                ActionHelper2.sendJson(context, wrapper, "");
                PrefStore.recordTimestamp(context, intervalKey);
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.messageOf(""), TAG);
        }
    }

    /**
     * Checks two activity class names, one service action and one provider authority inside the
     * host package and maps each result to a fixed key.
     */
    private static HashMap<String, Boolean> collectExportStates(Context context) {
        HashMap<String, Boolean> result = new HashMap<>();
        String pkg = context.getPackageName();
        Intent target1 = new Intent();
        target1.setClassName(pkg, H54dd08ac._se_v1("").intern());
        Intent target2 = new Intent();
        target2.setClassName(pkg, H54dd08ac._se_v1("").intern());
        // The non-short-circuit | makes both launch checks run every time; either one succeeding
        // sets the flag.
        boolean activityReachable = ComponentUtil.canLaunchActivity(context, pkg, target1, false) | ComponentUtil.canLaunchActivity(context, pkg, target2, false);
        result.put(H54dd08ac._se_v1("").intern(), activityReachable);
        PackageManager pm = context.getPackageManager();
        Intent serviceIntent = new Intent();
        serviceIntent.setPackage(pkg);
        serviceIntent.setAction(H54dd08ac._se_v1("").intern());
        int apiLevel = Build.VERSION.SDK_INT;
        boolean exported = false;
        // GET_DISABLED_COMPONENTS lets a disabled service still resolve, so only its exported
        // attribute decides the result.
        ResolveInfo serviceInfo = pm.resolveService(serviceIntent, PackageManager.GET_DISABLED_COMPONENTS);
        if (serviceInfo != null && serviceInfo.serviceInfo.exported) {
            exported = true;
        }
        result.put(H54dd08ac._se_v1("").intern(), exported);
        // The provider authority is the package name plus a fixed suffix; an unresolved provider
        // counts as not exported.
        ProviderInfo providerInfo = pm.resolveContentProvider(pkg + H54dd08ac._se_v1("").intern(), PackageManager.GET_DISABLED_COMPONENTS);
        boolean providerExported = providerInfo != null && providerInfo.exported;
        result.put(H54dd08ac._se_v1("").intern(), providerExported);
        String summary = H54dd08ac._se_v1("").intern() + activityReachable + H54dd08ac._se_v1("").intern() + exported + H54dd08ac._se_v1("").intern() + providerExported + H54dd08ac._se_v1("").intern();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), summary);
        return result;
    }
}
