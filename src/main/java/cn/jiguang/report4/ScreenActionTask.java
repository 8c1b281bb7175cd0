/*
 * Runs on the background executor for each broadcast the screen receiver gets, and decides whether
 * to stop listening, reschedule an alarm or report the screen state. It first checks the global
 * switch, then reads two settings for code 2900. If the policy flag is false, it tears down the
 * receiver under the owner's shared lock. If the stored flag is true, it skips the report. Only
 * when both allow it does control reach reportScreenState on the owning reporter, and every error
 * is swallowed so the task never throws into the executor.
 */
package cn.jiguang.report4;

import android.content.BroadcastReceiver;
import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.SwitchConfig;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.report2.LogHelper;

import java.util.concurrent.TimeUnit;

class ScreenActionTask implements Runnable {

  final ScreenEventReceiver eventReceiver;
  final String action;
  final Context context;

  ScreenActionTask(ScreenEventReceiver eventReceiver, String action, Context context) {
    this.eventReceiver = eventReceiver;
    this.action = action;
    this.context = context;
  }

  @Override
  public void run() {
    String errorCode = H54dd08ac._se_v1("").intern();
    String tag = H54dd08ac._se_v1("").intern();
    try {
      // 判断开关是否开启
      if (!SwitchConfig.isEnabled()) {
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        return;
      }

      boolean enabled = PrefStore.checkCodeEnabled(2900);
      boolean policyEnabled = CodePolicy.getInstance().isAllowed(2900);
      if (!policyEnabled) {
        boolean retryLock = false;
        try {
          // Waits up to 10 seconds for the lock shared with registerReceiver; if the wait times
          // out, the teardown below still runs without the lock.
          retryLock = eventReceiver.owner.lock.tryLock(10, TimeUnit.SECONDS);
          if (!ScreenStateReporter.registered) {
            return;
          }
          LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
          BroadcastReceiver r =
              eventReceiver.owner.receiver;
          // Clearing the static flag lets a later registerReceiver call build and register a fresh
          // receiver.
          ScreenStateReporter.registered = false;
          if (r != null) {
            ContextHolder.getContext().unregisterReceiver(r);
          }
        } catch (Throwable t) {
        } finally {
          // Unlocks only if the lock was acquired, because unlocking an unheld ReentrantLock
          // throws IllegalMonitorStateException.
          if (retryLock) {
            eventReceiver.owner.lock.unlock();
          } else {
            LogHelper.error(tag, errorCode);
          }
        }
        return;
      }

      // Only this one action value reschedules the alarm; any other action goes straight to the
      // stored-flag check.
      if (H54dd08ac._se_v1("").intern().equals(action)) {
        CoreInitializer.scheduleAlarm(context, false, 0L);
      }
      if (enabled) {
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        return;
      }
      eventReceiver.owner.reportScreenState(context);
    } catch (Throwable t) {
    }

  }
}
