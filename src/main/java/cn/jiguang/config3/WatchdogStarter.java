/*
 * Starts the ANR watchdog and turns each stall it reports into a wrapped throwable for the crash
 * reporter. start creates a WatchdogThread with a 10000 ms interval that does not report under a
 * debugger. send wraps the AnrError with its thread and the ANR flag set, then passes it to
 * handleThrowable.
 */
package cn.jiguang.config3;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jiguang.model2.AnrError;
import cn.jiguang.model2.ErrorMechanism;

public class WatchdogStarter {

  private static WatchdogThread watchdog;
  private static final Object lock = new Object();

  public static void start(Context context) {
    synchronized (lock) {
      watchdog = new WatchdogThread(10000L, false, new WatchdogStarter$1(), context);
      watchdog.start();
    }
  }

  static void send(AnrError aNRError) {
    ErrorMechanism header = new ErrorMechanism();
    header.setType(StringDecryptor._se_v1("").intern());

    ThrowableWrapper wrapper = new ThrowableWrapper(header, aNRError, aNRError.getThread(), true);
    ServiceManager.getInstance().handleThrowable(wrapper);
  }
}
