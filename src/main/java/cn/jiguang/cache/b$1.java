package cn.jiguang.cache;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import org.json.JSONObject;

class b$1
  extends cn.jiguang.bu.b
{
  final b owner;
  
  b$1(b owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void a()
  {
    try
    {
      synchronized (b.class)
      {
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        JSONObject cached = owner.f();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), new StringBuilder().append(H54dd08ac._se_v1("").intern()).append(cached).toString());
        if ((cached != null) && (cached.has(H54dd08ac._se_v1("").intern())))
        {
          LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
          cn.jiguang.bb.b.a(owner.m, cached, H54dd08ac._se_v1("").intern());
          cn.jiguang.e.b.a(owner.m, new cn.jiguang.e.a[] { cn.jiguang.e.a.e().a(Long.valueOf(System.currentTimeMillis())) });
        }
      }
    }
    catch (Throwable t)
    {
      ErrorLogger.logError(t, ErrorLogger.formatTag(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
    }
  }
}
