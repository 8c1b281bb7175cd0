/*
 * Static services bound to one activity by init. The activity is used to post work to its UI
 * thread, and a battery receiver holds the current level. Every other method needs init to have
 * run.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    static Activity sActivity;
    private static BatteryLevelReceiver sBatteryReceiver;

    static void init(Activity activity) {
        sActivity = activity;
        sBatteryReceiver = new BatteryLevelReceiver();
        // registerReceiver returns the sticky ACTION_BATTERY_CHANGED intent, so the level is known
        // before the first change arrives.
        sBatteryReceiver.updateBatteryLevel(activity.getApplicationContext().registerReceiver(sBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)));
    }

    // No GL renderer runs here: work for the GL thread runs on the main looper.
    static void runOnGLThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void copyTextToClipboard(String text) {
        sActivity.runOnUiThread(new ClipboardCopyTask(text));
    }

    public static float getBatteryLevel() {
        return sBatteryReceiver.batteryLevel;
    }
}
