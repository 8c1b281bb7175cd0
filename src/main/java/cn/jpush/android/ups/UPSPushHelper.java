package cn.jpush.android.ups;

import android.content.Context;

import cn.jpush.android.helper.Logger;

// Results of the unified-push (UPS) register/stop/resume calls. The app registers no UPS callback here,
// so a result is logged.
public class UPSPushHelper {
    private static final String TAG = "UPSPushHelper";

    public static void upsCallBack(Context context, int requestCode, String action, int code, String message) {
        Logger.d(TAG, "ups result: request " + requestCode + ", action " + action + ", code " + code + ", " + message);
    }
}
