package cn.jpush.android.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.cache2.MessageHandler;
import cn.jpush.android.channel.NotificationHelper;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.service.JPushMessageReceiver;
import cn.jpush.android.tagalias.TagAliasManager;

import java.io.Serializable;

// Hands the push SDK's intents and messages to the app: to its JPushMessageReceiver's callbacks when the receiver
// can be made here, else as a broadcast to the receiver class.
public class IntentHelper {
    private static final String TAG = "IntentHelper";
    private static final IntentHelper instance = new IntentHelper();

    // the message an intent carries (a CustomMessage or a NotificationMessage)
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static IntentHelper getInstance() {
        return instance;
    }

    // Sends the intent as a broadcast (to the receiver it names, if it names one).
    public static void sendIntent(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Throwable e) {
            Logger.ww(TAG, "cannot send " + intent, e);
        }
    }

    public static void dispatchNotification(Context context, NotificationMessage message, String action) {
        toReceiver(context, new Intent(action).putExtra(EXTRA_MESSAGE, message));
    }

    public static void dispatchMessage(Context context, CustomMessage message) {
        toReceiver(context, new Intent().putExtra(EXTRA_MESSAGE, message));
    }

    // the multi-action click, under the action NotificationHelper.sendNotificationAction gives it
    public static void dispatchMultiAction(Context context, Intent intent) {
        toReceiver(context, new Intent(intent).setAction(H54dd08ac._se_v1("").intern()));
    }

    private static void toReceiver(Context context, Intent intent) {
        JPushMessageReceiver receiver = JPushConstants.getPushMessageReceiver(context);
        if (receiver != null) {
            instance.dispatch(context, receiver, intent);
            return;
        }
        String name = JPushConstants.getMessageReceiverClass(context);
        if (TextUtils.isEmpty(name)) {
            Logger.w(TAG, "no receiver for " + intent);
            return;
        }
        sendIntent(context, intent.setClassName(context, name));
    }

    // Calls the receiver's callback for what the intent carries: a message, a command result or connection state
    // (NotificationHelper.notifyResultWithExtra), a custom message (MessageHandler.notifyReceiver), the result of a
    // tag/alias/property request (by its sequence number), the notification settings check, or a notification event
    // (NotificationHelper.sendNotificationAction). Its actions and keys are hidden and so alike at run time: the
    // branch that comes first takes them.
    public void dispatch(Context context, JPushMessageReceiver receiver, Intent intent) {
        if (receiver == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof CustomMessage) {
            receiver.onMessage(context, (CustomMessage) message);
        } else if (message instanceof NotificationMessage) {
            toNotificationCallback(context, receiver, action, (NotificationMessage) message);
        } else if (PushUtils.buildPackageScopedKey(context, H54dd08ac._se_v1("").intern()).equals(action)) {
            int type = intent.getIntExtra(H54dd08ac._se_v1("").intern(), 0);
            if (type == -1 || type == 1) {
                receiver.onConnected(context, type == 1);
            } else {
                receiver.onCommandResult(context, type, intent.getIntExtra(H54dd08ac._se_v1("").intern(), 0),
                        intent.getStringExtra(H54dd08ac._se_v1("").intern()));
            }
        } else if (PushUtils.buildPackageScopedKey(context, H54dd08ac._se_v1("").intern()).equals(action)) {
            // its action is written as the command result's above, so a run takes that branch
            receiver.onMessage(context, MessageHandler.parseCustomMessage(intent));
        } else if (intent.hasExtra(H54dd08ac._se_v1("").intern())) {
            JPushMessage result = TagAliasManager.getInstance().buildMessage(context, intent);
            if (result == null) return;
            if (result.getProtoType() == 2) receiver.onAliasOperatorResult(context, result);
            else if (result.getProtoType() == 3) receiver.onPropertyOperatorResult(context, result);
            else if (result.isTagCheckOperator()) receiver.onCheckTagOperatorResult(context, result);
            else receiver.onTagOperatorResult(context, result);
        } else if (H54dd08ac._se_v1("").intern().equals(action)) {
            receiver.onNotificationSettingsCheck(context, intent.getBooleanExtra(H54dd08ac._se_v1("").intern(), false),
                    intent.getIntExtra(H54dd08ac._se_v1("").intern(), 0));
        } else if (H54dd08ac._se_v1("").intern().equals(action)) {
            intent.setAction(H54dd08ac._se_v1("").intern());
            receiver.onMultiActionClicked(context, intent);
        } else if (!toNotificationCallback(context, receiver, action, NotificationHelper.c(context, intent))) {
            Logger.d(TAG, "nothing to hand over in " + intent);
        }
    }

    // the callback a notification event's action names, compared as NotificationHelper.sendNotificationAction
    // compares it; false when it names none
    private static boolean toNotificationCallback(Context context, JPushMessageReceiver receiver, String action,
                                                  NotificationMessage message) {
        if (H54dd08ac._se_v1("").intern().equals(action)) receiver.onNotifyMessageArrived(context, message);
        else if (H54dd08ac._se_v1("").intern().equals(action)) receiver.onNotifyMessageDismiss(context, message);
        else if (H54dd08ac._se_v1("").intern().equals(action)) receiver.onNotifyMessageOpened(context, message);
        else if (H54dd08ac._se_v1("").intern().equals(action)) receiver.onNotifyMessageUnShow(context, message);
        else if (H54dd08ac._se_v1("").intern().equals(action)) receiver.onInAppMessageShow(context, message);
        else if (H54dd08ac._se_v1("").intern().equals(action)) receiver.onInAppMessageClick(context, message);
        else return false;
        return true;
    }
}
