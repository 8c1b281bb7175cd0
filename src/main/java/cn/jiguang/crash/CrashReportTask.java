/*
 * Uploads the crash cache in the background and clears it once the upload succeeds. runTask builds
 * a body from CrashHandler.getCachedCrashes plus the network type, device fields and an optional
 * setting object, then hands it to ReportSender with this task as callback. onFinish deletes the
 * cache only on status 0, so failed uploads are retried by a later task.
 */
package cn.jiguang.crash;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.api.ReportCallBack;
import cn.jiguang.appinfo2.SettingCache;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.threadpool.BaseTask;
import cn.jiguang.report3.ReportSender;

import common.util.log.helper.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashReportTask extends BaseTask implements
		ReportCallBack {

	public CrashReportTask(
			) {
		// Gives the task a name for ExecutorManager.
		this.taskName = H54dd08ac._se_v1("").intern();
	}

	/**
	 * Returns null when there is no cache, which makes runTask skip sending.
	 */
	private JSONObject buildReportBody(Context context) {
		JSONArray dataArray = CrashHandler.getCachedCrashes(context);
		if (dataArray == null) {
			return null;
		} else {
			Object localObject;
			JSONObject body = new JSONObject();

			JSONObject action2;
			Object what;
			String safeGuardTagStr;

			try {
				String recordsStr = H54dd08ac._se_v1("").intern();

				body.put(recordsStr, dataArray);

				safeGuardTagStr = H54dd08ac._se_v1("").intern();

				body.put(safeGuardTagStr, NetworkUtils.getNetworkTypeName(context));

				localObject = H54dd08ac._se_v1("").intern();
				DeviceInfo.buildReportObject(context, body, (String) localObject);

				// Added below only when the setting for type 68 is a non-empty JSONObject.
				what = SettingCache.getInstance().getValueByType(68);

				if (what instanceof JSONObject) {
					action2 = (JSONObject) what;
				} else {
					action2 = null;
				}

				if ((action2 != null) && (action2.length() > 0)) {
					body.put(H54dd08ac._se_v1("").intern(), action2);
				}

			} catch (Exception localException3) {
			}

			return body;
		}
	}

	@Override
	public void runTask() {
		String tagStr = H54dd08ac._se_v1("").intern();
		try {
			Context localApplicationContext = ContextHolder.getContext(null);

			// Without an application context nothing is built or sent, and the cache stays.
			if (localApplicationContext == null) {
				LogHelper.warn(tagStr, H54dd08ac._se_v1("").intern());
				return;
			}
			JSONObject reportData = buildReportBody(localApplicationContext);
			if (reportData != null)
				ReportSender.report(localApplicationContext, reportData,
						this);
		} catch (Throwable th) {
			ErrorLogger.logError(H54dd08ac._se_v1("").intern(), th, tagStr);
		}
	}

	@Override
	public void onFinish(int statusCode) {
		StringBuilder tag = new StringBuilder();
		tag.append(H54dd08ac._se_v1("").intern());
		tag.append(statusCode);
		String reportSuccess = H54dd08ac._se_v1("").intern();
		LogHelper.warn(reportSuccess, tag.toString());
		// Any nonzero status keeps the cache, where later crashes keep merging into it.
		if (statusCode == 0)
			CrashHandler.clearCachedCrashes(ContextHolder.getContext(null));
	}
}
