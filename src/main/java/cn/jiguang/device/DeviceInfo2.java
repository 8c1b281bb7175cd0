/*
 * Builds one JSON object of device identifiers. It holds a custom ID and a value cached by
 * cn.jiguang.collect.DeviceInfo, plus the UUID, product, brand, version name, OAID, serial number
 * and boot ID from the DeviceInfo singleton. A null context, or any failure while collecting, is
 * logged as a warning and returns null, so callers must check the result.
 */
package cn.jiguang.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.report2.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 {
  private static String cachedValueA;
  
  private static String cachedValueB = "";
  
  static {
    cachedValueA = "";
  }
  
  public static JSONObject collectDeviceInfo(Context paramContext) {
    String str2 = H54dd08ac._se_v1("").intern();
    String str1;
    if (paramContext != null) {
      StringBuilder stringBuilder;
      String message;
      try {
        JSONObject jSONObject = new JSONObject();
        String customId = DeviceInfo.getInstance().getCustomId(paramContext);
        String str = cn.jiguang.collect.DeviceInfo.getCachedValue(paramContext);
        // TextUtils.isEmpty treats null as empty, so these two keys are always present with at
        // least "". org.json removes a key when it is put with a null value, which can still
        // happen to the fields added after these.
        jSONObject.put(H54dd08ac._se_v1("").intern(), TextUtils.isEmpty(customId) ? "" : customId);
        jSONObject.put(H54dd08ac._se_v1("").intern(), TextUtils.isEmpty(str) ? "" : str);
        jSONObject.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getUuid(paramContext));
        jSONObject.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getProductName(paramContext));
        jSONObject.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getBrandName(paramContext));
        jSONObject.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getVersionName(paramContext));
        jSONObject.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getOaid(paramContext));
        jSONObject.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getSerialNumber(paramContext));
        jSONObject.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getBootId(paramContext));
        return jSONObject;
      } catch (JSONException jSONException) {
        stringBuilder = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern());
        message = jSONException.getMessage();
      } catch (Throwable throwable) {
        stringBuilder = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern());
        message = throwable.getMessage();
      } 
      str1 = stringBuilder.append(message).toString();
    } else {
      str1 = H54dd08ac._se_v1("").intern();
    } 
    LogHelper.warn(str2, str1);
    return null;
  }
}
