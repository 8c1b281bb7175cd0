package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.internal.ActionManager;

/**
 * The core's broadcast receiver (registered by CoreInitializer, addressed by device.DeviceInfo): each intent
 * goes to the registered SDK actions, as MessageRouter hands it on.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            ActionManager.getInstance().handleMessage(context, intent.getAction(), intent);
        }
    }
}
