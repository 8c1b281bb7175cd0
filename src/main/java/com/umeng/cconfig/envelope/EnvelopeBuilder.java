/*
 * Builds the JSON payloads for the remote-config requests: buildEnvelopes turns one ConfigManager
 * entry plus envelopes cached in SharedPrefs into a JSONArray, and buildDeviceInfo collects
 * identity, app, locale and screen data into a JSONObject. Both public builders are synchronized
 * on the class and return null when the UMId or appkey is empty. loadStoredEnvelopes is the
 * private reader that buildEnvelopes calls for the cached part, and it never returns null.
 */
package com.umeng.cconfig.envelope;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.cconfig.database.SharedPrefs;
import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.ULog;
import com.umeng.commonsdk.utils.UMUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Build network packet
 */
public final class EnvelopeBuilder {
	public synchronized static JSONArray buildEnvelopes(ConfigManager config,
			Context mContext) {
		if (null == config || null == mContext) {
			return null;
		}

		// Data cached earlier that still has to be sent
		List<JSONObject> storeData;

		// The data package that is sent this time
		Envelope envelope;
		// Stays null until the identity checks and both parseInt calls succeed, so a
		// NumberFormatException from a non-numeric type or scope makes the method return null.
		JSONArray array = null;
		try {
			envelope = new Envelope();

			String str = UMUtils.getUMId(mContext);
			if (TextUtils.isEmpty(str)) {
				return null;
			} else {
				envelope.umId = str;
			}
			String appkey = UMUtils.getAppkey(mContext);
			if (TextUtils.isEmpty(appkey)) {
				return null;
			} else {
				envelope.appkey = appkey;
			}
			envelope.timestamp = System.currentTimeMillis();
			envelope.typeCode = Integer.parseInt(config.type);
			envelope.scopeCode = Integer.parseInt(config.scope);

			envelope.configKey = config.key;
			envelope.configValue = config.value;

			JSONObject jsonObjEnvelope = new JSONObject();
			array = new JSONArray();

			jsonObjEnvelope.put(Envelope.KEY_APPKEY, envelope.appkey);
			jsonObjEnvelope.put(Envelope.KEY_TIMESTAMP, envelope.timestamp);
			jsonObjEnvelope.put(Envelope.KEY_TYPE, envelope.typeCode);
			jsonObjEnvelope.put(Envelope.KEY_SCOPE, envelope.scopeCode);
			jsonObjEnvelope.put(Envelope.KEY_UMID, envelope.umId);
			jsonObjEnvelope.put(Envelope.KEY_CONFIG_KEY, envelope.configKey);
			jsonObjEnvelope.put(Envelope.KEY_CONFIG_VALUE, envelope.configValue);

			// The current envelope always takes index 0; with two cached envelopes the loop below
			// fills indices 1 and 2, giving an array of length 3 in stored order.
			array.put(0, jsonObjEnvelope);

			// Fetch envelopes cached in the preferences
			storeData = loadStoredEnvelopes(mContext);

			// Append the cached envelopes after the current one
			if (storeData.size() > 0) {
				for (int j = 1; j <= storeData.size(); j++) {
					array.put(j, storeData.get(j - 1));
				}
			}
			// Clear the cached data
			try {
				SharedPreferences mSharedPreferences = SharedPrefs
						.getSharedPreferences(mContext);
				SharedPreferences.Editor editor;
				if (mSharedPreferences != null) {
					editor = mSharedPreferences.edit();
					editor.putString("", "");
					// commit writes synchronously on the calling thread; its boolean result is not
					// checked and any failure is swallowed, so the built array is still returned.
					editor.commit();
				}
			} catch (Exception e) {
				;
			}
		} catch (Exception e) {
			// An exception after the array exists, for example while loading the cache, returns
			// the partly filled array instead of null.
			ULog.i("", H54dd08ac._se_v1("").intern());
		}

		return array;
	}

	/**
	 * Construct device data
	 *
	 */
	public synchronized static JSONObject buildDeviceInfo(Context mContext) {
		JSONObject object = null;
		DeviceInfo deviceInfo;
		try {
			deviceInfo = new DeviceInfo();

			String str = UMUtils.getUMId(mContext);
			if (TextUtils.isEmpty(str)) {
				return null;
			} else {
				deviceInfo.umId = str;
			}
			String appkey = UMUtils.getAppkey(mContext);
			if (TextUtils.isEmpty(appkey)) {
				return null;
			} else {
				deviceInfo.appkey = appkey;
			}
			deviceInfo.appVersion = UMUtils.getAppVersionName(mContext);
			deviceInfo.platform = H54dd08ac._se_v1("").intern();
			deviceInfo.channel = UMUtils.getChannel(mContext);
			// Stored as the decimal API level string, so SDK_INT 29 becomes "29".
			deviceInfo.sdkVersion = Build.VERSION.SDK_INT + "";
			deviceInfo.brand = Build.BRAND;
			deviceInfo.model = Build.MODEL;

			// Index 0 holds the language and index 1 the country; the resolution array below is
			// ordered width then height.
			String[] priLangAndCountry = DeviceConfig.getLocaleInfo(mContext);
			deviceInfo.country = priLangAndCountry[1];
			deviceInfo.language = priLangAndCountry[0];

			int[] height_width = DeviceConfig.getResolutionArray(mContext);
			deviceInfo.height = height_width[1];
			deviceInfo.width = height_width[0];

			String uc = H54dd08ac._se_v1("").intern();
			deviceInfo.imprint = (mContext != null) ? UMEnvelopeBuild.imprintProperty(mContext, uc, "") : "";

			object = new JSONObject();
			try {
				object.put(DeviceInfo.KEY_UMID, deviceInfo.umId);
				object.put(DeviceInfo.KEY_APP_VERSION, deviceInfo.appVersion);
				object.put(DeviceInfo.KEY_APPKEY, deviceInfo.appkey);
				object.put(DeviceInfo.KEY_PLATFORM, deviceInfo.platform);
				object.put(DeviceInfo.KEY_CHANNEL, deviceInfo.channel);
				object.put(DeviceInfo.KEY_SDK_VERSION, deviceInfo.sdkVersion);
				object.put(DeviceInfo.KEY_BRAND, deviceInfo.brand);
				object.put(DeviceInfo.KEY_MODEL, deviceInfo.model);
				object.put(DeviceInfo.KEY_HEIGHT, deviceInfo.height);
				object.put(DeviceInfo.KEY_WIDTH, deviceInfo.width);

				object.put(DeviceInfo.KEY_LANGUAGE, deviceInfo.language);
				object.put(DeviceInfo.KEY_COUNTRY, deviceInfo.country);
				object.put(DeviceInfo.KEY_IMPRINT, deviceInfo.imprint);
			} catch (JSONException jsonException) {
				// A JSONException here keeps the object with every field put before the failing
				// key.
				ULog.i(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
			}

		} catch (Exception e) {
			// Failures before the object is created, such as an exception from DeviceConfig, leave
			// it null.
			ULog.i(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
		}
		return object;
	}

	/**
	 * Get already cached data
	 */
	private static List<JSONObject> loadStoredEnvelopes(Context mContext) {
		SharedPreferences cacheShredPrefs;
		// Starts empty and is returned as is when preferences are unavailable or nothing is
		// stored, so buildEnvelopes can call size() without a null check.
		List<JSONObject> storeData = new ArrayList<JSONObject>();
		String storedDatas;
		try {
			cacheShredPrefs = SharedPrefs.getSharedPreferences(mContext);
			if (null != cacheShredPrefs) {
				storedDatas = cacheShredPrefs.getString(H54dd08ac._se_v1("").intern(), "");
				if (!TextUtils.isEmpty(storedDatas)) {
					try {
						// The stored value is a JSON array whose elements are themselves JSON
						// object strings; each is parsed separately and empty elements are
						// skipped.
						JSONArray array = new JSONArray(storedDatas);
						int nEnvelopes = array.length();
						for (int i = 0; i < nEnvelopes; i++) {
							String value = array.getString(i);
							if (!TextUtils.isEmpty(value)) {
								storeData.add(new JSONObject(value));
							}
						}
					} catch (JSONException e) {
						// A malformed element ends parsing, but objects already added stay in the
						// list.
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			;
		}
		return storeData;
	}

}
