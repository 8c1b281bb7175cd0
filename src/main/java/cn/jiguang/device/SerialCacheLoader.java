/*
 * Loader for the hardware serial, kept in DeviceInfo.serialCache. It picks the API by system
 * version.
 */
package cn.jiguang.device;

import android.os.Build;

import cn.jiguang.cache.ValueCache$Loader;

class SerialCacheLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    SerialCacheLoader(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object load() {
        // Build.getSerial() exists from API 26. Older systems read the Build.SERIAL field instead.
        return Build.VERSION.SDK_INT >= 26 ? Build.getSerial() : Build.SERIAL;
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof String)
            this.deviceInfo.serialCache = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.serialCache;
    }
}
