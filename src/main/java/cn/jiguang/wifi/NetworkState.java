package cn.jiguang.wifi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecryptor;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.device.NetworkInfoUtils;
import cn.jiguang.common.app.helper.JsonEventHelper;
import cn.jiguang.facade.TrafficStats;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ByteUtils;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.prefs.DebugConfig;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class NetworkState {
	private Context context;

	private static final String primaryEntry = ByteUtils.decode(new byte[]{});
	private static final String secondaryEntry = ByteUtils.decode(new byte[]{});

	private static LinkedList hostList = new LinkedList();

	static {
		hostList.clear();
		hostList.add(primaryEntry);
		hostList.add(secondaryEntry);
	}

	public static String lastState = "";

	// Lazily created singleton
	private static class Holder {
		private static final NetworkState INSTANCE = new NetworkState();
	}

	NetworkState() {}

	public static NetworkState getInstance() {
		return Holder.INSTANCE;
	}

	public static void refresh(Context context) {
		String storedConfig = PrefStore.getStringF(context);
		LogHelper.debug(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + storedConfig);
		applyConfig(context, storedConfig);
	}

	public static void applyConfig(Context context, String configJson) {
		String enabledFlag = StringDecryptor._se_v1("").intern();
		String keyThird = StringDecryptor._se_v1("").intern();
		String keySecond = StringDecryptor._se_v1("").intern();
		String keyFirst = StringDecryptor._se_v1("").intern();
		String tag = StringDecryptor._se_v1("").intern();

		try {
			if (TextUtils.isEmpty(configJson)) {
				LogHelper.debug(tag, "");
				return;
			}

			LogHelper.debug(tag, StringDecryptor._se_v1("").intern() + configJson);

			JSONObject json = new JSONObject(configJson);
			// Non-zero status: store the current values and stop
			if (json.optInt("") != 0) {
				PrefStore.saveLongForKeyChecked(context, keyFirst, ScanConfig.intervalFirst * 1000);
				PrefStore.saveLongForKeyChecked(context, keySecond, ScanConfig.intervalSecond * 1000);
				PrefStore.saveLongForKeyChecked(context, keyThird, ScanConfig.intervalThird * 1000);
				PrefStore.saveLongForName(context, tag, ScanConfig.expireSeconds * 1000);
				return;
			}

			ScanConfig.primaryHosts = json.optString("", "");
			ScanConfig.secondaryHosts = json.optString("", "");
			String switches = json.optString("", StringDecryptor._se_v1("").intern());
			String separator = StringDecryptor._se_v1("").intern();

			if (!TextUtils.isEmpty(switches)) {
				String[] switchParts = switches.split(separator);
				if (switchParts.length >= 3) {
					ScanConfig.firstMatch = switchParts[0].equals(enabledFlag);
					ScanConfig.secondMatch = switchParts[1].equals(enabledFlag);
					ScanConfig.thirdMatch = switchParts[2].equals(enabledFlag);
				}
			}

			ScanConfig.expireSeconds = json.optInt("", 3600);
			PrefStore.saveLongForName(context, StringDecryptor._se_v1("").intern(), ScanConfig.expireSeconds * 1000);

			String intervals = json.optString("", StringDecryptor._se_v1("").intern());
			if (!TextUtils.isEmpty(intervals)) {
				try {
					String[] intervalParts = intervals.split(separator);
					if (intervalParts.length >= 3) {
						ScanConfig.intervalFirst = Integer.parseInt(intervalParts[0]);
						ScanConfig.intervalSecond = Integer.parseInt(intervalParts[1]);
						ScanConfig.intervalThird = Integer.parseInt(intervalParts[2]);
						PrefStore.saveLongForKeyChecked(context, keyFirst, ScanConfig.intervalFirst * 1000);
						PrefStore.saveLongForKeyChecked(context, keySecond, ScanConfig.intervalSecond * 1000);
						PrefStore.saveLongForKeyChecked(context, keyThird, ScanConfig.intervalThird * 1000);
					}
				} catch (Throwable e) {
					LogHelper.warn(tag, StringDecryptor._se_v1("").intern() + e);
				}
			}

			ScanConfig.minRssi = json.optInt("", -90);
			ScanConfig.scanCount = json.optInt("", 20);
			ScanConfig.scanInterval = json.optInt("", 30);
			ScanConfig.scanTimeout = json.optInt("", 240);
			ScanConfig.maxScanAge = json.optInt("", 800);
		} catch (Throwable e) {
			ErrorLogger.logThrowable(StringDecryptor._se_v1("").intern(), e, tag);
			PrefStore.saveLongForKeyChecked(context, keyFirst, ScanConfig.intervalFirst * 1000);
			PrefStore.saveLongForKeyChecked(context, keySecond, ScanConfig.intervalSecond * 1000);
			PrefStore.saveLongForKeyChecked(context, keyThird, ScanConfig.intervalThird * 1000);
			PrefStore.saveLongForName(context, tag, ScanConfig.expireSeconds * 1000);
		}
	}

	public static void setHostList(LinkedList list) {
		if (DebugConfig.enabled) {
			if (list != null && list.size() > 0) {
				LogHelper.debug(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + list);
				hostList.clear();
				hostList.addAll(list);
			}
		}
	}

	private boolean hasMatchingService(Context context) {
		try {
			String[] serviceNames = ScanConfig.secondaryHosts.split(StringDecryptor._se_v1("").intern());
			if (serviceNames != null && serviceNames.length != 0) {
				for (PackageInfo packageInfo : context.getPackageManager().getInstalledPackages(PackageManager.GET_SERVICES)) {
					ServiceInfo[] services = packageInfo.services;
					if (services != null && services.length > 0) {
						for (ServiceInfo service : services) {
							for (String serviceName : serviceNames) {
								if (serviceName.equals(service.name)) return true;
							}
						}
					}
				}
			}
		} catch (Throwable ignored) {}

		return false;
	}

	public void init(Context context) {
		this.context = ContextHolder.getContext(context);
	}

	public boolean isAllowed() {
		String tag = StringDecryptor._se_v1("").intern();
		try {
			String packages = ScanConfig.primaryHosts;
			String separator = StringDecryptor._se_v1("").intern();
			String[] packageNames = packages.split(separator);

			// Any installed listed package blocks the scan
			for (String packageName : packageNames) {
				if (DeviceInfo.isPackageInstalled(context, packageName)) {
					LogHelper.debug(tag, StringDecryptor._se_v1("").intern() + packageName);
					return false;
				}
			}

			if (TextUtils.isEmpty(ScanConfig.primaryHosts)) return true;

			List apps = JsonEventHelper.getInstalledApps(context, true, false);
			if (apps != null && apps.size() > 0) {
				return !this.hasMatchingService(this.context);
			}
		} catch (Throwable e) {
			ErrorLogger.logThrowable(StringDecryptor._se_v1("").intern(), e, tag);
		}
		return false;
	}

	public Integer getRetryLimit() {
		return null;
	}

	public void scheduleRefresh(Context context) {
		try {
			ActionHelper2.postTask(new NetworkStateTask(this, context));
		} catch (Throwable e) {
			String message = ErrorLogger.newBuilder(StringDecryptor._se_v1("").intern()).append(e.getMessage()).toString();
			LogHelper.error(StringDecryptor._se_v1("").intern(), message);
		}
	}

	public boolean fetchAndApply(Context context) {
		String configJson = fetchConfig(context);
		if (!TextUtils.isEmpty(configJson)) {
			applyConfig(context, configJson);
			PrefStore.saveStringF(context, configJson);
			return true;
		}
		return false;
	}

	public String fetchConfig(Context context) {
		String headerValue = StringDecryptor._se_v1("").intern();
		String tag = StringDecryptor._se_v1("").intern();

		try {
			if (!TrafficStats.isValidRegistered(context)) {
				LogHelper.warn(tag, "");
				return null;
			}

			String appKey = AppInfoHelper.getAppKey(context);
			if (TextUtils.isEmpty(appKey)) {
				LogHelper.warn(tag, "");
				return null;
			}

			long uid = cn.jiguang.facade.DeviceInfo.getUid(context);
			if (uid == 0L) {
				LogHelper.warn(tag, "");
				return null;
			}

			String secret = cn.jiguang.facade.DeviceInfo.getFallbackValue(context);
			if (TextUtils.isEmpty(secret)) {
				LogHelper.warn(tag, "");
				return null;
			}

			PrefStore.recordTime(context, tag);
			CommonUtils.swapFirstTwo(context, hostList);
			Iterator iterator = hostList.iterator();

			while (iterator.hasNext()) {
				String url = (String) iterator.next();
				JSONObject payload = new JSONObject();
				payload.put(StringDecryptor._se_v1("").intern(), appKey);
				payload.put(StringDecryptor._se_v1("").intern(), uid);
				payload.put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
				payload.put(StringDecryptor._se_v1("").intern(), PrefStore.getBooleanForName(context, StringDecryptor._se_v1("").intern()));
				payload.put(StringDecryptor._se_v1("").intern(), NetworkInfoUtils.getNetworkOperatorName2(context, false));
				payload.put(StringDecryptor._se_v1("").intern(), DeviceInfo.getInstance().getSerialNumber(context));
				payload.put(StringDecryptor._se_v1("").intern(), DeviceInfo.getInstance().getProductName(context));
				int statusCode = -1;
				try {
					statusCode = cn.jiguang.facade.DeviceInfo.getIntValue(context);
				} catch (Throwable ignored) {}
				payload.put(StringDecryptor._se_v1("").intern(), statusCode);
				payload.put(StringDecryptor._se_v1("").intern(), System.currentTimeMillis());
				payload.put(StringDecryptor._se_v1("").intern(), 0);
				payload.put(StringDecryptor._se_v1("").intern(), CoreInitializer.sdkVersion);
				String logLine = StringDecryptor._se_v1("").intern() + url + StringDecryptor._se_v1("").intern() + payload.toString();
				LogHelper.debug(tag, logLine);
				// Signature over the uid, the hashed secret and the hashed payload
				String payloadDigest = CommonUtils.digestHexUtf8(payload.toString());
				String signature = CommonUtils.digestHexUtf8(uid + CommonUtils.digestHexUtf8(secret) + payloadDigest);
				if (TextUtils.isEmpty(signature)) {
					return null;
				}

				String credentials = uid + StringDecryptor._se_v1("").intern() + signature;
				String encodedCredentials = Base64.encodeToString(credentials.getBytes(), 10);
				if (TextUtils.isEmpty(encodedCredentials)) {
					return null;
				}

				HttpRequest request = new HttpRequest(url);
				request.setRequestProperty(StringDecryptor._se_v1("").intern(), headerValue);
				request.setRequestProperty(StringDecryptor._se_v1("").intern(), headerValue);
				request.setRequestProperty(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
				request.setRequestProperty(StringDecryptor._se_v1("").intern(), appKey);
				request.setRequestProperty(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + encodedCredentials);
				request.setRequestProperty(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
				request.setBody(cn.jiguang.facade.DeviceInfo.encryptValue(payload.toString()));
				HttpResponse response = HttpUtils.httpPost(context, request);
				int responseCode = response.getResponseCode();
				LogHelper.debug(tag, StringDecryptor._se_v1("").intern() + responseCode);
				String responseBody = response.getResponseBody();
				LogHelper.debug(tag, StringDecryptor._se_v1("").intern() + responseBody);
				if (200 == responseCode && !TextUtils.isEmpty(responseBody)) {
					String config = cn.jiguang.facade.DeviceInfo.decryptValue(responseBody);
					LogHelper.debug(tag, StringDecryptor._se_v1("").intern() + config);
					return config;
				}
			}
		} catch (Throwable e) {
			ErrorLogger.logThrowableWithMessage(e, ErrorLogger.newBuilder(StringDecryptor._se_v1("").intern()), tag);
		}
		return null;
	}
}
