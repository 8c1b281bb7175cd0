/*
 * onCreate fetches the action once and stores it; onNewIntent and onDestroy then pass the same
 * activity to it.
 */
package cn.jpush.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.action2.JPushActionHandler;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.local.ProxyActivityAction;

// The push layer's activity: its life cycle goes to the action that the push plug-in gives for it.
public class PushActivity extends Activity {
    private ProxyActivityAction action;

    /**
     * Subclasses override this to ask the plug-in for a different action while keeping the life
     * cycle defined here.
     */
    protected ProxyActivityAction getAction(JPushActionHandler push) {
        return push.getPushActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JPushActionHandler push = JPushInterface.getPushAction(this);
        action = push != null ? getAction(push) : null;
        // With no plug-in or no action, the activity closes at once, and the later callbacks skip
        // the null action.
        if (action == null) {
            finish();
            return;
        }
        action.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (action != null) action.onNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        // The action is told before the activity's own teardown.
        if (action != null) action.onDestroy(this);
        super.onDestroy();
    }
}
