package cn.jpush.android.tagalias;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.api.JCoreManager;
import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.channel.NotificationHelper;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.ActionHelper;

public class PushStatus {
	public static String tag = "";
	// Set while a status sync started by reportPushStatus awaits its result
	private static boolean syncPending;

	public static void reportPushStatus(Context context) {
		try {
			// Skip if the last sync lies within the last 30 days
			if(Math.abs(System.currentTimeMillis() - ((Long)Sp.get(context, Key.PushStatusSyncTime())).longValue()) <= 30L * 24 * 60 * 60 * 1000) {
				return;
			}

			boolean enabled = SettingsCache.logStatusIfNeeded(context);
			String tag = PushStatus.tag;
			StringBuilder builder = new StringBuilder(H54dd08ac._se_v1("").intern());
			String falseText = H54dd08ac._se_v1("").intern();
			Logger.d(tag, builder.append((enabled ? H54dd08ac._se_v1("").intern() : falseText)).toString());
			if(!enabled) {
				return;
			}

			syncPending = true;
			JCoreHelper.runActionWithService(context, H54dd08ac._se_v1("").intern(), falseText, null);
			ActionHelper.getInstance().setPushStatusWithCallBack(context, 4, 0);
		}
		catch(Throwable throwable) {
			ErrorLogger.logError(H54dd08ac._se_v1("").intern(), throwable, PushStatus.tag);
		}
	}

	public static void handleStatusQuery(Context context, long id, int type) {
		Logger.d(PushStatus.tag, H54dd08ac._se_v1("").intern() + type);
		CacheEntry entry = ActionCache.getInstance().takeAction(context, id, type);
		PushStatus.handleStatusResult(context, type, entry == null ? -1 : entry.type);
		return;
	}

	public static void handleStatusResult(Context context, int type, int code) {
		String msg;
		if(type == 0) {
			msg = H54dd08ac._se_v1("").intern();
			if(code == 0) {
				if(PushStatus.syncPending) {
					PushStatus.syncPending = false;
					Sp.set(context, Key.PushStatusSyncTime().set(System.currentTimeMillis()));
				}
				else {
					NotificationHelper.notifyResult(context, 2007, type, msg);
				}

				SettingsCache.setIntValue(context, 1);
				JCoreManager.onEvent(context, H54dd08ac._se_v1("").intern(), 0, null, null, new Object[0]);
				ActionHelper.getInstance().doSingleAction(context, H54dd08ac._se_v1("").intern(), null);
				return;
			}
			if(code != 1) {
				return;
			}
		}
		else {
			msg = H54dd08ac._se_v1("").intern();
			if(code == 0) {
				PushStatus.syncPending = false;
				NotificationHelper.notifyResult(context, 2007, type, msg);
				return;
			}
			if(code != 1) {
				return;
			}
		}

		NotificationHelper.notifyResult(context, 2006, type, msg);
	}
}
