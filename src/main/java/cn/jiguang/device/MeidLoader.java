package cn.jiguang.device;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.jiguang.cache.ValueCache$Loader;

// Reads the MEID for DeviceInfo.getMeid.
class MeidLoader extends ValueCache$Loader {
    final DeviceInfo deviceInfo;

    final Context context;

    MeidLoader(DeviceInfo deviceInfo, Context context) {
        this.deviceInfo = deviceInfo;
        this.context = context;
    }

    @Override
    public Object load() {
        if (Build.VERSION.SDK_INT < 26 || !PermissionHelper.isPermissionGranted(this.context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        return ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).getMeid();
    }

    @Override
    public void setValue(Object value) {
        if (value instanceof String)
            this.deviceInfo.meid = (String) value;
    }

    @Override
    public Object getValue() {
        return this.deviceInfo.meid;
    }
}
