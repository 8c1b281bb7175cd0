package cn.jiguang.report4;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.crypto.CryptoUtils;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.deviceid2.DeviceIdProvider;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.prefs.BaseReporter;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.report2.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoReporter extends BaseReporter {

	private JSONObject info;

	private Context context;

	DeviceInfoReporter() {

	}

	public static DeviceInfoReporter getInstance() {
		return DeviceInfoReporterHolder.INSTANCE;
	}

	@Override
	protected String getReportTag(Context context) {
		this.context = context;
		return H54dd08ac._se_v1("").intern();
	}

	@Override
	protected void collect(Context context, String tag_total) {
		String topic = H54dd08ac._se_v1("").intern();
		if (CodePolicy.getInstance().shouldSkip(1900)) {
			return;
		}
		try {
			JSONObject json = DeviceIdProvider.getDeviceInfo(context);
			if (json == null) {
				LogHelper.warn(topic, H54dd08ac._se_v1("").intern());
				return;
			}

			if (!isChanged(json)) {
				LogHelper.debug(topic, H54dd08ac._se_v1("").intern());
				return;
			}

			String jsonString = json.toString();
			String encodeInfo;
			try {
				encodeInfo = CryptoUtils.encrypt(jsonString);
			} catch (Exception e) {
				LogHelper.warn(topic, H54dd08ac._se_v1("").intern() + e.getMessage());
				encodeInfo = "";
			}

			if (!TextUtils.isEmpty(encodeInfo)) {
				if (info == null) {
					info = new JSONObject();
				}
				info.put(H54dd08ac._se_v1("").intern(), encodeInfo);
				LogHelper.debug(topic, H54dd08ac._se_v1("").intern() + info + H54dd08ac._se_v1("").intern() + json.toString());
				super.collect(context, tag_total);
			}
		} catch (JSONException e) {
			LogHelper.warn(topic, H54dd08ac._se_v1("").intern() + e.getMessage());
		}
	}

	@Override
	protected void report(Context context, String tag_total) {
		if (CodePolicy.getInstance().shouldSkip(1900)) {
			return;
		}
		if (info == null) {
			LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
			return;
		}
		ActionHelper2.sendJson(context, info, H54dd08ac._se_v1("").intern());
		super.report(context, tag_total);
		storeHashedInfo();
		LogHelper.debug(H54dd08ac._se_v1("").intern(), tag_total + H54dd08ac._se_v1("").intern()
				+ info);
		info = null;
	}

	// Compares the stored hash with the hash of the new device info.
	private boolean isChanged(JSONObject newInfo) {
		String lastStoredHashedDeviceInfo = PrefStore.getDeviceInfoHash(context);
		if (TextUtils.isEmpty(lastStoredHashedDeviceInfo)) {
			LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
			return true;
		}

		try {
			String newHashedDeviceInfo = CommonUtils.sha1Hex(newInfo.toString());
			return !lastStoredHashedDeviceInfo.equals(newHashedDeviceInfo);
		} catch (Exception e) {
			LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()
					+ e.getMessage());
			return true;
		}
	}

	private void storeHashedInfo() {
		String topic = H54dd08ac._se_v1("").intern();
		try {
			Object encodedInfo = info.get(H54dd08ac._se_v1("").intern());
			if (encodedInfo != null) {
				String hashInfo = CommonUtils.sha1Hex(CryptoUtils.encode(encodedInfo.toString()));
				PrefStore.saveDeviceInfoHash(context, hashInfo);
				LogHelper.debug(topic, H54dd08ac._se_v1("").intern() + hashInfo);
			}
		} catch (Exception e) {
			LogHelper.warn(topic, H54dd08ac._se_v1("").intern() + e.getMessage());
		}
	}

	private static class DeviceInfoReporterHolder {
		private static final DeviceInfoReporter INSTANCE = new DeviceInfoReporter();
	}

}
