/*
 * Decides which integer ids count as usable. It uses three fixed id groups (the 1000s, 2000s and
 * 3000s), and each group counts only when a runtime class probe succeeds. refresh() runs the
 * probes and fills activeIds with the ids of each enabled group. update() then moves ids between
 * activeIds and pendingIds according to two incoming lists. isAllowed() checks a code or a list of
 * codes against the enabled groups. All state is static and shared, and the public methods
 * synchronize on the class. The enabled flags stay false until refresh() runs.
 */
package cn.jiguang.filter;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.report2.LogHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelFilter {
    /**
     * These are fixed id groups filled by the static block, and no method here modifies them.
     * refresh() and update() copy from them, and isAllowed() tests membership against them.
     */
    public static ArrayList ids1000 = new ArrayList();
    public static ArrayList ids2000 = new ArrayList();
    public static ArrayList ids3000 = new ArrayList();
    /**
     * Working lists that refresh() and update() rebuild. Right after refresh(), pendingIds is
     * empty and activeIds holds the enabled groups' ids, in group order 1000, 2000, 3000.
     */
    public static ArrayList activeIds = new ArrayList();
    public static ArrayList pendingIds = new ArrayList();
    /**
     * Scratch slots used by isAllowed(). Each call resets them to -1, so a group with no code in
     * the input stays at -1 and fails its membership test.
     */
    public static int code1000 = 0;
    public static int code2000 = 0;
    public static int code3000 = 0;
    private static boolean enabled1000 = false;
    private static boolean enabled2000 = false;
    private static boolean enabled3000 = false;
    /**
     * Records which probes have already run: bit 0x1 for group 1000, 0x40 for group 3000 and 0x800
     * for group 2000.
     */
    private static AtomicInteger checkFlags;

    static {
        ChannelFilter.checkFlags = new AtomicInteger(0);
        ChannelFilter.ids2000.add(2002);
        ChannelFilter.ids2000.add(2001);
        ChannelFilter.ids2000.add(2000);
        ChannelFilter.ids2000.add(2004);
        ChannelFilter.ids2000.add(2003);
        ChannelFilter.ids2000.add(2005);
        ChannelFilter.ids2000.add(2006);
        ChannelFilter.ids2000.add(2007);
        ChannelFilter.ids2000.add(2008);
        ChannelFilter.ids2000.add(2009);
        ChannelFilter.ids2000.add(2010);
        ChannelFilter.ids2000.add(2011);
        ChannelFilter.ids2000.add(2012);
        ChannelFilter.ids2000.add(2013);
        ChannelFilter.ids1000.add(1001);
        ChannelFilter.ids1000.add(1000);
        ChannelFilter.ids1000.add(1007);
        ChannelFilter.ids1000.add(1003);
        ChannelFilter.ids1000.add(1005);
        ChannelFilter.ids1000.add(1008);
        ChannelFilter.ids1000.add(1006);
        ChannelFilter.ids1000.add(1010);
        ChannelFilter.ids1000.add(1012);
        ChannelFilter.ids1000.add(1013);
        ChannelFilter.ids3000.add(3006);
        ChannelFilter.ids3000.add(3008);
        ChannelFilter.ids3000.add(3003);
        ChannelFilter.ids3000.add(3002);
        ChannelFilter.ids3000.add(3004);
        ChannelFilter.ids3000.add(3001);
        ChannelFilter.ids3000.add(3012);
        ChannelFilter.ids3000.add(3013);
        ChannelFilter.ids3000.add(3000);
        ChannelFilter.ids3000.add(3007);
        ChannelFilter.ids3000.add(3005);
        ChannelFilter.ids3000.add(3011);
        ChannelFilter.ids3000.add(3010);
        ChannelFilter.ids3000.add(3009);
        ChannelFilter.ids3000.add(3014);
        ChannelFilter.ids3000.add(3015);
        ChannelFilter.ids3000.add(3016);
        ChannelFilter.ids3000.add(3017);
    }

    /**
     * Rebuilds both lists from scratch, which discards whatever update() had moved. Each probe
     * caches its result, so only the first call looks classes up. Later calls reuse the stored
     * flags. Any Throwable is swallowed and leaves the state reached so far.
     */
    public static synchronized void refresh() {
        try {
            ChannelFilter.activeIds.clear();
            ChannelFilter.pendingIds.clear();
            ChannelFilter.enabled1000 = detectModule1000();
            ChannelFilter.enabled2000 = detectModule2000();
            ChannelFilter.enabled3000 = detectModule3000();
            LogHelper.debug(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + ChannelFilter.enabled1000
                            + StringDecoder._se_v1("").intern() + ChannelFilter.enabled2000
                            + StringDecoder._se_v1("").intern() + ChannelFilter.enabled3000);
            if (ChannelFilter.enabled1000) {
                ChannelFilter.activeIds.addAll(ChannelFilter.ids1000);
            }
            if (ChannelFilter.enabled2000) {
                ChannelFilter.activeIds.addAll(ChannelFilter.ids2000);
            }
            if (ChannelFilter.enabled3000) {
                ChannelFilter.activeIds.addAll(ChannelFilter.ids3000);
            }
            LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + ChannelFilter.pendingIds);
            LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + ChannelFilter.activeIds);
        } catch (Throwable ex) {
        }
    }

    // Stores the code in the slot of its thousand group, chosen by the leading digit
    private static void recordCode(int code) {
        // For example, 2009 becomes "2009", whose first character matches the "2" of 2000, so it
        // goes into code2000. A negative code starts with '-', matches no group and leaves every
        // slot untouched.
        String first = String.valueOf(code);
        if (first.startsWith(String.valueOf(1000).substring(0, 1))) {
            ChannelFilter.code1000 = code;
        } else if (first.startsWith(String.valueOf(2000).substring(0, 1))) {
            ChannelFilter.code2000 = code;
        } else if (first.startsWith(String.valueOf(3000).substring(0, 1))) {
            ChannelFilter.code3000 = code;
        }
    }

    /**
     * Ids named in newIds end up in pendingIds and ids named in newPending end up in activeIds.
     * Ids already in a list stay there unless the other incoming list names them. A null argument
     * counts as empty. For example, activeIds [1000, 1001] with newIds [1000] gives pendingIds
     * [1000] and activeIds [1001].
     */
    public static synchronized void update(List newIds, List newPending) {
        try {
            if (newPending == null) {
                newPending = new ArrayList();

            }
            if (newIds == null) {
                newIds = new ArrayList();

            }
            // The sets collapse duplicates, so the rebuilt lists hold each id once, in HashSet
            // iteration order rather than input order.
            HashSet<Integer> stillActive = new HashSet<>((Collection<? extends Integer>) newIds);
            HashSet<Integer> stillPending = new HashSet<>((Collection<? extends Integer>) newPending);
            // When both working lists are empty, the enabled groups' ids are used as the current
            // active set.
            if (ChannelFilter.activeIds.isEmpty() && ChannelFilter.pendingIds.isEmpty()) {
                if (ChannelFilter.enabled1000) {
                    stillPending.addAll(ChannelFilter.ids1000);
                }
                if (ChannelFilter.enabled2000) {
                    stillPending.addAll(ChannelFilter.ids2000);
                }
                if (ChannelFilter.enabled3000) {
                    stillPending.addAll(ChannelFilter.ids3000);
                }
            } else {
                // stillPending feeds activeIds and stillActive feeds pendingIds below, so each
                // current id returns to the list it came from.
                stillPending.addAll(ChannelFilter.activeIds);
                stillActive.addAll(ChannelFilter.pendingIds);
            }
            ChannelFilter.activeIds.clear();
            ChannelFilter.pendingIds.clear();
            // An id named in both incoming lists is excluded by both loops and ends up in neither
            // list.
            for (int item : stillActive) {
                if (!newPending.contains(item)) {
                    ChannelFilter.pendingIds.add(item);
                }
            }
            for (int item : stillPending) {
                if (!newIds.contains(item)) {
                    ChannelFilter.activeIds.add(item);
                }
            }
        } catch (Throwable ex) {
        }
    }

    /**
     * Returns true only when every enabled group finds one of its listed ids among the input
     * codes. Disabled groups are skipped. A null or non-Integer input throws and yields false. For
     * example, [2000, 3000, 1000] with all groups enabled passes. The lone code 3003 fails once
     * group 1000 is enabled, because code1000 stays -1.
     */
    public static synchronized boolean isAllowed(Object data) {
        try {
            ChannelFilter.code1000 = -1;
            ChannelFilter.code2000 = -1;
            ChannelFilter.code3000 = -1;
            if (data instanceof List) {
                List codeList = (List) data;
                // If several codes fall in one group, the last one takes the slot.
                for (int code : (Iterable<Integer>) codeList) {
                    recordCode(code);
                }
            } else {
                recordCode((int) data);
            }
            if (ChannelFilter.enabled1000 && !ChannelFilter.ids1000.contains(ChannelFilter.code1000)) {
                LogHelper.logOnce(10000, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return false;
            }
            if (ChannelFilter.enabled2000 && !ChannelFilter.ids2000.contains(ChannelFilter.code2000)) {
                LogHelper.logOnce(10000, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return false;
            }
            if (ChannelFilter.enabled3000 && !ChannelFilter.ids3000.contains(ChannelFilter.code3000)) {
                LogHelper.logOnce(10000, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return false;
            }
            return true;
        } catch (Throwable ex) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + ex);
            return false;
        }
    }

    /**
     * Unlike the other two probes, this one defaults to true and turns false only on
     * ClassNotFoundException. The flag bit is set before the lookup, so the probe runs at most
     * once. Later calls return the stored field, and other Throwables propagate to refresh().
     */
    private static boolean detectModule1000() {
        boolean result = true;
        try {
            if ((ChannelFilter.checkFlags.intValue() & 0x1) != 0x0) {
                return ChannelFilter.enabled1000;
            }
            ChannelFilter.checkFlags.addAndGet(1);
            Class.forName(StringDecoder._se_v1("").intern());
        } catch (ClassNotFoundException ex) {
            result = false;
        }
        return result;
    }

    /**
     * Defaults to false and becomes true only when the lookup returns, with the same once-only
     * caching.
     */
    private static boolean detectModule3000() {
        boolean result = false;
        try {
            if ((ChannelFilter.checkFlags.intValue() & 0x40) != 0x0) {
                return ChannelFilter.enabled3000;
            }
            ChannelFilter.checkFlags.addAndGet(64);
            Class.forName(StringDecoder._se_v1("").intern());
            result = true;
        } catch (ClassNotFoundException ex) {
        }
        return result;
    }

    private static boolean detectModule2000() {
        boolean result = false;
        try {
            if ((ChannelFilter.checkFlags.intValue() & 0x800) != 0x0) {
                return ChannelFilter.enabled2000;
            }
            ChannelFilter.checkFlags.addAndGet(2048);
            Class.forName(StringDecoder._se_v1("").intern());
            result = true;
        } catch (ClassNotFoundException ex) {
        }
        return result;
    }
}
