package cn.jpush.android.local;

import android.Manifest;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;
import cn.jpush.android.service.JPushMessageReceiver;

// The push SDK's shared state: its version, the application context, the connection and foreground states,
// and the app's own receiver of push callbacks (its JPushMessageReceiver subclass, found in the manifest).
public class JPushConstants {
    private static final String TAG = "JPushConstants";

    // the push SDK's version as a number; the code only compares it with 387 and 483, and this one is above both
    public static final int SDK_VERSION_CODE = 500;
    public static boolean SUPPORT_DY = false;
    public static boolean THIRD_ENABLE = true;
    // -1 not known yet, 0 in the foreground, 1 in the background
    public static int isForeGround = -1;
    public static Context mApplicationContext;

    private static boolean tcpConnected;
    private static String messageReceiverClass;
    private static JPushMessageReceiver pushMessageReceiver;

    public static Context getAppContext(Context context) {
        if (mApplicationContext == null && context != null) {
            mApplicationContext = context.getApplicationContext();
        }
        return mApplicationContext;
    }

    public static boolean isTcpConnected() {
        return tcpConnected;
    }

    public static void setTcpConnected(boolean connected) {
        tcpConnected = connected;
    }

    // The app's meta-data (its manifest settings), null before the application context is known.
    public static Bundle getBundle() {
        try {
            return mApplicationContext.getPackageManager().getApplicationInfo(mApplicationContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Throwable e) {
            return null;
        }
    }

    // Location may be read while the app is in the background: always before Android 10, else with the permission.
    public static boolean canGetLbsInBackGround(Context context) {
        if (Build.VERSION.SDK_INT < 29) return true;
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static String getMessageReceiverClass(Context context) {
        if (TextUtils.isEmpty(messageReceiverClass) && context != null) {
            ComponentInfo info = cn.jpush.android.component.ComponentUtil.findComponent(context, context.getPackageName(), JPushMessageReceiver.class);
            if (info != null) messageReceiverClass = info.name;
        }
        return messageReceiverClass;
    }

    public static JPushMessageReceiver getPushMessageReceiver(Context context) {
        if (pushMessageReceiver == null) {
            String name = getMessageReceiverClass(context);
            if (TextUtils.isEmpty(name)) return null;
            try {
                pushMessageReceiver = (JPushMessageReceiver) Class.forName(name).newInstance();
            } catch (Throwable e) {
                Logger.ww(TAG, "cannot create " + name, e);
            }
        }
        return pushMessageReceiver;
    }
}
