/*
 * Cache loader for the BSSID of the connected Wi-Fi access point, kept in the shared
 * DeviceInfo.wifiBssid field. load refreshes the field from DeviceInfo.getWifiInfo and logs it.
 * setValue and getValue write and read the field directly.
 */
package cn.jiguang.device;

import android.content.Context;
import android.net.wifi.WifiInfo;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.cache.ValueCache$Loader;
import cn.jiguang.report2.LogHelper;

class DeviceInfo$15 extends ValueCache$Loader {
  final DeviceInfo deviceInfo;
  
  final Context context;
  
  DeviceInfo$15(DeviceInfo this_, Context paramContext) {
    this.deviceInfo = this_;
    this.context = paramContext;
  }
  
  @Override
  public Object load() {
    WifiInfo wifiInfo = this.deviceInfo.getWifiInfo(this.context);
    if (wifiInfo != null) {
      this.deviceInfo.wifiBssid = wifiInfo.getBSSID();
      // A null BSSID, or one that starts with a fixed prefix, becomes an empty string. Once a
      // WifiInfo has been read, callers therefore get "" rather than null.
      if (this.deviceInfo.wifiBssid == null || this.deviceInfo.wifiBssid.startsWith(H54dd08ac._se_v1("").intern()))
        this.deviceInfo.wifiBssid = ""; 
      LogHelper.debug(H54dd08ac._se_v1("").intern(), ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(this.deviceInfo.wifiBssid).toString());
    } 
    // Without a WifiInfo, the previous value, which may be null, is returned unchanged.
    return this.deviceInfo.wifiBssid;
  }
  
  @Override
  public void setValue(Object paramObject) {
    if (paramObject instanceof String)
      this.deviceInfo.wifiBssid = (String)paramObject; 
  }
  
  @Override
  public Object getValue() {
    return this.deviceInfo.wifiBssid;
  }
}
