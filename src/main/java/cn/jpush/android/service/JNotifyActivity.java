package cn.jpush.android.service;

import android.app.Activity;
import android.os.Bundle;

import cn.jpush.android.action2.JPushActionHandler;
import cn.jpush.android.api.JPushInterface;

// The target of a notification's click (NotificationHelper's content intent): hands the intent to the push layer
// (reports, then opens the message's target or the app) and closes.
public class JNotifyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JPushActionHandler action = JPushInterface.getPushAction(this);
        if (action != null) {
            action.handleNotificationIntent(this, getIntent());
        }
        finish();
    }
}
