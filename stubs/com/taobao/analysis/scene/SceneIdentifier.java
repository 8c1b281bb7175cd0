// Stand-in for com.taobao.analysis.scene.SceneIdentifier of the Taobao network-analysis library
// (not on Maven Central): the launch scene, taken as a cold start at the time the context is set.
package com.taobao.analysis.scene;

import android.content.Context;

public class SceneIdentifier {
    private static volatile long appLaunchTime;
    private static volatile long lastLaunchTime;

    public static void setContext(Context context) {
        lastLaunchTime = appLaunchTime;
        appLaunchTime = System.currentTimeMillis();
    }

    public static boolean isUrlLaunch() {
        return false;
    }

    public static long getAppLaunchTime() {
        return appLaunchTime;
    }

    public static long getLastLaunchTime() {
        return lastLaunchTime;
    }

    public static int getDeviceLevel() {
        return -1;
    }

    public static int getStartType() {
        return 1;
    }

    public static String getBucketInfo() {
        return null;
    }
}
