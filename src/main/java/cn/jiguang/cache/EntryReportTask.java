/*
 * Merges one JSON record string into the owner's cached JSON and writes the result to the day
 * file. The record's three counters are first added to the owner through accumulate. Then the
 * cached array is searched for a record with the same key whose detail has the same name and kind.
 * A match gets the counters summed into it; otherwise the record is appended. Everything runs
 * under the ReportCache2 class lock, which DailyReportTask also takes, so a read of the cache
 * never sees a half-made merge.
 */
package cn.jiguang.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONObject;

class EntryReportTask
  implements Runnable
{
  final ReportCache2 owner;
  final String json;
  
  EntryReportTask(ReportCache2 owner, String json)
  {
    this.owner = owner;
    this.json = json;
  }
  
  @Override
  public void run()
  {
    try
    {
      synchronized (ReportCache2.class)
      {
        JSONObject record = new JSONObject(json);
        String recordKey = record.optString(H54dd08ac._se_v1("").intern());
        JSONObject detail = record.optJSONObject(H54dd08ac._se_v1("").intern());
        // If the record has no detail object, detail is null and this line throws
        // NullPointerException; the catch below logs it, and nothing is accumulated or written.
        String detailName = detail.optString(H54dd08ac._se_v1("").intern());
        String detailKind = detail.optString(H54dd08ac._se_v1("").intern());
        long thirdValue = detail.optLong(H54dd08ac._se_v1("").intern());
        long firstValue = detail.optLong(H54dd08ac._se_v1("").intern());
        long secondValue = detail.optLong(H54dd08ac._se_v1("").intern());
        LogHelper.debug(H54dd08ac._se_v1("").intern(), new StringBuilder().append(H54dd08ac._se_v1("").intern()).append(record).toString());
        owner.accumulate(firstValue, secondValue, thirdValue, detailName);
        JSONObject cache = owner.getCachedJson();
        JSONArray records;
        // A missing cache, or one without the array key, is replaced by a new object with one
        // marker field and an empty array, so the first record always lands in a fresh array.
        if ((cache != null) && (cache.has(H54dd08ac._se_v1("").intern())))
        {
          records = cache.optJSONArray(H54dd08ac._se_v1("").intern());
        }
        else
        {
          cache = new JSONObject();
          cache.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
          records = new JSONArray();
        }
        // add the values to a stored record with the same key, name and kind, or append the new record
        boolean merged = false;
        // Only the first match is updated, because of the break. Example: stored first=3,
        // second=1, third=0 and incoming 2, 0, 5 give 5, 1, 5, and the incoming record is not
        // appended.
        for (int i = 0; i < records.length(); i++)
        {
          JSONObject existing = records.optJSONObject(i);
          // optString gives "" for a missing key, so two records that both lack a key count as the
          // same key.
          if ((existing != null) && (TextUtils.equals(recordKey, existing.optString(H54dd08ac._se_v1("").intern()))))
          {
            JSONObject existingDetail = existing.optJSONObject(H54dd08ac._se_v1("").intern());
            if (existingDetail != null)
            {
              String existingName = existingDetail.optString(H54dd08ac._se_v1("").intern());
              String existingKind = existingDetail.optString(H54dd08ac._se_v1("").intern());
              // optLong gives 0 for a missing counter, so an absent stored value is treated as 0
              // before adding.
              long existingFirst = existingDetail.optLong(H54dd08ac._se_v1("").intern());
              long existingSecond = existingDetail.optLong(H54dd08ac._se_v1("").intern());
              long existingThird = existingDetail.optLong(H54dd08ac._se_v1("").intern());
              // A record with the same key but a different name or kind is not a match, and the
              // search goes on.
              if ((TextUtils.equals(detailName, existingName)) && (TextUtils.equals(existingKind, detailKind)))
              {
                existingDetail.put(H54dd08ac._se_v1("").intern(), existingFirst + firstValue);
                existingDetail.put(H54dd08ac._se_v1("").intern(), existingSecond + secondValue);
                existingDetail.put(H54dd08ac._se_v1("").intern(), existingThird + thirdValue);
                merged = true;
                break;
              }
            }
          }
        }
        if (!merged)
        {
          // Before a new record is appended, two of its fields are reset to empty strings.
          record.put(H54dd08ac._se_v1("").intern(), "");
          record.put(H54dd08ac._se_v1("").intern(), "");
          records.put(record);
        }
        cache.put(H54dd08ac._se_v1("").intern(), records);
        // This keeps the owner's in-memory copy in step with the file written on the next line.
        owner.cachedJson = cache;
        owner.writeDayFile(owner.context, owner.cachedJson);
      }
    }
    catch (Throwable t)
    {
      ErrorLogger.logError(t, ErrorLogger.formatTag(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
    }
  }
}
