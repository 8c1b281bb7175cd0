/*
 * Loader that reads the device's default IMEI for a value cache and keeps it in
 * DeviceInfo.defaultImei. It falls back to DeviceInfo.getDeviceId when TelephonyManager.getImei
 * cannot be used, and can return an empty string when the SIM is not ready.
 */
package cn.jiguang.device;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.jiguang.cache.ValueCache$Loader;

class DefaultImeiLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    final boolean checkSimState;

    final Context context;

    DefaultImeiLoader(DeviceInfo deviceInfo, boolean checkSimState, Context context) {
        this.deviceInfo = deviceInfo;
        this.checkSimState = checkSimState;
        this.context = context;
    }

    @Override
    public Object load() {
        // TelephonyManager.getImei() exists only from API 26, and it needs READ_PHONE_STATE, so
        // older systems and apps without that permission get the value from deviceInfo.getDeviceId
        // instead.
        if (Build.VERSION.SDK_INT < 26 || !PermissionHelper.isPermissionGranted(this.context, Manifest.permission.READ_PHONE_STATE)) {
            return this.deviceInfo.getDeviceId(this.context);
        }
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        // With checkSimState set, any SIM state other than SIM_STATE_READY (no card, locked, and
        // so on) gives an empty string without reading the IMEI.
        if (this.checkSimState && tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return "";
        }
        return tm.getImei();
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof String)
            this.deviceInfo.defaultImei = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.defaultImei;
    }
}
