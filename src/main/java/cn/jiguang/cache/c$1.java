/*
 * A task whose a() appends the JSON from entry.b() to an array inside the object returned by
 * i.a(owner.e), then passes the updated object back to i.a with the same owner.e. The
 * read-modify-write runs under the c.class lock that c$2 also takes, so the two task bodies never
 * overlap, and any Throwable is logged rather than thrown.
 */
package cn.jiguang.cache;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;
import cn.jiguang.device.i;

import common.util.log.helper.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONObject;

class c$1
  extends cn.jiguang.bu.b
{
  final c owner;
  final cn.jiguang.bo.a entry;
  
  c$1(c owner, cn.jiguang.bo.a entry)
  {
    this.owner = owner;
    this.entry = entry;
  }
  
  @Override
  public void a()
  {
    try
    {
      synchronized (c.class)
      {
        JSONObject entryJson = entry.b();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), new StringBuilder().append(H54dd08ac._se_v1("").intern()).append(entryJson).toString());
        JSONObject cache = i.a(owner.e);
        JSONArray records;
        if ((cache != null) && (cache.has(H54dd08ac._se_v1("").intern())))
        {
          records = cache.optJSONArray(H54dd08ac._se_v1("").intern());
        }
        else
        {
          // With no object, or none holding the array key, a fresh object is built with one preset
          // field and an empty array, so this entry becomes element zero.
          cache = new JSONObject();
          cache.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
          records = new JSONArray();
        }
        records.put(entryJson);
        cache.put(H54dd08ac._se_v1("").intern(), records);
        i.a(owner.e, cache);
      }
    }
    catch (Throwable t)
    {
      ErrorLogger.logError(t, ErrorLogger.formatTag(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
    }
  }
}
