package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.messaging.MessageHelper;

// The core's receiver (CoreInitializer registers it): each broadcast goes to the registered SDKs
// (MessageHelper hands it to ActionManager.handleMessage on the core's executor).
public class PushReceiver extends BroadcastReceiver {
    private final MessageHelper helper = new MessageHelper();

    @Override
    public void onReceive(Context context, Intent intent) {
        helper.onReceive(context, intent);
    }
}
