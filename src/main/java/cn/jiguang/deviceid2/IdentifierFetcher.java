/*
 * Loader whose value comes from DeviceIdProvider.queryIdForKey for the stored context and key. The
 * result is kept in the static DeviceIdProvider.cachedValue, which every IdentifierFetcher reads
 * and writes regardless of its key.
 */
package cn.jiguang.deviceid2;

import android.content.Context;

import cn.jiguang.cache.ValueCache$Loader;

class IdentifierFetcher extends ValueCache$Loader {
    final boolean refresh;

    final Context context;

    final String key;

    IdentifierFetcher(boolean refresh, Context context, String key) {
        this.refresh = refresh;
        this.context = context;
        this.key = key;
    }

    @Override
    public Object load() {
        // The refresh flag is kept on the object, but this method reads only the context and the
        // key.
        return DeviceIdProvider.queryIdForKey(this.context, this.key);
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof String)
            DeviceIdProvider.cachedValue = (String) value;
    }

    @Override
    public Object getValue() {
        return DeviceIdProvider.cachedValue;
    }
}
