package cn.jiguang.remoteconfig;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.applist.AppStatusCollector;
import cn.jiguang.device.NetworkInfoUtils;
import cn.jiguang.common.app.helper.JsonEventHelper;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ByteUtils;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.internal.JConstants;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.prefs.DebugConfig;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.report2.LogHelper;

import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 远程配置管理类
 */
public class RemoteConfigClient {
  public static String sessionTag = "";
  private static final Object lock = new Object();
  private int failCount = 0; //连续失败次数
  private Context appContext;

  private static final String payloadKey =
      ByteUtils.decode(new byte[] {});

  // 默认服务器配置
  // 主服务器地址
  private static final String primaryUrl = ByteUtils.decode(
      new byte[] {
      });
  // 备用服务器地址
  private static final String backupUrl = ByteUtils.decode(new byte[] {

  });
  private static LinkedList serverUrls = new LinkedList();

  static {
    serverUrls.clear();
    serverUrls.add(primaryUrl);
    serverUrls.add(backupUrl);
  }

  private String configPayload = "";
  private String configTag = "";

  RemoteConfigClient() {
  }

  public static RemoteConfigClient getInstance() {
    return Holder.instance;
  }

  static class Holder {
    static final RemoteConfigClient instance = new RemoteConfigClient();
  }

  public Integer getResultCode() {
    return null;
  }

  public static void setServerUrls(LinkedList urls) {
    if (DebugConfig.enabled && urls != null && urls.size() > 0) {
      String message = H54dd08ac._se_v1("").intern() + urls;
      LogHelper.debug(H54dd08ac._se_v1("").intern(), message);
      serverUrls.clear();
      serverUrls.addAll(urls);
    }
  }

  private void applyNetworkConfig(Context context, JSONObject commonConfig) {
    String logTag = H54dd08ac._se_v1("").intern();
    if (commonConfig == null) {
      LogHelper.debug(logTag, H54dd08ac._se_v1("").intern());
    } else {
      JSONObject tagConfig = commonConfig.optJSONObject(H54dd08ac._se_v1("").intern());
      if (tagConfig != null) {
        String tagKey = H54dd08ac._se_v1("").intern();
        String tagText = tagConfig.optString(tagKey);
        if (!TextUtils.isEmpty(tagText)) {
          this.configTag = tagConfig.optString(tagKey);
          String tagValue = tagConfig.optString(H54dd08ac._se_v1("").intern());
          if (TextUtils.isEmpty(tagValue) || TextUtils.equals(H54dd08ac._se_v1("").intern(), tagValue)) {
            tagValue = "";
          }

          if (!TextUtils.isEmpty(tagValue)) {
            AppStatusCollector.getInstance().saveConfig(context, tagValue);
          }

          AppStatusCollector.Config savedConfig = AppStatusCollector.getInstance().getConfig();
          if (savedConfig != null && TextUtils.equals(this.configTag, savedConfig.getPackage())) {
            tagValue = AppStatusCollector.getInstance().loadConfig(context);
            LogHelper.debug(logTag, H54dd08ac._se_v1("").intern());
          }

          LogHelper.debug(logTag, H54dd08ac._se_v1("").intern() + tagValue);
          AppStatusCollector.Config newConfig = new AppStatusCollector.Config()
              .setPackage(this.configTag)
              .setTag(tagValue)
              .setActive(tagConfig.optInt(H54dd08ac._se_v1("").intern(), 1) != 0);
          AppStatusCollector.getInstance().setConfig(newConfig);
          return;
        }
      }

      LogHelper.debug(logTag, H54dd08ac._se_v1("").intern());

    }
  }

  /**
   * 解析服务器响应
   */
  private int handleResponse(Context context, String jsonData) {
    String logTag = H54dd08ac._se_v1("").intern();
    synchronized (lock) {
      try {
        if (TextUtils.isEmpty(jsonData)) {
          LogHelper.debug(logTag, H54dd08ac._se_v1("").intern());
          return 0;
        }
        byte[] decryptedBytes = CryptoUtil.decryptBytes(jsonData, DebugConfig.key, DebugConfig.iv);
        String decryptedStr = new String(decryptedBytes, H54dd08ac._se_v1("").intern());

        logLong(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + decryptedStr);

        JSONObject rootObj = new JSONObject(decryptedStr);
        int code = rootObj.optInt(H54dd08ac._se_v1("").intern());
        String msg = rootObj.optString(H54dd08ac._se_v1("").intern());

        if (code == 2000) {
          JSONObject dataObj = rootObj.optJSONObject(H54dd08ac._se_v1("").intern());
          if (dataObj != null) {

            CodePolicy.getInstance().reset();

            int status = dataObj.optInt(H54dd08ac._se_v1("").intern());

            configPayload = dataObj.optString(H54dd08ac._se_v1("").intern());

            if (status == 0) {
              JSONArray timeRangesArray = dataObj.optJSONArray(H54dd08ac._se_v1("").intern());
              if (timeRangesArray != null) {
                for (int h = 0; h < timeRangesArray.length(); h++) {
                  String timeRange = timeRangesArray.optString(h);
                  if (!TextUtils.isEmpty(timeRange)) {
                    String separator = H54dd08ac._se_v1("").intern();
                    String[] parts = timeRange.split(separator);
                    String[] timePair = new String[]{parts[0], parts[1]};
                    CodePolicy.getInstance().timeRanges.add(timePair);
                  }
                }
              }

              JSONArray controlConfigsArray = dataObj.optJSONArray(H54dd08ac._se_v1("").intern());
              if (controlConfigsArray != null) {
                for (int h = 0; h < controlConfigsArray.length(); h++) {
                  JSONObject controlConfig = controlConfigsArray.optJSONObject(h);
                  if (controlConfig != null) {
                    CodeConfig codeConfig = new CodeConfig();

                    codeConfig.setEnabled(true);

                    codeConfig.setCode(controlConfig.optInt(H54dd08ac._se_v1("").intern()));

                    codeConfig.setTimeout(controlConfig.optInt(H54dd08ac._se_v1("").intern()));

                    codeConfig.setLevel(controlConfig.optInt(H54dd08ac._se_v1("").intern()));

                    codeConfig.setInterval(controlConfig.optInt(H54dd08ac._se_v1("").intern()));

                    codeConfig.setDuration(controlConfig.optInt(H54dd08ac._se_v1("").intern()));

                    codeConfig.setRetry(controlConfig.optInt(H54dd08ac._se_v1("").intern()));

                    codeConfig.setBlocked(controlConfig.optInt(H54dd08ac._se_v1("").intern()));

                    codeConfig.setCache(controlConfig.optInt(H54dd08ac._se_v1("").intern()));

                    CodePolicy.getInstance().addConfig(codeConfig);
                  }
                }
              }


            } else {
              LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }

            JSONObject actionObject = dataObj.optJSONObject(H54dd08ac._se_v1("").intern());
            if (actionObject != null) {
              String action = actionObject.optString(payloadKey);
              LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + action);
              if (!TextUtils.isEmpty(action) && !H54dd08ac._se_v1("").intern().equals(action)) {
                if (JConstants.SDK_VERSION_INT > 284) {
                  ActionDispatcher.getInstance().notifyEvent(context, 20002, 0, action);
                }
              }
            }
            applyCommonConfig(context, dataObj.optJSONObject(H54dd08ac._se_v1("").intern()));
          }
        } else {
          LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + code + H54dd08ac._se_v1("").intern() + msg);
        }
        return code;
      } catch (Throwable t) {
        LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + t.getMessage());
        return 0;
      }
    }
  }

  private void applyCommonConfig(Context context, JSONObject commonConfig) {
    if (commonConfig == null) {
      LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
      return;
    }
    JSONObject eventConfig = commonConfig.optJSONObject(H54dd08ac._se_v1("").intern());
    if (eventConfig != null) {
      int defaultInt = JsonEventHelper.defaultCode;
      JsonEventHelper.value = eventConfig.optInt(H54dd08ac._se_v1("").intern(), defaultInt);
    }
    applyNetworkConfig(context, commonConfig);
  }

  /**
   *  请求服务器配置
   */
  private String requestConfig(String payload) {
    final String logTag = H54dd08ac._se_v1("").intern();
    try {
      String appKey = AppInfoHelper.getAppKey(appContext);
      if (TextUtils.isEmpty(appKey)) {
        LogHelper.warn(logTag, H54dd08ac._se_v1("").intern());
        return null;
      }

      CommonUtils.swapFirstTwo(appContext, serverUrls);

      for (Iterator it = serverUrls.iterator(); it.hasNext(); ) {
        String serverUrl = (String) it.next();
        JSONObject requestBody = new JSONObject();

        requestBody.put(H54dd08ac._se_v1("").intern(), appKey);

        requestBody.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

        requestBody.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

        requestBody.put(H54dd08ac._se_v1("").intern(), payload);

        String meid = DeviceInfo.getInstance().getMeid(appContext, false);
        if (TextUtils.isEmpty(meid)) {
          meid = "";
        }
        requestBody.put(H54dd08ac._se_v1("").intern(), meid);

        String serialNumber = DeviceInfo.getInstance().getSerialNumber(appContext);
        requestBody.put(H54dd08ac._se_v1("").intern(), serialNumber);

        String operator = NetworkInfoUtils.getNetworkOperatorName2(appContext, false);
        requestBody.put(H54dd08ac._se_v1("").intern(), operator);

        String deviceModel = DeviceInfo.getInstance().getProductName(appContext);
        requestBody.put(H54dd08ac._se_v1("").intern(), deviceModel);

        String osVersion = Integer.toString(Build.VERSION.SDK_INT);
        requestBody.put(H54dd08ac._se_v1("").intern(), osVersion);

        if (!TextUtils.isEmpty(osVersion)) {
          String cachedOsVersion = (String) PrefsStore.getValue(appContext, ConfigEntry.newEmptyPlainH());
          if (!osVersion.equalsIgnoreCase(cachedOsVersion)) {
            PrefsStore.putValues(appContext, new ConfigEntry[]{ConfigEntry.newEmptyPlainH().setValue(osVersion)});
          }
        }

        String uuid = DeviceInfo.getInstance().getUuid(appContext);
        if (!TextUtils.isEmpty(uuid)) {
          requestBody.put(H54dd08ac._se_v1("").intern(), uuid);
        }

        String sdkVersion = CoreInitializer.sdkVersion;
        if (!TextUtils.isEmpty(sdkVersion)) {
          requestBody.put(H54dd08ac._se_v1("").intern(), sdkVersion);
        }

        String actionSdkVersion = ActionDispatcher.getInstance().getSdkVersionByPriority(0);
        if (!TextUtils.isEmpty(actionSdkVersion)) {
          requestBody.put(H54dd08ac._se_v1("").intern(), actionSdkVersion);
        }

        requestBody.put(H54dd08ac._se_v1("").intern(), this.configTag);

        LogHelper.debug(logTag, H54dd08ac._se_v1("").intern() + serverUrl + H54dd08ac._se_v1("").intern() + requestBody.toString());

        HttpRequest httpRequest = new HttpRequest(serverUrl);
        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

        httpRequest.setRequestProperty(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

        String encryptedBody = CryptoUtil.encryptToBase64(requestBody.toString().getBytes(), DebugConfig.key, DebugConfig.iv);

        LogHelper.debug(logTag, H54dd08ac._se_v1("").intern() + encryptedBody + H54dd08ac._se_v1("").intern() + requestBody);
        httpRequest.setBody(encryptedBody);

        HttpResponse httpResponse = HttpUtils.httpPost(appContext, httpRequest);

        int responseCode = httpResponse.getResponseCode();
        LogHelper.debug(logTag, H54dd08ac._se_v1("").intern() + responseCode);

        String responseBody = httpResponse.getResponseBody();
        LogHelper.debug(logTag, H54dd08ac._se_v1("").intern() + responseCode + H54dd08ac._se_v1("").intern() + responseBody);

        if (HttpURLConnection.HTTP_OK == responseCode && !TextUtils.isEmpty(responseBody)) {
          LogHelper.debug(logTag, H54dd08ac._se_v1("").intern());
          return responseBody;
        }
      }
    } catch (Throwable t) {
      Throwable errThrowable = t;
      ErrorLogger.logError(errThrowable, ErrorLogger.newMessage(H54dd08ac._se_v1("").intern()), logTag);
    }
    return null;
  }

  /**
   * 同步请求（带超时）
   */
  public void syncWithTimeout(final Context context, final int timeout) {
    try {
      this.appContext = context;

      FutureTask task = new FutureTask<>(() -> {
        retryRequest(context);
        return null;
      });

      ActionHelper2.postWork(task);
      task.get(timeout, TimeUnit.SECONDS);
    } catch (Throwable throwable) {
      LogHelper.debug("", "");
    }
  }

  /**
   *  异步请求
   */
  public void requestAsync(Context context, Runnable callback) {
    this.appContext = context;
    ActionHelper2.postWork(() -> {
      retryRequest(context);
      if (callback != null) {
        callback.run();
      }
    });
  }

  /**
   * 初始化方法
   */
  public void init(Context context) {
    final String TAG = H54dd08ac._se_v1("").intern();
    if (context == null) {
      LogHelper.warn(TAG, "");
      return;
    }

    if (!PrefStore.isExpiredByInterval(context, TAG)) {
      PrefStore.saveLongForKey(context, TAG, 0L);
      LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
    }

    requestAsync(context, null);
  }

  public synchronized void retryRequest(final Context context) {

    // 检查失败次数是否过多
    if (this.failCount >= 3) {
      final String LOG_TAG = H54dd08ac._se_v1("").intern();
      LogHelper.debug(LOG_TAG, H54dd08ac._se_v1("").intern());
      PrefStore.recordTime(context, H54dd08ac._se_v1("").intern());
      this.failCount = 0;
      return;
    }

    // 判断请求时间间隔
    String intervalKey = H54dd08ac._se_v1("").intern();
    if (PrefStore.isExpiredByInterval(context, intervalKey)) {
      loadCachedConfig(context);
      String payloadForRetry = this.configPayload;
      String responseData = requestConfig(payloadForRetry);
      if (!TextUtils.isEmpty(responseData)) {

        int code = handleResponse(context, responseData);
        if (code == 2000) {
          String cacheKey = H54dd08ac._se_v1("").intern();
          SafeFileStore.writeCacheFile(cacheKey, responseData);
        }
        String timeKey = H54dd08ac._se_v1("").intern();
        PrefStore.recordTime(context, timeKey);
        this.failCount = 0;
      } else {
        this.failCount++;
      }
    } else {
      loadCachedConfig(context);
    }
  }

  /**
   * 加载缓存配置
   */
  public void loadCachedConfig(Context context) {
    synchronized (lock) {
      if (!TextUtils.isEmpty(this.configPayload)) {
        return;
      }
      String cacheKey = H54dd08ac._se_v1("").intern();
      String cachedData = SafeFileStore.readCacheText(cacheKey);
      if (!TextUtils.isEmpty(cachedData)) {
        handleResponse(context, cachedData);
      }
    }
  }


  /**
   * 分段打印长日志
   */
  public static void logLong(String tag, String content) {
    int maxLength = 4000 - tag.length();
    String remaining = content;
    while (remaining.length() > maxLength) {
      LogHelper.debug(tag, remaining.substring(0, maxLength));
      remaining = remaining.substring(maxLength);
    }
    LogHelper.debug(tag, remaining);
  }
}
