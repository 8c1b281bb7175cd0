package cn.jpush.android.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.helper.IntentHelper;

// The app's receiver of push callbacks: the app declares a subclass in its manifest and overrides what it wants.
// The push layer calls it directly when it can create it, else sends it intents, which onReceive hands on.
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IntentHelper.getInstance().dispatch(context, this, intent);
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
    }

    public void onInAppMessageShow(Context context, NotificationMessage message) {
    }

    public void onInAppMessageClick(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }

    // false keeps the notification from being shown
    public boolean isNeedShowNotification(Context context, NotificationMessage message, String processName) {
        return true;
    }

    // the app's own notification for the message; null lets the push layer build it
    public Notification getNotification(Context context, NotificationMessage message) {
        return null;
    }

    // results of the push commands (stop, resume, status, connection...): command code, result code, text
    public void onCommandResult(Context context, int cmd, int code, String message) {
    }

    // the long connection's state (result types 1 and -1): connected or not
    public void onConnected(Context context, boolean isConnected) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onPropertyOperatorResult(Context context, JPushMessage message) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
    }
}
