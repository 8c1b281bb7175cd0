/*
 * Sets and cancels a one-shot wakeup alarm that broadcasts to AlarmReceiver, timed from the
 * heartbeat controller's extended timeout. Both methods resolve the context through ContextHolder
 * and only log, without touching the alarm service, on API level 31 and above. Both build the same
 * PendingIntent, so a later cancel matches an earlier schedule. Failures from the alarm service
 * are caught and logged rather than thrown.
 */
package cn.jiguang.action2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.SwitchConfig;
import cn.jiguang.report2.LogHelper;
import cn.jpush.android.service.AlarmReceiver;

public class AlarmScheduler {

  public static void cancelAlarm(Context context) {
    Context ctx = ContextHolder.getContext(context);
    int v = Build.VERSION.SDK_INT;
    String tag = H54dd08ac._se_v1("").intern();
    if (v >= 31) {
      String msg = H54dd08ac._se_v1("").intern();
      LogHelper.debug(tag, msg);
      return;
    }

    try {
      // Request code 0 and the same explicit intent to AlarmReceiver as in scheduleAlarm make this
      // PendingIntent match the scheduled one, which cancel needs.
      PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, new Intent(ctx, AlarmReceiver.class),
          PendingIntent.FLAG_IMMUTABLE);
      AlarmManager am = (AlarmManager) ctx.getSystemService(H54dd08ac._se_v1("").intern());
      am.cancel(pi);
    } catch (Throwable ignored) {
      String msg = H54dd08ac._se_v1("").intern();
      LogHelper.warn(tag, msg);
    }
  }

  public static void scheduleAlarm(Context context) {
    Context ctx = ContextHolder.getContext(context);
    int v = Build.VERSION.SDK_INT;
    String tag = H54dd08ac._se_v1("").intern();
    if (v >= 31) {
      String msg = H54dd08ac._se_v1("").intern();
      LogHelper.debug(tag, msg);
      return;
    }

    // Scheduling stops here when this stored switch is off, and in that case the backoff is left
    // untouched.
    if (!SwitchConfig.readFlagF(ctx)) {
      String msg = H54dd08ac._se_v1("").intern();
      LogHelper.debug(tag, msg);
      return;
    }

    // This runs before the alarm is set, so it happens even when setting the alarm later throws.
    HeartbeatController.getInstance().increaseBackoff();
    // Seconds to milliseconds: a timeout of 300 gives 300000 ms, and the trigger is that far past
    // the current wall-clock time.
    long interval = HeartbeatController.getInstance().getExtendedTimeout() * 1000;
    long trigger = System.currentTimeMillis() + interval;
    LogHelper.info(tag, H54dd08ac._se_v1("").intern() + interval + H54dd08ac._se_v1("").intern());

    try {
      PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, new Intent(ctx, AlarmReceiver.class),
          PendingIntent.FLAG_IMMUTABLE);
      AlarmManager am = (AlarmManager) ctx.getSystemService(H54dd08ac._se_v1("").intern());
      if (v >= 19) {
        // Type 0 is RTC_WAKEUP, and a zero-length window asks for delivery at the trigger time;
        // below API 19 a repeating alarm with the same interval is used instead.
        am.setWindow(0, trigger, 0, pi);
      } else {
        am.setInexactRepeating(0, trigger, interval, pi);
      }
    } catch (Throwable t) {
      LogHelper.warnQuiet(tag, H54dd08ac._se_v1("").intern() + t);
    }
  }
}
