/*
 * Stores a single JSON record in preferences and keeps the stored device flag in line with the
 * device's current identifiers. saveRecord builds the record from the four configurable field
 * names and writes it under storageKey, and applyJson is a parsing front end to it. A cached state
 * value gates recording: state 0 stops saveRecord. resetState sets the state to 0, and
 * syncSettings sets it back to 1 when the device flag changes. On such a change syncSettings also
 * clears stored identity data.
 */
package cn.jiguang.appinfo2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigPrefs {

    /**
     * applyJson and saveRecord read these names at call time, so a later assignment affects only
     * later calls.
     */
    public static String storageKey = "";
    public static String idKey = "";
    public static String timeKey = "";
    public static String sourceKey = "";
    public static String dataKey = "";

    private static long expiryMillis = 24L * 60 * 60 * 1000;

    /**
     * In-memory copy of the state pref; it stays null until getState, resetState or syncSettings
     * sets it.
     */
    private static Integer state;

    /**
     * Reads the pref only on first use. Later calls return the copy, which resetState and
     * syncSettings update together with the pref.
     */
    public static int getState(Context context) {
        if(state == null) {
            state = (Integer) PrefsStore.getValue(context, ConfigEntry.stateEntry());
        }
        return state;
    }

    /**
     * Missing fields become "" or 0 through optString and optLong; a JSON syntax error is logged
     * and nothing is saved.
     */
    public static void applyJson(Context context, String jsonStr) {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + jsonStr);
            JSONObject json = new JSONObject(jsonStr);

            String id = json.optString(idKey);
            long timeout = json.optLong(timeKey);
            String source = json.optString(sourceKey);
            String data = json.optString(ConfigPrefs.dataKey);

            saveRecord(context, id, timeout, source, data);

            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + jsonStr);
        } catch (JSONException e) {
            LogHelper.error(tag, H54dd08ac._se_v1("").intern() + e);
        }
    }

    public static void saveRecord(Context context, String id, long timeout, String source, String data) {
        String prefix = H54dd08ac._se_v1("").intern();
        // Logs the field directly, so it can print null before getState has run.
        String message = prefix + timeout + H54dd08ac._se_v1("").intern() + state;
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, message);
        // State 0 turns recording off, so nothing is written.
        if(getState(context) == 0) return;
        JSONObject json = new JSONObject();
        try {
            json.put(idKey, id);
            json.put(timeKey, timeout);
            json.put(sourceKey, source);
            json.put(ConfigPrefs.dataKey, data);
        } catch (JSONException e) {
            LogHelper.error(tag, H54dd08ac._se_v1("").intern() + e);
        }
        LogHelper.debug(tag, prefix + timeout + H54dd08ac._se_v1("").intern() + json);
        // Each call overwrites the record previously stored under storageKey.
        PrefStore.saveStringForKey(context, storageKey, json.toString());
    }

    public static void resetState(Context context) {
        PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.stateEntry().setValue(0)});
        state = 0;
    }

    /**
     * Runs only while SwitchManager reports enabled; any exception is logged and the remaining
     * steps are skipped.
     */
    public static void syncSettings(Context context) {

        String tag = H54dd08ac._se_v1("").intern();
        try {
            boolean isGlobalOpen = SwitchManager.isEnabled();
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + isGlobalOpen);
            if (!isGlobalOpen)
                return;

            String cFlag = (String) PrefsStore.getValue(context, ConfigEntry.deviceFlagEntry());

            String imei = DeviceInfo.getInstance().getImei(context, false);
            String androidId = DeviceInfo.getInstance().getAndroidId(context);
            // SHA-1 hex of the two identifiers joined, so a change in either one gives a different
            // flag.
            String nFlag = CommonUtils.sha1Hex(imei + androidId);
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + cFlag);
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + nFlag);
            // A stored flag is compared with the new one; without a stored flag, nothing is
            // cleared.
            if (!TextUtils.isEmpty(cFlag)) {
                // The device flag changed: drop state bound to the previous device
                if (!TextUtils.isEmpty(nFlag) && !cFlag.equals(nFlag)) {

                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                    PrefsStore.clearPrefs(context, H54dd08ac._se_v1("").intern());
                    // State 1 and the new flag are written after clearPrefs, so they survive the
                    // clear.
                    PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.stateEntry().setValue(Integer.valueOf(1))});
                    state = 1;

                    PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.deviceFlagEntry().setValue((Object) nFlag)});
                    PrefStore.clear2(context);
                    DeviceInfo.reset();
                    SafeFileStore.deleteCacheFile(H54dd08ac._se_v1("").intern());
                    // Stored uid, secret, registration id and bound state are set to null so the
                    // old device's identity is not reused.
                    PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.uid().setValue((Object) null)});
                    PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.secret().setValue((Object) null)});
                    PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.regId().setValue((Object) null)});
                    PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.boundStateEntry().setValue((Object) null)});
                    cn.jiguang.deviceid.DeviceInfo.reset(context);
                }
            } else {
                // On first run the new flag is only stored, and only when it is non-empty.
                if (!TextUtils.isEmpty(nFlag))
                    PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.deviceFlagEntry().setValue((Object) nFlag)});
            }
        } catch (Throwable t) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), t, tag);
        }
    }
}
