/*
 * Cache loader that turns the default time zone offset into a signed hour string. setValue stores
 * the result in DeviceInfo.timeZoneOffset.
 */
package cn.jiguang.device;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.cache.ValueCache$Loader;

import java.util.TimeZone;

class DeviceInfo$9 extends ValueCache$Loader {
  final DeviceInfo deviceInfo;
  
  DeviceInfo$9(DeviceInfo this_) {
    this.deviceInfo = this_;
  }
  
  @Override
  public Object load() {
    String str2;
    StringBuilder stringBuilder;
    // raw offset of the default time zone in whole hours
    long l = (TimeZone.getDefault().getRawOffset() / 3600000L);
    String str1 = H54dd08ac._se_v1("").intern();
    // The division truncates toward zero. UTC+5:30 (19800000 ms) gives 5 and UTC-3:30 gives -3. A
    // positive value gets a fixed prefix, and zero gets none.
    if (l > 0L) {
      stringBuilder = new StringBuilder();
      str2 = H54dd08ac._se_v1("").intern();
    } else {
      stringBuilder = new StringBuilder();
      if (l < 0L) {
        // A negative number already carries a minus sign from append(long). str1 is put in front
        // of it here, and the final replace also substitutes str1.
        str2 = str1;
      } else {
        str2 = "";
      } 
    } 
    stringBuilder.append(str2);
    stringBuilder.append(l);
    return stringBuilder.toString().replace(H54dd08ac._se_v1("").intern(), str1);
  }
  
  @Override
  public void setValue(Object paramObject) {
    if (paramObject instanceof String)
      this.deviceInfo.timeZoneOffset = (String)paramObject; 
  }
  
  @Override
  public Object getValue() {
    return this.deviceInfo.timeZoneOffset;
  }
}
