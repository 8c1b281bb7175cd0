package cn.jpush.android.action2;

import cn.jpush.android.info.SdkInfo;

// The push SDK's major and minor version numbers (reported to the core with its type).
public class BuildInfo {
    public static int getMajor() {
        return SdkInfo.VERSION_CODE / 100;
    }

    public static int getMinor() {
        return SdkInfo.VERSION_CODE % 100;
    }
}
