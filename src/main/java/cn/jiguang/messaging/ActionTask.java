package cn.jiguang.messaging;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.internal.ActionManager;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;

/**
 * Background task that passes its intent and action to ActionManager.handleMessage and then
 * reports completion through MessageHelper.dispatchCompletion with the owning helper.
 */
class ActionTask
        extends BaseTask {
    private Context context;
    final MessageHelper helper;
    private String action;
    private Intent intent;

    public ActionTask(MessageHelper helper, Context context, Intent intent, String action) {
        this.helper = helper;
        this.context = context;
        this.action = action;
        this.intent = intent;
        this.taskName = H54dd08ac._se_v1("").intern();
    }

    @Override
    public void runTask() {
        try {
            ActionManager.getInstance().handleMessage(this.context, this.action, this.intent);
            // Runs only if handleMessage returned without throwing.
            MessageHelper.dispatchCompletion(this.helper, this.context, this.intent);
        } catch (Throwable t) {
            String msg = H54dd08ac._se_v1("").intern() + t.getMessage();
            LogHelper.error(H54dd08ac._se_v1("").intern(), msg);
        }
    }
}
