package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.channel.AlarmScheduler;

// The alarm of a timed notification (AlarmScheduler): shows what is due and cancels what has ended.
public class SchedulerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmScheduler.getInstance().schedule(context, null);
    }
}
