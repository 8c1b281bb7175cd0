/*
 * A singleton that maps recognised event names to report names and runs each report as a
 * ReportTask on JCoreHelper's executor. reportEvent calls init itself. reportIfDue uses appContext
 * without calling init, so init must have run first. reportIfDue starts a task with an empty name
 * only when the stored last-report time is 0 or a day has passed.
 */
package cn.jpush.android.report;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;

public class ReportManager {
  Context appContext;
  CounterStore store;

  public static final ReportManager getInstance() {
    return ReportManagerHolder.instance;
  }

  ReportManager() {}

  public void init(Context context) {
    // The fields are set only on the first call, or while one of them is still null; later
    // contexts are ignored.
    if (appContext == null || store == null) {
      this.appContext = context.getApplicationContext();
      this.store = new CounterStore(this.appContext);
    }
  }

  public void reportEvent(Context context, String str) {
    init(context);
    // Maps the event name to the name it is reported under; unknown names are ignored
    String str1 = "";
    // The hashCode switch narrows the candidates and equals confirms the match, so a name whose
    // hash collides still maps to nothing. A null name throws here.
    switch (str.hashCode()) {
      case 283445295:
        if (str.equals(H54dd08ac._se_v1("").intern())) {
          str1 = H54dd08ac._se_v1("").intern();
          break;
        }
        break;
      case 784590234:
        if (str.equals(H54dd08ac._se_v1("").intern())) {
          str1 = H54dd08ac._se_v1("").intern();
          break;
        }
        break;
      case 1833972392:
        if (str.equals(H54dd08ac._se_v1("").intern())) {
          str1 = H54dd08ac._se_v1("").intern();
          break;
        }
        break;
      case 1554655777:
        if (str.equals(H54dd08ac._se_v1("").intern())) {
          str1 = H54dd08ac._se_v1("").intern();
          break;
        }
        break;
      case -1258365551:
        if (str.equals(H54dd08ac._se_v1("").intern())) {
          str1 = H54dd08ac._se_v1("").intern();
          break;
        }
        break;
      case -370069005:
        if (str.equals(H54dd08ac._se_v1("").intern())) {
          str1 = H54dd08ac._se_v1("").intern();
          break;
        }
        break;
      case -653414577:
        if (str.equals(H54dd08ac._se_v1("").intern())) {
          str1 = H54dd08ac._se_v1("").intern();
          break;
        }
        break;
      case -63913041:
        if (str.equals(H54dd08ac._se_v1("").intern())) {
          str1 = H54dd08ac._se_v1("").intern();
          break;
        }
        break;
      case -1589456679:
        if (str.equals(H54dd08ac._se_v1("").intern())) {
          str1 = H54dd08ac._se_v1("").intern();
          break;
        }
        break;
      case -98347653:
        if (str.equals(H54dd08ac._se_v1("").intern())) {
          str1 = H54dd08ac._se_v1("").intern();
          break;
        }
        break;
      case -834809288:
        if (str.equals(H54dd08ac._se_v1("").intern())) {
          str1 = H54dd08ac._se_v1("").intern();
          break;
        }
        break;
      case -1346339041:
        if (str.equals(H54dd08ac._se_v1("").intern())) {
          str1 = H54dd08ac._se_v1("").intern();
          break;
        }
        break;
    }
    if (TextUtils.isEmpty(str1)) {
      return;
    }
    String intern = H54dd08ac._se_v1("").intern();
    ErrorLogger.log(intern, str1, H54dd08ac._se_v1("").intern());
    // The task receives the mapped name, not the original event name.
    JCoreHelper.normalExecutor(appContext, null, new ReportTask(this, str1));
  }

  public void reportIfDue() {
    // The value is cast to Long and unboxed, so a null or non-Long value throws.
    long longValue = ((Long) Sp.get(appContext, Key.LastReportApiStatisticTime())).longValue();
    long currentTimeMillis = System.currentTimeMillis();
    // abs also treats a clock set backwards as elapsed time: with a stored time of 1000 and a
    // current time of 500, abs is 500, which is still inside the window.
    long abs = Math.abs(currentTimeMillis - longValue);
    // Reports at most once a day
    if (longValue != 0 && abs < 86400000) {
      Logger.dd(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + longValue + H54dd08ac._se_v1("").intern() + currentTimeMillis + H54dd08ac._se_v1("").intern() + abs);
      return;
    }
    // Unlike event reports, this task gets an empty name.
    JCoreHelper.normalExecutor(appContext, null, new ReportTask(this, ""));
  }
}
