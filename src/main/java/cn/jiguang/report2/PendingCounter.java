/*
 * Keeps a pending count in ProcessPrefs. All three methods lock the class, so the read-then-write
 * in decrementPending can't interleave with the others in this process.
 */
package cn.jiguang.report2;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

public class PendingCounter {

    public static synchronized void incrementPending(Context context) {
        // Stores 1 whatever the current count is, rather than adding to it.
        cn.jiguang.config4.ProcessPrefs.setIntValue(context, 1);
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
    }

    public static synchronized void decrementPending(Context context) {
        int count = cn.jiguang.config4.ProcessPrefs.getCountValue(context);
        // Only positive counts drop (3 becomes 2, for example), so the stored value never goes
        // below zero.
        if (count > 0) {
            count--;
            cn.jiguang.config4.ProcessPrefs.setIntValue(context, count);
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + count);
        }
    }

    public static synchronized boolean hasNoPending(Context context) {
        // True only when the stored count is exactly 0.
        boolean noPending = 0 == cn.jiguang.config4.ProcessPrefs.getCountValue(context);
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + noPending);
        return noPending;
    }
}
