/*
 * Cache loader for the screen resolution. load joins the display width and height with a fixed
 * separator, so 1080 and 2340 give "1080", then the separator, then "2340". setValue and getValue
 * share DeviceInfo.resolution as their storage slot.
 */
package cn.jiguang.device;

import android.content.Context;
import android.util.DisplayMetrics;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.cache.ValueCache$Loader;

class DeviceInfo$1 extends ValueCache$Loader {
  final DeviceInfo deviceInfo;
  
  final Context context;
  
  DeviceInfo$1(DeviceInfo this_, Context paramContext) {
    this.deviceInfo = this_;
    this.context = paramContext;
  }
  
  @Override
  public Object load() {
    DisplayMetrics localDisplayMetrics = this.context.getResources().getDisplayMetrics();
    // If the metrics are null, a fixed placeholder string is returned instead of failing.
    if (localDisplayMetrics == null)
      return H54dd08ac._se_v1("").intern(); 
    return localDisplayMetrics.widthPixels + H54dd08ac._se_v1("").intern() + localDisplayMetrics.heightPixels;
  }
  
  @Override
  public void setValue(Object paramObject) {
    // A value that is not a String is ignored, and the previous resolution stays.
    if (paramObject instanceof String)
      this.deviceInfo.resolution = (String)paramObject; 
  }
  
  @Override
  public Object getValue() {
    return this.deviceInfo.resolution;
  }
}
