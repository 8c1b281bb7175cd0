package cn.jpush.android.local;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.api.JDispatchAction;
import cn.jpush.android.api.CallBackParams;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.service.JPushMessageReceiver;

import java.nio.ByteBuffer;
import java.util.Set;

// The push SDK's plug-in into the core (registered under its SDK name): the core's packets and time-outs become
// push responses and time-outs, its actions go to handleAction; the app side (receiver, activities, JPushInterface)
// reaches the push layer through the other hooks. action2.JPushActionHandler is the implementation.
public abstract class JPushAction extends JDispatchAction {
    // the commands whose packets the push layer reads (see JPushActionHandler.handleResponse)
    private static final int[] COMMANDS = {3, 10, 25, 26, 27, 28, 29, 36, 37, 38, 40};

    @Override
    public boolean isSupportedCMD(String name, int cmd) {
        for (int c : COMMANDS) {
            if (c == cmd) return true;
        }
        return false;
    }

    @Override
    public void dispatchMessage(Context context, String name, int cmd, long sid, long eventId, long requestId,
                                ByteBuffer body) {
        try {
            handleResponse(context, new JPushResponse(cmd, eventId, requestId, body));
        } catch (Throwable e) {
            // a packet the push layer cannot read must not stop the core's reading (as handleAction catches too)
            Logger.ww("JPushAction", "cannot handle the packet of command " + cmd, e);
        }
    }

    @Override
    public void dispatchTimeOutMessage(Context context, String name, long rid, int cmd) {
        try {
            onTimeout(context, cmd, rid);
        } catch (Throwable e) {
            Logger.ww("JPushAction", "cannot handle the time-out of command " + cmd, e);
        }
    }

    @Override
    public void onActionRun(Context context, String name, String action, Bundle bundle) {
        handleAction(context, action, bundle);
    }

    protected void handleResponse(Context context, JPushResponse response) {
    }

    protected void onTimeout(Context context, int cmd, long requestId) {
    }

    public ProxyActivityAction getPopWinActivity(Context context) {
        return null;
    }

    public ProxyActivityAction getPushActivity(Context context) {
        return null;
    }

    public void handleNotificationIntent(Context context, Intent intent) {
    }

    public void onInAppMessageClick(Context context, NotificationMessage message) {
    }

    public void onInAppMessageShow(Context context, NotificationMessage message) {
    }

    public void onJPushMessageReceive(Context context, JPushMessageReceiver receiver, Intent intent) {
    }

    public void onJPushMessageReceive(Context context, String sender, String action, Bundle bundle) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onMultiAction(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onTagAliasResponse(Context context, long requestId, int code, Intent intent) {
    }

    public void setAliasAndTags(Context context, String alias, Set tags, CallBackParams params) {
    }
}
