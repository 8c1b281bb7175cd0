package cn.jiguang.device;

import android.content.Context;

import cn.jiguang.cache.ValueCache$Loader;

// Reads the IMEI for DeviceInfo.getImei; the value it replaces is kept as lastImei.
class ImeiLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    final Context context;

    ImeiLoader(DeviceInfo deviceInfo, Context context) {
        this.deviceInfo = deviceInfo;
        this.context = context;
    }

    @Override
    public Object load() {
        return new DefaultImeiLoader(this.deviceInfo, false, this.context).load();
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof String)
            this.deviceInfo.imei = (String) value;
    }

    @Override
    public void setExtraValue(Object value) {
        if (value instanceof String)
            this.deviceInfo.lastImei = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.imei;
    }
}
