package cn.jiguang.messaging;

import android.content.Context;
import android.content.Intent;

import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.ExecutorManager;

// Hands a broadcast that the core's receiver got to the registered SDKs (ActionManager.handleMessage), on the
// core's executor.
public class MessageHelper {

    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        ExecutorManager.execute("MessageHelper", new ActionTask(this, context, intent, intent.getAction()));
    }

    static void dispatchCompletion(MessageHelper helper, Context context, Intent intent) {
        LogHelper.debug("MessageHelper", "handled " + intent.getAction());
    }
}
