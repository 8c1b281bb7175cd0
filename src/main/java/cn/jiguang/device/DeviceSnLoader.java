/*
 * Loader whose value comes from DeviceInfo.getImeiOrDefault for the given device id. It is stored
 * in the static DeviceInfo.deviceSn, so every DeviceInfo instance and every such loader share that
 * one value.
 */
package cn.jiguang.device;

import android.content.Context;

import cn.jiguang.cache.ValueCache$Loader;

class DeviceSnLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    final Context context;

    final String deviceId;

    DeviceSnLoader(DeviceInfo deviceInfo, Context context, String deviceId) {
        this.deviceInfo = deviceInfo;
        this.context = context;
        this.deviceId = deviceId;
    }

    @Override
    public Object load() {
        return this.deviceInfo.getImeiOrDefault(this.context, this.deviceId);
    }

    @Override
    public void setValue(Object value) {
        // Values that are not Strings, null included, are ignored and the shared field keeps its
        // previous value.
        if (value instanceof String)
            DeviceInfo.deviceSn = (String) value;
    }

    @Override
    public Object getValue() {
        return DeviceInfo.deviceSn;
    }
}
