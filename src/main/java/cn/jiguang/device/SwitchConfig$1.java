/*
 * Background task that sends a status report at most once per five-day window. It reads the last
 * report time from PrefsStore and returns early while still inside the window. Otherwise it builds
 * a JSON payload that carries the SwitchConfig.initialized state, saves the current time, and
 * hands the payload to ActionHelper2.sendJson. SwitchConfig.start schedules it after a delay.
 */
package cn.jiguang.device;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class SwitchConfig$1 extends BaseTask {
  final Context context;
  
  SwitchConfig$1(Context paramContext) {
    this.context = paramContext;
  }
  
  @Override
  public void runTask() {
    String str1 = H54dd08ac._se_v1("").intern();
    String str2 = H54dd08ac._se_v1("").intern();
    // Math.abs means a stored time in the future, for example after the clock was set back, also
    // counts as recent and suppresses the report.
    try {
      // skip if the last report was less than five days ago
      if (Math.abs(System.currentTimeMillis() - ((Long)PrefsStore.getValue(this.context, ConfigEntry.newMinusOneLongC())).longValue()) < 432000000L) {
        LogHelper.debug(str2, H54dd08ac._se_v1("").intern());
        return;
      } 
      LogHelper.debug(str2, H54dd08ac._se_v1("").intern());
      JSONObject jSONObject = new JSONObject();
      JSONArray jSONArray1 = new JSONArray();
      JSONObject jSONObject1 = new JSONObject();
      JSONArray jSONArray2 = new JSONArray();
      // The inner array holds the current time twice, from two separate calls, so the two values
      // can differ by a millisecond.
      jSONArray2.put(System.currentTimeMillis());
      jSONArray2.put(System.currentTimeMillis());
      jSONObject1.put(H54dd08ac._se_v1("").intern(), jSONArray2);
      jSONObject1.put(H54dd08ac._se_v1("").intern(), str1);
      JSONArray jSONArray3 = new JSONArray();
      JSONObject jSONObject2 = new JSONObject();
      // The flag is inverted here: "0" when SwitchConfig.initialized is true and "1" when it is
      // false.
      jSONObject2.put(H54dd08ac._se_v1("").intern(), new StringBuilder("")
          .append(SwitchConfig.initialized ? 0 : 1)
          .toString());
      jSONObject2.put(H54dd08ac._se_v1("").intern(), str1);
      jSONArray3.put(jSONObject2);
      jSONObject1.put(H54dd08ac._se_v1("").intern(), jSONArray3);
      jSONArray1.put(jSONObject1);
      jSONObject.put(H54dd08ac._se_v1("").intern(), 1);
      jSONObject.put(H54dd08ac._se_v1("").intern(), 1);
      jSONObject.put(H54dd08ac._se_v1("").intern(), jSONArray1);
      jSONObject.put(H54dd08ac._se_v1("").intern(), UUID.randomUUID().toString());
      LogHelper.debug(str2, H54dd08ac._se_v1("").intern() + jSONObject);
      // The timestamp is saved before sending, so a send that fails still blocks the next report
      // for five days.
      PrefsStore.putValues(this.context, new ConfigEntry[] { ConfigEntry.newMinusOneLongC().setValue(Long.valueOf(System.currentTimeMillis())) });
      ActionHelper2.sendJson(this.context, jSONObject, H54dd08ac._se_v1("").intern());
    } catch (Throwable throwable) {
      // Any error raised before the timestamp is saved leaves it unchanged, so the next run tries
      // again.
      ErrorLogger.logThrowable(H54dd08ac._se_v1("").intern(), throwable, str2);
    } 
  }
}
