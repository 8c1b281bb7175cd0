/*
 * Loader that reports the Build.SERIAL field on every system version and keeps it in
 * DeviceInfo.serialNumber. It never calls Build.getSerial().
 */
package cn.jiguang.device;

import android.os.Build;

import cn.jiguang.cache.ValueCache$Loader;

class SerialNumberLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    SerialNumberLoader(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object load() {
        return Build.SERIAL;
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof String)
            this.deviceInfo.serialNumber = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.serialNumber;
    }
}
