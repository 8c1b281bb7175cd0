/*
 * Runs the PushActivity life cycle, but asks the push plug-in for its pop-up window action instead
 * of the page action.
 */
package cn.jpush.android.ui;

import cn.jpush.android.action2.JPushActionHandler;
import cn.jpush.android.local.ProxyActivityAction;

// The push layer's pop-up window activity.
public class PopWinActivity extends PushActivity {

    @Override
    protected ProxyActivityAction getAction(JPushActionHandler push) {
        return push.getPopWinActivity(this);
    }
}
