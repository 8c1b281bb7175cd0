/*
 * Defines a value object that holds a name, a label, a default value and two boolean flags, along
 * with many static factories that each build one fixed entry. Each factory passes a name and a
 * label to the constructor. These come mostly from _se_v1 results, but some use DEFAULT_PREFIX, a
 * caller's string, ErrorLogger helpers or CommonUtils.digestHexOfChars. Each factory also passes a
 * default that is a String, Integer, Long or Boolean, and may chain markEnabled and markActive to
 * set the flags. Every factory calls new, so an entry can be changed through the setters without
 * affecting entries built by other calls.
 */
package cn.jiguang.config4;

import static apkmanager.stringen.v1.H54dd08ac._se_v1;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.device.CommonUtils;

/**
 * The constructor rejects a null value, but setValue does no check, so value is non-null only
 * until a caller assigns null through the setter.
 */
public class ConfigEntry {

    // Name used by the factories that do not supply their own.
    public static String DEFAULT_PREFIX = "";

    /**
     * Set by the constructor and by setName; the factories fill it with either a _se_v1 result or
     * the current DEFAULT_PREFIX.
     */
    String name;
    /**
     * In the factories that take a parameter, this carries the caller's input: combined through
     * ErrorLogger.m or ErrorLogger.s, run through CommonUtils.digestHexOfChars, or passed through
     * unchanged.
     */
    String label;
    /**
     * The boxed type is fixed by the factory. The literals 0 and -1 box to Integer, Long.valueOf
     * gives Long, and true or false give Boolean. Code that reads or casts this value must expect
     * that exact type; for example, ag holds Integer -1 while ao holds Long -1.
     */
    Object value;
    /**
     * Starts false; only markEnabled sets it, and nothing in this class clears it again.
     */
    boolean enabledFlag;
    /**
     * Starts false; only markActive sets it, and nothing in this class clears it again.
     */
    boolean activeFlag;

    /**
     * Name and label are stored without checks, so either may be null. Only obj is validated, and
     * it is checked after the name and label are assigned, so a rejected call leaves no usable
     * object.
     */
    public ConfigEntry(String str, String str2, Object obj) {
        this.name = str;
        this.label = str2;
        if (obj != null) {
            this.value = obj;
            return;
        }
        throw new IllegalArgumentException(_se_v1("").intern());
    }

    /**
     * The flag chooses between two label strings. The value is an empty-typed String default, and
     * both flags are set.
     */
    public static ConfigEntry reportHosts(boolean flag) {
        return new ConfigEntry(_se_v1("").intern(), flag ? _se_v1("").intern() : _se_v1("").intern(), "").markEnabled().markActive();
    }

    public static ConfigEntry fallbackSecret() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled();
    }

    /**
     * The label joins a fixed string with str through ErrorLogger.m. No flags are set, unlike
     * hostRecord, which builds the same label shape and marks it active.
     */
    public static ConfigEntry oldHostRecord(String str) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.m(_se_v1("").intern(), str), "");
    }

    /**
     * newZeroIntEnabled, newZeroIntEnabledB and newZeroIntEnabledC share one shape, an Integer 0
     * that is enabled, and differ only in the strings _se_v1 returns for them.
     */
    public static ConfigEntry newZeroIntEnabled() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), 0).markEnabled();
    }

    public static ConfigEntry newZeroIntEnabledB() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), 0).markEnabled();
    }

    /**
     * Uses Long.valueOf(0), so the default is a Long rather than the Integer used by the
     * neighbouring factories.
     */
    public static ConfigEntry newZeroLongEnabledB() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0)).markEnabled();
    }

    public static ConfigEntry newZeroIntEnabledC() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), 0).markEnabled();
    }

    /**
     * A Long 0 with neither flag set.
     */
    public static ConfigEntry confStartTime() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry newBoolFalse() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    /**
     * A Boolean true default with no flags. Compare newBoolFalse just above, which has the same
     * shape with false.
     */
    public static ConfigEntry cacheSwitch() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    public static ConfigEntry newEmptyPlainB() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry newEmptyPlainH() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry newEmptyPlainI() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry plainValue() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    /**
     * The ...Active factories of this shape hold a String value with only activeFlag set, leaving
     * enabledFlag false.
     */
    public static ConfigEntry newEmptyActiveB() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry newEmptyActiveC() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    /**
     * The name is DEFAULT_PREFIX as it stands at the moment of the call, and only enabledFlag is
     * set.
     */
    public static ConfigEntry newDefaultPrefixEnabled() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "").markEnabled();
    }

    /**
     * serverTime, lastReportTime and localSyncTime each build a Long 0 named by DEFAULT_PREFIX
     * with no flags.
     */
    public static ConfigEntry serverTime() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry lastReportTime() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry localSyncTime() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry timeCheckEnabled() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), true);
    }

    public static ConfigEntry reportEnabled() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    /**
     * An Integer -1 that is enabled; -1 here boxes to Integer because no Long.valueOf wraps it.
     */
    public static ConfigEntry ag() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), -1).markEnabled();
    }

    public static ConfigEntry newDefaultPrefixEmpty() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "");
    }

    public static ConfigEntry newDefaultPrefixEmptyB() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "");
    }

    public static ConfigEntry newDefaultPrefixEmptyC() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "");
    }

    public static ConfigEntry newDefaultPrefixEmptyD() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "");
    }

    public static ConfigEntry newDefaultPrefixEmptyE() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "");
    }

    public static ConfigEntry newDefaultPrefixActive() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry newBoolFalseEnabled() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false).markEnabled();
    }

    /**
     * Wraps -1 in Long.valueOf, so the default is Long -1 with no flags.
     */
    public static ConfigEntry ao() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(-1));
    }

    /**
     * The same number as ao, but unwrapped, so the default is Integer -1.
     */
    public static ConfigEntry newMinusOneIntPlain() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), -1);
    }

    public static ConfigEntry newEmptyActiveE() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry newEmptyActiveF() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry newBoolFalseE() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    public static ConfigEntry newZeroLongPlainE() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry newZeroLongPlainC() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry newEmptyActiveG() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry newEmptyActiveH() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry newEmptyActiveI() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    /**
     * The only factory of the newEmpty... group that chains both markEnabled and markActive.
     */
    public static ConfigEntry newEmptyBothFlagsC() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled().markActive();
    }

    public static ConfigEntry newReportDataEntry() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry newEmptyEnabledC() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled();
    }

    /**
     * The label is the ErrorLogger.m result for a fixed string and str, and the entry is marked
     * active.
     */
    public static ConfigEntry newActiveLabel(String str) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.m(_se_v1("").intern(), str), "").markActive();
    }

    /**
     * Overload of the String version. The label is the toString of ErrorLogger.s's result after
     * one of two strings, chosen by flag, is appended to it.
     */
    public static ConfigEntry newActiveLabel(boolean flag) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.s(_se_v1("").intern()).append(flag ? _se_v1("").intern() : _se_v1("").intern()).toString(), "").markActive();
    }

    public static ConfigEntry newEmptyEnabledD() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled();
    }

    /**
     * Built like oldHostRecord, but with a Long 0 default instead of a String.
     */
    public static ConfigEntry newZeroLongLabel(String str) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.m(_se_v1("").intern(), str), Long.valueOf(0));
    }

    /**
     * The same construction as newActiveLabel(boolean); the two differ only in the strings _se_v1
     * supplies.
     */
    public static ConfigEntry newBoolActiveB(boolean flag) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.s(_se_v1("").intern()).append(flag ? _se_v1("").intern() : _se_v1("").intern()).toString(), "").markActive();
    }

    public static ConfigEntry newZeroLongPlainD() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry hostRecord(String str) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.m(_se_v1("").intern(), str), "").markActive();
    }

    /**
     * The flag picks the label, as in reportHosts, and both flags are set.
     */
    public static ConfigEntry newBoolEnabled(boolean flag) {
        return new ConfigEntry(_se_v1("").intern(), flag ? _se_v1("").intern() : _se_v1("").intern(), "").markEnabled().markActive();
    }

    public static ConfigEntry lastResetTime() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    /**
     * The label is the ErrorLogger.m result for a fixed string and str, with a Long 0 default and
     * no flags.
     */
    public static ConfigEntry e(String str) {
        return new ConfigEntry(_se_v1("").intern(), ErrorLogger.m(_se_v1("").intern(), str), Long.valueOf(0));
    }

    public static ConfigEntry connectionEnabled() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    /**
     * The label is str exactly as given, with no combining, so a null str produces a null label
     * because the constructor does not check it.
     */
    public static ConfigEntry f(String str) {
        return new ConfigEntry(_se_v1("").intern(), str, "").markActive();
    }

    public static ConfigEntry newBoolFalseC() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    /**
     * The label is computed from str by CommonUtils.digestHexOfChars rather than stored as given,
     * and the entry is marked active.
     */
    public static ConfigEntry newHashedLabel(String str) {
        return new ConfigEntry(_se_v1("").intern(), CommonUtils.digestHexOfChars(str), "").markActive();
    }

    public static ConfigEntry newBoolTrueC() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    /**
     * The label is the caller's str, with an Integer 0 default and no flags.
     */
    public static ConfigEntry newZeroIntLabel(String str) {
        return new ConfigEntry(_se_v1("").intern(), str, 0);
    }

    public static ConfigEntry newBoolTrueD() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    public static ConfigEntry j() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    public static ConfigEntry newBoolTrueE() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    public static ConfigEntry newBoolTrueF() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    public static ConfigEntry serviceStopped() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    public static ConfigEntry newBoolFalseF() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    /**
     * maxBytesLimit, maxCountLimit, maxFileBytes and maxWrapCount read their ReportCache2 fields
     * at call time. If code changes those fields before the call, the new entry's default changes
     * with them, while entries built earlier keep the old value.
     */
    public static ConfigEntry maxBytesLimit() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), ReportCache2.maxBytesLimit);
    }

    public static ConfigEntry maxCountLimit() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), ReportCache2.maxCountLimit);
    }

    public static ConfigEntry maxFileBytes() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), ReportCache2.maxFileBytes);
    }

    public static ConfigEntry maxWrapCount() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), ReportCache2.maxWrapCount);
    }

    /**
     * This factory and the six that follow, up to counterVersion, all hold Long 0 with no flags
     * and differ only in their strings.
     */
    public static ConfigEntry requestCount() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry sentBytes() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry receivedBytes() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry wrapCount() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry wrapBytesIn() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry wrapBytesOut() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry counterVersion() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry newBoolFalseH() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    /**
     * A Long 0 with both flags set.
     */
    public static ConfigEntry uid() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0)).markEnabled().markActive();
    }

    public static ConfigEntry delayedSendEnabled() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    /**
     * Package-private and final, so only factories in this package can set the flag. It returns
     * this so the call can be chained inside a factory expression, and a repeated call changes
     * nothing.
     */
    final ConfigEntry markEnabled() {
        this.enabledFlag = true;
        return this;
    }

    public static ConfigEntry secret() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled().markActive();
    }

    /**
     * A Long 0 with only enabledFlag set.
     */
    public static ConfigEntry maxDuration() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0)).markEnabled();
    }

    public static ConfigEntry regId() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled().markActive();
    }

    /**
     * Works like markEnabled but for activeFlag; the two can be chained in either order with the
     * same result.
     */
    final ConfigEntry markActive() {
        this.activeFlag = true;
        return this;
    }

    public static ConfigEntry newEmptyEnabledE() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled();
    }

    /**
     * An Integer -1 that is enabled, the same shape as ag.
     */
    public static ConfigEntry storedInt() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), -1).markEnabled();
    }

    public static ConfigEntry newMinusOneLongC() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(-1));
    }

    public static ConfigEntry I() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(-1));
    }

    public static ConfigEntry J() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(-1));
    }

    /**
     * A String default with only enabledFlag set.
     */
    public static ConfigEntry K() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markEnabled();
    }

    public static ConfigEntry cachedHosts() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry stateEntry() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), 0);
    }

    public static ConfigEntry runningFlag() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), false);
    }

    public static ConfigEntry deviceFlagEntry() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry eventName() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry reportLimitEnabled() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), true);
    }

    public static ConfigEntry newZeroLongPlainF() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    public static ConfigEntry newZeroLongPlainG() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    /**
     * A Long -1 with no flags, unlike stateEntry above, which holds Integer 0.
     */
    public static ConfigEntry boundStateEntry() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(-1));
    }

    public static ConfigEntry eventId() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "");
    }

    public static ConfigEntry bundleEntry() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry jsonEntry() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), "").markActive();
    }

    public static ConfigEntry storedLong() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(0));
    }

    /**
     * 3600000 equals 60 * 60 * 1000, stored as a Long with no flags.
     */
    public static ConfigEntry newHourLong() {
        return new ConfigEntry(_se_v1("").intern(), _se_v1("").intern(), Long.valueOf(3600000));
    }

    /**
     * The name is the current DEFAULT_PREFIX, with an Integer 0 default and enabledFlag set.
     */
    public static ConfigEntry newDefaultPrefixZeroInt() {
        return new ConfigEntry(DEFAULT_PREFIX, _se_v1("").intern(), 0).markEnabled();
    }

    /**
     * Returns this for chaining and accepts any string, including null.
     */
    public ConfigEntry setName(String str) {
        this.name = str;
        return this;
    }

    /**
     * Returns this for chaining. It overwrites whatever label the factory computed, including
     * hashed or combined labels.
     */
    public ConfigEntry setLabel(String str) {
        this.label = str;
        return this;
    }

    /**
     * Unlike the constructor, this accepts null and any type, so a Long default can be replaced
     * by, for example, an Integer, and readers expecting the original type would then see a
     * different one.
     */
    public ConfigEntry setValue(Object obj) {
        this.value = obj;
        return this;
    }
}
