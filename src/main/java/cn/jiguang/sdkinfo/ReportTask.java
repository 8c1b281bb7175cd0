/*
 * Sends one report per action code and subcode pair under an appKey, and uses values kept in
 * PrefStore to skip repeats. setBundle keeps the bundle and getTag keeps the context. parseBundle
 * needs both: it reads the key, codes and version, then asks needReport whether to send, and saves
 * the new version and code string when the answer is yes. report builds the JSON, submits it
 * through ReportSender and records a timestamp under a fixed tag plus appKey. getSdkType and
 * getNetworkState are independent static helpers.
 */
package cn.jiguang.sdkinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.prefs.BaseReporter;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report3.ReportSender;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.facade.TrafficStats;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.internal.JConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportTask extends BaseReporter {
   /**
    * Returns 2 when JConstants.SDK_NAME is non-empty, otherwise 0.
    */
   public static int getSdkType() {
      int sourceType = 0;
      if (!TextUtils.isEmpty(JConstants.SDK_NAME)) {
         sourceType = 2;
      }
      return sourceType;
   }

   private String appKey;
   private int actionCode;
   private int actionSubCode;
   private int version;
   private Context context;
   private Bundle bundle;

   public ReportTask() {
      appKey = "";
      actionCode = 0;
      actionSubCode = 0;
      version = 0;
   }

   /**
    * Builds an object with three entries: a constant pair, the elapsed time from TrafficStats for
    * the stored context, and a nested object mapping appKey to an array starting with code and
    * subCode. Returns null on JSONException.
    */
   private JSONObject buildReportJson(String appKey, int code, int subCode) {
      try {
         JSONObject reportJson = new JSONObject();
         JSONArray arr = new JSONArray();
         JSONObject subObject = new JSONObject();
         arr.put(code);
         arr.put(subCode);
         // Only for this constant key are the SDK version and the bundle version appended. For
         // other keys the else-if branch adds nothing, leaving just code and subCode.
         if (H54dd08ac._se_v1("").intern().equals(appKey)) {
            arr.put(JConstants.SDK_VERSION_INT);
            arr.put(version);
         } else if (!H54dd08ac._se_v1("").intern().equals(appKey)) {
            // the result of this comparison is not used
            H54dd08ac._se_v1("").intern().equals(appKey);
         } else {
            arr.put(cn.jiguang.internal.JConstants.SDK_VERSION_INT);
            arr.put(version);
         }
         // Android's JSONObject throws JSONException for a null name, so a null appKey leads to
         // the null return.
         subObject.put(appKey, arr);
         reportJson.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
         reportJson.put(H54dd08ac._se_v1("").intern(), TrafficStats.getElapsedNow(context));
         reportJson.put(H54dd08ac._se_v1("").intern(), subObject);
         return reportJson;
      } catch (JSONException e) {
         StringBuilder error = ErrorLogger.newStringBuilder(H54dd08ac._se_v1("").intern());
         error.append(e.getMessage());
         LogHelper.warn(H54dd08ac._se_v1("").intern(), error.toString());
         return null;
      }
   }

   /**
    * Returns false when code is empty or either action value is negative. Otherwise returns true
    * when the stored version differs, when the stored time is too far off, or when the stored
    * string differs from stringCode.
    */
   private static boolean needReport(Context context, String code, int actionCode, int actionSubCode, int version) {
      // Plain concatenation makes 1 and 23 give "123", the same as 12 and 3.
      String stringCode = actionCode + "" + actionSubCode;
      if (!TextUtils.isEmpty(code) && actionCode >= 0 && actionSubCode >= 0) {
         int savedVersion = PrefStore.getIntForCodeKey(context, code);
         String debug = H54dd08ac._se_v1("").intern() + savedVersion
               + H54dd08ac._se_v1("").intern() + version + H54dd08ac._se_v1("").intern() + code;
         String tag = H54dd08ac._se_v1("").intern();
         LogHelper.debug(tag, debug);
         // A version change triggers a report before the time check is reached.
         if (savedVersion != version) {
            return true;
         }
         long now = PrefStore.getTimeForKey(context, tag + code);
         // 26 weeks
         if (Math.abs(System.currentTimeMillis() - now) > 15724800000L) {
            return true;
         }
         return !PrefStore.getStringForName(context, code).equals(stringCode);
      } else {
         return false;
      }
   }

   /**
    * Returns 1 when CoreInitializer reports support, else 2 when maxRetryCount differs from
    * SDK_VERSION_INT, else 0.
    */
   public static int getNetworkState() {
      int networkState = 0;
      if (CoreInitializer.isSupported()) {
         networkState = 1;
      } else if (CoreInitializer.maxRetryCount != JConstants.SDK_VERSION_INT) {
         networkState = 2;
      }
      return networkState;
   }

   @Override
   protected String getTag(Context context) {
      // The context is kept here because buildReportJson and parseBundle read this field rather
      // than an argument.
      this.context = context;
      return H54dd08ac._se_v1("").intern();
   }

   @Override
   protected void setBundle(String action, Bundle b) {
      this.bundle = b;
   }

   /**
    * Nothing is collected; all input comes from the bundle in parseBundle.
    */
   @Override
   protected void collect(Context context, String tag) {
   }

   @Override
   protected void report(Context context, String tag) {
      JSONObject reportJson = buildReportJson(appKey, actionCode, actionSubCode);
      // The incoming tag is replaced by a fixed one, which also prefixes the timestamp key below.
      tag = H54dd08ac._se_v1("").intern();
      if (reportJson == null) {
         LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
         return;
      }
      ReportSender.submitReport(context, reportJson);
      // Reached only after a non-null report was submitted, so a failed build records no
      // timestamp.
      PrefStore.recordTimestamp(context, tag + appKey);
   }

   @Override
   protected boolean parseBundle() {
      if (bundle == null) {
         // Without a bundle there is nothing to parse, and the decision is no.
         return false;
      }
      appKey = bundle.getString(H54dd08ac._se_v1("").intern());
      // Missing int entries default to 0, which passes the non-negative check in needReport. A
      // missing appKey gives null, which makes needReport return false.
      actionCode = bundle.getInt(H54dd08ac._se_v1("").intern(), 0);
      actionSubCode = bundle.getInt(H54dd08ac._se_v1("").intern(), 0);
      version = bundle.getInt(H54dd08ac._se_v1("").intern(), 0);
      StringBuilder debug = ErrorLogger.newStringBuilder(H54dd08ac._se_v1("").intern());
      debug.append(appKey);
      debug.append(H54dd08ac._se_v1("").intern());
      debug.append(actionCode);
      debug.append(H54dd08ac._se_v1("").intern());
      debug.append(actionSubCode);
      debug.append(H54dd08ac._se_v1("").intern());
      debug.append(version);
      String tag = H54dd08ac._se_v1("").intern();
      LogHelper.debug(tag, debug.toString());
      // Uses the context stored by getTag; if getTag has not run, the field is still null.
      boolean res = needReport(context, appKey, actionCode, actionSubCode, version);
      if (!res) {
         debug = ErrorLogger.newStringBuilder(H54dd08ac._se_v1("").intern());
         debug.append(appKey);
         debug.append(H54dd08ac._se_v1("").intern());
         LogHelper.debug(tag, debug.toString());
      } else {
         String stringCode = actionCode + H54dd08ac._se_v1("").intern() + actionSubCode;
         // Version and code string are saved as soon as the decision is positive, whether or not
         // report later builds and submits the JSON.
         PrefStore.saveIntForKey(context, appKey, version);
         PrefStore.saveStringForKey(context, appKey, stringCode);
      }
      return res;
   }
}
