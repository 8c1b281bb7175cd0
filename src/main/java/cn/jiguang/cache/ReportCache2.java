/*
 * Counts network traffic per url category and enforces daily limits on it, storing the running
 * counters in PrefsStore so they outlive the process. recordRequest, recordResponse, recordBundle
 * and the recordEntry variants build a TrafficEntry; sendEntry either forwards its JSON to the
 * main process through CoreInitializer.dispatchServiceCommand or, in the main process, queues it
 * via recordEntryJson as an EntryReportTask. accumulate adds to either the main counters or the
 * separate wrap counters, and checkLimits stops the core service or hands an action to
 * HeartbeatController when a limit is passed. syncVersion zeroes every counter whenever the stored
 * version differs from IoUtils.currentVersion, and it is called before counters are read or
 * compared. Per-day JSON files under the files directory, pruned past 15 days, and a JSON snapshot
 * saved by persist under cacheKey hold the rest of the state.
 */
package cn.jiguang.cache;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action2.HeartbeatController;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.IoUtils;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.dns.ReportUtil;
import cn.jiguang.entry.ReportEntry;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.traffic.TrafficEntry;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;

import common.util.log.helper.ErrorLogger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 上报业务逻辑代码
 */
public class ReportCache2 {
  /**
   * Application context from ContextHolder; every PrefsStore, PrefStore and file access in this
   * class goes through it, even where a method takes its own Context argument.
   */
  Context context;
  /**
   * Main counters: sentBytes plus receivedBytes is compared with maxBytesLimit, and requestCount
   * with maxCountLimit; each is mirrored in PrefsStore after every change.
   */
  private long sentBytes;
  private long receivedBytes;
  /**
   * Stays null until loadConfig has run with limits enabled; loadConfig(false) returns early once
   * it is set, so only loadConfig(true) reloads.
   */
  private Boolean enabled;
  private long requestCount;
  /**
   * Static key under which persist saves its JSON snapshot; it must be set before persist runs for
   * the snapshot to land under the intended key.
   */
  public static String cacheKey = "";
  /**
   * Version the counters were last synced to; 0 means syncVersion falls back to the value stored
   * in PrefsStore.
   */
  private long cachedVersion;
  /**
   * Wrap counters, filled only for hosts matching the marker in accumulate; compared with
   * maxWrapCount and, as wrapBytesIn plus wrapBytesOut, with maxFileBytes.
   */
  private long wrapCount;
  private long wrapBytesOut;
  private long wrapBytesIn;
  /**
   * Default limits, static and so shared by every caller: 7000 requests, 300 * 1024 * 1024 =
   * 314,572,800 bytes, 3000 wrap requests and 100 * 1024 * 1024 = 104,857,600 wrap bytes;
   * loadConfig and loadFromJson replace them only with positive values.
   */
  public static long maxCountLimit = 7000;
  public static long maxBytesLimit = 300 * 1024 * 1024;
  public static long maxWrapCount = 3000;
  public static long maxFileBytes = 100 * 1024 * 1024;
  /**
   * Today's day file parsed once by getCachedJson; syncVersion clears and reloads it.
   */
  JSONObject cachedJson;

  /**
   * Holder idiom: the instance is built when Holder is first loaded, on the first call here, and
   * class initialisation makes that happen once even across threads.
   */
  public static ReportCache2 getInstance() {
    return Holder.INSTANCE;
  }

  ReportCache2() {
    this.context = ContextHolder.getContext();
    // Loads limits and counters from PrefsStore on creation, but only when reportLimitEnabled is
    // on.
    loadConfig(false);
  }


  /**
   * With paramBoolean set, the url is taken whole and the size is the length of getParas();
   * otherwise the url is split on a separator string, the first piece is the url and the second
   * piece's byte length is the size. A Throwable anywhere is swallowed, so accounting failures
   * never reach the caller.
   */
  public void recordRequest(HttpRequest paramHttpRequest, boolean paramBoolean) {
    String url;
    // Stays -1 when the split url has no second piece, so an unknown size is recorded as -1 rather
    // than 0.
    long length = -1L;
    try {
      if (paramBoolean) {
        url = paramHttpRequest.getUrl();
        length = paramHttpRequest.getParas().length;
      } else {
        String str = H54dd08ac._se_v1("").intern();
        String[] srr = paramHttpRequest.getUrl().split(str);
        url = srr[0];
        if (srr.length > 1)
          length = srr[1].getBytes().length;
      }
      recordEntryOut(normalizeUrl(url), paramHttpRequest.getType(), length);
    } catch (Throwable th) {
    }
  }

  public void recordResponse(HttpRequest paramHttpRequest, boolean paramBoolean,
      HttpResponse paramHttpResponse) {
    // Same url derivation as recordRequest, so a request and its response fall into the same
    // category after normalizeUrl.
    String url = paramBoolean ? paramHttpRequest.getUrl()
        : (paramHttpRequest.getUrl().split(H54dd08ac._se_v1("").intern()))[0];
    // Size is the byte count of the response body in the platform default charset; a null or empty
    // body records 0.
    long length = 0L;
    if (!TextUtils.isEmpty(paramHttpResponse.getResponseBody()))
      length = paramHttpResponse.getResponseBody().getBytes().length;
    recordEntryIn(normalizeUrl(url), paramHttpRequest.getType(), length);
  }

  /**
   * Maps a request url to the short name it is accounted under; unknown urls are kept as they are.
   */
  private String normalizeUrl(String paramString) {
    // Checks run in order and the first match wins, so a url containing two markers maps to the
    // earlier one; reordering the checks changes categories.
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    if (paramString.contains(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    // The final check tests a prefix rather than a substring, and only urls that pass no check are
    // returned unchanged.
    if (paramString.startsWith(H54dd08ac._se_v1("").intern()))
      return H54dd08ac._se_v1("").intern();
    return paramString;
  }

  private void scheduleReset() {
    // Hands a DailyReportTask for this instance to ExecutorManager under a task name; this method
    // itself changes no counter or stored time.
    DailyReportTask runnable = new DailyReportTask(this);
    ExecutorManager.execute(H54dd08ac._se_v1("").intern(), runnable);
  }

  public synchronized void recordEntryJson(String paramString) {
    // Entries are dropped outright while reportLimitEnabled is off; otherwise the JSON is
    // processed off the calling thread by an EntryReportTask.
    if (!((Boolean) PrefsStore.getValue(this.context, ConfigEntry.reportLimitEnabled())).booleanValue())
      return;
    ExecutorManager.execute(H54dd08ac._se_v1("").intern(), new EntryReportTask(this, paramString));
  }

  /**
   * Rebuilds a TrafficEntry from the four values a bundle carries (url, request bytes, response
   * bytes, type) with a count of 1; a missing url makes normalizeUrl throw, and that Throwable is
   * swallowed so nothing is recorded.
   */
  public void recordBundle(Bundle paramBundle) {
    try {
      String s = paramBundle.getString(H54dd08ac._se_v1("").intern());
      long requestBytes = paramBundle.getLong(H54dd08ac._se_v1("").intern());
      long bytesIn = paramBundle.getLong(H54dd08ac._se_v1("").intern());
      String type = paramBundle.getString(H54dd08ac._se_v1("").intern());
      TrafficEntry report = new TrafficEntry(context);
      report.setUrl(normalizeUrl(s));
      report.setType(type);
      report.setRequestBytes(requestBytes);
      report.setResponseBytes(bytesIn);
      report.setCount(1L);
      sendEntry(report);
    } catch (Throwable th) {
    }
  }

  /**
   * Parses the day file lazily; if readDayFile returns text that is not a JSON object the
   * constructor throws, null is returned and cachedJson stays null, so the next call tries again.
   */
  final JSONObject getCachedJson() {
    try {
      if (cachedJson == null)
        cachedJson = new JSONObject(readDayFile(context, false));
      return cachedJson;
    } catch (Throwable th) {
    }
    return null;
  }

  /**
   * 获取昨日的统计信息
   */
  final JSONObject getYesterdayJson() {
    try {
      // Not cached: yesterday's file is read and parsed on every call, and null is returned when
      // it can't be parsed.
      return new JSONObject(readDayFile(context, true));
    } catch (Throwable t) {
    }
    return null;
  }

  /**
   * Sets no count, unlike recordEntry and recordEntryOut, which set 1, so a response keeps
   * whatever count TrafficEntry starts with.
   */
  public void recordEntryIn(String url, String type, long bytesIn) {
    TrafficEntry report = new TrafficEntry(context);
    report.setUrl(url);
    report.setType(type);
    report.setResponseBytes(bytesIn);
    sendEntry(report);
  }

  /**
   * Same as recordEntryIn except the entry also carries a count of 1.
   */
  public void recordEntry(String url, String type, long bytesIn) {
    TrafficEntry report = new TrafficEntry(context);
    report.setUrl(url);
    report.setType(type);
    report.setResponseBytes(bytesIn);
    report.setCount(1L);
    sendEntry(report);
  }

  public void checkDailyReset() {
    // The first ever call finds 0, stores the current time and then, with a difference near 0,
    // returns without scheduling.
    long longValue = ((Long) PrefsStore.getValue(context, ConfigEntry.lastResetTime())).longValue();
    if (0 == longValue) {
      longValue = System.currentTimeMillis();
      PrefsStore.putValues(context,
          new ConfigEntry[]{ConfigEntry.lastResetTime().setValue(Long.valueOf(longValue))});
    }

    String msg = H54dd08ac._se_v1("").intern() + longValue
        + H54dd08ac._se_v1("").intern() + "";
    String TAG = H54dd08ac._se_v1("").intern();
    LogHelper.debug(TAG, msg);

    // Example: a stored time of 1,000,000 ms and now 50,000,000 ms give 49,000,000, below
    // 86,400,000 ms, so nothing is scheduled.
    long now = System.currentTimeMillis();
    LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + now);

    // at most once a day
    if (now - longValue < 24 * 60 * 60 * 1000) {
      LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
      return;
    }
    LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
    scheduleReset();
  }

  public boolean checkSendAllowed(Context context) {
    // With limits disabled every send is allowed; the Context argument is not consulted,
    // this.context is used instead.
    if (!(Boolean) PrefsStore.getValue(this.context, ConfigEntry.reportLimitEnabled()))
      return true;
    // Syncing first makes counters from an older version read as 0 before they are compared.
    syncVersion();
    String suffix = H54dd08ac._se_v1("").intern();
    String TAG = H54dd08ac._se_v1("").intern();
    // Comparisons are strict: with the default limit 7000 requests still pass and 7001 are
    // refused; bytes fail only when the sum exceeds maxBytesLimit.
    if (requestCount > maxCountLimit) {
      LogHelper.warn(TAG,
          ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(
              maxCountLimit).append(suffix).toString());
      return false;
    }
    if (receivedBytes + sentBytes > maxBytesLimit) {
      LogHelper.warn(TAG,
          ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(
              maxBytesLimit).append(suffix).toString());
      return false;
    }
    return true;
  }

  /**
   * Adds one entry's totals to the wrap counters or the main counters and saves each changed
   * counter to PrefsStore immediately; limits are only checked on the logging path at the end.
   */
  final void accumulate(long bytesOut, long bytesIn, long count, String host) {
    syncVersion();
    long currentTime = System.currentTimeMillis();
    // Logging is throttled to one burst per logIntervalMillis; e.g. lastLogTime 10,000 and now
    // 12,000 give 2,000 < 3,000, so no log.
    boolean isLogTime = currentTime - lastLogTime >= logIntervalMillis;
    String TAG = H54dd08ac._se_v1("").intern();
    // matching hosts are counted in the separate wrap counters
    if ((!TextUtils.isEmpty(host)) && host.contains(H54dd08ac._se_v1("").intern())) {
      wrapCount += count;
      wrapBytesOut += bytesOut;
      wrapBytesIn += bytesIn;
      PrefsStore.putValues(context,
          new ConfigEntry[]{ConfigEntry.wrapCount().setValue(Long.valueOf(wrapCount))});
      PrefsStore.putValues(context,
          new ConfigEntry[]{ConfigEntry.wrapBytesIn().setValue(Long.valueOf(wrapBytesIn))});
      PrefsStore.putValues(context,
          new ConfigEntry[]{ConfigEntry.wrapBytesOut().setValue(Long.valueOf(wrapBytesOut))});
      // Returning here also skips checkLimits, so between log bursts a limit can be passed without
      // any reaction until a call at least 3,000 ms after the last burst.
      if (!isLogTime)
        return;
      LogHelper.warn(TAG, ErrorLogger.newBuilder("").append(wrapBytesOut).toString());
      LogHelper.warn(TAG, "" + wrapBytesIn);
      LogHelper.warn(TAG, "" + wrapCount);
    } else {
      requestCount += count;
      receivedBytes += bytesIn;
      sentBytes += bytesOut;
      PrefsStore.putValues(context,
          new ConfigEntry[]{ConfigEntry.requestCount().setValue(Long.valueOf(this.requestCount))});
      PrefsStore.putValues(context,
          new ConfigEntry[]{ConfigEntry.receivedBytes().setValue(Long.valueOf(this.receivedBytes))});
      PrefsStore.putValues(context,
          new ConfigEntry[]{ConfigEntry.sentBytes().setValue(Long.valueOf(this.sentBytes))});
      if (!isLogTime)
        return;
      LogHelper.warn(TAG, ErrorLogger.newBuilder("").append(sentBytes).toString());
      LogHelper.warn(TAG, "" + receivedBytes);
      LogHelper.warn(TAG, "" + requestCount);
    }
    // Only reached when a burst was logged, which restarts the 3,000 ms window before the limits
    // are checked.
    lastLogTime = System.currentTimeMillis();
    checkLimits();
  }

  /**
   * Reads back the ten values persist writes, in the same field order; optLong gives 0 for a
   * missing or non-numeric key and only positive values are applied, so absent keys leave fields
   * untouched and no counter can be set back to 0 here. Nothing is written to PrefsStore, and
   * unparsable JSON is ignored.
   */
  public void loadFromJson(String json) {
    try {
      JSONObject obj = new JSONObject(json);
      LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + obj);

      long value = obj.optLong(H54dd08ac._se_v1("").intern());
      if (value > 0)
        requestCount = value;
      value = obj.optLong(H54dd08ac._se_v1("").intern());
      if (value > 0)
        receivedBytes = value;
      value = obj.optLong(H54dd08ac._se_v1("").intern());
      if (value > 0)
        sentBytes = value;
      value = obj.optLong(H54dd08ac._se_v1("").intern());
      if (value > 0)
        maxCountLimit = value;
      value = obj.optLong(H54dd08ac._se_v1("").intern());
      if (value > 0)
        maxBytesLimit = value;
      value = obj.optLong(H54dd08ac._se_v1("").intern());
      if (value > 0)
        wrapCount = value;
      value = obj.optLong(H54dd08ac._se_v1("").intern());
      if (value > 0)
        wrapBytesIn = value;
      value = obj.optLong(H54dd08ac._se_v1("").intern());
      if (value > 0)
        wrapBytesOut = value;
      value = obj.optLong(H54dd08ac._se_v1("").intern());
      if (value > 0)
        maxWrapCount = value;
      value = obj.optLong(H54dd08ac._se_v1("").intern());
      if (value > 0)
        maxFileBytes = value;
    } catch (Throwable th) {
    }
  }

  /**
   * Both checks run independently, so one call can stop the core service and also hand an action
   * to HeartbeatController; each branch persists the counters before acting.
   */
  private void checkLimits() {

    String TAG = H54dd08ac._se_v1("").intern();
    // Strict comparisons, as in checkSendAllowed: a counter equal to its limit does not trigger.
    if ((this.requestCount > maxCountLimit) || receivedBytes + this.sentBytes > maxBytesLimit) {
      LogHelper.warn(TAG,
          ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(requestCount
              > maxCountLimit).toString());
      LogHelper.warn(TAG, new StringBuilder().append(H54dd08ac._se_v1("").intern())
          .append((receivedBytes + this.sentBytes) > maxBytesLimit).toString());
      persist();
      CoreInitializer.stopCoreService(context);
    }
    if ((this.wrapCount > maxWrapCount) || (wrapBytesIn + wrapBytesOut > maxFileBytes)) {
      LogHelper.warn(TAG,
          ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(this.wrapCount
              > maxWrapCount).toString());
      LogHelper.warn(TAG, new StringBuilder().append(H54dd08ac._se_v1("").intern())
          .append((this.wrapBytesIn + this.wrapBytesOut) > maxFileBytes).toString());
      persist();
      HeartbeatController.getInstance().handleAction(context, H54dd08ac._se_v1("").intern(), null);
    }
  }

  /**
   * Wrap-counter counterpart of checkSendAllowed: the count limit is tested before the byte limit,
   * and each refusal is both logged and passed to ReportUtil.report with its own code, 1409 or
   * 1410. The Context argument is used only for that report.
   */
  public boolean checkCountLimit(Context context) {
    if (!((Boolean) PrefsStore.getValue(this.context, ConfigEntry.reportLimitEnabled())).booleanValue())
      return true;
    syncVersion();
    String TAG = H54dd08ac._se_v1("").intern();
    String suffix = H54dd08ac._se_v1("").intern();
    String log;
    if (this.wrapCount > maxWrapCount) {
      log = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(
          maxWrapCount).append(suffix).toString();
      LogHelper.warn(TAG, log);
      ReportUtil.report(context, 1409, log);
      return false;
    }
    if (wrapBytesIn + wrapBytesOut > maxFileBytes) {
      log = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(
          maxFileBytes).append(suffix).toString();
      LogHelper.warn(TAG, log);
      ReportUtil.report(context, 1410, log);
      return false;
    }
    return true;
  }


  /**
   * Outside the main process the entry's JSON travels in a bundle to the service; inside it goes
   * to the singleton's recordEntryJson, so all queueing of entries happens in the main process.
   * Failures are swallowed.
   */
  private void sendEntry(ReportEntry paramReportEntry) {
    try {
      Bundle bundle = new Bundle();
      JSONObject json = paramReportEntry.toJson();
      if (!DeviceInfo.isInMainProcess(this.context)) {
        bundle.putString(H54dd08ac._se_v1("").intern(), json.toString());
        CoreInitializer.dispatchServiceCommand(this.context, H54dd08ac._se_v1("").intern(), bundle);
        return;
      }
      ReportCache2 reportCache2 = getInstance();
      String str2 = json.toString();
      reportCache2.recordEntryJson(str2);
      return;
    } catch (final Throwable t) {
    }
  }

  /**
   * Outgoing counterpart of recordEntryIn: request bytes with a count of 1.
   */
  public void recordEntryOut(String paramString1, String paramString2, long requestBytes) {
    TrafficEntry paramReportEntry = new TrafficEntry(this.context);
    paramReportEntry.setUrl(paramString1);
    paramReportEntry.setType(paramString2);
    paramReportEntry.setRequestBytes(requestBytes);
    paramReportEntry.setCount(1L);
    sendEntry(paramReportEntry);
  }

  /**
   * Builds the path files dir + subdirectory + date-formatted name + suffix and returns its text;
   * on any Throwable it logs through ErrorLogger and returns "", which the callers' JSON parsing
   * rejects.
   */
  private String readDayFile(Context paramContext, boolean paramBoolean) {
    try {
      Calendar calendar = Calendar.getInstance();
      // previous day
      if (paramBoolean)
        calendar.add(5, -1);
      String str2 = H54dd08ac._se_v1("").intern();
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str2);
      Date date = calendar.getTime();
      String fileName = simpleDateFormat.format(date);
      StringBuilder stringBuilder = new StringBuilder();
      StringBuilder stringBuilder1 = stringBuilder.append(
          paramContext.getFilesDir());
      String str4 = H54dd08ac._se_v1("").intern();
      String str3 = stringBuilder1.append(str4).toString();
      File dir = new File(str3);
      dir = new File(dir, fileName + H54dd08ac._se_v1("").intern());
      return SafeFileStore.readFileText(dir);
    } catch (Throwable t) {
      String str = H54dd08ac._se_v1("").intern();
      String str6 = H54dd08ac._se_v1("").intern();
      ErrorLogger.e(str, t, str6);
    }
    return "";
  }


  /**
   * 存储统计信息
   */
  void writeDayFile(Context paramContext, JSONObject json) {
    // Creates the directory and today's file when missing, writes the JSON atomically ("" for
    // null), then prunes old day files. Only IOException is caught; other exceptions reach the
    // caller.
    try {
      StringBuilder stringBuilder = new StringBuilder();
      String str1 = stringBuilder.append(
          paramContext.getFilesDir()).append(H54dd08ac._se_v1("").intern()).toString();
      File dir = new File(str1);
      if (!dir.exists())
        dir.mkdirs();
      Calendar c = Calendar.getInstance();
      String fileName = new SimpleDateFormat(H54dd08ac._se_v1("").intern()).format(c.getTime());
      File fileDir = new File(dir, fileName + H54dd08ac._se_v1("").intern());
      if (!fileDir.exists())
        fileDir.createNewFile();
      String jsonStr = "";
      if (json != null)
        jsonStr = json.toString();
      SafeFileStore.writeFileAtomic(fileDir, jsonStr);
      // keep only the files of the last 15 days
      File[] files = dir.listFiles();
      // Pruning starts only when the directory holds more than 15 entries, so up to 15 files are
      // kept whatever their age.
      if (files == null || files.length <= 15)
        return;
      File[] arrayOfFile1 = files;
      int count = arrayOfFile1.length;
      int index = 0;
      while (index < count) {
        File file = arrayOfFile1[index];
        // DateFormat.parse(String) reads from the start of the name and ignores trailing text, so
        // the file suffix does not stop a name from parsing; a name that fails gives
        // Long.MAX_VALUE and is deleted.
        long days = daysBetween(fileName, file.getName());
        // Example: a file 16 days older than today gives 16 > 15 and is removed; one 15 days older
        // is kept, as are newer files with negative results.
        if (days > 15L)
          file.delete();
        index++;
      }
    } catch (IOException iOException) {
    }
  }

  /**
   * Whole days from s2 to s1, truncated toward zero: a 216,000,000 ms gap / 86,400,000 gives 2,
   * not 2.5.
   */
  private long daysBetween(String s1, String s2) {
    try {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
          H54dd08ac._se_v1("").intern());
      Calendar c1 = Calendar.getInstance();
      c1.setTime(simpleDateFormat.parse(s1));
      Calendar c2 = Calendar.getInstance();
      c2.setTime(simpleDateFormat.parse(s2));
      long l1 = c1.getTimeInMillis();
      long l2 = c2.getTimeInMillis();
      long l3 = 1000L * 60L * 60L * 24L;
      return (l1 - l2) / l3;
    } catch (Exception exception) {
      // Long.MAX_VALUE on any parse failure, which makes writeDayFile treat the file as too old.
      return 9223372036854775807L;
    }
  }

  /**
   * No-op while limits are disabled; paramBoolean false loads only once, true forces a reload.
   * Limits replace the statics only when positive, counters are taken from PrefsStore as stored,
   * then syncVersion may zero them and persist snapshots the result.
   */
  public void loadConfig(boolean paramBoolean) {
    if (!((Boolean) PrefsStore.getValue(this.context, ConfigEntry.reportLimitEnabled())).booleanValue())
      return;
    if (!paramBoolean && this.enabled != null)
      return;
    this.enabled = Boolean.TRUE;
    long lValue = ((Long) PrefsStore.getValue(this.context, ConfigEntry.maxCountLimit())).longValue();
    if (lValue > 0L)
      maxCountLimit = lValue;
    lValue = ((Long) PrefsStore.getValue(this.context, ConfigEntry.maxBytesLimit())).longValue();
    if (lValue > 0L)
      maxBytesLimit = lValue;
    lValue = ((Long) PrefsStore.getValue(this.context, ConfigEntry.maxWrapCount())).longValue();
    if (lValue > 0L)
      maxWrapCount = lValue;
    lValue = ((Long) PrefsStore.getValue(this.context, ConfigEntry.maxFileBytes())).longValue();
    if (lValue > 0L)
      maxFileBytes = lValue;
    String logMsg = ErrorLogger.newBuilder("").append(
        maxCountLimit).append(H54dd08ac._se_v1("").intern()).append(
        maxBytesLimit).toString();
    String TAG = H54dd08ac._se_v1("").intern();
    LogHelper.debug(TAG, logMsg);
    LogHelper.debug(TAG, H54dd08ac._se_v1("").intern()
        + maxWrapCount + H54dd08ac._se_v1("").intern()
        + maxFileBytes);
    this.requestCount = ((Long) PrefsStore.getValue(this.context, ConfigEntry.requestCount())).longValue();
    this.sentBytes = ((Long) PrefsStore.getValue(this.context, ConfigEntry.sentBytes())).longValue();
    this.receivedBytes = ((Long) PrefsStore.getValue(this.context, ConfigEntry.receivedBytes())).longValue();
    this.wrapCount = ((Long) PrefsStore.getValue(this.context, ConfigEntry.wrapCount())).longValue();
    this.wrapBytesOut = ((Long) PrefsStore.getValue(this.context, ConfigEntry.wrapBytesOut())).longValue();
    this.wrapBytesIn = ((Long) PrefsStore.getValue(this.context, ConfigEntry.wrapBytesIn())).longValue();
    String separator1 = H54dd08ac._se_v1("").intern();
    String separator2 = H54dd08ac._se_v1("").intern();
    LogHelper.debug(TAG, ErrorLogger.newBuilder("").append(
        requestCount).append(
        separator1).append(
        sentBytes).append(
        separator2).append(
        receivedBytes).toString());
    LogHelper.debug(TAG, H54dd08ac._se_v1("").intern()
        + wrapCount + separator1
        + wrapBytesOut + separator2
        + wrapBytesIn);
    syncVersion();
    persist();
  }

  /**
   * Resets all counters when the stored version no longer matches the current one.
   */
  private synchronized void syncVersion() {
    // Once set, the in-memory version wins over the stored one, so repeated calls need no stored
    // lookup to match.
    long cachedVersion = ((Long) PrefsStore.getValue(this.context, ConfigEntry.counterVersion())).longValue();
    if (this.cachedVersion > 0L)
      cachedVersion = this.cachedVersion;
    long jvmVersion = IoUtils.currentVersion();
    // A version of 0 never counts as a match, so a fresh install always takes the reset path once.
    if (cachedVersion != 0L && cachedVersion == jvmVersion)
      return;
    LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()
        + cachedVersion);
    LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + jvmVersion);
    LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
    // Every counter is zeroed, the new version stored, and each zero written back so PrefsStore
    // agrees with memory.
    this.requestCount = 0L;
    this.sentBytes = 0L;
    this.receivedBytes = 0L;
    this.wrapCount = 0L;
    this.wrapBytesOut = 0L;
    this.wrapBytesIn = 0L;
    PrefsStore.putValues(this.context,
        new ConfigEntry[]{ConfigEntry.counterVersion().setValue(Long.valueOf(jvmVersion))});
    this.cachedVersion = jvmVersion;
    PrefsStore.putValues(this.context,
        new ConfigEntry[]{ConfigEntry.requestCount().setValue(Long.valueOf(this.requestCount))});
    PrefsStore.putValues(this.context,
        new ConfigEntry[]{ConfigEntry.receivedBytes().setValue(Long.valueOf(this.receivedBytes))});
    PrefsStore.putValues(this.context,
        new ConfigEntry[]{ConfigEntry.sentBytes().setValue(Long.valueOf(this.sentBytes))});
    PrefsStore.putValues(this.context,
        new ConfigEntry[]{ConfigEntry.wrapCount().setValue(Long.valueOf(this.wrapCount))});
    PrefsStore.putValues(this.context,
        new ConfigEntry[]{ConfigEntry.wrapBytesIn().setValue(Long.valueOf(this.wrapBytesIn))});
    PrefsStore.putValues(this.context,
        new ConfigEntry[]{ConfigEntry.wrapBytesOut().setValue(Long.valueOf(this.wrapBytesOut))});
    // Clearing first makes getCachedJson read the day file again instead of returning the old
    // object.
    this.cachedJson = null;
    this.cachedJson = getCachedJson();
  }

  public void persist() {
    try {
      // only processes other than the main one write their counters out
      if (this.context.getPackageName().equals(DeviceInfo.getProcessName(this.context)))
        return;
      // Snapshot of all six counters and four limits for loadFromJson; any failure is swallowed
      // and nothing is saved.
      JSONObject jsonObject = new JSONObject();
      jsonObject.put(H54dd08ac._se_v1("").intern(), this.requestCount);
      jsonObject.put(H54dd08ac._se_v1("").intern(), this.receivedBytes);
      jsonObject.put(H54dd08ac._se_v1("").intern(), this.sentBytes);
      jsonObject.put(H54dd08ac._se_v1("").intern(), maxCountLimit);
      jsonObject.put(H54dd08ac._se_v1("").intern(), maxBytesLimit);
      jsonObject.put(H54dd08ac._se_v1("").intern(), this.wrapCount);
      jsonObject.put(H54dd08ac._se_v1("").intern(), this.wrapBytesIn);
      jsonObject.put(H54dd08ac._se_v1("").intern(), this.wrapBytesOut);
      jsonObject.put(H54dd08ac._se_v1("").intern(), maxWrapCount);
      jsonObject.put(H54dd08ac._se_v1("").intern(), maxFileBytes);
      LogHelper.warn(H54dd08ac._se_v1("").intern(),
          H54dd08ac._se_v1("").intern() + jsonObject);
      String key = cacheKey;
      String str = jsonObject.toString();
      PrefStore.saveStringForKey(this.context, key, str);
    } catch (Throwable th) {
    }
  }

  /**
   * Time of the last counter log in accumulate; starting at 0 makes the first call log and check
   * limits.
   */
  private long lastLogTime = 0;
  /**
   * Minimum gap between log bursts and limit checks in accumulate.
   */
  private long logIntervalMillis = 3000;

  /**
   * 单例对象加载器
   */
  static class Holder {
    /**
     * Built on first access to Holder; the constructor's loadConfig(false) runs at that moment.
     */
    private static final ReportCache2 INSTANCE = new ReportCache2();
  }
}
