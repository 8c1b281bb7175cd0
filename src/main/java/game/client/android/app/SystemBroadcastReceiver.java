/*
 * Reacts to system broadcasts by logging each action. For two actions matched against decrypted
 * strings, it either initializes JPush or resumes push delivery, using the receiving context.
 */
package game.client.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jpush.android.api.JPushInterface;

public class SystemBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "";

    @Override
    public void onReceive(Context context, Intent intent) {
       String action = intent.getAction();
        // Intents without an action have nothing to match, so they return before anything is
        // logged.
        if (action == null) {
            return;
        }
        String message = StringDecryptor._se_v1("").intern() + action;
        String tag = StringDecryptor._se_v1("").intern();
        Log.d(tag, message);
        // The branches are exclusive, and an action matching neither is only logged.
        if(StringDecryptor._se_v1("").intern().equals(action)) {
            Log.d(tag, StringDecryptor._se_v1("").intern());
            JPushInterface.init(context);
        }else if(StringDecryptor._se_v1("").intern().equals(action)) {
            Log.d(tag, StringDecryptor._se_v1("").intern());
            JPushInterface.resumePush(context);
        }
    }
}
