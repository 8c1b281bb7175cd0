/*
 * Passes each alarm broadcast to the heartbeat controller after initialising it with the context.
 * Missing extras are passed as an empty Bundle, so handleAlarm always gets one.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.action2.HeartbeatController;

// The keep-alive alarm (action2.AlarmScheduler): the long connection's heartbeat, or its reconnect.
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HeartbeatController.getInstance().init(context);
        HeartbeatController.getInstance().handleAlarm(intent.getExtras() != null ? intent.getExtras() : new Bundle());
    }
}
