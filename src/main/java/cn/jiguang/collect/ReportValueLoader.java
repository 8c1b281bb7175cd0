/*
 * Loader whose value is the static DeviceInfo.cachedValue; load returns the count of processors
 * available to the runtime as a string, for example "8".
 */
package cn.jiguang.collect;

import android.content.Context;

import cn.jiguang.cache.ValueCache$Loader;

class ReportValueLoader extends ValueCache$Loader {
    final Context context;

    ReportValueLoader(Context context) {
        this.context = context;
    }

    // The number of processor cores
    @Override
    public Object load() {
        return String.valueOf(Runtime.getRuntime().availableProcessors());
    }

    @Override
    public void setValue(Object value) {
        // Non-string values, null among them, are ignored, so the kept value stays.
        if (value instanceof String)
            DeviceInfo.cachedValue = (String) value;
    }

    @Override
    public Object getValue() {
        return DeviceInfo.cachedValue;
    }
}
