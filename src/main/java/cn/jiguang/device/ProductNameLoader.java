/*
 * Loader that reports Build.PRODUCT and keeps it in DeviceInfo.productName. It needs no context or
 * permission.
 */
package cn.jiguang.device;

import android.os.Build;

import cn.jiguang.cache.ValueCache$Loader;

class ProductNameLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    ProductNameLoader(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object load() {
        return Build.PRODUCT;
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof String)
            this.deviceInfo.productName = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.productName;
    }
}
