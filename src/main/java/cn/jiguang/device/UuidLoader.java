/*
 * Loader whose value is DeviceInfo.getDrmIdHash() for the given instance. The String result is
 * kept in DeviceInfo.uuid.
 */
package cn.jiguang.device;

import cn.jiguang.cache.ValueCache$Loader;

class UuidLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    UuidLoader(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object load() {
        return this.deviceInfo.getDrmIdHash();
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof String)
            this.deviceInfo.uuid = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.uuid;
    }
}
