/*
 * A singleton reporter that registers a receiver for two broadcast actions and sends a JSON record
 * of the current screen state with device identifiers when its task calls back. report checks the
 * policy for code 2900 and then registers the receiver before handing off to the base class;
 * collect does nothing. The static registered flag and the receiver field are shared with
 * ScreenActionTask and guarded by the same ReentrantLock, so a receiver is registered once until
 * the task clears the flag. reportScreenState is rate-limited by a stored timestamp that is
 * checked before sending and written after.
 */
package cn.jiguang.report4;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.deviceid2.DeviceIdProvider;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.ReceiverRegistrar;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.prefs.BaseReporter;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.report2.LogHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class ScreenStateReporter extends BaseReporter {

  /**
   * Appended to the app's package name before it is passed to ReceiverRegistrar; while empty, the
   * plain package name is passed.
   */
  public static String packageSuffix = "";
  BroadcastReceiver receiver;
  final ReentrantLock lock = new ReentrantLock();
  /**
   * Being static, the flag is shared across instances; it is set here on registration and cleared
   * by ScreenActionTask on teardown.
   */
  static boolean registered;

  private Context appContext;

  ScreenStateReporter() {
  }

  public static ScreenStateReporter getInstance() {
    return ScreenReporterHolder.INSTANCE;
  }

  @Override
  protected String getTag(final Context context) {
    // As a side effect of supplying the tag, this stores the caller's context in appContext.
    appContext = context;
    return H54dd08ac._se_v1("").intern();
  }

  @Override
  protected void report(final Context context, final String action) {
    if (CodePolicy.getInstance().shouldSkip(2900)) {
      return;
    }
    try {
      registerReceiver(context);
      super.report(context, action);
    } catch (Throwable t) {
      ErrorLogger.logError(t,
          ErrorLogger.format(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
    }
  }

  @Override
  protected void collect(final Context context, final String action) {
  }

  public void registerReceiver(Context context) {
    String errorCode = H54dd08ac._se_v1("").intern();
    String TAG = H54dd08ac._se_v1("").intern();
    boolean retryLock = false;
    try {
      // registration goes on even when the lock could not be taken in time
      retryLock = lock.tryLock(10, TimeUnit.SECONDS);
      // The flag keeps a second receiver from being registered while one is active.
      if (!registered) {
        registered = true;
        receiver = new ScreenEventReceiver(this);
        String packageName = context.getPackageName() + packageSuffix;
        IntentFilter filter = new IntentFilter();
        filter.addAction(H54dd08ac._se_v1("").intern());
        filter.addAction(H54dd08ac._se_v1("").intern());
        ReceiverRegistrar.registerReceiver(context, receiver, filter, packageName, null, false);
      }
    } catch (Throwable t) {
    } finally {
      if (retryLock) {
        lock.unlock();
      } else {
        LogHelper.error(TAG, errorCode);
      }
    }
  }

  final void reportScreenState(final Context context) {
    String sep = H54dd08ac._se_v1("").intern();
    String code = H54dd08ac._se_v1("").intern();
    try {
      String tag = H54dd08ac._se_v1("").intern();
      // Returns early while the interval for this tag has not passed since the last
      // recordTimestamp, so reports are spaced at least that far apart.
      if (!PrefStore.isExpiredByCodeInterval(context, tag)) {
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + false);

        return;
      } else {
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + true);
        boolean isConnect = false;


        //获取屏幕状态
        final PowerManager powerManager = (PowerManager) context.getSystemService(H54dd08ac._se_v1("").intern());
        final boolean isScreenOn = powerManager.isScreenOn();
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + isScreenOn);

        KeyguardManager km = (KeyguardManager) context.getSystemService(H54dd08ac._se_v1("").intern());
        boolean isLocked = km.inKeyguardRestrictedInputMode();
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + isLocked);

        isConnect = isScreenOn && !isLocked;

        // Screen on and unlocked gives 1, screen on and locked gives 2, and screen off gives 3
        // whatever the lock state; isConnect is true only in the first case.
        int state = 0;
        if (isScreenOn && !isLocked) {
          state = 1;
        } else if (isScreenOn && isLocked) {
          state = 2;
        } else {
          // screen off
          state = 3;
        }
        //上报屏幕状态
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + (isConnect ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern()));
        JSONObject content = new JSONObject();
          content.put(H54dd08ac._se_v1("").intern(), isConnect);
          content.put(code, state);

        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        final String imsi = deviceInfo.fetchImei(context, "", false);

        JSONObject device = DeviceIdProvider.getDeviceInfo(context, false);

        String guid = "";
        String aaid = "";
        if (device != null) {
            guid = device.optString(H54dd08ac._se_v1("").intern());
            aaid = device.optString(H54dd08ac._se_v1("").intern());
        }

        // When all three identifiers are empty, an empty string is stored. Otherwise they are
        // joined with sep, so an empty guid gives the first value, sep, sep, then aaid.
        if (TextUtils.isEmpty(imsi) && TextUtils.isEmpty(guid) && TextUtils.isEmpty(aaid)) {
            content.put(H54dd08ac._se_v1("").intern(), "");
        } else {
            content.put(H54dd08ac._se_v1("").intern(), imsi + sep + guid + sep + aaid);
        }

        ActionHelper2.sendJson(context, content, H54dd08ac._se_v1("").intern());
        // The timestamp is written only after sendJson returns, so an exception anywhere earlier
        // leaves the interval unexpired and the next call tries again.
        PrefStore.recordTimestamp(context, tag);
      }
    } catch (Throwable throwable) {
    }
  }

  /**
   * Holder idiom: the JVM creates INSTANCE lazily and only once, on the first getInstance call.
   */
  private static class ScreenReporterHolder {
    private static final ScreenStateReporter INSTANCE = new ScreenStateReporter();
  }
}
