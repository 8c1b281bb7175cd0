package cn.jiguang.remoteconfig;

import android.content.Context;

import cn.jiguang.cache.ValueCache$Loader;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.report2.LogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Device values read through a loader: read afresh only while the code is allowed by CodePolicy and the kept
 * value is empty or due; otherwise the kept value is answered.
 */
public class ValueFetcher {
    private static final Map<Integer, Long> loadTimes = new HashMap<>();

    // keep: a loaded value is kept for the process; refresh: read again anyway
    public static Object fetchOnce(Context context, int code, boolean keep, boolean refresh, ValueCache$Loader loader) {
        return load(code, !keep || refresh || isEmptyValue(loader.getValue()), loader);
    }

    // Read again once the code's cache time (CodePolicy timeout), held between minInterval and maxInterval, has passed
    public static Object fetchWithInterval(Context context, int code, long minInterval, long maxInterval, ValueCache$Loader loader) {
        long interval = Math.min(Math.max(CodePolicy.getInstance().getTimeout(code), minInterval), maxInterval);
        return load(code, isDue(code, interval) || isEmptyValue(loader.getValue()), loader);
    }

    public static Object fetchWithIntervalOrRefresh(Context context, int code, long interval, boolean refresh, ValueCache$Loader loader) {
        return load(code, refresh || isDue(code, interval) || isEmptyValue(loader.getValue()), loader);
    }

    // refresh: read again unless it was read recently
    public static Object fetchWithRefresh(Context context, int code, boolean refresh, boolean recent, ValueCache$Loader loader) {
        return load(code, (refresh && !recent) || isEmptyValue(loader.getValue()), loader);
    }

    public static Object fetch(Context context, int code, ValueCache$Loader loader) {
        return load(code, true, loader);
    }

    public static boolean isEmptyValue(Object value) {
        return value == null || "".equals(value);
    }

    private static boolean isDue(int code, long interval) {
        Long last = loadTimes.get(code);
        return last == null || Math.abs(System.currentTimeMillis() - last) >= interval;
    }

    private static synchronized Object load(int code, boolean read, ValueCache$Loader loader) {
        if (read && CodePolicy.getInstance().isEnabledForCode(code)) {
            Object kept = loader.getValue();
            try {
                Object value = loader.load();
                loader.setExtraValue(kept);
                loader.setValue(value);
                loadTimes.put(code, System.currentTimeMillis());
            } catch (Throwable e) {
                LogHelper.debug("ValueFetcher", "load of code " + code + " failed: " + e);
            }
        }
        return loader.getValue();
    }
}
