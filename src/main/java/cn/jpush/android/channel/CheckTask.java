/*
 * Decides from a message's start and end times whether to drop it, show it now or hand it to
 * AlarmScheduler for later; dispatch is the shared show step that processEntry also calls when a
 * scheduled message falls due.
 */
package cn.jpush.android.channel;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jpush.android.advert.DateUtils;
import cn.jiguang.threadpool.BaseTask;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;

class CheckTask extends BaseTask {

    private Context context;
    private PushMessage message;

    public CheckTask(Context context, PushMessage message) {
        this.context = context;
        this.message = message;
        taskName = H54dd08ac._se_v1("").intern();
    }

    @Override
    public void runTask() {
        final String TAG = H54dd08ac._se_v1("").intern();
        try {
            long start = DateUtils.parseToMillis(message.startTime);
            long end = DateUtils.parseToMillis(message.endTime);
            // Equal positive start and end leave no display interval, so the message is dropped.
            if (start > 0 && start == end) {
                Logger.ww(TAG, H54dd08ac._se_v1("").intern());
                return;
            }

            long now = System.currentTimeMillis();
            if (end > 0) {
                if (end < start) {
                    Logger.e(TAG, H54dd08ac._se_v1("").intern());
                    return;
                }

                if (end < now) {
                    Logger.w(TAG, message.msgId + H54dd08ac._se_v1("").intern());
                    ReportHelper.report(message.msgId, 1034L, context);
                    return;
                }
            }

            // A start of zero or in the past shows the message now and, if it has an end,
            // schedules a cancel entry there; a future start schedules the message itself.
            // Example: start = now + 60000, end = now + 120000 is queued at start, and when it
            // falls due processEntry shows it and adds the end entry.
            if (start < now) {
                dispatch(context, message);
                if (end > 0) {
                    ScheduleEntry entry = new ScheduleEntry(end, NotificationHelper.getNotifyId(message));
                    AlarmScheduler.getInstance().schedule(context, entry);
                }
            } else {
                ScheduleEntry entry = new ScheduleEntry(start, message, false);
                AlarmScheduler.getInstance().schedule(context, entry);
                ReportHelper.report(message.msgId, 1035L, context);
            }
        } catch (Throwable t) {
            ErrorLogger.logAppended(t, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), TAG);
        }
    }

    public static void dispatch(Context context, PushMessage message) {
        NotificationHelper.prepareShow(context, message);

        // Show types 0 and 4 take the standard notification path with a 995 report; every other
        // type goes to showByType.
        if (message.showType == 0 || message.showType == 4) {
            ReportHelper.report(message.msgId, 995L, context);
            NotificationHelper.showNotification(context, message);
        } else {
            NotificationHelper.showByType(context, message);
        }
    }
}
