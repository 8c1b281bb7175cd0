/*
 * Loader that takes its value from DeviceInfo.getReflectedServiceValue for the given context and
 * keeps the String result in DeviceInfo.oaid.
 */
package cn.jiguang.device;

import android.content.Context;

import cn.jiguang.cache.ValueCache$Loader;

class OaidLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    final Context context;

    OaidLoader(DeviceInfo deviceInfo, Context context) {
        this.deviceInfo = deviceInfo;
        this.context = context;
    }

    @Override
    public Object load() {
        return DeviceInfo.getReflectedServiceValue(this.context);
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof String)
            this.deviceInfo.oaid = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.oaid;
    }
}
