/*
 * Loader whose value comes from DeviceIdProvider.queryBoundService. The String result is kept in
 * the static DeviceIdProvider.cachedResult, which all instances share.
 */
package cn.jiguang.deviceid2;

import android.content.Context;

import cn.jiguang.cache.ValueCache$Loader;

class RemoteIdFetcher extends ValueCache$Loader {
    final boolean refresh;

    final Context context;

    RemoteIdFetcher(boolean refresh, Context context) {
        this.refresh = refresh;
        this.context = context;
    }

    @Override
    public Object load() {
        return DeviceIdProvider.queryBoundService(this.context);
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof String)
            DeviceIdProvider.cachedResult = (String) value;
    }

    @Override
    public Object getValue() {
        return DeviceIdProvider.cachedResult;
    }
}
