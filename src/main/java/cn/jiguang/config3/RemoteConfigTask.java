/*
 * Runs one remote-config fetch on a worker thread, persists each returned setting to PrefsStore,
 * applies some of them to live components, and then starts services. Whenever fetchDone is set
 * after the fetch, the current time is stored as the last-check time, even if no config came back.
 * That means a failed fetch is not retried by syncConfig for another 24 hours. Booleans are read
 * with optBoolean defaults, counts and sizes with optLong plus fallbacks to ReportCache2 limits.
 */
package cn.jiguang.config3;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.cache.ConfigCache;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.dns.DeviceRegister;
import cn.jiguang.event.EventReporter;
import cn.jiguang.threadpool.BaseTask;

import org.json.JSONObject;

class RemoteConfigTask extends BaseTask {
    /**
     * Used for every preference write and handed on to RemoteConfig.startServices.
     */
    final Context context;

    RemoteConfigTask(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void runTask() {
        JSONObject config = RemoteConfig.fetchConfig(this.context);
        if (RemoteConfig.fetchDone.get()) {
            ConfigEntry[] configEntryArr = new ConfigEntry[1];
            ConfigEntry plainD = ConfigEntry.newZeroLongPlainD();
            // This stored time is what isRefreshDue compares against; writing it here suppresses
            // the next fetch for 24 hours even when config is null.
            configEntryArr[0] = plainD.setValue(Long.valueOf(System.currentTimeMillis()));
            PrefsStore.putValues(this.context, configEntryArr);
            if (config != null) {
                Context context = this.context;
                ConfigEntry[] configEntryArr2 = new ConfigEntry[1];
                ConfigEntry boolFalseC = ConfigEntry.newBoolFalseC();
                configEntryArr2[0] = boolFalseC.setValue(Boolean.valueOf(config.optBoolean(H54dd08ac._se_v1("")
                            .intern(), false)));
                PrefsStore.putValues(context, configEntryArr2);
                // Applied live as well as persisted, so the startServices call at the end of this
                // task sees the newly fetched value.
                RemoteConfig.sdkEnabled.set(config.optBoolean(H54dd08ac._se_v1("")
                            .intern(), false));
                ConfigCache instance = ConfigCache.getInstance();
                Context context2 = this.context;
                String kk4 = H54dd08ac._se_v1("")
                            .intern();
                // Unlike most flags here, this one defaults to true when the key is absent.
                instance.setEnabled(context2, config.optBoolean(kk4, true));
                DeviceRegister.updateFlag(this.context, config.optBoolean(H54dd08ac._se_v1("")
                            .intern(), false));
                Context context3 = this.context;
                ConfigEntry[] configEntryArr3 = new ConfigEntry[1];
                ConfigEntry boolTrueF = ConfigEntry.newBoolTrueF();
                configEntryArr3[0] = boolTrueF.setValue(Boolean.valueOf(config.optBoolean(H54dd08ac._se_v1("")
                            .intern(), true)));
                PrefsStore.putValues(context3, configEntryArr3);
                Context context4 = this.context;
                ConfigEntry[] configEntryArr4 = new ConfigEntry[1];
                ConfigEntry boolTrueG = ConfigEntry.reportLimitEnabled();
                configEntryArr4[0] = boolTrueG.setValue(Boolean.valueOf(config.optBoolean(H54dd08ac._se_v1("")
                            .intern(), true)));
                PrefsStore.putValues(context4, configEntryArr4);
                Context context5 = this.context;
                ConfigEntry[] configEntryArr5 = new ConfigEntry[1];
                ConfigEntry boolFalseH = ConfigEntry.newBoolFalseH();
                configEntryArr5[0] = boolFalseH.setValue(Boolean.valueOf(config.optBoolean(H54dd08ac._se_v1("")
                            .intern(), false)));
                PrefsStore.putValues(context5, configEntryArr5);
                Context context6 = this.context;
                ConfigEntry[] configEntryArr6 = new ConfigEntry[1];
                ConfigEntry boolFalseI = ConfigEntry.delayedSendEnabled();
                configEntryArr6[0] = boolFalseI.setValue(Boolean.valueOf(config.optBoolean(H54dd08ac._se_v1("")
                            .intern(), false)));
                PrefsStore.putValues(context6, configEntryArr6);
                boolean isReportEnabled = config.optBoolean(H54dd08ac._se_v1("")
                            .intern(), false);
                // The report flag is pushed to the running EventReporter and also persisted so it
                // is available after a restart.
                EventReporter.getInstance()
                            .setEnabled(isReportEnabled);
                PrefsStore.putValues(this.context, new ConfigEntry[]{
                    ConfigEntry.reportEnabled().setValue(Boolean.valueOf(isReportEnabled))
                });
                // optLong returns 0 for an absent key, so a missing count is stored as 0; only
                // negative values, such as -1, fall back to ReportCache2.maxCountLimit.
                long max1 = config.optLong(H54dd08ac._se_v1("")
                            .intern());
                if (max1 < 0) {
                    max1 = ReportCache2.maxCountLimit;
                }
                PrefsStore.putValues(this.context, new ConfigEntry[]{
                    ConfigEntry.maxCountLimit().setValue(Long.valueOf(max1))
                });
                long max2 = config.optLong(H54dd08ac._se_v1("")
                            .intern());
                if (max2 < 0) {
                    max2 = ReportCache2.maxWrapCount;
                }
                PrefsStore.putValues(this.context, new ConfigEntry[]{
                    ConfigEntry.maxWrapCount().setValue(Long.valueOf(max2))
                });
                // sizes arrive in megabytes
                long max3 = config.optLong(H54dd08ac._se_v1("")
                            .intern());
                // Positive values are converted to bytes, for example 5 becomes 5*1024*1024 =
                // 5,242,880. Zero, absent or negative values use the ReportCache2 default, unlike
                // the counts above, where 0 is stored as given.
                if (max3 > 0) {
                    max3 = max3 * 1024L * 1024L;
                } else max3 = ReportCache2.maxBytesLimit;
                long max4 = config.optLong(H54dd08ac._se_v1("")
                            .intern());
                if (max4 > 0) {
                    max4 = max4 * 1024L * 1024L;
                } else max4 = ReportCache2.maxFileBytes;
                PrefsStore.putValues(this.context, new ConfigEntry[]{
                    ConfigEntry.maxBytesLimit().setValue(Long.valueOf(max3))
                });
                PrefsStore.putValues(this.context, new ConfigEntry[]{
                    ConfigEntry.maxFileBytes().setValue(Long.valueOf(max4))
                });
            }
            // Reached whenever fetchDone is set, with or without a config; without one, sdkEnabled
            // keeps its earlier value.
            RemoteConfig.startServices(this.context);
        }
    }
}
