/*
 * Loader that turns DeviceInfo.getStickyIntExtra into a Boolean and keeps it in the privacyAllowed
 * field of the DeviceInfo it was built with.
 */
package cn.jiguang.device;

import android.content.Context;

import cn.jiguang.cache.ValueCache$Loader;

class DeviceStatusLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    final Context context;

    DeviceStatusLoader(DeviceInfo deviceInfo, Context context) {
        this.deviceInfo = deviceInfo;
        this.context = context;
    }

    @Override
    public Object load() {
        // The result is true for any extra value except -1. For example, 0 gives true and -1 gives
        // false.
        return DeviceInfo.getStickyIntExtra(this.context) != -1;
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof Boolean)
            this.deviceInfo.privacyAllowed = (Boolean) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.privacyAllowed;
    }
}
