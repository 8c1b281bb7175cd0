/*
 * Drives a periodic timeout cycle: a queued task with id 8000 and the alarm both lead into
 * handleTimeout, which refreshes the alarm, notifies the heartbeat controller and both
 * dispatchers, and records when this happened. lastTime, in elapsed-realtime milliseconds, is
 * shared by check, updateAlarm and reset. check uses it to notice a cycle that overran and then
 * runs the timeout itself. The single instance comes from getInstance.
 */
package cn.jiguang.action2;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.taskqueue.MessageTask;
import cn.jiguang.taskqueue.TaskScheduler;

public class ConfigManager {

  /**
   * Zero until updateAlarm or reset first runs; check skips the overrun test while it is zero.
   */
  private long lastTime;
  private MessageTask timerTask = new ConfigManagerTimer(this);
  Context context;

  ConfigManager() {
    this.context = ContextHolder.getContext();
  }

  public static ConfigManager getInstance() {
    return ConfigManagerHolder.instance;
  }

  private void updateAlarm(Context context) {
    // Stored before the alarm decision, so the check call inside handleTimeout sees a fresh time
    // and cannot report an overrun again.
    lastTime = SystemClock.elapsedRealtime();
    boolean disabled = (Boolean) PrefsStore.getValue(
        context, ConfigEntry.serviceStopped());
    if (disabled) {
      AlarmScheduler.cancelAlarm(context);
    } else {
      AlarmScheduler.scheduleAlarm(context);
    }
  }

  final void handleTimeout(Context context) {
    String tag = H54dd08ac._se_v1("").intern();
    String event = H54dd08ac._se_v1("").intern();
    LogHelper.debug(tag, event);

    updateAlarm(context);

    Bundle bundle = new Bundle();
    bundle.putBoolean(H54dd08ac._se_v1("").intern(), false);
    bundle.putLong(H54dd08ac._se_v1("").intern(), 0);
    // With checkAlways false and lastTime just refreshed, this call only logs.
    check(context, false);
    HeartbeatController.getInstance().onReceive(bundle);
    ActionDispatcher.getInstance()
        .notifyEvent(context, 19, 0, H54dd08ac._se_v1("").intern());
    cn.jiguang.pushcmd.ActionDispatcher.handleAction(context,
        H54dd08ac._se_v1("").intern(), null);
  }

  public void schedule(Context context) {
    this.context = ContextHolder.getContext(context);
    TaskScheduler scheduler = TaskScheduler.getInstance();
    MessageTask task = this.timerTask;
    int taskId = 8000;
    long delay = HeartbeatController.getInstance().getBackoffInterval() * 1000;
    scheduler.addTask(taskId, delay, task);
  }

  public void check(Context context, boolean checkAlways) {
    String tag = H54dd08ac._se_v1("").intern();
    String msg0 = H54dd08ac._se_v1("").intern();
    LogHelper.info(tag, msg0);

    boolean expired = false;
    if (lastTime > 0) {
      long now = SystemClock.elapsedRealtime();
      // An overrun means more than the backoff plus 5 seconds has passed since lastTime: with a
      // backoff of 60, that is 65000 ms.
      if (now > this.lastTime + (HeartbeatController.getInstance().getBackoffInterval() + 5) * 1000) {
        expired = true;
        String msg1 = H54dd08ac._se_v1("").intern();
        LogHelper.info(tag, msg1);
        schedule(context);
        handleTimeout(context);
      }
    }
    if (expired) {
      return;
    }

    if (checkAlways) {
      schedule(context);
      updateAlarm(context);
    } else {
      String msg2 = H54dd08ac._se_v1("").intern();
      LogHelper.debug(tag, msg2);
    }
  }

  public void reset() {
    lastTime = SystemClock.elapsedRealtime();
    AlarmScheduler.cancelAlarm(this.context);
    TaskScheduler.getInstance()
        .addTask(8000, HeartbeatController.getInstance().getBackoffInterval() * 1000, timerTask);
  }

}
