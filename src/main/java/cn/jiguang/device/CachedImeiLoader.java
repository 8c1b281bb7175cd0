/*
 * Loader whose value is deviceInfo.cachedImei; load calls deviceInfo.getDeviceId with the context
 * that ContextHolder resolves.
 */
package cn.jiguang.device;

import cn.jiguang.cache.ValueCache$Loader;

class CachedImeiLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    CachedImeiLoader(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object load() {
        return this.deviceInfo.getDeviceId(ContextHolder.getContext());
    }

    @Override
    public void setValue(Object value) {
        // Only strings are stored, so a null or non-string result leaves the cached value in
        // place.
        if (value instanceof String)
            this.deviceInfo.cachedImei = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.cachedImei;
    }
}
