/*
 * Records wake events in a JSON cache file and turns the cached records into per-day summary
 * reports. reportWake is the entry point: it passes the event to a WakedResultReceiver found in
 * the app's manifest, then posts handleWakeBundle as work. handleWakeBundle builds a record from
 * the Bundle and appends it through enrichAndSaveRecord. loadRecords reads the cached array back
 * and hands it to aggregateRecords, which counts records per day, service key and intent id. The
 * static receiver and reported fields are shared across calls, and cache reads and writes run
 * inside blocks synchronized on interned strings.
 */
package cn.jiguang.config;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.device.IoUtils;
import cn.jiguang.device.PackageHelper;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.stats.StatReporter;
import cn.jiguang.facade.TrafficStats;
import common.util.log.helper.ErrorLogger;
import cn.jpush.android.service.WakedResultReceiver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WakeRecordManager {


  /**
   * Holds the receiver once findReceiver has located one, so the manifest scan runs only until a
   * receiver is found.
   */
  private static WakedResultReceiver receiver;

  /**
   * Read and then set to true by handleWakeBundle, so it tells whether an earlier wake was already
   * handled in this process.
   */
  public static boolean reported;


  /**
   * Returns the aggregated report array, or null when the cache has no records or is missing; an
   * absent cache is treated as an empty object.
   */
  public static JSONArray loadRecords(Context context) {
    JSONObject cache;
    // The read is synchronized on an interned string, so it shares a monitor with any writer that
    // locks an equal string.
    synchronized (H54dd08ac._se_v1("").intern()) {
      cache = SafeFileStore.readJsonObject(H54dd08ac._se_v1("").intern());
    }

    JSONArray records = (cache == null ? new JSONObject() : cache)
        .optJSONArray(H54dd08ac._se_v1("").intern());
    if (records != null && records.length() != 0) {
      return aggregateRecords(context, records);
    }
    LogHelper
        .debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
    return null;
  }

  /**
   * Returns null for null input, a new report array when at least one record was counted, the
   * input array when nothing was counted (for example, an empty array or only records of other
   * types), and null after any exception.
   */
  public static JSONArray aggregateRecords(Context context, JSONArray records) {

    String separator = H54dd08ac._se_v1("").intern();

    String TAG = H54dd08ac._se_v1("").intern();
    if (records == null) {
      return records;
    }
    try {

      if (records.length() > 0) {

        // Nesting is day bucket time, then service key, then intent id, then outcome key, then
        // count.
        Map<Long, Map<String, Map<Integer, Map<String, Integer>>>> countMap = new HashMap<>();

        String reportType = H54dd08ac._se_v1("").intern();
        String timeTag = H54dd08ac._se_v1("").intern();
        String type = H54dd08ac._se_v1("").intern();
        String isSuccess = H54dd08ac._se_v1("").intern();
        String isOther = H54dd08ac._se_v1("").intern();

        for (int i = 0; i < records.length(); i++) {

          JSONObject record = records.getJSONObject(i);

          String targetType = record.optString(type);
          long initTime = record.optLong(timeTag);


          // records whose times fall into the window of an existing bucket are merged into it
          Map<String, Map<Integer, Map<String, Integer>>> initMap = null;
          for (Map.Entry<Long, Map<String, Map<Integer, Map<String, Integer>>>> entry : countMap
              .entrySet()) {
            long time = entry.getKey();
            // Times are stored in seconds and multiplied by 1000 for the day check. The first
            // record seen for a day fixes the bucket key, and later same-day records reuse that
            // key through initTime.
            if (IoUtils.isSameDay(initTime * 1000L, time * 1000L)) {
              initMap = (Map<String, Map<Integer, Map<String, Integer>>>) entry.getValue();
              initTime = time;
              break;
            }
          }
          if (initMap == null) {
            initMap = new HashMap<>();
          }
          // Only two type values are counted. Other records are logged and skipped, and they never
          // add a new bucket.
          if (H54dd08ac._se_v1("").intern().equals(targetType) ||
              reportType.equals(targetType)) {
            Map<Integer, Map<String, Integer>> typeMap = null;

            String srvKey = record.optString(H54dd08ac._se_v1("").intern());
            boolean isNomalType = record.optBoolean(H54dd08ac._se_v1("").intern());
            // The boolean picks one of two outcome keys, so each intent id ends up with at most
            // two counters.
            String key = isNomalType ? isSuccess : isOther;

            int intentId = record.optInt(H54dd08ac._se_v1("").intern());
            if (initMap.containsKey(srvKey)) {
              typeMap = (Map<Integer, Map<String, Integer>>) initMap.get(srvKey);

              Map<String, Integer> targetMap;
              if (typeMap.containsKey(intentId)) {
                targetMap = (Map<String, Integer>) typeMap.get(intentId);
                if (targetMap.containsKey(key)) {
                  targetMap.put(key, ((Integer) targetMap.get(key)).intValue() + 1);
                } else {
                  targetMap.put(key, Integer.valueOf(1));
                }
              } else {
                // First record for this intent id under an already known service key: its counter
                // map starts at 1.
                targetMap = new HashMap();
                targetMap.put(key, Integer.valueOf(1));
              }
              typeMap.put(intentId, targetMap);
              initMap.put(srvKey, typeMap);
            } else {
              typeMap = new HashMap();
              Map<String, Integer> targetMap = new HashMap();
              targetMap.put(key, Integer.valueOf(1));
              typeMap.put(intentId, targetMap);
              initMap.put(srvKey, typeMap);
            }
            // Re-putting the bucket is needed for a new day, because initMap was created fresh and
            // is not yet in countMap.
            countMap.put(Long.valueOf(initTime), initMap);

            String act = record.optString(H54dd08ac._se_v1("").intern());
            LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + act);
            // When the record carries an action JSON with a package field, that package is
            // appended to the cache through saveRecord while aggregation is still running.
            if (!TextUtils.isEmpty(act)) {
              String pkg = new JSONObject(act)
                  .optString(H54dd08ac._se_v1("").intern());
              if (!TextUtils.isEmpty(pkg)) {
                saveRecord(context, pkg);
              }
            }
          } else {
            LogHelper.warn(TAG, H54dd08ac._se_v1("").intern() + targetType);
          }
        }

        JSONArray reportArr = new JSONArray();
        for (Map.Entry<Long, Map<String, Map<Integer, Map<String, Integer>>>> outer : countMap
            .entrySet()) {
          JSONObject report = new JSONObject();
          Map<String, Map<Integer, Map<String, Integer>>> serviceMap = (Map<String, Map<Integer, Map<String, Integer>>>) outer
              .getValue();

          JSONArray serArr = new JSONArray();
          for (Map.Entry<String, Map<Integer, Map<String, Integer>>> inner : serviceMap
              .entrySet()) {
            JSONObject serObj = new JSONObject();
            serObj.put(H54dd08ac._se_v1("").intern(), inner.getKey());
            LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + (String) inner.getKey());

            Map<Integer, Map<String, Integer>> middleMap = (Map<Integer, Map<String, Integer>>) inner
                .getValue();
            Iterator<Map.Entry<Integer, Map<String, Integer>>> iter = middleMap
                .entrySet().iterator();

            JSONArray infoArr = new JSONArray();
            while (iter.hasNext()) {
              Map.Entry<Integer, Map<String, Integer>> intentItem = (Map.Entry<Integer, Map<String, Integer>>) iter
                  .next();
              int intentId = ((Integer) intentItem.getKey()).intValue();
              LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + intentId);
              Map<String, Integer> typeMap = (Map<String, Integer>) intentItem
                  .getValue();
              LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + typeMap);
              // A missing outcome counts as 0, so an intent with only successes reports fail as 0.
              int success = typeMap.containsKey(isSuccess) ?
                  ((Integer) typeMap.get(isSuccess)).intValue()
                  : 0;
              int fail = typeMap.containsKey(isOther) ?
                  ((Integer) typeMap.get(isOther)).intValue() : 0;
              // intent id, total, successes and others joined by the separator
              infoArr.put(intentId + separator + (success + fail) + separator + success + separator + fail);
            }
            serObj.put(H54dd08ac._se_v1("").intern(), infoArr);
            serArr.put(serObj);
          }
          // A bucket is emitted only if it has service entries; each report carries the bucket
          // time and the counted report type.
          if (serArr.length() > 0) {

            report.put(H54dd08ac._se_v1("").intern(), serArr);
            report.put(timeTag, ((Long) outer.getKey()).longValue());
            report.put(type, reportType);
            reportArr.put(report);
          }
        }
        if (reportArr.length() > 0) {
          return reportArr;
        }
      }
      return records;
    } catch (Throwable tr) {
      LogHelper.error(TAG, ErrorLogger.messageBuilder(H54dd08ac._se_v1("").intern())
          .append(tr.getMessage()).toString());
    }
    return null;
  }


  /**
   * A null delivery is stored as an empty string. The method returns null if building the JSON
   * fails, and callers then stop.
   */
  private static JSONObject buildRecord(String delivery, int event, boolean selfWake) {
    JSONObject record = null;
    try {
      if (delivery == null) {
        delivery = "";
      }
      record = new JSONObject();
      record.put(H54dd08ac._se_v1("").intern(), event);
      record.put(H54dd08ac._se_v1("").intern(), delivery);


      record.put(H54dd08ac._se_v1("").intern(), selfWake);

    } catch (Throwable tr) {
      ErrorLogger.logThrowable(tr,
          ErrorLogger.messageBuilder(H54dd08ac._se_v1("").intern()),
          H54dd08ac._se_v1("").intern());
      return null;
    }
    return record;
  }



  /**
   * Returns quietly when there is no context or no receiver. Otherwise it hands the receiver a
   * two-entry map holding the context and the boxed event.
   */
  private static void notifyReceiver(Context context, int event) {
    String TAG = H54dd08ac._se_v1("").intern();
    if (context == null) {
      LogHelper.warn(TAG, H54dd08ac._se_v1("").intern());
      return;
    }

    // Assigning the lookup result to the static field caches the receiver for later calls. A null
    // result lets the next call scan again.
    receiver = findReceiver(context);
    if (receiver == null) {
      LogHelper.warn(TAG, H54dd08ac._se_v1("").intern());
      return;
    }

    HashMap<String, Object> attach = new HashMap<String, Object>(2);
    String contextKeey = H54dd08ac._se_v1("").intern();
    attach.put(contextKeey, context);
    String eventKeey = H54dd08ac._se_v1("").intern();
    attach.put(eventKeey, Integer.valueOf(event));
    receiver.onWakeMap(attach);
  }


  /**
   * The receiver is notified on the calling thread before the record is built in the posted work.
   * Any exception from these steps is only logged at debug level.
   */
  public static void reportWake(final Context context, final Bundle delivery, final int event) {
    String TAG = H54dd08ac._se_v1("").intern();
    try {
      LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
      notifyReceiver(context, event);

      ActionHelper2.postWork(new Runnable() {
        public void run() {
          handleWakeBundle(context, delivery, event);
        }
      });

      StatReporter.report(context, 2);
    } catch (Throwable tr) {
      LogHelper.debug(TAG,
          ErrorLogger.messageBuilder(H54dd08ac._se_v1("").intern())
              .append(tr.getLocalizedMessage()).toString());
    }
  }


  /**
   * Skips a null context or an empty action. Otherwise it wraps the action in a one-field JSON
   * object and appends it to the cached array.
   */
  public static void saveRecord(Context context, String action) {
    String action_ = action;
    if (context != null && !TextUtils.isEmpty(action_)) {
      try {
        JSONObject record = new JSONObject();
        String recNextSecret = H54dd08ac._se_v1("").intern();
        String companySecret = H54dd08ac._se_v1("").intern();
        record.put(recNextSecret, action_);

        // The read, append and write form one read-modify-write, so it runs under the lock to keep
        // concurrent saves from overwriting each other's appends.
        synchronized (companySecret) {
          JSONObject cache = SafeFileStore.readJsonObject(H54dd08ac._se_v1("").intern());
          if (cache == null) {
            cache = new JSONObject();
          }

          JSONArray records = cache.optJSONArray(H54dd08ac._se_v1("").intern());
          if (records == null) {
            records = new JSONArray();
          }
          records.put(record);
          cache.put(H54dd08ac._se_v1("").intern(), records);

          SafeFileStore.writeCacheObject(H54dd08ac._se_v1("").intern(), cache);
          LogHelper.debug(H54dd08ac._se_v1("").intern(),
              H54dd08ac._se_v1("").intern() + action_ + H54dd08ac._se_v1("").intern());
        }
      } catch (Throwable tr) {
        ErrorLogger.logThrowable(tr,
            ErrorLogger.messageBuilder(H54dd08ac._se_v1("").intern()),
            H54dd08ac._se_v1("").intern());
      }
    }
  }


  /**
   * Adds an elapsed-time field and a fixed field to the record, then appends it to the cache the
   * same way saveRecord does. A null record is ignored.
   */
  private static void enrichAndSaveRecord(Context context, JSONObject record) {
    if (record == null) {
      return;
    }
    try {
      record.put(H54dd08ac._se_v1("").intern(), TrafficStats.getElapsedNow(context));
      record.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

      synchronized (H54dd08ac._se_v1("").intern()) {
        JSONObject cache = SafeFileStore.readJsonObject(H54dd08ac._se_v1("").intern());
        if (cache == null) {
          cache = new JSONObject();
        }

        JSONArray records = cache.optJSONArray(H54dd08ac._se_v1("").intern());
        if (records == null) {
          records = new JSONArray();
        }
        records.put(record);

        cache.put(H54dd08ac._se_v1("").intern(), records);

        SafeFileStore.writeCacheObject(H54dd08ac._se_v1("").intern(), cache);
        LogHelper.debug("",
            H54dd08ac._se_v1("").intern() + cache.toString());
      }
    } catch (Throwable tr) {
      ErrorLogger.logThrowable(tr,
          ErrorLogger.messageBuilder(H54dd08ac._se_v1("").intern()), "");
    }
  }

  /**
   * Deletes the cache file the save methods append to, so the next load starts from an empty
   * cache.
   */
  public static void clearRecords(Context context) {
    SafeFileStore.deleteCacheFile(H54dd08ac._se_v1("").intern());
  }


  /**
   * Scans the current package's manifest receivers and returns a new instance of the first class
   * assignable to WakedResultReceiver, or the cached one if it is already set.
   */
  private static WakedResultReceiver findReceiver(Context context) {
    if (receiver != null) {
      return receiver;
    }
    try {
      PackageInfo pkg = PackageHelper.getCurrentPackageInfo(context, android.content.pm.PackageManager.GET_RECEIVERS);
      if (pkg == null) {
        return null;
      }

      for (ActivityInfo info : pkg.receivers) {
        try {

          // The class is first loaded without being initialized, only for the type check. It is
          // initialized and built with its no-argument constructor only once it matches.
          if (WakedResultReceiver.class.isAssignableFrom(
              Class.forName(info.name, false,
                  WakedResultReceiver.class.getClassLoader()))) {

            return (WakedResultReceiver) Class.forName(info.name).newInstance();
          }
        } catch (Throwable t) {
        }
      }
    } catch (Throwable tr) {
      ErrorLogger.logThrowable(tr,
          ErrorLogger.messageBuilder(H54dd08ac._se_v1("").intern())
          , H54dd08ac._se_v1("").intern());
    }
    return null;
  }


  /**
   * Runs as posted work from reportWake. It returns early when the Bundle is null or wake handling
   * is disabled in the config.
   */
  static void handleWakeBundle(Context context, Bundle delivery, int event) {
    String fish = H54dd08ac._se_v1("").intern();
    String dicList = H54dd08ac._se_v1("").intern();

    if (delivery == null) {
      LogHelper.warn(dicList, H54dd08ac._se_v1("").intern());
      return;
    }

    if (!ConfigLoader.getConfig(context).wakeEnabled) {
      LogHelper.warn(dicList, H54dd08ac._se_v1("").intern());
      return;
    }

    String sourcePkg = null;
    try {
      // A missing or failing source package read becomes an empty string, so the record is still
      // built.
      sourcePkg = delivery.getString(H54dd08ac._se_v1("").intern());
    } catch (Throwable t) {
    }
    if (sourcePkg == null) {
      sourcePkg = "";
    }

    JSONObject record = null;
    // The previous value is captured before the flag is set, so the first wake handled in the
    // process records false and later ones record true until the field is reset.
    boolean selfWaked = reported;

    reported = true;

    record = buildRecord(sourcePkg, event, selfWaked);
    if (record == null) {
      return;
    }

    try {
      // This second Bundle value is copied only when it is non-empty. A failure here is logged and
      // the record is still saved.
      String delivery_package = delivery.getString(fish);
      if (!TextUtils.isEmpty(delivery_package)) {
        record.put(fish, delivery_package);
      }

    } catch (Throwable tr) {
      ErrorLogger.logThrowable(tr,
          ErrorLogger.messageBuilder(H54dd08ac._se_v1("").intern()), dicList);
    }

    enrichAndSaveRecord(context, record);
  }
}
