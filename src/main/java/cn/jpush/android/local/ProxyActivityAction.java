package cn.jpush.android.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// What a push activity (ui.PushActivity, ui.PopWinActivity) does; the activity hands its life cycle to it.
public class ProxyActivityAction {
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onDestroy(Activity activity) {
    }
}
