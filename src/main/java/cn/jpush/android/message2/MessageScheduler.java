/*
 * A process-wide singleton that coordinates push messages between MessageCache, a worker pool and
 * a main-looper MessageHandler. Received messages are cached and announced through
 * NotificationHelper. dispatch later polls the cache with the pending id, keeps the result as the
 * current message and runs an ActionTask for it. That task may call completeMessage, which reads
 * the same current message. Timed actions are posted to the handler as Message codes carrying the
 * message as JSON, after a delay derived from the message type.
 */
package cn.jpush.android.message2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;
import cn.jpush.android.action3.ActionTask;
import cn.jpush.android.action3.PushActionHandler;
import cn.jpush.android.advert.FileUtils;
import cn.jpush.android.cache3.MessageCache;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.channel.NotificationHelper;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;
import cn.jpush.android.inapp.InAppDisplayHelper;

public class MessageScheduler {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MessageScheduler instance;
    private PushMessage currentMessage;
    private String pendingId;
    private MessageHandler handler;


    public static MessageScheduler getInstance() {
        if (null == instance) {
            synchronized (MessageScheduler.class) {
                if (instance == null) {
                    instance = new MessageScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so concurrent first callers share one handler. Creation is tried a second time
     * if the first attempt throws, and a second failure is swallowed.
     */
    private synchronized Handler getHandler() {
        if (null == handler) {
            try {
                handler = new MessageHandler(Looper.getMainLooper());
            } catch (Throwable e) {
                Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
                try {
                    handler = new MessageHandler(Looper.getMainLooper());
                } catch (Throwable e1) {
                }
            }
        }
        return handler;
    }

    /**
     * removeMessages drops every queued message with this code, and the log line is written only
     * when at least one was queued.
     */
    public void cancelMessage(int what) {
        boolean b = getHandler().hasMessages(what);
        if (b) {
            Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + what);
            getHandler().removeMessages(what);
        }
    }

    // 派发处理消息
    public void dispatch(Context context) {
        int size = MessageCache.getInstance().size();
        String tag = StringDecoder._se_v1("").intern();
        // An empty cache returns here and leaves currentMessage unchanged.
        if (size <= 0) {
            Logger.d(tag, StringDecoder._se_v1("").intern());
            return;
        }
        Logger.d(tag, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern())
                .append(pendingId).toString());
        // currentMessage is overwritten with the poll result, null included.
        currentMessage = MessageCache.getInstance().pollMessage(pendingId);
        if (currentMessage != null) {
            Logger.d(tag, StringDecoder._se_v1("").intern());
            // The ActionTask runs on the major executor, off the calling thread.
            JCoreHelper.majorExecutor(context, tag, new ActionTask(context, currentMessage));
        } else {
            Logger.d(tag, StringDecoder._se_v1("").intern());
        }
    }

    /**
     * use service to run action
     */
    public void runAction(Context context, Bundle bundle, String action) {
        if (context != null) {
            // A null context skips the call entirely, and a null bundle is replaced by an empty
            // one.
            Bundle param = bundle == null ? new Bundle() : bundle;
            JCoreHelper.runActionWithService(context, StringDecoder._se_v1("").intern(), action, param);
        }
    }

    public void displayMessage(Context context, PushMessage message) {
        if (context == null || message == null) {
            return;
        }
        Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // The cache2 class is named in full because this package has its own MessageHandler, the
        // looper Handler.
        cn.jpush.android.cache2.MessageHandler.processMessage(context, message);
    }

    public void scheduleMessage(Context context, PushMessage message, int what) {
        // Same as sendDelayedMessage with the same arguments.
        sendDelayedMessage(context, message, what);
    }

    public void processReceived(Context context, PushMessage pushMessage, String autoDivert) {
        String tag1 = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern())
                .append(pendingId).toString();
        String tag = StringDecoder._se_v1("").intern();
        Logger.d(tag, tag1);
        if (pushMessage == null) {
            Logger.d(tag, "");
            // For a null message, autoDivert is reported in place of a message id with code 2004,
            // and nothing is cached or dispatched.
            ReportHelper.report(context, autoDivert, 2004L, 4);
            return;
        }

        int sourceType = pushMessage.sourceType;
        // Source type 40 skips the 2005 report, but the message is still cached and dispatched
        // below.
        if (40 != sourceType) {
            ReportHelper.report(context, pushMessage.msgId, 2005L, 4);
        }

        MessageCache.getInstance().addMessage(pushMessage);
        getInstance().dispatchToReceiver(context, pushMessage, StringDecoder._se_v1("").intern());
    }

    public void dispatchAction(Context context, String string) {
        PushActionHandler.getInstance().processIdList(context, string);
    }

    public void completeMessage(Context context, boolean done) {
        // With done true, the message's directory is also cleared and the message is marked shown.
        // In either case it is then removed from the cache by id.
        if (done) {
            FileUtils.clearDir(context, currentMessage.msgId);
            MessageCache.getInstance().markShown(currentMessage);
        }
        MessageCache.getInstance().removeById(currentMessage.msgId);
    }

    /**
     * schedule message
     */
    public void sendDelayedMessage(Context context, PushMessage message, int what) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            // Codes 1002 and 1003 first drop any queued 1002, so a new 1002 replaces an older one
            // instead of joining it.
            if (what == 1003 || what == 1002) {
                cancelMessage(1002);
            }

            // The delay stays 0 except for code 1002, computed per type below, and code 1005,
            // which is fixed at 1000 ms.
            long delayTime = 0L;
            int messageType = message.msgType;
            if (1 == messageType) {
                // Type 1 uses the message's own delayMillis as the base and calls getWaitTime with
                // true, while the other branches pass false.
                long baseTime = message.delayMillis;
                if (what == 1002) {
                    delayTime = InAppDisplayHelper.getWaitTime(context, baseTime, true);
                }
            } else if (4 == messageType) {
                long baseTime = 0L;
                // While a task is running, the base is the remaining wait for this message's
                // duration; otherwise type 4 keeps a base of 0.
                if (PushActionHandler.getInstance().isTaskRunning()) {
                    long effectiveDuration = message.duration;
                    baseTime = InAppDisplayHelper.getRemainingWait(context, effectiveDuration);
                }
                if (what == 1002) {
                    delayTime = InAppDisplayHelper.getWaitTime(context, baseTime, false);
                }
            } else {
                long baseTime = 0;
                if (PushActionHandler.getInstance().isTaskRunning()) {
                    long effectiveDuration = message.duration;
                    baseTime = InAppDisplayHelper.getRemainingWait(context, effectiveDuration);
                } else {
                    // Types other than 1 and 4 fall back to showInterval as the base when no task
                    // is running.
                    long displayInterval = message.showInterval;
                    baseTime = displayInterval;
                }
                if (what == 1002) {
                    delayTime = InAppDisplayHelper.getWaitTime(context, baseTime, false);
                }
            }
            if (what == 1005) {
                // Code 1005 overrides any delay computed above; for example, a type 1 message sent
                // with 1005 waits 1000 ms.
                delayTime = 1000l;
            }
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder._se_v1("").intern(), message.toJsonString());
            Message msg = new Message();
            msg.what = what;
            // arg1 carries the delay cast to int, for example 1000 for code 1005, alongside the
            // actual post delay.
            msg.arg1 = (int) delayTime;
            msg.setData(bundle);

            // The handler runs on the main looper, so MessageHandler.handleMessage receives this
            // code there once the delay has passed.
            getHandler().sendMessageDelayed(msg, delayTime);

            Logger.dd(tag, "" + delayTime + "" + what);
        } catch (Throwable e) {
            // Any throwable is logged, and nothing is posted for this call.
            ErrorLogger.logError(e, ErrorLogger.newBuilder(""), tag);
        }
    }

    public void dispatchToReceiver(Context context, PushMessage message, String action) {
        // Forwards the action and message to NotificationHelper with a null fourth argument.
        NotificationHelper.notifyAction(context, action, message, null);
    }

    public void setPendingId(Context context, String tag) {
        String message = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern())
                .append(pendingId).append(StringDecoder._se_v1("").intern())
                .append(tag).toString();
        Logger.d(StringDecoder._se_v1("").intern(), message);
        // The new id is what dispatch later polls the cache with, and the cache is refreshed right
        // after it is stored.
        this.pendingId = tag;
        MessageCache.getInstance().refresh();
    }
}
