/*
 * Process-wide crash reporter installed as the default uncaught exception handler.
 * uncaughtException wraps the throwable with the crashing thread and an unhandled mechanism.
 * handleThrowable then records it and builds a report holding the exception and the session marked
 * crashed. The report is cached to a dated file and queued through sendReport, and the previously
 * installed handler still runs afterwards. start queues a session report, resendCached replays
 * cached files after a delay, and the shared cachePath field holds the last cache path written.
 */
package cn.jiguang.config3;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.DateUtil;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.device.SwitchConfig;
import cn.jiguang.model2.ErrorMechanism;
import cn.jiguang.model2.Session;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.ExecutorManager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceManager implements Thread.UncaughtExceptionHandler {

  /**
   * Created eagerly when the class loads, so getInstance always returns the same object.
   */
  private static ServiceManager instance = new ServiceManager();
  /**
   * Captured only while still null, so repeated register calls keep the first handler seen instead
   * of replacing it with this one.
   */
  private Thread.UncaughtExceptionHandler defaultHandler = null;
  String cachePath;
  SessionTracker sessionManager = new SessionTracker();

  private ServiceManager() {
  }

  public static ServiceManager getInstance() {
    return instance;
  }

  /**
   * Returns null when the exception JSON is null or empty, or when building throws; otherwise
   * returns an envelope whose items array has the exception item first and the session item
   * second.
   */
  private JSONObject buildCrashReport(Context context, Throwable throwable) {
    String bodyKey = StringDecryptor._se_v1("").intern();
    String headerKey = StringDecryptor._se_v1("").intern();
    try {
      JSONObject jSONObject = new JSONObject();
      jSONObject.put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
      JSONArray jSONArray = new JSONArray();
      JSONObject jSONObject1 = new JSONObject();
      JSONObject jSONObject2 = ReportBuilder.buildExceptionJson(context, throwable);
      if ((jSONObject2 == null) || (jSONObject2.length() == 0)) {
        return null;
      }
      jSONObject1.put(headerKey, ReportBuilder.buildItemHeader(StringDecryptor._se_v1("").intern()));
      jSONObject1.put(bodyKey, jSONObject2);
      jSONArray.put(jSONObject1);
      jSONObject.put(StringDecryptor._se_v1("").intern(), ReportBuilder.buildEnvelopeHeader(true));
      JSONObject jSONObject3 = new JSONObject();
      Session session = sessionManager.getSession();
      // The session is marked crashed only after the exception JSON is known to be non-empty, so
      // an exception that ExceptionParser filters out leaves the session unchanged.
      session.update(Session.SessionState.CRASHED, "", true);
      jSONObject3.put(headerKey, ReportBuilder.buildItemHeader(StringDecryptor._se_v1("").intern()));
      jSONObject3.put(bodyKey, ReportBuilder.buildSessionJson(context, session));
      jSONArray.put(jSONObject3);
      jSONObject.put(StringDecryptor._se_v1("").intern(), jSONArray);
      return jSONObject;
    } catch (Throwable localThrowable) {
      LogHelper.error(StringDecryptor._se_v1("").intern(), ErrorLogger.newBuilder(StringDecryptor._se_v1("").intern()).append(localThrowable.getMessage()).toString());
    }
    return null;
  }

  /**
   * The mechanism is flagged unhandled, and the wrapper carries the given thread so
   * ExceptionParser takes the thread from it rather than from Thread.currentThread().
   */
  private Throwable wrap(Thread paramThread, Throwable paramThrowable) {
    ErrorMechanism tmpStackTrace = new ErrorMechanism();
    tmpStackTrace.setHandled(Boolean.FALSE);
    tmpStackTrace.setType(StringDecryptor._se_v1("").intern());
    return new ThrowableWrapper(tmpStackTrace, paramThrowable, paramThread);
  }

  /**
   * Joins a directory string, a separator, today's date from DateUtil and a suffix, so every call
   * made on the same day yields the same path.
   */
  final String getCachePath() {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append(ErrorLogger.newBuilder(StringDecryptor._se_v1("").intern())).append(File.separator);
    localStringBuilder.append(DateUtil.getTodayString()).append(StringDecryptor._se_v1("").intern());
    return localStringBuilder.toString();
  }

  public void start(Context paramContext) {
    LogHelper.debug(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
    sessionManager.initSession();
    ServiceManager$1 task = new ServiceManager$1(this, paramContext);
    ExecutorManager.execute(StringDecryptor._se_v1("").intern(), task);
  }

  public void sendReport(Context paramContext, JSONObject paramJSONObject, String paramString) {
    String str = StringDecryptor._se_v1("").intern();
    // Nothing is queued without a context or while SwitchConfig is off; sending happens later in
    // ServiceManager$3 on the executor, and a failure to queue is only logged.
    if (paramContext == null) {
      LogHelper.warn(str, StringDecryptor._se_v1("").intern());
      return;
    }
    if (!SwitchConfig.isEnabled()) {
      return;
    }
    try {
      ExecutorManager.execute(StringDecryptor._se_v1("").intern(), new ServiceManager$3(this, paramContext, paramJSONObject, paramString));
      return;
    } catch (Throwable localThrowable) {
      ErrorLogger.logFailure(StringDecryptor._se_v1("").intern(), localThrowable, str);
    }
  }

  public void onException(Thread paramThread, Throwable paramThrowable) {
    LogHelper.debug(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
    handleThrowable(paramThrowable);
  }

  public void handleThrowable(Throwable paramThrowable) {
    Context context = ContextHolder.getContext(null);
    String str = StringDecryptor._se_v1("").intern();
    if (context == null) {
      LogHelper.warn(str, StringDecryptor._se_v1("").intern());
      return;
    }
    // recordCrash runs before the RemoteConfig check, so it happens even when building and sending
    // reports is disabled.
    ReportBuilder.recordCrash(context, paramThrowable);
    if (!RemoteConfig.isEnabled()) {
      return;
    }
    try {
      JSONObject jSONObject = buildCrashReport(context, paramThrowable);
      if (jSONObject == null) {
        return;
      }
      LogHelper.debug(str, StringDecryptor._se_v1("").intern() + jSONObject.toString());
      cachePath = getCachePath();
      SafeFileStore.writeCacheObject(cachePath, jSONObject);
      sendReport(context, jSONObject, cachePath);
      return;
    } catch (Throwable localThrowable) {
    }
  }

  public void register() {
    LogHelper.debug(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
    if (defaultHandler == null) {
      defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  /**
   * Replay is scheduled on the executor with a delay of 10000 ms.
   */
  public void resendCached(Context paramContext) {
    ServiceManager$2 task = new ServiceManager$2(this, paramContext);
    ExecutorManager.executeDelayed(StringDecryptor._se_v1("").intern(), task, 10000);
  }

  @Override
  public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
    LogHelper.debug(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
    Throwable localThrowable = wrap(paramThread, paramThrowable);
    handleThrowable(localThrowable);
    // The saved handler receives the original, unwrapped throwable; the comparison with this stops
    // the handler from calling itself.
    if ((defaultHandler != this) && (defaultHandler != null)) {
      defaultHandler.uncaughtException(paramThread, paramThrowable);
    }
  }
}
