/*
 * Acts on a cached push message. dispatch checks the context and cache key, rebuilds the message
 * with findMessage, stamps it with the caller's platform and notification id, and branches on the
 * action code. Code 0 runs handleSilent and then marks the message id cancelled in NotiStore. Code
 * 1 runs notifyPresent and code 2 runs openActivity, and any other code does nothing after the
 * lookup.
 */
package cn.jpush.android.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.channel.NotiStore;
import cn.jpush.android.channel.NotificationHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;

import java.util.LinkedList;

public class NotificationDispatcher {

    public static int sequence;

    /**
     * A thin wrapper over PushMessage.parseMessage; dispatch stops with a warning when it returns
     * null.
     */
    public static PushMessage findMessage(Context context, String cacheKey, String appKey) {
        return PushMessage.parseMessage(context, cacheKey, appKey);
    }

    private static void openIntent(Context context, PushMessage msg) {
        Intent intent;
        // showType 2 selects the custom intent builder and every other value uses the default one;
        // if the chosen builder returns null, nothing is started.
        if (2 == msg.showType) {
            intent = NotificationHelper.createCustomIntent(context, H54dd08ac._se_v1("").intern(), msg);
        } else {
            intent = NotificationHelper.createIntent(context, H54dd08ac._se_v1("").intern(), msg);
        }

        if (intent != null) {
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity
            // is started from the application context rather than from an activity.
            intent.addFlags(268435456);
            context.getApplicationContext().startActivity(intent);
        }

    }

    private static void notifyPresent(Context context, PushMessage msg, String appKey, int notifyId) {
        Logger.v("", H54dd08ac._se_v1("").intern());
        NotificationHelper.notifyAction(context, "", msg, (Intent) null);
        ReportHelper.reportWithPlatform(msg.msgId, appKey, msg.platform, 1018L, context);
    }

    public static void dispatch(Context context, String cacheKey, String appKey, int notifyId, byte platform, int action) {
        String logTag = H54dd08ac._se_v1("").intern();
        if (context == null) {
            Logger.ww(logTag, H54dd08ac._se_v1("").intern());
        } else if (TextUtils.isEmpty(cacheKey)) {
            Logger.ww(logTag, H54dd08ac._se_v1("").intern());
        } else {
            Logger.v(logTag, H54dd08ac._se_v1("").intern() + cacheKey);
            PushMessage pushMsg = findMessage(context, cacheKey, appKey);
            Logger.v(logTag, H54dd08ac._se_v1("").intern() + pushMsg);
            if (pushMsg == null) {
                Logger.ww(logTag, H54dd08ac._se_v1("").intern());
            } else if (TextUtils.isEmpty(pushMsg.msgId)) {
                Logger.ww(logTag, H54dd08ac._se_v1("").intern());
            } else {
                // The caller's platform and notification id overwrite whatever the parsed message
                // held, so every handler below sees them.
                pushMsg.platform = platform;
                pushMsg.notificationId = notifyId;
                switch (action) {
                    case 0:
                        handleSilent(context, pushMsg, appKey, notifyId);
                        LinkedList<String> messageIds;
                        (messageIds = new LinkedList<String>()).add(pushMsg.msgId);
                        NotiStore.markCancelled(context, messageIds, 1);
                        break;
                    case 1:
                        notifyPresent(context, pushMsg, appKey, notifyId);
                        break;
                    case 2:
                        openActivity(context, pushMsg, appKey, notifyId);
                }

            }
        }
    }

    private static void openActivity(Context context, PushMessage msg, String appKey, int notifyId) {
        Logger.v(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        msg.notificationId = notifyId;
        NotificationHelper.notifyAction(context, "", msg, (Intent) null);
        // Follows the same flow as notifyPresent, differing only in the event code sent to
        // ReportHelper.
        ReportHelper.reportWithPlatform(msg.msgId, appKey, msg.platform, 1060L, context);
    }

    private static void handleSilent(Context context, PushMessage msg, String appKey, int notifyId) {
        Logger.v(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        // A non-silent message is shown through notifyAction; a silent one is acted on only when
        // its platform is 8, and otherwise nothing happens.
        if(!msg.isSilent) {
            NotificationHelper.notifyAction(context, H54dd08ac._se_v1("").intern(), msg, (Intent)null);
        } else if(msg.platform == 8) {
            // platform 8 opens its target directly instead of showing a notification
            openIntent(context, msg);
        }

    }
}
