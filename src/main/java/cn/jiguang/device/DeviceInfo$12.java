package cn.jiguang.device;

import android.content.Context;
import android.net.wifi.WifiInfo;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.cache.ValueCache$Loader;
import cn.jiguang.report2.LogHelper;

class DeviceInfo$12 extends ValueCache$Loader {
  final DeviceInfo deviceInfo;
  
  final Context context;
  
  DeviceInfo$12(DeviceInfo this_, Context paramContext) {
    this.deviceInfo = this_;
    this.context = paramContext;
  }
  
  @Override
  public Object load() {
    WifiInfo wifiInfo = this.deviceInfo.getWifiInfo(this.context);
    if (wifiInfo != null) {
      this.deviceInfo.wifiSsid = wifiInfo.getSSID();
      LogHelper.debug(H54dd08ac._se_v1("").intern(), ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(this.deviceInfo.wifiSsid).toString());
    } 
    return this.deviceInfo.wifiSsid;
  }
  
  @Override
  public void setValue(Object paramObject) {
    if (paramObject instanceof String)
      this.deviceInfo.wifiSsid = (String)paramObject; 
  }
  
  @Override
  public void setExtraValue(Object paramObject) {
    if (paramObject instanceof String)
      this.deviceInfo.wifiSsidExtra = (String)paramObject; 
  }
  
  @Override
  public Object getValue() {
    return this.deviceInfo.wifiSsid;
  }
}
