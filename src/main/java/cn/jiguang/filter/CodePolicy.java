/*
 * Decides, per integer code, whether an action tied to that code may run, and supplies per-code
 * timing values: timeout, cache lifetime, expiry, interval and duration. A singleton created on
 * first getInstance holds a map of CodeConfig objects filled through addConfig and a list of daily
 * time ranges, while static tables map names to codes and list codes with fixed treatment.
 * checkAllowed makes the core decision. It consults ConfigManager's allow and deny lists, falls
 * back to static defaults while no configs are loaded, and otherwise weighs the code's config, the
 * time windows and an elapsed-time gap. The public wrappers add the global SwitchConfig switch and
 * a PrefStore veto, log once per code, and checkAllowed reports a distinct value to EventReporter
 * at each exit.
 */
package cn.jiguang.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.facade.TrafficStats;
import cn.jiguang.action.ActionHelper2;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.SwitchConfig;
import cn.jiguang.event.EventReporter;
import cn.jiguang.remoteconfig.CodeConfig;
import cn.jiguang.remoteconfig.RemoteConfigClient;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.report2.LogHelper;
import common.util.log.helper.ErrorLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/**
 * Instance state (configs, timeRanges, initialized) belongs to the singleton; the code tables are
 * static and shared by every instance.
 */
@TargetApi(19)
public class CodePolicy {
    /**
     * Captured once when the instance is built; used to load the cached remote config and to read
     * the elapsed-time values in checkAllowed.
     */
    private Context context = ContextHolder.getContext();
    private boolean initialized = false;
    /**
     * Keyed by code; addConfig keeps the first config seen per code, and checkAllowed treats a
     * null or empty map as nothing loaded yet, switching to the static default rules.
     */
    private Map<Integer, CodeConfig> configs = new ArrayMap<>();
    // Group codes for which no group config is derived
    private static ArrayList<Integer> skippedGroupCodes = new ArrayList<>();

    /**
     * Codes recorded by markCode; getTimeout returns 0 for any code here regardless of its config,
     * and nothing in this class removes entries.
     */
    private static Map<Integer, Boolean> markedCodes = new ArrayMap<>();
    // A code counts as allowed as soon as one of its listed codes is allowed
    private static Map<Integer, Integer[]> dependentCodes = new ArrayMap<>();
    /**
     * Only consulted by getLevel, which reports -1 for a listed code that has no config.
     */
    private static ArrayList<Integer> blockedCodes = new ArrayList<>();
    /**
     * Lookup from a name to its code, used by markCode and the name-based millisecond getters; an
     * unknown name yields null and those getters fall back to their defaults.
     */
    public static Map<String, Integer> codeByName = new ArrayMap<>();
    /**
     * Codes that checkAllowed passes whenever configs are loaded, before any dependency,
     * time-window or interval test.
     */
    private static ArrayList<Integer> alwaysAllowedCodes = new ArrayList<>();
    /**
     * Daily windows as [start, end] string pairs, parsed in checkAllowed with one
     * SimpleDateFormat; a window counts only if now lies strictly between the two times placed on
     * today.
     */
    public ArrayList<String[]> timeRanges = new ArrayList<>();
    /**
     * Codes allowed only while no configs are loaded; once configs exist they get no special
     * treatment.
     */
    private static ArrayList<Integer> defaultAllowedCodes = new ArrayList<>();

    static {
        codeByName.put(H54dd08ac._se_v1("").intern(), 1000);
        codeByName.put(H54dd08ac._se_v1("").intern(), 2900);
        // 1100 and 1900 are exempt from group derivation, so addConfig never creates a config for
        // them from a member such as 1103 or 1912.
        skippedGroupCodes.add(1100);
        skippedGroupCodes.add(1900);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1500);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1100);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1101);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1300);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1102);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1103);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1200);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1500);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1900);
        codeByName.put(H54dd08ac._se_v1("").intern(), 2300);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1104);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1112);
        codeByName.put(H54dd08ac._se_v1("").intern(), 2600);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1106);
        codeByName.put(H54dd08ac._se_v1("").intern(), 2700);
        codeByName.put(H54dd08ac._se_v1("").intern(), 2800);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1030);
        codeByName.put(H54dd08ac._se_v1("").intern(), 1600);
        alwaysAllowedCodes.add(1800);
        // 1022 has no rule of its own here: checkAllowed lets it through, and lends it a config,
        // as soon as 1023, 1024 or 1025 is allowed.
        dependentCodes.put(1022, new Integer[]{1023, 1024, 1025});
        defaultAllowedCodes.add(1015);
        defaultAllowedCodes.add(1014);
        defaultAllowedCodes.add(1009);
    }

    /**
     * Reads a nested Bundle and hands each key with its long value to applySetting; Bundle.getLong
     * yields 0 for an entry that is not a long. A missing nested bundle makes this a no-op.
     */
    public static void applyBundle(Bundle bundle) {
        Bundle bundle2 = bundle.getBundle(H54dd08ac._se_v1("").intern());
        if (bundle2 != null) {
            for (String key : bundle2.keySet()) {
                applySetting(key, bundle2.getLong(key));
            }
        }
    }

    private static synchronized void applySetting(String key, long value) {
    }

    /**
     * Package-private; getInstance is the usual way in, and construction runs init, so the first
     * getInstance call schedules the cached-config load.
     */
    CodePolicy() {
        init();
    }

    // Moves the time of day of the given date onto today, in whole seconds
    private long toTodayMillis(Date date) {
        if (date == null) {
            return 0L;
        }
        long seconds;
        try {
            Date time = new Date();
            time.setHours(date.getHours());
            time.setMinutes(date.getMinutes());
            time.setSeconds(date.getSeconds());
            seconds = time.getTime() / 1000L;
        } catch (Exception ignored) {
            // A parse or date failure gives 0 here instead of propagating to checkAllowed.
            return 0L;
        }
        return seconds * 1000L;
    }

    public static CodePolicy getInstance() {
        return Holder.IN;
    }

    /**
     * Holder idiom: the JVM initializes IN on first access to Holder, once and thread-safely, so
     * getInstance needs no locking.
     */
    static class Holder {
        static final CodePolicy IN = new CodePolicy();
    }

    /**
     * With no configs loaded, the order is: allow-listed wins and deny-listed loses (only when
     * checkDeny is set), then defaultAllowedCodes pass, and anything else passes only in
     * isSpecialRange. With configs loaded: alwaysAllowedCodes pass, then dependents are tried,
     * then the time-window and interval tests run. On that configured path a true result requires
     * the code's config to report isBlocked; an unblocked or unconfigured code ends in the final
     * false.
     */
    public boolean checkAllowed(int code, boolean checkDeny) {
        String s = H54dd08ac._se_v1("").intern();
        try {
            boolean allowedCode = ConfigManager.getInstance().isAllowedCode(code);
            boolean deniedCode = ConfigManager.getInstance().isDeniedCode(code);
            Map<Integer, CodeConfig> map = this.configs;
            // Empty means no config has been added yet, either on a fresh instance or after reset.
            if (map == null || map.size() == 0) {
                if (checkDeny) {
                    if (allowedCode) {
                        EventReporter.getInstance().reportCodeValue(code, 2003);
                        return true;
                    }
                    if (deniedCode) {
                        EventReporter.getInstance().reportCodeValue(code, 2010);
                        return false;
                    }
                }
                // Reached with checkDeny false, or when the code is on neither ConfigManager list.
                boolean defaultAllowed = defaultAllowedCodes.contains(code);
                String s1 = H54dd08ac._se_v1("").intern();
                if (defaultAllowed) {
                    EventReporter.getInstance().reportCodeValue(code, 2011);
                    LogHelper.logOnce(code, s, H54dd08ac._se_v1("").intern() + code + s1);
                    return true;
                }
                LogHelper.logOnce(code, s, H54dd08ac._se_v1("").intern() + code
                        + (code < 2000 ? H54dd08ac._se_v1("").intern() : s1));
                // Example: 2100 passes, while 1500 and 2300 do not.
                boolean specialRange = isSpecialRange(code);
                if (specialRange) {
                    EventReporter.getInstance().reportCodeValue(code, 2008);
                } else {
                    EventReporter.getInstance().reportCodeValue(code, 2009);
                }
                return specialRange;
            }
            if (alwaysAllowedCodes.contains(code)) {
                EventReporter.getInstance().reportCodeValue(code, 2005);
                return true;
            }
            // isAllowed recurses into checkAllowed with checkDeny true for each dependent and
            // reports that dependent's own events; the first allowed dependent ends the loop.
            Integer[] dependents = dependentCodes.get(code);
            if (dependents != null && dependents.length > 0) {
                for (int dependentCode : dependents) {
                    if (isAllowed(dependentCode)) {
                        // The dependent's config object is given this code and also stored under
                        // it if this code had no entry, so one object can sit under both keys and
                        // report this code from getCode.
                        CodeConfig codeConfig = this.configs.get(dependentCode);
                        if (codeConfig != null) {
                            codeConfig.setCode(code);
                            if (!this.configs.containsKey(code)) {
                                this.configs.put(code, codeConfig);
                            }
                        }
                        EventReporter.getInstance().reportCodeValue(code, 2012);
                        return true;
                    }
                }
            }
            CodeConfig codeConfig2 = this.configs.get(code);
            // A missing config counts as not blocked, which on both branches below leads to the
            // final false.
            boolean blocked = codeConfig2 != null ? codeConfig2.isBlocked() : false;
            long now = System.currentTimeMillis();
            // A parse failure on any range escapes to the outer catch, which ends with false.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(H54dd08ac._se_v1("").intern());
            boolean allowed = false;
            // The first window containing now sets allowed. Example: a window from 08:00:00 to
            // 20:00:00 with now at 12:00 today gives true.
            for (int index = 0; index < this.timeRanges.size(); index++) {
                String[] range = this.timeRanges.get(index);
                if (toTodayMillis(simpleDateFormat.parse(range[1])) > now
                        && now > toTodayMillis(simpleDateFormat.parse(range[0]))) {
                    allowed = true;
                    break;
                }
            }
            String s1 = H54dd08ac._se_v1("").intern();
            String s2 = H54dd08ac._se_v1("").intern();
            // When the code has a config, the interval test replaces the time-window result; only
            // a throw inside leaves the window result in place.
            if (codeConfig2 != null) {
                try {
                    // getInterval is in seconds, and both compared values are in milliseconds.
                    // Example: interval 60 gives 60,000, and an elapsed value of 5,000 gives
                    // 5,000,000. A stored 4,950,000 differs by 50,000, so allowed is false, while
                    // a stored 4,900,000 differs by 100,000 and allows.
                    int interval = codeConfig2.getInterval() * 1000;
                    long totalBytes = TrafficStats.getElapsedNow(this.context) * 1000L;
                    long trafficBytes = DeviceInfo.getStoredLong(this.context);
                    // A stored value of 0 means there is no reference yet, so only special-range
                    // codes pass.
                    if (0L == trafficBytes) {
                        allowed = isSpecialRange(code);
                    } else {
                        allowed = Math.abs(totalBytes - trafficBytes) >= interval;
                    }
                    LogHelper.logOnce(code, s, s2 + code
                            + H54dd08ac._se_v1("").intern() + interval
                            + H54dd08ac._se_v1("").intern() + trafficBytes
                            + H54dd08ac._se_v1("").intern() + totalBytes + s1 + allowed);
                } catch (Throwable th) {
                    LogHelper.warn(s, H54dd08ac._se_v1("").intern() + th);
                }
            }
            String s3 = H54dd08ac._se_v1("").intern();
            // Without checkDeny only the blocked flag matters: a blocked code returns the window
            // or interval result, and any other code drops to the final false.
            if (!checkDeny) {
                LogHelper.logOnce(code, s, s2 + code + s3 + blocked + s1 + allowed);
                if (blocked) {
                    EventReporter.getInstance().reportCodeValue(code, 2013);
                    if (allowed) {
                        EventReporter.getInstance().reportCodeValue(code, 2015);
                    } else {
                        EventReporter.getInstance().reportCodeValue(code, 2016);
                    }
                    return allowed;
                }
                EventReporter.getInstance().reportCodeValue(code, 2014);
            } else {
                LogHelper.logOnce(code, s, s2 + code + s3 + blocked
                        + H54dd08ac._se_v1("").intern() + allowedCode
                        + H54dd08ac._se_v1("").intern() + deniedCode + s1 + allowed);
                // With checkDeny a blocked code returns the computed result unless it is
                // deny-listed and not allow-listed; that case, and any unblocked code, ends in
                // false.
                if (blocked) {
                    EventReporter.getInstance().reportCodeValue(code, 2013);
                    if (allowedCode) {
                        EventReporter.getInstance().reportCodeValue(code, 2017);
                    }
                    if (deniedCode) {
                        EventReporter.getInstance().reportCodeValue(code, 2004);
                    }
                    if (allowedCode || !deniedCode) {
                        if (allowed) {
                            EventReporter.getInstance().reportCodeValue(code, 2015);
                        } else {
                            EventReporter.getInstance().reportCodeValue(code, 2016);
                        }
                        return allowed;
                    }
                } else {
                    EventReporter.getInstance().reportCodeValue(code, 2014);
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), th, s);
        }
        // Shared exit for every path that did not return, including caught exceptions.
        EventReporter.getInstance().reportCodeValue(code, 2018);
        return false;
    }

    /**
     * True for 2000 to 2299 except 2004, 2005 and 2007; used as the fallback when no configs or no
     * stored reference value exist. Example: 2008 gives true, 2005 and 2300 give false.
     */
    private boolean isSpecialRange(int i) {
        return i >= 2000 && i < 2300 && i != 2004 && i != 2005 && i != 2007;
    }

    /**
     * Keeps the first config per code and ignores null. For codes below 2000 it also derives a
     * group config whose timing fields copy this member's, with enabled forced true. The group
     * entry comes from whichever member arrives first, and a later real config for the group code
     * is not stored because the key is taken. Example: 1234 adds 1234 and, if absent, 1200; 1105
     * adds only 1105 because 1100 is skipped; 2100 adds only 2100.
     */
    public void addConfig(CodeConfig codeConfig) {
        if (codeConfig == null) {
            return;
        }
        try {
            if (this.configs == null) {
                this.configs = new ArrayMap<>();
            }
            int code = codeConfig.getCode();
            if (!this.configs.containsKey(code)) {
                this.configs.put(code, codeConfig);
            }
            if (code < 2000) {
                // Derive a config for the code's group (e.g. 1234 -> 1200)
                int groupCode = code / 100 * 100;
                if (skippedGroupCodes.contains(groupCode)) {
                    return;
                }
                if (!this.configs.containsKey(groupCode)) {
                    CodeConfig codeConfig2 = new CodeConfig();
                    codeConfig2.setCode(groupCode);
                    codeConfig2.setEnabled(true);
                    codeConfig2.setTimeout(codeConfig.getTimeout());
                    codeConfig2.setCache(codeConfig.getCache());
                    codeConfig2.setRetry(codeConfig.getRetry());
                    codeConfig2.setExpire(codeConfig.getExpire());
                    codeConfig2.setLevel(codeConfig.getLevel());
                    codeConfig2.setDuration(codeConfig.getDuration());
                    codeConfig2.setInterval(codeConfig.getInterval());
                    this.configs.put(groupCode, codeConfig2);
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), th, H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Marks the code mapped to name so that getTimeout yields 0 for it. Unknown names and
     * already-marked codes are ignored, so the debug line is written only on the first mark.
     */
    public synchronized void markCode(String name) {
        try {
            Map<String, Integer> nameMap = codeByName;
            if (nameMap != null) {
                Integer num = nameMap.get(name);
                Map<Integer, Boolean> marked = markedCodes;
                if (marked != null && num != null && !marked.containsKey(num)) {
                    LogHelper.debug(H54dd08ac._se_v1("").intern(),
                            H54dd08ac._se_v1("").intern() + name + H54dd08ac._se_v1("").intern() + num);
                    markedCodes.put(num, Boolean.TRUE);
                }
            }
        } catch (Throwable th) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + th);
        }
    }

    /**
     * The checkDeny form of checkAllowed, used by the dependency loop and the public wrappers.
     */
    public boolean isAllowed(int i) {
        return checkAllowed(i, true);
    }

    /**
     * Returns milliseconds: 0 for marked codes, for codes without a config and on error, otherwise
     * the configured seconds times 1000 (15 gives 15,000).
     */
    public synchronized int getTimeout(int i) {
        try {
            if (markedCodes != null && markedCodes.containsKey(i)) {
                return 0;
            }
            if (this.configs != null && this.configs.containsKey(i)) {
                CodeConfig codeConfig = this.configs.get(i);
                if (codeConfig != null) {
                    return codeConfig.getTimeout() * 1000;
                }
            }
        } catch (Throwable th) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + th);
        }
        return 0;
    }

    /**
     * Cache lifetime in milliseconds for a named code (300 gives 300,000); falls back to
     * 86,400,000, one day, when the name or config is unknown, but a configured 0 is returned as
     * 0.
     */
    public long getCacheMillis(String name) {
        try {
            if (codeByName != null) {
                Integer num = codeByName.get(name);
                if (this.configs != null && num != null && this.configs.containsKey(num)) {
                    CodeConfig codeConfig = this.configs.get(num);
                    if (codeConfig != null) {
                        return codeConfig.getCache() * 1000L;
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), th, H54dd08ac._se_v1("").intern());
        }
        return 86400000L;
    }

    /**
     * Runs once per instance: the cached remote config load goes to ActionHelper2.postRunnable,
     * and the flag is set once the task is handed off, not when it completes.
     */
    public void init() {
        if (this.initialized) {
            return;
        }
        ActionHelper2.postRunnable(() -> RemoteConfigClient.getInstance().loadCachedConfig(this.context));
        this.initialized = true;
    }

    /**
     * True only when the global switch is on, checkAllowed passes and PrefStore.checkCodeEnabled
     * returns false, so a true from PrefStore vetoes. With the switch off, checkAllowed is never
     * called and only the switch state is logged.
     */
    public boolean checkAndLog(int code, boolean checkDeny) {
        boolean enabled = SwitchConfig.isEnabled();
        boolean result = false;
        String tag = H54dd08ac._se_v1("").intern();
        StringBuilder sb;
        if (!enabled) {
            sb = ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern());
            sb.append(SwitchConfig.isEnabled());
        } else {
            if (getInstance().checkAllowed(code, checkDeny) && !PrefStore.checkCodeEnabled(code)) {
                result = true;
            }
            sb = new StringBuilder();
            sb.append(H54dd08ac._se_v1("").intern());
            sb.append(code);
            sb.append(H54dd08ac._se_v1("").intern());
            sb.append(result);
        }
        LogHelper.logOnce(code, tag, sb.toString());
        return result;
    }

    /**
     * Returns the configured level when present; otherwise -1 for codes in blockedCodes and 0 for
     * the rest.
     */
    public int getLevel(int i) {
        try {
            if (this.configs != null && this.configs.containsKey(i)) {
                CodeConfig codeConfig = this.configs.get(i);
                if (codeConfig != null) {
                    return codeConfig.getLevel();
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), th, H54dd08ac._se_v1("").intern());
        }
        return blockedCodes.contains(Integer.valueOf(i)) ? -1 : 0;
    }

    /**
     * Interval in milliseconds for a named code, or 0 when unknown; errors are swallowed without
     * logging, unlike the sibling getters.
     */
    public long getIntervalMillis(String name) {
        try {
            if (codeByName != null) {
                Integer num = codeByName.get(name);
                if (this.configs != null && num != null && this.configs.containsKey(num)) {
                    CodeConfig codeConfig = this.configs.get(num);
                    if (codeConfig != null) {
                        return codeConfig.getInterval() * 1000;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return 0L;
    }

    /**
     * Swaps in new empty collections, so checkAllowed returns to its no-config defaults; the
     * static tables and markedCodes are untouched.
     */
    public void reset() {
        this.timeRanges = new ArrayList<>();
        this.configs = new ArrayMap<>();
    }

    /**
     * Duration is configured in minutes and returned in milliseconds (5 gives 300,000). Zero or
     * negative values are returned unchanged, while non-positive or unknown codes give 0, and the
     * result is logged once per code.
     */
    public int getDurationMillis(int code) {
        String tag = H54dd08ac._se_v1("").intern();
        int duration = 0;
        try {
            if (this.configs != null && code > 0 && this.configs.containsKey(code)) {
                CodeConfig codeConfig = this.configs.get(code);
                if (codeConfig != null) {
                    duration = codeConfig.getDuration();
                    if (duration > 0) {
                        duration = duration * 60 * 1000;
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), th, tag);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(code);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(duration);
        LogHelper.logOnce(code, tag, sb.toString());
        return duration;
    }

    public long getExpireMillis(String name) {
        try {
            if (codeByName != null) {
                Integer num = codeByName.get(name);
                if (this.configs != null && num != null && this.configs.containsKey(num)) {
                    CodeConfig codeConfig = this.configs.get(num);
                    if (codeConfig != null) {
                        return codeConfig.getExpire() * 1000L;
                    }
                }
            }
        } catch (Throwable th) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), th, H54dd08ac._se_v1("").intern());
        }
        return 86400000L;
    }

    /**
     * Works like checkAndLog with checkDeny true, but with events: 2030 when the switch is off,
     * then one event for the PrefStore state and one for the outcome. isAllowed runs even when
     * PrefStore vetoes, so its own events are still reported.
     */
    public boolean isEnabledForCode(int code) {
        boolean enabled = SwitchConfig.isEnabled();
        boolean z = false;
        String tag = H54dd08ac._se_v1("").intern();
        if (!enabled) {
            LogHelper.logOnce(code, tag,
                    ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()).append(SwitchConfig.isEnabled()).toString());
            EventReporter.getInstance().reportCodeValue(code, 2030);
            return false;
        }
        boolean disabledByUser = PrefStore.checkCodeEnabled(code);
        if (getInstance().isAllowed(code) && !disabledByUser) {
            z = true;
        }
        if (disabledByUser) {
            EventReporter.getInstance().reportCodeValue(code, 2029);
        } else {
            EventReporter.getInstance().reportCodeValue(code, 2065);
        }
        if (z) {
            EventReporter.getInstance().reportCodeValue(code, 2031);
        } else {
            EventReporter.getInstance().reportCodeValue(code, 2032);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(code);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(z);
        LogHelper.logOnce(code, tag, sb.toString());
        return z;
    }

    /**
     * Applies only the switch and isAllowed; PrefStore is not consulted here.
     */
    public boolean checkAllowedStatus(int code) {
        boolean enabled = SwitchConfig.isEnabled();
        String tag = H54dd08ac._se_v1("").intern();
        if (!enabled) {
            LogHelper.logOnce(code, tag,
                    ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern()).append(SwitchConfig.isEnabled()).toString());
            return false;
        }
        boolean allowed = getInstance().isAllowed(code);
        StringBuilder sb = new StringBuilder();
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(code);
        sb.append(H54dd08ac._se_v1("").intern());
        sb.append(allowed);
        LogHelper.logOnce(code, tag, sb.toString());
        return allowed;
    }

    /**
     * Inverse of the checkAndLog test with checkDeny true: true, meaning skip, when the switch is
     * off, the code is not allowed or PrefStore vetoes.
     */
    public boolean shouldSkip(int code) {
        boolean enabled = SwitchConfig.isEnabled();
        boolean z = true;
        String tag = H54dd08ac._se_v1("").intern();
        StringBuilder sb;
        if (!enabled) {
            sb = ErrorLogger.createBuilder(H54dd08ac._se_v1("").intern());
            sb.append(SwitchConfig.isEnabled());
        } else {
            if (getInstance().isAllowed(code) && !PrefStore.checkCodeEnabled(code)) {
                z = false;
            }
            sb = new StringBuilder();
            sb.append(H54dd08ac._se_v1("").intern());
            sb.append(code);
            sb.append(H54dd08ac._se_v1("").intern());
            sb.append(z);
        }
        LogHelper.logOnce(code, tag, sb.toString());
        return z;
    }

    /**
     * Decides from ConfigManager's lists alone, ignoring configs and the switch: allow-listed wins
     * even if also deny-listed, deny-listed alone loses, and a code on neither list passes.
     */
    public boolean canSend(int code) {
        boolean allowedCode = ConfigManager.getInstance().isAllowedCode(code);
        boolean deniedCode = ConfigManager.getInstance().isDeniedCode(code);
        String message = H54dd08ac._se_v1("").intern() + code + H54dd08ac._se_v1("").intern() + allowedCode + H54dd08ac._se_v1("").intern() + deniedCode;
        LogHelper.logOnce(code, H54dd08ac._se_v1("").intern(), message);
        if (allowedCode) {
            return true;
        }
        return deniedCode ? false : true;
    }
}
