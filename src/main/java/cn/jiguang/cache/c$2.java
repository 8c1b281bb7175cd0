/*
 * A task whose a() takes the same c.class lock as c$1 and fetches the object from i.a(owner.e).
 * Only when that object holds the expected key does it pass it with owner.c to cn.jiguang.bb.b.a
 * and then call i.d(owner.e); failures are logged, not thrown.
 */
package cn.jiguang.cache;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;
import cn.jiguang.device.i;

import common.util.log.helper.ErrorLogger;

import org.json.JSONObject;

class c$2
  extends cn.jiguang.bu.b
{
  final c owner;
  
  c$2(c owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void a()
  {
    try
    {
      synchronized (c.class)
      {
        JSONObject cache = i.a(owner.e);
        if ((cache != null) && (cache.has(H54dd08ac._se_v1("").intern())))
        {
          LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
          cn.jiguang.bb.b.a(owner.c, cache, H54dd08ac._se_v1("").intern());
          i.d(owner.e);
        }
      }
    }
    catch (Throwable t)
    {
      ErrorLogger.logError(t, ErrorLogger.formatTag(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
    }
  }
}
