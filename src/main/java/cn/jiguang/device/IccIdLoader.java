/*
 * Loader that reads the SIM serial number through TelephonyManager and keeps it in
 * DeviceInfo.iccId. It returns an empty string when READ_PHONE_STATE has not been granted.
 */
package cn.jiguang.device;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import cn.jiguang.cache.ValueCache$Loader;

class IccIdLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    IccIdLoader(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Object load() {
        // Uses the context from ContextHolder, not one passed in, which is why the constructor
        // takes only the DeviceInfo.
        Context context = ContextHolder.getContext();
        if (!PermissionHelper.isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof String)
            this.deviceInfo.iccId = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.iccId;
    }
}
