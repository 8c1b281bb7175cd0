/*
 * Gives each thread its own SimpleDateFormat for one fixed pattern, set to DateUtil's UTC zone, so
 * that DateUtil.format2 can format dates without sharing a formatter between threads.
 */
package cn.jiguang.device;

import apkmanager.stringen.v1.H54dd08ac;

import java.text.SimpleDateFormat;
import java.util.Locale;

class DateUtil$1 extends ThreadLocal {
  protected SimpleDateFormat createFormatter() {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(H54dd08ac._se_v1("").intern(), Locale.ROOT);
    simpleDateFormat.setTimeZone(DateUtil.utcZone);
    return simpleDateFormat;
  }
  
  @Override
  protected Object initialValue() {
    return createFormatter();
  }
}
