package cn.jpush.android.helper;

import android.content.Context;
import android.content.Intent;

// Hands the push SDK's intents to the app.
public class IntentHelper {
    private static final String TAG = "IntentHelper";

    // Sends the intent as a broadcast (to the receiver it names, if it names one).
    public static void sendIntent(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            Logger.ww(TAG, "cannot send " + intent, e);
        }
    }
}
