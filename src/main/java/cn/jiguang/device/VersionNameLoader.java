/*
 * Loader that reports the Android release string, Build.VERSION.RELEASE, and keeps it in
 * DeviceInfo.versionName.
 */
package cn.jiguang.device;

import android.os.Build;

import cn.jiguang.cache.ValueCache$Loader;

class VersionNameLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    VersionNameLoader(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object load() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof String)
            this.deviceInfo.versionName = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.versionName;
    }
}
