package cn.jpush.android.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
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
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.NOTIFICATION_OPENED";
    public static final String ACTION_IN_APP_SHOW = "cn.jpush.android.IN_APP_SHOW";
    public static final String ACTION_IN_APP_CLICK = "cn.jpush.android.IN_APP_CLICK";
    public static final String ACTION_MULTI_ACTION = "cn.jpush.android.MULTI_ACTION";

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

    public static void dispatchMultiAction(Context context, Intent intent) {
        toReceiver(context, new Intent(intent).setAction(ACTION_MULTI_ACTION));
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

    // Calls the receiver's callback for what the intent carries: a message, a multi-action click, a command result
    // (NotificationHelper.notifyResultWithExtra), or the result of a tag/alias/property request (by its sequence number).
    public void dispatch(Context context, JPushMessageReceiver receiver, Intent intent) {
        if (receiver == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof CustomMessage) {
            receiver.onMessage(context, (CustomMessage) message);
        } else if (message instanceof NotificationMessage) {
            NotificationMessage notification = (NotificationMessage) message;
            if (ACTION_NOTIFICATION_OPENED.equals(action)) receiver.onNotifyMessageOpened(context, notification);
            else if (ACTION_IN_APP_SHOW.equals(action)) receiver.onInAppMessageShow(context, notification);
            else if (ACTION_IN_APP_CLICK.equals(action)) receiver.onInAppMessageClick(context, notification);
            else receiver.onNotifyMessageArrived(context, notification);
        } else if (ACTION_MULTI_ACTION.equals(action)) {
            receiver.onMultiActionClicked(context, intent);
        } else if (PushUtils.buildPackageScopedKey(context, H54dd08ac._se_v1("").intern()).equals(action)) {
            receiver.onCommandResult(context, intent.getIntExtra(H54dd08ac._se_v1("").intern(), 0),
                    intent.getIntExtra(H54dd08ac._se_v1("").intern(), 0), intent.getStringExtra(H54dd08ac._se_v1("").intern()));
        } else if (intent.hasExtra(H54dd08ac._se_v1("").intern())) {
            JPushMessage result = TagAliasManager.getInstance().buildMessage(context, intent);
            if (result == null) return;
            if (result.getProtoType() == 2) receiver.onAliasOperatorResult(context, result);
            else if (result.getProtoType() == 3) receiver.onPropertyOperatorResult(context, result);
            else if (result.isTagCheckOperator()) receiver.onCheckTagOperatorResult(context, result);
            else receiver.onTagOperatorResult(context, result);
        } else {
            Logger.d(TAG, "nothing to hand over in " + intent);
        }
    }
}
