/*
 * Sends the cached previous-day JSON once it is due. Under the ReportCache2 class lock it reads
 * the owner's cached JSON. If that JSON is present and holds the expected key, it hands it to
 * ActionHelper2.sendJson and then stores the current time as the last reset time in the
 * preferences.
 */
package cn.jiguang.cache;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import org.json.JSONObject;

class DailyReportTask
  implements Runnable
{
  final ReportCache2 owner;
  
  DailyReportTask(ReportCache2 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    try
    {
      synchronized (ReportCache2.class)
      {
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        JSONObject cached = owner.getYesterdayJson();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), new StringBuilder().append(H54dd08ac._se_v1("").intern()).append(cached).toString());
        // A null cache, or one without that key, sends nothing and leaves the stored reset time
        // unchanged.
        if ((cached != null) && (cached.has(H54dd08ac._se_v1("").intern())))
        {
          LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
          ActionHelper2.sendJson(owner.context, cached, H54dd08ac._se_v1("").intern());
          // This runs only after sendJson returns, so a throw from the send skips it and the old
          // reset time stays.
          PrefsStore.putValues(owner.context, new ConfigEntry[] { ConfigEntry.lastResetTime().setValue(Long.valueOf(System.currentTimeMillis())) });
        }
      }
    }
    catch (Throwable t)
    {
      ErrorLogger.logError(t, ErrorLogger.formatTag(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
    }
  }
}
