/*
 * Keeps an offset between a caller-supplied base time and the local clock, and uses it to turn
 * local millisecond timestamps into adjusted seconds; it also checks that a positive uid and a
 * non-empty regId are stored. saveTimestamps writes the pair both to PrefsStore and to two
 * volatile caches. loadOffset serves from the caches when both are set; otherwise it reads
 * PrefsStore and fills the caches only when both stored values are non-zero.
 */
package cn.jiguang.facade;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.report2.LogHelper;

public class TrafficStats {
    private static volatile Long cachedStart = null;
    private static volatile Long cachedEnd = null;

    /**
     * Adds the offset and then divides by 1000, truncating; for example, offset -1500 and
     * timestamp 10,000 give 8.
     */
    public static long elapsedSeconds(Context context, long timestamp) {
        long offset = loadOffset(context);
        return (offset + timestamp) / 1000L;
    }

    public static boolean isValidRegistered(Context context) {
        long uid = ((Long) PrefsStore.getValue(context, ConfigEntry.uid())).longValue();
        if (uid <= 0L) {
            LogHelper.verbose(H54dd08ac._se_v1("").intern(), "isValidRegistered uid <= 0");
            return false;
        }
        String regId = (String) PrefsStore.getValue(context, ConfigEntry.regId());
        if (TextUtils.isEmpty(regId)) {
            LogHelper.verbose(H54dd08ac._se_v1("").intern(), "isValidRegistered regId is empty");
            return false;
        }
        return true;
    }

    public static long getElapsedNow(Context context) {
        return elapsedSeconds(context, System.currentTimeMillis());
    }

    // Stores the given base time together with the local time at which it was received
    public static void saveTimestamps(Context context, long baseTime) {
        // A zero or negative base time is ignored, leaving the caches and prefs unchanged.
        if (baseTime > 0L) {
            long now = System.currentTimeMillis();

            // Caching both values here lets later loadOffset calls in this process skip
            // PrefsStore.
            cachedStart = Long.valueOf(baseTime);
            cachedEnd = Long.valueOf(now);
            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.serverTime().setValue(Long.valueOf(baseTime)),
                    ConfigEntry.localSyncTime().setValue(Long.valueOf(now))});
        }
    }

    // Difference between the stored base time and the local time at which it was saved; 0 if none is stored
    public static long loadOffset(Context context) {
        long start;
        long end;

        if (cachedStart != null && cachedEnd != null) {
            start = cachedStart.longValue();
            end = cachedEnd.longValue();

            return start - end;
        }
        end = ((Long) PrefsStore.getValue(context, ConfigEntry.localSyncTime())).longValue();
        start = ((Long) PrefsStore.getValue(context, ConfigEntry.serverTime())).longValue();
        // A zero in either stored value means no pair was saved: the offset is 0 and the caches
        // stay empty, so the next call reads prefs again.
        if (end == 0L || start == 0L) return 0L;
        cachedStart = Long.valueOf(start);
        cachedEnd = Long.valueOf(end);
        return start - end;
    }
}
