/*
 * Keeps the battery charge as a fraction between 0 and 1. It is refreshed by each received
 * broadcast, or by an intent passed in directly.
 */
package org.cocos2dx.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H54dd08ac;

class BatteryLevelReceiver extends BroadcastReceiver {
    public float batteryLevel = 0.0f;

    public void updateBatteryLevel(Intent batteryStatus) {
        // A null intent keeps the previous value, which starts at 0.
        if (batteryStatus != null) {
            // Divides the first integer extra (default 0) by the second (default 1), so missing
            // extras give 0 instead of dividing by zero. For example, 45 and 100 give 0.45, and
            // the result is clamped to 0..1.
            this.batteryLevel = Math.min(Math.max(((float) batteryStatus.getIntExtra(H54dd08ac._se_v1("").intern(), 0)) * 1.0f / ((float) batteryStatus.getIntExtra(H54dd08ac._se_v1("").intern(), 1)), 0.0f), 1.0f);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updateBatteryLevel(intent);
    }
}
