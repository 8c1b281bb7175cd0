/*
 * Throttles repeated actions by key. A shared static map stores, for each key, the time of the
 * last recorded run and how many runs have been recorded. The two shorter overloads pass zero,
 * which the full method replaces with a one-hour interval and no count limit. A call returns true,
 * meaning skip, when the last run falls within the interval or the count has reached the limit.
 * Otherwise it stores the current time with the count plus one and returns false.
 */
package cn.jiguang.device;

import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.report2.LogHelper;

import java.util.HashMap;

public class CacheTimer {
    /**
     * Each value is a Pair of a Long (last recorded time in ms) and an Integer (count). Keys match
     * by equals/hashCode, and nothing in this class removes an entry.
     */
    private static HashMap timestamps = new HashMap();

    public static boolean isThrottled(Object getTimesThreshold) {
        return isThrottled(getTimesThreshold, 0L);
    }

    public static boolean isThrottled(Object obj, long j) {
        return isThrottled(obj, j, 0);
    }

    /**
     * 检查给定键是否在时间间隔内已记录过，或记录次数已达上限；否则记录本次时间并累加次数。
     * 
     * @param obj 键对象
     * @param j 时间间隔（毫秒），不大于0时取一小时
     * @param getTimesThreshold 次数上限，不大于0时不限
     * @return true表示需要跳过，false表示已记录本次执行
     */
    public static boolean isThrottled(Object obj, long j, int getTimesThreshold) {
        long currentTime;
        int getValue;
        String tag = StringDecoder._se_v1("").intern();
        if (j <= 0) {
            j = 3600000;
        }
        if (getTimesThreshold <= 0) {
            getTimesThreshold = Integer.MAX_VALUE;
        }
        getValue = 0;
        try {
            currentTime = System.currentTimeMillis();
            if (timestamps.containsKey(obj)) {
                Pair getTimes = (Pair) timestamps.get(obj);
                if (getTimes != null) {
                    Long getTime = (Long) getTimes.first;
                    Integer getValuePair = (Integer) getTimes.second;
                    getValue = getValuePair;
                    long time = getTime;
                    // Math.abs means a clock that moved backwards also counts as recent. For
                    // example, a last time of 10,000 and a current time of 9,000 give a diff of
                    // 1,000, which is skipped under the default 3,600,000.
                    long diff = Math.abs(currentTime - time);
                    LogHelper.debug(tag, StringDecoder._se_v1("").intern() + obj + StringDecoder._se_v1("").intern() + j + StringDecoder._se_v1("").intern() + diff + StringDecoder._se_v1("").intern() + getTimesThreshold + StringDecoder._se_v1("").intern() +  getValuePair);
                    // For example, with a threshold of 3 and a stored count of 3, the call is
                    // skipped even after the interval has passed.
                    if (diff <= j || getValuePair >= getTimesThreshold) {
                        return true;
                    }
                }
            }
            // A new key starts at 0 + 1 = 1. The stored time moves only on recorded runs, so the
            // interval is measured from the latest recorded run.
            timestamps.put(obj, new Pair(currentTime, getValue + 1));
        } catch (Throwable th) {
            ErrorLogger.logThrowable(th, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()), tag);
        }
        return false;
    }
}
