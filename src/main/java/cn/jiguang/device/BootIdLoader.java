/*
 * Loader whose value is deviceInfo.bootId; load returns whatever deviceInfo.readFirstLine reads.
 */
package cn.jiguang.device;

import cn.jiguang.cache.ValueCache$Loader;

class BootIdLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    BootIdLoader(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object load() {
        return this.deviceInfo.readFirstLine();
    }

    @Override
    public void setValue(Object value) {
        // Non-strings, null included, keep the current boot id.
        if (value instanceof String)
            this.deviceInfo.bootId = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.bootId;
    }
}
