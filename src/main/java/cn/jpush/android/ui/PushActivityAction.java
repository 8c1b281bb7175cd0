package cn.jpush.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.advert.ServiceStarter;
import cn.jpush.android.local.ProxyActivityAction;

// A rich push message's page opened from its notification: opens what the intent points at (its link, or the
// app) and closes the push activity.
public class PushActivityAction extends ProxyActivityAction {

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        onNewIntent(activity, activity.getIntent());
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        if (intent != null) {
            ServiceStarter.getInstance().handleIntent(activity, intent);
        }
        activity.finish();
    }
}
