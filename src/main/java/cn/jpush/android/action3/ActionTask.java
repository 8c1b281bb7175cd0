/*
 * A thread-pool task that checks a message against its stored record and then forwards it to the
 * receiver through MessageScheduler. When the check fails, it first completes the scheduler's
 * current message as not done. Any throwable is logged and not rethrown, so a failure ends only
 * this task.
 */
package cn.jpush.android.action3;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.threadpool.BaseTask;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.message2.MessageScheduler;

public class ActionTask extends BaseTask {

    Context context;
    PushMessage message;

    public ActionTask(Context context, PushMessage message){
        this.context = context;
        this.message = message;
    }
    @Override
    public void runTask() {
        try {
            if(PushActionHandler.checkMessageRecord(context, message)) {
                 MessageScheduler.getInstance().dispatchToReceiver(context, message, StringDecoder._se_v1("").intern());
            }else {
                // With false, completeMessage only removes the scheduler's current message from
                // the cache by id. It does not clear its files or mark it shown, and it acts on
                // the message last set by dispatch rather than on this task's field.
                MessageScheduler.getInstance().completeMessage(context, false);
                MessageScheduler.getInstance().dispatchToReceiver(context, message, StringDecoder._se_v1("").intern());
            }
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern());
        }
    }
}
