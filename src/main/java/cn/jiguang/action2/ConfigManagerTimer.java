/*
 * Task queued by ConfigManager that, when its message is handled, logs the heartbeat controller's
 * next interval in milliseconds and then runs the owner's timeout handling.
 */
package cn.jiguang.action2;

import android.content.Context;
import android.os.Message;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.taskqueue.MessageTask;

class ConfigManagerTimer extends MessageTask {
    final ConfigManager owner;

    ConfigManagerTimer(ConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void handle(Message msg) {
        StringBuilder sb = ErrorLogger.withPrefix(
            H54dd08ac._se_v1("").intern()
        );
        long interval = HeartbeatController.getInstance().getNextInterval() * 1000;
        sb.append(interval);
        String detail = sb.toString();
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, detail);
        ConfigManager manager = this.owner;
        // Uses the context the owner last stored in its constructor or in schedule, not one taken
        // from the message.
        Context ctx = manager.context;
        manager.handleTimeout(ctx);
    }
}
