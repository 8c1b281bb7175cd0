package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

// The app extends this receiver (declared in its manifest) to hear that it was woken: the core finds it among the
// app's receivers and hands it the context and the wake event (config.WakeRecordManager).
public class WakedResultReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onWakeMap(HashMap<String, Object> wakeMap) {
    }
}
