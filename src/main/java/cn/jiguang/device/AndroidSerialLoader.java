/*
 * Loader whose value is deviceInfo.androidSerial; load calls deviceInfo.getAndroidId with the
 * context from ContextHolder, which falls back to the running application when none is held.
 */
package cn.jiguang.device;

import cn.jiguang.cache.ValueCache$Loader;

class AndroidSerialLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    AndroidSerialLoader(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object load() {
        return this.deviceInfo.getAndroidId(ContextHolder.getContext());
    }

    @Override
    public void setValue(Object value) {
        // Only string values replace the kept field.
        if (value instanceof String)
            this.deviceInfo.androidSerial = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.androidSerial;
    }
}
