/*
 * Loader whose value is deviceInfo.brandName; load returns Build.BRAND, a constant fixed by the
 * system build, so no context is needed.
 */
package cn.jiguang.device;

import android.os.Build;

import cn.jiguang.cache.ValueCache$Loader;

class BrandNameLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    BrandNameLoader(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object load() {
        return Build.BRAND;
    }

    @Override
    public void setValue(Object value) {
        // Non-strings, null included, keep the current brand.
        if (value instanceof String)
            this.deviceInfo.brandName = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.brandName;
    }
}
