/*
 * Reports a device's cached IMEI and serial as one JSON payload through ActionHelper2.sendJson, as
 * a single shared BaseReporter subclass. Both collect and report log their tag first and then do
 * their work; report stops early if CodePolicy says to skip code 1030 or if both identifiers are
 * empty.
 */
package cn.jiguang.report4;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.prefs.BaseReporter;
import cn.jiguang.report2.LogHelper;

import org.json.JSONObject;

public class DeviceIdReporter extends BaseReporter {

	DeviceIdReporter() {

	}

	/**
	 * The holder class is only initialized on the first call, so the one instance is created then,
	 * by class initialization.
	 */
	public static DeviceIdReporter getInstance() {
		return DeviceIdReporterHolder.INSTANCE;
	}

	@Override
	protected String getTag(Context context) {
		return H54dd08ac._se_v1("").intern();
	}

	@Override
	protected void collect(Context context, String tag_total) {
	    String tag = H54dd08ac._se_v1("").intern();
		tag = tag + tag_total;
		String topic = H54dd08ac._se_v1("").intern();
		LogHelper.debug(topic, tag);
		super.collect(context, tag_total);
	}

	@Override
	protected void report(Context context, String tag_total) {
	    String tag = H54dd08ac._se_v1("").intern();
		tag = tag + tag_total;
		String topic = H54dd08ac._se_v1("").intern();
		LogHelper.debug(topic, tag);
		// This check runs before any identifier is read, so a skip sends nothing and never reaches
		// super.report.
		if (CodePolicy.getInstance().shouldSkip(1030)) {
			LogHelper.debug(topic, H54dd08ac._se_v1("").intern());
			return;
		}
		String imei = DeviceInfo.getInstance().getCachedImei(context);
		String serial = DeviceInfo.getInstance().getSerialCache(context);
		try {
			// Sending goes ahead if at least one identifier is non-empty. JSONObject.put with a
			// null value removes the key, so a null identifier is left out of the payload.
			if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(serial)) {
				LogHelper.warn(topic, H54dd08ac._se_v1("").intern());
				return;
			}
			JSONObject json = new JSONObject();
			json.put(H54dd08ac._se_v1("").intern(), imei);
			json.put(H54dd08ac._se_v1("").intern(), serial);
			LogHelper.debug(topic, H54dd08ac._se_v1("").intern() + json);
			ActionHelper2.sendJson(context, json, H54dd08ac._se_v1("").intern());
			// This is reached only if sendJson returns without throwing.
			super.report(context, topic);
		} catch (Exception e) {
			e.printStackTrace();
			LogHelper.warn(topic, H54dd08ac._se_v1("").intern() + e.getMessage());
		}
	}

	private static class DeviceIdReporterHolder {
		private static final DeviceIdReporter INSTANCE = new DeviceIdReporter();
	}

}
