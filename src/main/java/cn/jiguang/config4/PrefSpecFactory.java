/*
 * Builds the four fixed ConfigEntry specs that PrefsStore.upgradeStore migrates between, in two
 * pairs: one pair has a Long 0 default and the other an empty-string default. All four are
 * enabled, so reads fall back to a reloaded file. The ...Specs variant of each pair is also
 * active, so PrefsStore stores its value as an encrypted string.
 */
package cn.jiguang.config4;

import apkmanager.stringen.v1.H54dd08ac;

public class PrefSpecFactory {

    public static ConfigEntry makeZeroSpecs() {
        return new ConfigEntry(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), Long.valueOf(0L))
                .markEnabled().markActive();
    }

    public static ConfigEntry makeZeroSpec() {
        return new ConfigEntry(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), Long.valueOf(0L))
                .markEnabled();
    }

    public static ConfigEntry makeEmptySpecs() {
        return new ConfigEntry(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), "")
                .markEnabled().markActive();
    }

    public static ConfigEntry makeEmptySpec() {
        return new ConfigEntry(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), "")
                .markEnabled();
    }

}
