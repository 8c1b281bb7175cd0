package cn.jiguang.action;

import android.content.Context;
import android.os.Bundle;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action2.HeartbeatController;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.facade.TrafficStats;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.Constants;
import cn.jiguang.internal.JConstants;
import cn.jiguang.pushcmd.ActionDispatcher;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report3.CacheManager;
import cn.jiguang.report3.ReportSender;
import cn.jiguang.threadpool.ExecutorManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ActionHelper2 {
    public static AtomicBoolean enabled = new AtomicBoolean();
    public static int mode;

    public static void clearPrefs(Context context) {
        String prefsTag = H54dd08ac._se_v1("");
        PrefsStore.clearPrefs(context, prefsTag.intern());
    }

    public static void sendInt(Context context, int value) {
        ConfigEntry entry = ConfigEntry.storedInt().setValue(Integer.valueOf(value));
        PrefsStore.putValues(context, new ConfigEntry[]{entry});
    }

    public static void cacheLong(Context context, long value) {
        if (value > 0) {
            TrafficStats.saveTimestamps(context, value);
        }
    }

    public static void reportEvent(Context context, long value, String eventName, String eventId) {
        PrefsStore.putValuesSync(context,
            ConfigEntry.serverTime().setValue(Long.valueOf(value)),
            ConfigEntry.eventName().setValue((Object) eventName),
            ConfigEntry.eventId().setValue((Object) eventId),
            ConfigEntry.localSyncTime().setValue(Long.valueOf(System.currentTimeMillis()))
        );
    }

    public static void handleBundle(Context context, Bundle bundle) {
        if (bundle != null) {
            boolean newEnabled = bundle.getBoolean(H54dd08ac._se_v1("").intern());
            enabled.set(newEnabled);

            mode = bundle.getInt(H54dd08ac._se_v1("").intern());
            if (mode == -1) {
                mode = enabled.get() ? 1 : 0;
            }

            boolean initStatus = JConstants.isCallInit.get();
            StringBuilder sb = new StringBuilder();
            sb.append(H54dd08ac._se_v1("").intern()).append(enabled.get());
            sb.append(H54dd08ac._se_v1("").intern()).append(mode);
            sb.append(H54dd08ac._se_v1("").intern()).append(initStatus);
            LogHelper.debug(H54dd08ac._se_v1("").intern(), sb.toString());

            if (enabled.get()) {
                if (!initStatus) return;
                if (HeartbeatController.getInstance().getBackoffInterval() >= 120) {
                    HeartbeatController.getInstance().resetBackoff();
                }
            }
            ActionDispatcher.handleAction(context, H54dd08ac._se_v1("").intern(), bundle);
        }
    }

    public static void sendObject(Context context, Object obj) {
        ReportSender.submitReport(context, obj);
    }

    public static void sendString(Context context, String str) {
        Constants.save(context, str);
    }

    public static void sendJson(Context context, JSONObject json, String truncKey) {
        ReportSender.submitReport(context, DeviceInfo.buildReportObject(context, json, truncKey));
    }

    public static void postTask(Runnable task) {
        ExecutorManager.execute(H54dd08ac._se_v1("").intern(), task);
    }

    public static void postDelayed(Runnable task, int delay) {
        ExecutorManager.executeDelayed(H54dd08ac._se_v1("").intern(), task, delay);
    }

    public static void refreshInfo(Context context) {
        CacheManager.migrateFiles(context);
    }

    public static void postWork(Runnable task) {
        ExecutorManager.execute(H54dd08ac._se_v1("").intern(), task);
    }

    public static void postJob(Runnable task) {
        ExecutorManager.execute(H54dd08ac._se_v1("").intern(), task);
    }

    public static void postRunnable(Runnable task) {
        ExecutorManager.execute(H54dd08ac._se_v1("").intern(), task);
    }

    public static void postAction(Runnable task) {
        ExecutorManager.execute(H54dd08ac._se_v1("").intern(), task);
    }
}
