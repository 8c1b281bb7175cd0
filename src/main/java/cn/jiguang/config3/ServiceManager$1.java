/*
 * Background task that builds a report for the current session, writes it to a dated cache file
 * and then hands it to the manager for sending. It reads the manager's session tracker and
 * overwrites the manager's shared cachePath field, which the crash path also sets.
 */
package cn.jiguang.config3;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import cn.jiguang.device.SafeFileStore;
import cn.jiguang.model2.Session;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;

import org.json.JSONArray;
import org.json.JSONObject;

class ServiceManager$1 extends BaseTask {

  final ServiceManager manager;
  final Context context;

  ServiceManager$1(ServiceManager manager, Context context) {
    this.manager = manager;
    this.context = context;
  }

  @Override
  public void runTask() {
    try {
      Session session = manager.sessionManager.getSession();

      JSONObject localJSONObject1 = new JSONObject();

      // The envelope holds a header built with false, an items array with one entry pairing an
      // item header with the session JSON, and one more fixed string field.
      localJSONObject1.put(StringDecryptor._se_v1("").intern(), ReportBuilder.buildEnvelopeHeader(false));
      JSONArray localJSONArray = new JSONArray();

      JSONObject localJSONObject3 = new JSONObject();
      localJSONObject3.put(StringDecryptor._se_v1("").intern(), ReportBuilder
          .buildItemHeader(StringDecryptor._se_v1("").intern()));
      localJSONObject3.put(StringDecryptor._se_v1("").intern(), ReportBuilder.buildSessionJson(context, session));
      localJSONArray.put(localJSONObject3);
      localJSONObject1.put(StringDecryptor._se_v1("").intern(), localJSONArray);
      localJSONObject1.put(StringDecryptor._se_v1("").intern(),
          StringDecryptor._se_v1("").intern());
      LogHelper.debug(StringDecryptor._se_v1("").intern(),
          StringDecryptor._se_v1("").intern() + localJSONObject1.toString());
      // The report is written to the cache path before sendReport receives that same path; any
      // throwable raised anywhere in the task is caught and ignored.
      manager.cachePath = manager.getCachePath();
      SafeFileStore.writeCacheObject(manager.cachePath, localJSONObject1);
      manager.sendReport(context, localJSONObject1, manager.cachePath);
    } catch (Throwable localThrowable) {
    }
  }
}
