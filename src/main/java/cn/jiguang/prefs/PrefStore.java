/*
 * Keeps one lazily opened SharedPreferences file in static state and stores or reads ints, longs,
 * booleans and strings in it. Keys are built by joining a caller-supplied name or numeric code
 * with fixed prefixes or suffixes. Every accessor goes through getPrefs, which opens the file on
 * first use and fills the in-memory map of default intervals. Timestamps written by the
 * save/record methods are read back by getLastTime or getTimeForKey. The isExpired* checks compare
 * that time with an interval taken from CodePolicy, or from a stored value that falls back to the
 * default map. Non-string writes end with apply(), so they return before the data reaches disk;
 * string writes go through ErrorLogger.putString.
 */
package cn.jiguang.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.action.ActionHelper2;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.report2.LogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The lint check for an edit() that is never committed is silenced; every edit() chain written
 * directly in this class ends with apply().
 */
@SuppressLint("CommitPrefEdits")
public class PrefStore {
    /**
     * Holds default intervals in milliseconds, keyed by buildKey(name, suffix). It stays null
     * until initIntervals runs from getPrefs, and getInterval turns a null map or a missing key
     * into 0.
     */
    private static HashMap intervals;
    /**
     * Opened once by initPrefs with the Context of the first call and reused for every later call.
     */
    private static SharedPreferences prefs;
    /**
     * Codes for which getCodeKey returns its first key part instead of the second; the list is
     * only read after the static block fills it.
     */
    private static List codes = new ArrayList();

    static {
        codes.add(Integer.valueOf(2012));
        codes.add(Integer.valueOf(1015));
        codes.add(Integer.valueOf(2009));
        codes.add(Integer.valueOf(2002));
        codes.add(Integer.valueOf(2006));
        codes.add(Integer.valueOf(2008));
        codes.add(Integer.valueOf(2014));
        codes.add(Integer.valueOf(1020));
    }

    /**
     * Builds the key from the code and the part chosen by getCodeKey. A missing or empty stored
     * value returns "" without calling decryptValue, and decryption runs only when the flag is
     * true.
     */
    public static String getStringForCode(Context paramContext, int paramInt, boolean paramBoolean) {
        String str = buildCodeKey(paramInt, getCodeKey(paramInt));
        String value = getPrefs(paramContext).getString(str, "");
        if (!TextUtils.isEmpty(value)) {
            if (paramBoolean) {
                return DeviceInfo.decryptValue(value);
            } else {
                return value;
            }
        } else {
            return "";
        }
    }

    /**
     * Argument order matters: buildKey(a, b) and buildKey(b, a) give different keys, so a reader
     * must join the parts in the same order as the writer.
     */
    private static String buildKey(String first, String second) {
        return ErrorLogger.concat(first, second);
    }

    public static void setCode(Context paramContext, int paramInt) {
        getPrefs(paramContext).edit().putInt(H54dd08ac._se_v1("").intern(), paramInt).apply();
    }

    /**
     * Negative values are dropped silently, so this path never stores a negative long; the code
     * and value are logged before the write.
     */
    public static void saveLongForCode(Context paramContext, int paramInt, long paramLong) {
        if (paramLong < 0L) {
            return;
        }
        String str1 = buildCodeKey(paramInt, H54dd08ac._se_v1("").intern());
        String str2 = H54dd08ac._se_v1("").intern();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), str2 + paramInt + "" + paramLong);
        getPrefs(paramContext).edit().putLong(str1, paramLong).apply();
    }

    /**
     * Null or empty strings are skipped. Otherwise all four arguments are handed to a
     * PrefStoreRunnable posted through ActionHelper2, so this method returns before the work runs.
     */
    public static void reportAsync(Context paramContext, int paramInt, String paramString, boolean paramBoolean) {
        if (TextUtils.isEmpty(paramString)) {
            return;
        }
        ActionHelper2.postTask(new PrefStoreRunnable(paramInt, paramString, paramBoolean, paramContext));
    }

    public static void saveIntForKey(Context paramContext, String paramString, int paramInt) {
        // The caller's name is wrapped twice, first with one fixed prefix and then with another,
        // so a reader has to rebuild the key in the same two steps, as getIntForCodeKey does.
        paramString = buildKey(H54dd08ac._se_v1("").intern(), paramString);
        String str = buildKey(H54dd08ac._se_v1("").intern(), paramString);
        getPrefs(paramContext).edit().putInt(str, paramInt).apply();
    }

    public static void saveLongForKey(Context paramContext, String paramString, long paramLong) {
        // Unlike saveLongForName, this accepts negative values. recordTime calls it with the
        // current time.
        String key = buildKey(paramString, H54dd08ac._se_v1("").intern());
        String str = H54dd08ac._se_v1("").intern() + paramString + H54dd08ac._se_v1("").intern() + paramLong;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
        getPrefs(paramContext).edit().putLong(key, paramLong).apply();
    }

    public static void saveStringForKey(Context paramContext, String paramString1, String paramString2) {
        paramString1 = buildKey(H54dd08ac._se_v1("").intern(), paramString1);
        ErrorLogger.putString(getPrefs(paramContext), paramString1, paramString2);
    }

    /**
     * The stored boolean is read back by the matching getter, which returns true when the key is
     * absent.
     */
    public static void saveBooleanForKey(Context paramContext, String paramString, boolean paramBoolean) {
        paramString = buildKey(paramString, H54dd08ac._se_v1("").intern());
        getPrefs(paramContext).edit().putBoolean(paramString, paramBoolean).apply();
    }

    public static void setFlag(Context paramContext, boolean paramBoolean) {
        String str = buildKey(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        getPrefs(paramContext).edit().putBoolean(str, paramBoolean).apply();
    }

    /**
     * Returns true only when ActionHelper2.enabled is false and the policy level for the code is
     * 0. For example, level 0 with enabled false gives true, and level 1 gives false. logOnce is
     * keyed by the code, so the result is logged once per code.
     */
    public static boolean checkCodeEnabled(int paramInt) {
        boolean bool;
        if (!ActionHelper2.enabled.get() && CodePolicy.getInstance().getLevel(paramInt) == 0) {
            bool = true;
        } else {
            bool = false;
        }
        String str = H54dd08ac._se_v1("").intern() + paramInt + H54dd08ac._se_v1("").intern() + bool;
        LogHelper.logOnce(paramInt, H54dd08ac._se_v1("").intern(), str);
        return bool;
    }

    public static boolean isExpiredByInterval(Context paramContext, String paramString) {
        long l1 = System.currentTimeMillis();
        // When nothing was recorded for the name, the last time is 0, so the elapsed time equals
        // the current epoch time, and the name reads as expired unless the interval is larger than
        // that.
        long l2 = getLastTime(paramContext, paramString);
        long l3 = CodePolicy.getInstance().getCacheMillis(paramString);
        boolean bool;
        // The comparison is strict. With now = 1,000,000, last = 400,000 and interval = 600,000,
        // the elapsed 600,000 is not greater than the interval, so the result is false; one
        // millisecond later it is true.
        if (l1 - l2 > l3) {
            bool = true;
        } else {
            bool = false;
        }
        String str = H54dd08ac._se_v1("").intern() + paramString + H54dd08ac._se_v1("").intern() + bool + H54dd08ac._se_v1("").intern() + l1 + H54dd08ac._se_v1("").intern() + l2 + H54dd08ac._se_v1("").intern() + l3;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
        return bool;
    }

    // Falls back to 0 when no default interval is registered for the key
    private static long getInterval(String first, String second) {
        try {
            // A missing key yields null, and unboxing it throws the caught NullPointerException.
            // getIntervalForKey and getIntervalByName call this before getPrefs, so on the very
            // first access the map may still be null and the default becomes 0.
            return ((Long) intervals.get(buildKey(first, second))).longValue();
        } catch (NullPointerException localNullPointerException) {
        }
        return 0L;
    }

    /**
     * ErrorLogger.concatCode receives the key part first and the numeric code second.
     */
    static String buildCodeKey(int paramInt, String paramString) {
        return ErrorLogger.concatCode(paramString, paramInt);
    }

    public static void incrementCounter(Context paramContext) {
        // The counter lives under a key equal to the current id string. saveCurrentId deletes that
        // entry when the id changes, so a new id starts counting from 0.
        String str = getCurrentId(paramContext);
        int i = getPrefs(paramContext).getInt(str, 0);
        // Reads and then writes back the incremented value; the first call for an id stores 1.
        getPrefs(paramContext).edit().putInt(str, i + 1).apply();
    }

    public static void setCodeValue(Context paramContext, int paramInt) {
        getPrefs(paramContext).edit().putInt(H54dd08ac._se_v1("").intern(), paramInt).apply();
    }

    public static void saveLongForCodeValue(Context paramContext, int paramInt, long paramLong) {
        // Negative values are dropped; otherwise this behaves like saveLongForCode, with its own
        // key part.
        if (paramLong < 0L) {
            return;
        }
        String str1 = buildCodeKey(paramInt, H54dd08ac._se_v1("").intern());
        String str2 = H54dd08ac._se_v1("").intern();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), str2 + paramInt + "" + paramLong);
        getPrefs(paramContext).edit().putLong(str1, paramLong).apply();
    }

    public static void saveLongForKeyChecked(Context paramContext, String paramString, long paramLong) {
        if (paramLong < 0L) {
            return;
        }
        // Besides rejecting negative values, this skips the write when the name contains a fixed
        // marker and the value exceeds the interval that getIntervalByName returns for a fixed
        // name. This caps what such names can store.
        if ((paramString.contains(H54dd08ac._se_v1("").intern())) && (paramLong > getIntervalByName(paramContext, H54dd08ac._se_v1("").intern())))
            return;
        String key = buildKey(paramString, H54dd08ac._se_v1("").intern());
        String str = H54dd08ac._se_v1("").intern() + paramString + "" + paramLong;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
        getPrefs(paramContext).edit().putLong(key, paramLong).apply();
    }

    public static void saveBooleanForName(Context paramContext, String paramString, boolean paramBoolean) {
        paramString = buildKey(paramString, H54dd08ac._se_v1("").intern());
        getPrefs(paramContext).edit().putBoolean(paramString, paramBoolean).apply();
    }

    public static void setFlagValue(Context paramContext, boolean paramBoolean) {
        getPrefs(paramContext).edit().putBoolean(H54dd08ac._se_v1("").intern(), paramBoolean).apply();
    }

    /**
     * The interval comes from getIntervalForKey, so a value stored under the name overrides the
     * in-memory default.
     */
    public static boolean isExpiredByGlobalInterval(Context paramContext, String paramString) {
        long l1 = System.currentTimeMillis();
        long l2 = getLastTime(paramContext, paramString);
        long l3 = getIntervalForKey(paramContext, paramString);
        boolean bool;
        if (l1 - l2 > l3) {
            bool = true;
        } else {
            bool = false;
        }
        String str = H54dd08ac._se_v1("").intern() + paramString + H54dd08ac._se_v1("").intern() + bool + H54dd08ac._se_v1("").intern() + l1 + H54dd08ac._se_v1("").intern() + l2 + H54dd08ac._se_v1("").intern() + l3;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
        return bool;
    }

    public static long getFlagLongForCode(Context paramContext, int paramInt) {
        String str = buildCodeKey(paramInt, H54dd08ac._se_v1("").intern());
        // Returns 0 when nothing was stored for the code.
        return getPrefs(paramContext).getLong(str, 0L);
    }

    static String getCodeKey(int paramInt) {
        // For example, code 2012 is in the list and gets the first part; code 2013 is not and gets
        // the second part.
        if (codes.contains(Integer.valueOf(paramInt))) {
            return H54dd08ac._se_v1("").intern();
        } else {
            return H54dd08ac._se_v1("").intern();
        }
    }

    /**
     * Negative values are dropped; other values are logged and stored under the name joined with a
     * fixed suffix.
     */
    public static void saveLongForName(Context paramContext, String paramString, long paramLong) {
        if (paramLong < 0L) {
            return;
        }
        String key = buildKey(paramString, H54dd08ac._se_v1("").intern());
        String str = H54dd08ac._se_v1("").intern() + paramString + "" + paramLong;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
        getPrefs(paramContext).edit().putLong(key, paramLong).apply();
    }

    public static boolean getFlag(Context paramContext) {
        String str = buildKey(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        // Returns true when the flag has never been written.
        return getPrefs(paramContext).getBoolean(str, true);
    }

    /**
     * Same strict elapsed-time test as isExpiredByInterval, but it uses the time read by
     * getTimeForKey and CodePolicy's expire interval for the name.
     */
    public static boolean isExpiredByCodeInterval(Context paramContext, String paramString) {
        long l1 = System.currentTimeMillis();
        long l2 = getTimeForKey(paramContext, paramString);
        long l3 = CodePolicy.getInstance().getExpireMillis(paramString);
        boolean bool;
        if (l1 - l2 > l3) {
            bool = true;
        } else {
            bool = false;
        }
        String str = H54dd08ac._se_v1("").intern() + paramString + H54dd08ac._se_v1("").intern() + bool + H54dd08ac._se_v1("").intern() + l1 + H54dd08ac._se_v1("").intern() + l2 + H54dd08ac._se_v1("").intern() + l3;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
        return bool;
    }

    public static long getLongValueForCode(Context paramContext, int paramInt) {
        String str = buildCodeKey(paramInt, H54dd08ac._se_v1("").intern());
        return getPrefs(paramContext).getLong(str, 0L);
    }

    public static String getStringValue(Context paramContext) {
        return getPrefs(paramContext).getString(H54dd08ac._se_v1("").intern(), "");
    }

    /**
     * Reads both the time and the interval from preferences; the interval falls back to the
     * default map through getIntervalByName.
     */
    public static boolean isExpiredByLastTime(Context paramContext, String paramString) {
        long l1 = System.currentTimeMillis();
        long l2 = getTimeForKey(paramContext, paramString);
        long l3 = getIntervalByName(paramContext, paramString);
        boolean bool;
        if (l1 - l2 > l3) {
            bool = true;
        } else {
            bool = false;
        }
        String str = H54dd08ac._se_v1("").intern() + paramString + H54dd08ac._se_v1("").intern() + bool + H54dd08ac._se_v1("").intern() + l1 + H54dd08ac._se_v1("").intern() + l2 + H54dd08ac._se_v1("").intern() + l3;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
        return bool;
    }

    public static int getIntValue(Context paramContext) {
        // Returns 1, not 0, when nothing is stored.
        return getPrefs(paramContext).getInt(H54dd08ac._se_v1("").intern(), 1);
    }

    public static void recordTime(Context paramContext, String paramString) {
        saveLongForKey(paramContext, paramString, System.currentTimeMillis());
    }

    public static int getIntCounter(Context paramContext) {
        return getPrefs(paramContext).getInt(H54dd08ac._se_v1("").intern(), 1);
    }

    /**
     * Returns 0 when the name has no recorded time, which makes the expiry checks that use it
     * report true for almost any interval.
     */
    public static long getLastTime(Context paramContext, String paramString) {
        paramString = buildKey(paramString, H54dd08ac._se_v1("").intern());
        return getPrefs(paramContext).getLong(paramString, 0L);
    }

    public static long getIntervalForKey(Context paramContext, String paramString) {
        String str = H54dd08ac._se_v1("").intern();
        String key = buildKey(paramString, str);
        // The stored long under the joined key wins; the map default is used only when the key is
        // absent.
        long l = getInterval(paramString, str);
        return getPrefs(paramContext).getLong(key, l);
    }

    public static String getStringA(Context paramContext) {
        String str = buildKey(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        return getPrefs(paramContext).getString(str, "");
    }

    public static String getStringB(Context paramContext) {
        String str = buildKey(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        return getPrefs(paramContext).getString(str, "");
    }

    public static void recordTimestamp(Context paramContext, String paramString) {
        // Logs the name first, then stores the current time under the key that getTimeForKey
        // reads.
        String str = H54dd08ac._se_v1("").intern() + paramString + H54dd08ac._se_v1("").intern();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
        long l = System.currentTimeMillis();
        paramString = buildKey(paramString, H54dd08ac._se_v1("").intern());
        getPrefs(paramContext).edit().putLong(paramString, l).apply();
    }

    public static long getTimeForKey(Context paramContext, String paramString) {
        paramString = buildKey(paramString, H54dd08ac._se_v1("").intern());
        return getPrefs(paramContext).getLong(paramString, 0L);
    }

    public static String getStringC(Context paramContext) {
        return getPrefs(paramContext).getString(H54dd08ac._se_v1("").intern(), "");
    }

    /**
     * Same lookup as getIntervalForKey with a different fixed suffix; the stored value overrides
     * the map default.
     */
    public static long getIntervalByName(Context paramContext, String paramString) {
        String str = H54dd08ac._se_v1("").intern();
        String key = buildKey(paramString, str);
        long l = getInterval(paramString, str);
        return getPrefs(paramContext).getLong(key, l);
    }

    public static String getStringD(Context paramContext) {
        return getPrefs(paramContext).getString(H54dd08ac._se_v1("").intern(), "");
    }

    public static boolean getFlagValue(Context paramContext) {
        return getPrefs(paramContext).getBoolean(H54dd08ac._se_v1("").intern(), false);
    }

    public static boolean getBooleanForKey(Context paramContext, String paramString) {
        paramString = buildKey(paramString, H54dd08ac._se_v1("").intern());
        // Defaults to true when the key is absent.
        return getPrefs(paramContext).getBoolean(paramString, true);
    }

    public static String getStringE(Context paramContext) {
        return getPrefs(paramContext).getString(H54dd08ac._se_v1("").intern(), "");
    }

    public static boolean getBooleanForName(Context paramContext, String paramString) {
        paramString = buildKey(paramString, H54dd08ac._se_v1("").intern());
        return getPrefs(paramContext).getBoolean(paramString, true);
    }

    public static String getStringF(Context paramContext) {
        return getPrefs(paramContext).getString(H54dd08ac._se_v1("").intern(), "");
    }

    public static void saveCurrentId(Context paramContext, String paramString) {
        // Blank ids are ignored. When a different id was already stored, its entry, which holds
        // the counter kept by incrementCounter, is removed before the new id is written. Saving
        // the same id again removes nothing.
        if (CommonUtils.isBlank(paramString)) {
            return;
        }
        Object localObject = getCurrentId(paramContext);
        if ((localObject != null) && (!((String) localObject).equals(paramString)))
            getPrefs(paramContext).edit().remove((String) localObject).apply();
        ErrorLogger.putString(getPrefs(paramContext), H54dd08ac._se_v1("").intern(), paramString);
    }

    public static int getIntForKey(Context paramContext, String paramString) {
        if (CommonUtils.isBlank(paramString)) {
            // A blank key returns Integer.MAX_VALUE instead of reading; an absent non-blank key
            // returns 0.
            return 0x7fffffff;
        }
        return getPrefs(paramContext).getInt(paramString, 0);
    }

    private static void initPrefs(Context paramContext) {
        // Mode 0 is MODE_PRIVATE. The default intervals are filled here, so they exist from the
        // first getPrefs call on.
        prefs = paramContext.getSharedPreferences(H54dd08ac._se_v1("").intern(), 0);
        initIntervals();
    }

    private static void initIntervals() {
        intervals = new HashMap();
        String str = buildKey(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        // 0x5265c00 is 86,400,000 ms, which is 24 hours; the next entry is 3,600,000 ms, which is
        // 1 hour.
        intervals.put(str, Long.valueOf(0x5265c00L));
        intervals.put(buildKey(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()), Long.valueOf(3600000L));
    }

    public static void saveStringA(Context paramContext, String paramString) {
        ErrorLogger.putString(getPrefs(paramContext), H54dd08ac._se_v1("").intern(), paramString);
    }

    public static void clear2(Context paramContext) {
        // Removes every stored entry, including the current id and all timestamps, but leaves the
        // in-memory intervals map and the cached prefs reference unchanged.
        getPrefs(paramContext).edit().clear().apply();
    }

    static SharedPreferences getPrefs(Context paramContext) {
        // The file is opened once per process; later calls ignore the Context they pass.
        if (prefs == null) {
            initPrefs(paramContext);
        }
        return prefs;
    }

    public static String getStringForName(Context paramContext, String paramString) {
        String str = buildKey(H54dd08ac._se_v1("").intern(), paramString);
        // Unlike the other string getters, an absent key returns a fixed default string here
        // instead of "".
        return getPrefs(paramContext).getString(str, H54dd08ac._se_v1("").intern());
    }

    public static int getIntForCodeKey(Context paramContext, String str) {
        // Applies the same two-stage key construction as saveIntForKey, first with
        // ErrorLogger.concat and then with buildKey, and defaults to 0.
        str = ErrorLogger.concat(H54dd08ac._se_v1("").intern(), str);
        str = buildKey(H54dd08ac._se_v1("").intern(), str);
        return getPrefs(paramContext).getInt(str, 0);
    }

    private static String getCurrentId(Context paramContext) {
        // Returns null when no id was ever saved; saveCurrentId relies on this to skip the removal
        // step.
        return getPrefs(paramContext).getString(H54dd08ac._se_v1("").intern(), null);
    }

    public static void saveStringB(Context paramContext, String paramString) {
        String str = buildKey(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        ErrorLogger.putString(getPrefs(paramContext), str, paramString);
    }

    public static void saveStringC(Context paramContext, String paramString) {
        String str = buildKey(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        ErrorLogger.putString(getPrefs(paramContext), str, paramString);
    }

    public static void saveStringD(Context paramContext, String paramString) {
        ErrorLogger.putString(getPrefs(paramContext), H54dd08ac._se_v1("").intern(), paramString);
    }

    public static void saveStringE(Context paramContext, String paramString) {
        // Writes a fixed debug message before storing the string.
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        ErrorLogger.putString(getPrefs(paramContext), H54dd08ac._se_v1("").intern(), paramString);
    }

    public static void saveStringF(Context paramContext, String paramString) {
        ErrorLogger.putString(getPrefs(paramContext), H54dd08ac._se_v1("").intern(), paramString);
    }

    public static void saveStringG(Context paramContext, String paramString) {
        ErrorLogger.putString(getPrefs(paramContext), H54dd08ac._se_v1("").intern(), paramString);
    }

    /**
     * Works like isExpiredByInterval, but the interval is always CodePolicy's cache value for one
     * fixed name, whatever name is passed in.
     */
    public static boolean isExpiredByDefaultInterval(Context paramContext, String paramString) {
        long l1 = System.currentTimeMillis();
        long l2 = getLastTime(paramContext, paramString);
        long l3 = CodePolicy.getInstance().getCacheMillis(H54dd08ac._se_v1("").intern());
        boolean bool;
        if (l1 - l2 > l3) {
            bool = true;
        } else {
            bool = false;
        }
        String str = H54dd08ac._se_v1("").intern() + paramString + H54dd08ac._se_v1("").intern() + bool + H54dd08ac._se_v1("").intern() + l1 + H54dd08ac._se_v1("").intern() + l2 + H54dd08ac._se_v1("").intern() + l3;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
        return bool;
    }

    /**
     * Works like isExpiredByCodeInterval, but the expire interval always comes from one fixed
     * policy name instead of the name passed in.
     */
    public static boolean isExpiredByCodeDefault(Context paramContext, String paramString) {
        long l1 = System.currentTimeMillis();
        long l2 = getTimeForKey(paramContext, paramString);
        long l3 = CodePolicy.getInstance().getExpireMillis(H54dd08ac._se_v1("").intern());
        boolean bool;
        if (l1 - l2 > l3) {
            bool = true;
        } else {
            bool = false;
        }
        String str = H54dd08ac._se_v1("").intern() + paramString + H54dd08ac._se_v1("").intern() + bool + H54dd08ac._se_v1("").intern() + l1 + H54dd08ac._se_v1("").intern() + l2 + H54dd08ac._se_v1("").intern() + l3;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), str);
        return bool;
    }
}
