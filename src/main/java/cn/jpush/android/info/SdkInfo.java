package cn.jpush.android.info;

import cn.jpush.android.local.JPushConstants;

// The push SDK's version, as reported to the core and the server.
public class SdkInfo {
    public static final int VERSION_CODE = JPushConstants.SDK_VERSION_CODE;
    public static final String VERSION_NAME = (VERSION_CODE / 100) + "." + (VERSION_CODE / 10 % 10) + "." + (VERSION_CODE % 10);

    // the vendor push platforms (action.ThirdPushManager2) are part of this build
    public static boolean isThirdSupported() {
        return true;
    }
}
