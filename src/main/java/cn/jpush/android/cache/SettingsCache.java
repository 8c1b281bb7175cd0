package cn.jpush.android.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jpush.android.advert.CryptoUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.helper.Logger;

public class SettingsCache {

    private static SharedPreferences prefs;

    public static int getRegisterTypeValue(Context context) {
        return ((Integer) Sp.get(context, Key.registerType())).intValue();
    }

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null)
            initPrefs(context);

        return prefs;
    }

    public static String getJAppKey(Context context, String name) {
        return (String) Sp.get(context, Key.JAppKey(name));
    }

    public static String getMAppSecret(Context context, String name) {
        return (String) Sp.get(context, Key.MAppSecret(name));
    }

    public static String getMAppKey(Context context, String name) {
        return (String) Sp.get(context, Key.MAppKey(name));
    }

    public static String getMAppId(Context context, String name) {
        return (String) Sp.get(context, Key.MAppId(name));
    }

    public static boolean getStatusFlag(Context context) {
        return getPrefs(context).getBoolean(H54dd08ac._se_v1("").intern(), true);
    }

    public static boolean getState(Context context) {
        return getPrefs(context).getBoolean(H54dd08ac._se_v1("").intern(), false);
    }

    public static boolean getMarker(Context context) {
        return getPrefs(context).getBoolean(H54dd08ac._se_v1("").intern(), false);
    }

    public static boolean getAvailable(Context context) {
        return getPrefs(context).getBoolean(H54dd08ac._se_v1("").intern(), true);
    }

    public static boolean getEnabled(Context context) {
        return getPrefs(context).getBoolean(H54dd08ac._se_v1("").intern(), true);
    }

    public static boolean getToggle(Context context) {
        return getPrefs(context).getBoolean(H54dd08ac._se_v1("").intern(), true);
    }

    public static boolean getActive(Context context) {
        return getPrefs(context).getBoolean(H54dd08ac._se_v1("").intern(), true);
    }

    public static String getPlainString(Context context) {
        return getPrefs(context).getString(H54dd08ac._se_v1("").intern(), "");
    }

    public static void setPlainString(Context context, String value) {
        ErrorLogger.putString(getPrefs(context), H54dd08ac._se_v1("").intern(), value);
    }

    public static String getCachedString(Context context) {
        return getPrefs(context).getString(H54dd08ac._se_v1("").intern(), "");
    }

    public static void setRawString(Context context, String value) {
        ErrorLogger.putString(getPrefs(context), H54dd08ac._se_v1("").intern(), value);
    }

    public static String getTertiaryString(Context context) {
        return getPrefs(context).getString(H54dd08ac._se_v1("").intern(), "");
    }

    public static void setTokenString(Context context, String value) {
        ErrorLogger.putString(getPrefs(context), H54dd08ac._se_v1("").intern(), value);
    }

    public static String getSecondaryString(Context context) {
        return getPrefs(context).getString(H54dd08ac._se_v1("").intern(), "");
    }

    public static void setSessionString(Context context, String value) {
        ErrorLogger.putString(getPrefs(context), H54dd08ac._se_v1("").intern(), value);
    }

    public static int getIntOrDefault(Context context, int defaultValue) {
        SharedPreferences preferences = getPrefs(context);
        String key = H54dd08ac._se_v1("").intern();
        int i = preferences.getInt(key, -1);
        if (i == -1) {
            // Fall back to the legacy preferences file and migrate the value
            i = context.getSharedPreferences(H54dd08ac._se_v1("").intern(), 0).getInt(key, -1);
            if (i != -1)
                setRetryCount(context, i);
        }
        if (i != -1)
            defaultValue = i;
        return defaultValue;
    }

    public static long getLongWithFallback(Context context, long defVal) {
        SharedPreferences preferences = getPrefs(context);
        String key = H54dd08ac._se_v1("").intern();
        long value = preferences.getLong(key, -1L);
        if (value == -1L) {
            value = context.getSharedPreferences(H54dd08ac._se_v1("").intern(), 0).getLong(key, -1L);
            if (value != -1L)
                setLongValue(context, value);
        }
        if (value != -1L)
            defVal = value;
        return defVal;
    }

    public static String getKeyedString(Context context, String suffix) {
        SharedPreferences preferences = getPrefs(context);
        String keyPrefix = H54dd08ac._se_v1("").intern();
        String value = preferences.getString(keyPrefix + suffix, "");
        if (TextUtils.isEmpty(value)) {
            value = context.getSharedPreferences(H54dd08ac._se_v1("").intern(), 0).getString(keyPrefix + suffix, "");
            setKeyedString(context, suffix, value);
        }
        return value;
    }

    public static boolean isFlagEnabled(Context context) {
        return getPrefs(context).getBoolean(H54dd08ac._se_v1("").intern(), true);
    }

    public static boolean isOptionSet(Context context) {
        return getPrefs(context).getBoolean(H54dd08ac._se_v1("").intern(), false);
    }

    public static long getLastTime(Context context) {
        return getPrefs(context).getLong(H54dd08ac._se_v1("").intern(), 0L);
    }

    public static int getNotificationNum(Context context) {
        SharedPreferences preferences = getPrefs(context);
        int defaultNum = JPushInterface.DEFAULT_NOTIFICATION_NUM;
        return preferences.getInt(H54dd08ac._se_v1("").intern(), defaultNum);
    }

    public static void setRegisterType(Context context, int type) {
        Sp.set(context, Key.registerType().set(type));
    }

    public static void setJAppKey(Context context, String name, String value) {
        Sp.set(context, Key.JAppKey(name).set(value));
    }

    public static void setMAppKey(Context context, String name, String value) {
        Sp.set(context, Key.MAppKey(name).set(value));
    }

    public static void setMAppSecret(Context context, String name, String value) {
        Sp.set(context, Key.MAppSecret(name).set(value));
    }

    public static void setMAppId(Context context, String name, String value) {
        Sp.set(context, Key.MAppId(name).set(value));
    }

    public static void setStatusFlag(Context context, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String key = H54dd08ac._se_v1("").intern();
        editor.putBoolean(key, value).apply();
    }

    public static void setState(Context context, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String key = H54dd08ac._se_v1("").intern();
        editor.putBoolean(key, value).apply();
    }

    public static void setFlag(Context context, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String key = H54dd08ac._se_v1("").intern();
        editor.putBoolean(key, value).apply();
    }

    public static void setMarker(Context context, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String key = H54dd08ac._se_v1("").intern();
        editor.putBoolean(key, value).apply();
    }

    public static void setAvailable(Context context, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String key = H54dd08ac._se_v1("").intern();
        editor.putBoolean(key, value).apply();
    }

    public static void setOption(Context context, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String key = H54dd08ac._se_v1("").intern();
        editor.putBoolean(key, value).apply();
    }

    public static void setEnabled(Context context, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String key = H54dd08ac._se_v1("").intern();
        editor.putBoolean(key, value).apply();
    }

    public static void setActive(Context context, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String key = H54dd08ac._se_v1("").intern();
        editor.putBoolean(key, value).apply();
    }

    public static void setToggle(Context context, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String key = H54dd08ac._se_v1("").intern();
        editor.putBoolean(key, value).apply();
    }

    public static void setLongValue(Context context, long value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String key = H54dd08ac._se_v1("").intern();
        editor.putLong(key, value).apply();
    }

    public static void setRetryCount(Context context, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String key = H54dd08ac._se_v1("").intern();
        editor.putInt(key, value).apply();
    }

    public static void setIntValue(Context context, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String key = H54dd08ac._se_v1("").intern();
        editor.putInt(key, value).apply();
    }

    public static void setEncryptedString(Context context, String value) {
        String stored = value;
        if (!TextUtils.isEmpty(stored))
            stored = CryptoUtil.encrypt(stored, CryptoUtil.userKey);
        ErrorLogger.putString(getPrefs(context), H54dd08ac._se_v1("").intern(), stored);
    }

    public static String getDecryptedString(Context context) {
        String value = getPrefs(context).getString(H54dd08ac._se_v1("").intern(), null);
        if (!TextUtils.isEmpty(value))
            value = CryptoUtil.decrypt(value, CryptoUtil.userKey);
        return value;
    }

    public static void setKeyedString(Context context, String suffix, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String keyPrefix = H54dd08ac._se_v1("").intern();
        editor.putString(keyPrefix + suffix, value).apply();
    }

    public static void setCountValue(Context context, int value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        String key = H54dd08ac._se_v1("").intern();
        editor.putInt(key, value).apply();
    }

    public static void setIntervalSeconds(Context context, long seconds) {
        String tag = H54dd08ac._se_v1("").intern();
        if (seconds < 0L) {
            Logger.w(tag, "");
            return;
        }
        if (seconds > 1800L) {
            Logger.i(tag, "");
            seconds = 1800L;
        }
        SharedPreferences.Editor editor = getPrefs(context).edit();
        long now = System.currentTimeMillis();
        editor.putLong(H54dd08ac._se_v1("").intern(), now).putLong(H54dd08ac._se_v1("").intern(), 1000L * seconds).apply();
    }

    public static void setTimestamp(Context context, long time) {
        getPrefs(context).edit().putLong(H54dd08ac._se_v1("").intern(), time).apply();
    }

    // Clears the stored interval once it has elapsed; returns true when it was cleared
    public static boolean checkAndResetTimeout(Context context) {
        SharedPreferences preferences = getPrefs(context);
        String intervalKey = H54dd08ac._se_v1("").intern();
        long interval = preferences.getLong(intervalKey, -1L);
        if (interval > 1800000L)
            interval = 0L;
        SharedPreferences preferences2 = getPrefs(context);
        String startKey = H54dd08ac._se_v1("").intern();
        long start = preferences2.getLong(startKey, -1L);
        if ((interval != -1L) && (start != -1L)) {
            long elapsed = System.currentTimeMillis() - start;
            if ((elapsed < 0L) || (elapsed > interval)) {
                getPrefs(context).edit().putLong(startKey, -1L).putLong(intervalKey, -1L).apply();
                Logger.w("", H54dd08ac._se_v1("").intern());
                return true;
            }
        }
        return false;
    }

    public static boolean warnIfNeeded(Context context, int type) {
        String tag = H54dd08ac._se_v1("").intern();
        String message;
        if (type != 0 && getStoredInt(context) >= 1) {
            message = H54dd08ac._se_v1("").intern();
        } else if (type == 1 || isFlagEnabled(context)) {
            if (type != 2 && !((Boolean) Sp.get(context, Key.UPSRegister()))) {
                message = H54dd08ac._se_v1("").intern();
            } else {
                return false;
            }
        } else {
            message = H54dd08ac._se_v1("").intern();
        }
        Logger.ww(tag, message);
        return true;
    }

    public static boolean logStatusIfNeeded(Context context) {
        int storedInt = getStoredInt(context);
        String tag = H54dd08ac._se_v1("").intern();
        String message;
        if (storedInt < 1 && !isOptionSet(context)) {
            if (!isFlagEnabled(context)) {
                message = H54dd08ac._se_v1("").intern();
            } else if (!((Boolean) Sp.get(context, Key.UPSRegister()))) {
                message = H54dd08ac._se_v1("").intern();
            } else {
                return false;
            }
        } else {
            message = H54dd08ac._se_v1("").intern();
        }
        Logger.dd(tag, message);
        return true;
    }

    public static int getStoredInt(Context context) {
        SharedPreferences preferences = Sp.reload(context, H54dd08ac._se_v1("").intern());

        if (preferences == null)
            preferences = getPrefs(context);

        String key = H54dd08ac._se_v1("").intern();

        int i = preferences.getInt(key, -1);

        if (i < 0) {
            // Fall back to the legacy preferences file and migrate the value
            i = context.getSharedPreferences(H54dd08ac._se_v1("").intern(), 0).getInt(key, 0);

            setIntValue(context, i);
        }

        return i;
    }

    public static void initPrefs(Context context) {
        prefs = context.getSharedPreferences(H54dd08ac._se_v1("").intern(), 0);
    }
}
