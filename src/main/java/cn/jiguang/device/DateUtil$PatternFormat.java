/*
 * Gives each thread its own SimpleDateFormat for the pattern, using Locale.ROOT so the output does
 * not depend on the device's locale.
 */
package cn.jiguang.device;

import java.text.SimpleDateFormat;
import java.util.Locale;

class DateUtil$PatternFormat extends ThreadLocal {
  private final String pattern;

  DateUtil$PatternFormat(String paramString) {
    this.pattern = paramString;
  }

  @Override
  protected Object initialValue() {
    return new SimpleDateFormat(this.pattern, Locale.ROOT);
  }
}
