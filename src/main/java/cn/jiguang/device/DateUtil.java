package cn.jiguang.device;

import apkmanager.stringen.v1.H54dd08ac;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class DateUtil {
  public static String defaultPattern = H54dd08ac._se_v1("").intern();
  
  private static ConcurrentHashMap formatterCache = new ConcurrentHashMap();
  
  private static final ThreadLocal formatHolder;
  
  static final TimeZone utcZone;
  
  private static final Object lock = new Object();
  
  static {
    utcZone = TimeZone.getTimeZone(H54dd08ac._se_v1("").intern());
  }
  
  public static Date getNow() {
    return Calendar.getInstance(utcZone).getTime();
  }
  
  public static SimpleDateFormat getFormatter(String paramString) {
    ThreadLocal threadLocal = (ThreadLocal)formatterCache.get(paramString);
    if (threadLocal == null)
      synchronized (lock) {
        threadLocal = (ThreadLocal)formatterCache.get(paramString);
        if (threadLocal == null) {
          threadLocal = new DateUtil$PatternFormat(paramString);
          formatterCache.put(paramString, threadLocal);
        } 
      }  
    return (SimpleDateFormat)threadLocal.get();
  }
  
  public static String getNowString() {
    return getFormatter(H54dd08ac._se_v1("").intern()).format(new Date());
  }
  
  public static String getTodayString() {
    return getFormatter(H54dd08ac._se_v1("").intern()).format(new Date());
  }
  
  public static long rollDays(int paramInt) {
    Calendar calendar = Calendar.getInstance();
    calendar.add(6, paramInt);
    return calendar.getTime().getTime();
  }
  
  static {
    formatHolder = new DateUtil$1();
  }
  
  public static String format2(Date paramDate) {
    return ((DateFormat)formatHolder.get()).format(paramDate);
  }
}
