/*
 * Manages a single in-app push popup from creation to teardown, and reports each outcome through
 * ReportHelper. showMessage builds a BasePopup and either posts it to MessageScheduler or arms a
 * 10-second timer. openMessage attaches the popup to the current activity through InAppView. The
 * close, dismiss, receipt and failure paths each record state, finish the popup and then call
 * notifyForeground. The shared instance holds the active popup, the alias that gates targeted
 * messages, and the ids of messages that were shown. The handler registers itself as the popup's
 * listener, so closing the view calls back into onViewClosed.
 */
package cn.jpush.android.action3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringDecryptor;

import common.util.log.helper.ErrorLogger;
import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.advert.ServiceStarter;
import cn.jpush.android.activity.ActivityMonitor;
import cn.jpush.android.banner.BasePopup;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.cache3.MessageCache;
import cn.jpush.android.cache3.PrefsStore;
import cn.jpush.android.channel.NotiStore;
import cn.jpush.android.channel.NotificationHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;
import cn.jpush.android.inapp.InAppDisplayHelper;
import cn.jpush.android.inapp.InAppView;
import cn.jpush.android.inapp.PushResourceCache;
import cn.jpush.android.message2.MessageScheduler;

import java.util.ArrayList;
import java.util.Timer;
import java.util.List;

public class PushActionHandler implements BasePopup.Listener
{
    /**
     * Volatile is required by the double-checked locking in getInstance, so other threads never
     * see a partly constructed handler.
     */
    private volatile static PushActionHandler instance = null;
    /**
     * Assigned only by showMessage and set to null only by finishCurrentTask on the main thread,
     * so it can outlive a finish that was requested from another thread.
     */
    private BasePopup activeTask;
    /**
     * Holds the timer for type-40 messages. A Timer that has been cancelled cannot schedule again,
     * so startTimeoutTimer always creates a new one.
     */
    private Timer timeoutTimer;
    /**
     * Ids of messages that reached onMessageOpened. Duplicates are kept, and only reset empties
     * the list.
     */
    private List pendingIds = new ArrayList();
    /**
     * Initialised once and never reassigned in this class, so the null checks on it elsewhere only
     * guard against unexpected states.
     */
    private InAppView messageStore = new InAppView();
    /**
     * Set only by reset and null until then, so before the first reset every message with a
     * non-empty inAppShowTarget is skipped by openMessage.
     */
    private String pushAlias;

    /**
     * The outer null check avoids locking once the instance exists; the inner check stops two
     * racing threads from each constructing one.
     */
    public static PushActionHandler getInstance()
    {
        if (instance == null)
        {
            synchronized (PushActionHandler.class)
            {
                if (instance == null)
                {
                    instance = new PushActionHandler();
                }
            }
        }

        return instance;
    }

    /**
     * Runs a scheduler action with no bundle only when PushUtils.isAppBackground is true and no
     * popup is visible. A null context is logged, and every exception is logged instead of thrown.
     */
    private void notifyForeground(Context context)
    {
        String tag = StringDecryptor._se_v1("").intern();

        try
        {
            if (context == null)
            {
                Logger.w(tag, StringDecryptor._se_v1("").intern() + context);
                return;
            }

            if (PushUtils.isAppBackground(context))
            {
                if (!isTaskRunning())
                {
                    MessageScheduler.getInstance().runAction(context, null, StringDecryptor._se_v1("").intern());
                }
            }
        }
        catch (Throwable ex)
        {
            ErrorLogger.logError(StringDecryptor._se_v1("").intern(), ex, tag);
        }
    }

    /**
     * Cancels the type-40 timer first, so a pending ActionCallback does not run once the popup is
     * being finished.
     */
    private void dispatchFinish(Context context)
    {
        try
        {
            cancelTimeout();

            // Views can only be removed on the main thread; other threads hand off to the scheduler
            if (Looper.getMainLooper().getThread() == Thread.currentThread())
            {
                finishCurrentTask(context);
            }
            else
            {
                MessageScheduler.getInstance().sendDelayedMessage(context, activeTask.getPushData(), 1003);
            }
        }
        catch (Throwable ex)
        {
            ErrorLogger.logWithMessage(ex, ErrorLogger.startBuilder(StringDecryptor._se_v1("").intern()), StringDecryptor._se_v1("").intern());
        }
    }

    /**
     * The field is not cleared afterwards, so later calls cancel the same Timer again;
     * Timer.cancel has no effect after its first call.
     */
    private void cancelTimeout()
    {
        if (null != timeoutTimer)
        {
            Logger.d(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            timeoutTimer.cancel();
        }
    }

    /**
     * On the main thread it dismisses the view, detaches the listener and clears activeTask, which
     * makes isTaskRunning false so the next showMessage can proceed. Off the main thread it only
     * posts code 1003 with the popup's data and leaves activeTask set.
     */
    private void finishCurrentTask(Context context)
    {
        InAppView messageStore = this.messageStore;
        String tag = StringDecryptor._se_v1("").intern();

        if (messageStore != null && activeTask != null)
        {
            try
            {
                if (Looper.getMainLooper().getThread() == Thread.currentThread())
                {
                    this.messageStore.dismissView(context, activeTask);
                    activeTask.setListener(null);
                    activeTask = null;
                }
                else
                {
                    MessageScheduler.getInstance().sendDelayedMessage(context, activeTask.getPushData(), 1003);
                }

                Logger.d(tag, StringDecryptor._se_v1("").intern());
            }
            catch (Throwable ex)
            {
                ErrorLogger.logWithMessage(ex, ErrorLogger.startBuilder(StringDecryptor._se_v1("").intern()), tag);
            }
        }
        else
        {
            Logger.d(tag, StringDecryptor._se_v1("").intern());
        }
    }

    /**
     * Cancelling before replacing keeps at most one pending callback. Example: a second type-40
     * message within 10 s discards the first timer and starts a fresh 10000 ms delay.
     */
    private void startTimeoutTimer(Context context, PushMessage message)
    {
        Logger.d(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        cancelTimeout();
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new ActionCallback(this, context, message), 10000L);
    }

    /**
     * Does nothing; shown-state work happens in openMessage through onMessageOpened.
     */
    @Override
    public void onViewShown(Context context, View view)
    {
    }

    /**
     * Cancels the code-1005 message that onMessageOpened or finishActiveTask may have scheduled,
     * then stores the close time. It finishes the popup before calling notifyForeground because
     * notifyForeground only acts when isTaskRunning is false.
     */
    @Override
    public void onViewClosed(Context context, View view, Object data)
    {
        Logger.dd(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        MessageScheduler.getInstance().cancelMessage(1005);
        PrefsStore.setLong(context, System.currentTimeMillis());
        dispatchFinish(context);
        notifyForeground(context);
    }

    /**
     * Despite its name it only reports: code 1602 for type 40, otherwise code 2000 with 4. Used
     * when openMessage found and cancelled a matching notification.
     */
    private void scheduleDelayedOpen(Context context, PushMessage message)
    {
        String tag = StringDecryptor._se_v1("").intern();

        try
        {
            Logger.d(tag, StringDecryptor._se_v1("").intern() + message.msgId);

            if (40 == message.msgType)
            {
                ReportHelper.report(message.msgId, 1602L, context);
            }
            else
            {
                ReportHelper.report(context, message.msgId, 2000L, 4);
            }
        }
        catch (Throwable ex)
        {
            ErrorLogger.logError("", ex, tag);
        }
    }

    /**
     * Runs after the view was attached. Types other than 40 start the popup countdown, and type 30
     * also schedules code 1005. The receipt is then reported, the id recorded, a shown=true state
     * broadcast and showInterval saved as a long.
     */
    private void onMessageOpened(Context context, PushMessage message)
    {
        String tag = StringDecryptor._se_v1("").intern();

        try
        {
            Logger.d(tag, StringDecryptor._se_v1("").intern() + message.msgId);
            NotificationHelper.notifyAction(context, StringDecryptor._se_v1("").intern(), message, (Intent) null);
            sendExtraBroadcast(context, message);

            if (40 != message.msgType)
            {
                activeTask.startCountdown();
                if (30 == message.msgType)
                {
                    MessageScheduler.getInstance().scheduleMessage(context, message, 1005);
                }
            }

            scheduleReceipt(context, message);
            pendingIds.add(message.msgId);
            sendStateBroadcast(context, true);
            InAppDisplayHelper.saveTimestamp(context, (long) message.showInterval);
        }
        catch (Throwable ex)
        {
            ErrorLogger.logError("", ex, tag);
        }
    }

    /**
     * Reports immediately rather than scheduling: code 1600 for type 40, code 3000 with 4
     * otherwise. It has no try/catch, so exceptions reach the caller's handler.
     */
    private void scheduleReceipt(Context context, PushMessage message)
    {
        int messageType = message.msgType;
        String messageId = message.msgId;

        if (40 == messageType)
        {
            ReportHelper.report(messageId, 1600L, context);
        }
        else
        {
            ReportHelper.report(context, messageId, 3000L, 4);
        }
    }

    /**
     * Reports code 1604 for type 40, or code 3012 with 4 otherwise. Used by onMessageReceipt and
     * onMessageFailed, both of which wrap it in try/catch.
     */
    private void scheduleReport(Context context, PushMessage message)
    {
        int messageType = message.msgType;
        String messageId = message.msgId;

        if (40 == messageType)
        {
            ReportHelper.report(messageId, 1604L, context);
        }
        else
        {
            ReportHelper.report(context, messageId, 3012L, 4);
        }
    }

    /**
     * Acts only when inAppMsgType is 104. It serialises the whole message with toJsonString into a
     * Bundle and runs a scheduler action with it; every other type falls through and does nothing.
     */
    private void sendExtraBroadcast(Context context, PushMessage message)
    {
        String tag = StringDecryptor._se_v1("").intern();

        try
        {
            if (context == null || message == null)
            {
                Logger.w(tag, StringDecryptor._se_v1("").intern() + context);
                return;
            }

            if (message.inAppMsgType == 104)
            {
                Logger.d(tag, StringDecryptor._se_v1("").intern() + message.inAppMsgType + StringDecryptor._se_v1("").intern() + PushUtils.getProcessName(context));
                Bundle bundle = new Bundle();
                String content = message.toJsonString();
                bundle.putString(StringDecryptor._se_v1("").intern(), content);
                MessageScheduler.getInstance().runAction(context, bundle, StringDecryptor._se_v1("").intern());
                return;
            }
        }
        catch (Throwable ex)
        {
            ErrorLogger.logError(StringDecryptor._se_v1("").intern(), ex, tag);
        }
    }

    /**
     * Returns true only when both arguments are non-null and the resource lookup yields a non-null
     * result. Type 40 resolves local paths, and all other types resolve JSON resources.
     */
    static boolean checkMessageRecord(Context context, PushMessage message)
    {
        String tag = StringDecryptor._se_v1("").intern();

        if (context == null || message == null)
        {
            Logger.w(tag, StringDecryptor._se_v1("").intern());
            return false;
        }

        Object result;
        if (40 == message.msgType)
        {
            result = PushResourceCache.resolveLocalPaths(context, message);
        }
        else
        {
            result = PushResourceCache.resolveJsonResources(context, message);
        }

        if (result == null)
        {
            Logger.ww(tag, StringDecryptor._se_v1("").intern());
            return false;
        }

        return true;
    }

    /**
     * The popup is finished only when a context is given, but the code-1005 cancellation runs even
     * for a null context.
     */
    public void clearPendingState(Context context)
    {
        if (null != context)
        {
            finishCurrentTask(context);
        }

        MessageScheduler.getInstance().cancelMessage(1005);
    }

    /**
     * Never displays anything itself. It validates the message, builds activeTask, then either
     * posts code 1002 or arms the timer. initParams runs before the busy check, so parameters are
     * cached even when another popup is already visible.
     */
    public void showMessage(Context context, PushMessage message)
    {
        String tag = StringDecryptor._se_v1("").intern();
        Logger.dd(tag, StringDecryptor._se_v1("").intern());

        if (context == null || message == null)
        {
            Logger.w(tag, StringDecryptor._se_v1("").intern() + context);
            return;
        }

        try
        {
            InAppDisplayHelper.initParams(context, message, message.msgType);

            if (isTaskRunning())
            {
                Logger.d(tag, StringDecryptor._se_v1("").intern());
                return;
            }

            cn.jpush.android.inapp2.InAppMessageInfo inAppMessage = InAppDisplayHelper.getCachedParams(context, message.msgType);

            if (inAppMessage == null)
            {
                onMessageFailed(context, message);
                Logger.w(tag, StringDecryptor._se_v1("").intern());
                return;
            }

            // activeTask is assigned before the validity check. An invalid popup is torn down
            // through onMessageFailed, which reaches finishCurrentTask via dispatchFinish.
            activeTask = BasePopup.create(context, inAppMessage, message, message.msgType);

            if (!activeTask.isValid())
            {
                onMessageFailed(context, message);
                Logger.ww(tag, StringDecryptor._se_v1("").intern());
                return;
            }

            // The listener is attached only after validation, so onViewClosed fires only for
            // popups that passed isValid.
            activeTask.setListener(this);

            // Type 40 is shown after a polling timer; other types go through the scheduler
            if (40 != message.msgType)
            {
                Logger.dd(tag, StringDecryptor._se_v1("").intern());
                MessageScheduler.getInstance().sendDelayedMessage(context, message, 1002);
            }
            else
            {
                Logger.dd(tag, StringDecryptor._se_v1("").intern());
                startTimeoutTimer(context, message);
            }

            Logger.dd(tag, StringDecryptor._se_v1("").intern());
        }
        catch (Throwable ex)
        {
            onMessageFailed(context, message);
            ErrorLogger.logWithMessage(ex, new StringBuilder().append(StringDecryptor._se_v1("").intern()), tag);
        }
    }

    /**
     * Cancels the timer first, so this call supersedes the 10-second fallback. A null argument or
     * shouldShow=false takes the failure path; otherwise it posts code 1002, as showMessage does
     * for non-40 types.
     */
    public void showOrFail(Context context, PushMessage message, boolean shouldShow)
    {
        cancelTimeout();
        String tag = StringDecryptor._se_v1("").intern();

        if (context == null || message == null || !shouldShow)
        {
            onMessageFailed(context, message);
            Logger.w(tag, StringDecryptor._se_v1("").intern());
            Logger.d(tag, StringDecryptor._se_v1("").intern() + context + StringDecryptor._se_v1("").intern() + shouldShow + StringDecryptor._se_v1("").intern() + message);
            return;
        }

        Logger.dd(tag, StringDecryptor._se_v1("").intern());
        MessageScheduler.getInstance().sendDelayedMessage(context, message, 1002);
    }

    /**
     * Finishes only when InAppView reports the same activity for messageId and still holds the
     * active popup's view. Going through dispatchFinish also cancels the timer.
     */
    public void finishTask(Context context, String messageId)
    {
        if (context == null)
            return;

        InAppView messageStore = this.messageStore;
        if (messageStore == null || activeTask == null)
            return;

        if (messageStore.isSameActivity(messageId) && this.messageStore.hasView(activeTask))
        {
            ErrorLogger.logConcat(StringDecryptor._se_v1("").intern(), messageId, StringDecryptor._se_v1("").intern());
            dispatchFinish(context);
        }
    }

    /**
     * Sent with true from onMessageOpened and with false from onMessageFailed.
     */
    public void sendStateBroadcast(Context context, boolean isShown)
    {
        Bundle bundle = new Bundle();
        bundle.putBoolean(StringDecryptor._se_v1("").intern(), isShown);
        MessageScheduler.getInstance().runAction(context, bundle, StringDecryptor._se_v1("").intern());
    }

    /**
     * The order matters: clearing ids and storing the alias happens before the popup is torn down.
     * The -1 written to PrefsStore replaces the close timestamp the other paths store. An empty
     * alias still runs the action, with an empty Bundle.
     */
    public void reset(Context context, boolean refresh, String alias)
    {
        String info = StringDecryptor._se_v1("").intern() + refresh + StringDecryptor._se_v1("").intern() + alias;
        String tag = StringDecryptor._se_v1("").intern();
        Logger.d(tag, info);

        pendingIds.clear();
        pushAlias = alias;
        PrefsStore.setLong(context, -1L);
        clearPendingState(context);

        Bundle aliasBundle = new Bundle();
        if (!TextUtils.isEmpty(alias))
        {
            aliasBundle.putString(StringDecryptor._se_v1("").intern(), alias);
        }
        MessageScheduler.getInstance().runAction(context, aliasBundle, StringDecryptor._se_v1("").intern());

        if (refresh)
        {
            Logger.d(tag, "");
            MessageScheduler.getInstance().runAction(context, null, StringDecryptor._se_v1("").intern());
        }
    }

    /**
     * Only a failed showView, a null argument or an exception reports failure. A false
     * isAppBackground, a cancelled notification or an alias mismatch each return early without
     * finishing activeTask.
     */
    public void openMessage(Context context, PushMessage message)
    {
        String tag = StringDecryptor._se_v1("").intern();

        try
        {
            if (context == null || message == null)
            {
                Logger.w(tag, StringDecryptor._se_v1("").intern() + context);
                onMessageFailed(context, message);
                return;
            }

            if (!PushUtils.isAppBackground(context))
            {
                Logger.ww(tag, StringDecryptor._se_v1("").intern());
                return;
            }

            // When a matching notification was cancelled, the message is only reported through
            // scheduleDelayedOpen and the popup is not shown.
            boolean cancelled = NotiStore.cancelMatching(context, message.msgId, "", message.notificationId);

            if (cancelled)
            {
                Logger.dd(tag, StringDecryptor._se_v1("").intern());
                scheduleDelayedOpen(context, message);
                return;
            }

            Activity currentActivity = ActivityMonitor.getCurrentActivity(context);

            try
            {
                // Messages aimed at another alias are skipped
                if (!TextUtils.isEmpty(message.inAppShowTarget) && !TextUtils.equals(message.inAppShowTarget, pushAlias))
                {
                    Logger.dd(tag, StringDecryptor._se_v1("").intern());
                    return;
                }
            }
            catch (Throwable t)
            {
            }

            // A null current activity counts as a failure, just as showView returning false does.
            if (currentActivity != null && messageStore.showView(currentActivity, activeTask))
            {
                Logger.dd(tag, StringDecryptor._se_v1("").intern());
                onMessageOpened(context, message);
            }
            else
            {
                Logger.ww(tag, StringDecryptor._se_v1("").intern());
                onMessageFailed(context, message);
            }
        }
        catch (Throwable ex)
        {
            onMessageFailed(context, message);
            ErrorLogger.warnWithMessage(ex, new StringBuilder().append(StringDecryptor._se_v1("").intern()), tag);
        }
    }

    /**
     * Splits idList and handles each non-empty id on its own. A cached id is removed and reported,
     * and an uncached id is forwarded to NotificationHelper.
     */
    public void processIdList(Context context, String idList)
    {
        if (context == null || TextUtils.isEmpty(idList))
        {
            String preTag = StringDecryptor._se_v1("").intern();
            String msg = preTag + idList;
            Logger.w(StringDecryptor._se_v1("").intern(), msg);
            return;
        }

        String[] ids = idList.split(StringDecryptor._se_v1("").intern());

        for (String id : ids)
        {
            if (TextUtils.isEmpty(id))
                continue;

            // The lookup comes before the removal, so the type check below uses the cached entry
            // as it stood.
            PushMessage cachedMessage = MessageCache.getInstance().findById(id);
            boolean removed = MessageCache.getInstance().removeById(id);

            if (removed)
            {
                String target = id;

                // When the split yields exactly two entries, every report uses the second one.
                // Example: entries x and y both report under y.
                if (ids.length == 2)
                {
                    target = ids[1];
                }

                // A cached message of a type other than 40 reports code 4005 with 4. A type-40 or
                // missing cached entry reports code 1602.
                if (cachedMessage != null && 40 != cachedMessage.msgType)
                {
                    ReportHelper.report(context, target, 4005L, 4);
                }
                else
                {
                    ReportHelper.report(target, 1602L, context);
                }
            }
            else
            {
                PushMessage messageObj = new PushMessage();
                messageObj.msgId = id;
                NotificationHelper.notifyAction(context, StringDecryptor._se_v1("").intern(), messageObj, (Intent) null);
            }
        }
    }

    /**
     * True once any message has been opened since the last reset, because only reset clears
     * pendingIds.
     */
    public boolean hasPendingMessages()
    {
        StringBuilder builder = ErrorLogger.startBuilder(StringDecryptor._se_v1("").intern());
        builder.append(pendingIds.size() > 0);
        String result = builder.toString();
        Logger.d(StringDecryptor._se_v1("").intern(), result);

        return pendingIds.size() > 0;
    }

    /**
     * Acts only while a popup is visible and its msgId equals the message's msgId
     * (TextUtils.equals, so two nulls also match). It posts code 1003 instead of finishing
     * directly and does not cancel the timer.
     */
    public void handleDismiss(Context context, PushMessage message)
    {
        if (context == null || message == null)
            return;

        String messageId = message.msgId;

        if (!isTaskRunning())
            return;

        if (activeTask == null)
            return;

        PushMessage currentMessage = activeTask.getPushData();

        if (currentMessage == null)
            return;

        StringBuilder logBuilder = ErrorLogger.concatBuilder(StringDecryptor._se_v1("").intern(), messageId, StringDecryptor._se_v1("").intern());
        logBuilder.append(currentMessage.msgId);
        String logMsg = logBuilder.toString();
        Logger.d(StringDecryptor._se_v1("").intern(), logMsg);

        if (TextUtils.equals(messageId, currentMessage.msgId))
        {
            MessageScheduler.getInstance().sendDelayedMessage(context, currentMessage, 1003);
            ReportHelper.report(messageId, 1602L, context);
            notifyForeground(context);
            PrefsStore.setLong(context, System.currentTimeMillis());
        }
    }

    /**
     * activeTask may be null here; InAppView decides what that means.
     */
    public boolean isTaskRunning()
    {
        InAppView messageStore = this.messageStore;
        return messageStore != null && messageStore.isViewShown(activeTask);
    }

    /**
     * Mirrors onViewClosed, but starts ServiceStarter for a non-null message and leaves any
     * scheduled code-1005 message in place.
     */
    public void handleReceived(Context context, PushMessage message)
    {
        Logger.dd(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());

        if (null != message)
        {
            ServiceStarter.getInstance().start(context, message);
        }

        PrefsStore.setLong(context, System.currentTimeMillis());
        dispatchFinish(context);
        notifyForeground(context);
    }

    /**
     * Reports and broadcasts without finishing the popup; any exception is logged.
     */
    public void onMessageReceipt(Context context, PushMessage message)
    {
        String tag = StringDecryptor._se_v1("").intern();

        try
        {
            Logger.d(tag, StringDecryptor._se_v1("").intern() + message.msgId);
            sendExtraBroadcast(context, message);
            scheduleReport(context, message);
            notifyForeground(context);
        }
        catch (Throwable ex)
        {
            ErrorLogger.logError(StringDecryptor._se_v1("").intern(), ex, tag);
        }
    }

    /**
     * Broadcasts shown=false before finishing, then reports code 1604 or 3012 and calls
     * notifyForeground.
     */
    public void onMessageFailed(Context context, PushMessage message)
    {
        String tag = StringDecryptor._se_v1("").intern();

        try
        {
            Logger.d(tag, StringDecryptor._se_v1("").intern() + message.msgId);
            sendStateBroadcast(context, false);
            sendExtraBroadcast(context, message);
            dispatchFinish(context);
            scheduleReport(context, message);
            notifyForeground(context);
        }
        catch (Throwable ex)
        {
            ErrorLogger.logError(StringDecryptor._se_v1("").intern(), ex, tag);
        }
    }

    /**
     * Does not finish anything: it calls onShown on the popup and schedules code 1005, and does
     * nothing when no popup is active.
     */
    public void finishActiveTask(Context context, PushMessage message)
    {
        try
        {
            if (activeTask != null)
            {
                activeTask.onShown();
                MessageScheduler.getInstance().scheduleMessage(context, message, 1005);
            }
        }
        catch (Throwable ex)
        {
            ErrorLogger.logError(StringDecryptor._se_v1("").intern(), ex, StringDecryptor._se_v1("").intern());
        }
    }
}
