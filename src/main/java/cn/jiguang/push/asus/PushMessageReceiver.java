package cn.jiguang.push.asus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// The app-side receiver of the vendor push bridge: the app declares a subclass in its manifest, and each event the
// vendor service answers with reaches dispatchMessage (sequence, event name, payload).
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public abstract void dispatchMessage(Context context, long sequenceId, String action, String payload);

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
