package cn.jiguang.datashare;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.action.ActionHandler;
import cn.jiguang.action2.EventSender;
import cn.jiguang.action2.HeartbeatController;
import cn.jiguang.appinfo.WakeReporter;
import cn.jiguang.appinfo.WakeTask2;
import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.appinfo2.ComponentRouter;
import cn.jiguang.appinfo2.ModuleProbe;
import cn.jiguang.applist.InstalledAppMonitor;
import cn.jiguang.cache.ConfigCache;
import cn.jiguang.cache.ReportCache;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.config3.RemoteConfig;
import cn.jiguang.config3.ServiceManager;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.config4.ProcessPrefs;
import cn.jiguang.crash.CrashHandler;
import cn.jiguang.device.ByteUtils;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.DateUtil;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.ReceiverRegistrar;
import cn.jiguang.device.SwitchConfig;
import cn.jiguang.packet.PacketWriter;
import cn.jiguang.dns.DeviceRegister;
import cn.jiguang.dns2.NetworkMonitor;
import cn.jiguang.dns.ReportUtil;
import cn.jiguang.internal.JConstants;
import cn.jiguang.prefs.DebugConfig;
import cn.jiguang.report2.LogFileWriter;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report2.ReportUploader;
import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.threadpool.BaseTask;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jpush.android.service.DataShare;
import cn.jpush.android.service.JCommonService;
import cn.jpush.android.service.PushReceiver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CoreInitializer {

    public static String actionSuffix = "";
    public static int maxRetryCount = 511;
    public static String sdkVersion = "";
    public static boolean stateSent;
    public static String packageTag = "";
    /**
     * 初始化成功标志
     */
    public static Boolean initSucceeded;

    public static Integer initResult;

    public static final Date initDate = DateUtil.getNow();

    public static final String emptyKey = ByteUtils.decode(new byte[]{});

    public static List stringList = new ArrayList();

    static {
        stringList.add(H54dd08ac._se_v1("").intern());
        stringList.add(H54dd08ac._se_v1("").intern());
        stringList.add(H54dd08ac._se_v1("").intern());
        stringList.add(H54dd08ac._se_v1("").intern());
        stringList.add(H54dd08ac._se_v1("").intern());
    }

    private static boolean componentsInitialized;

    // the binder of the core service goes to DataShare
    private static ServiceConnection serviceConnection = new CoreServiceConnection();

    public static synchronized int init(Context context) {
        if (initResult != null) {
            return initResult;
        }

        if (context == null) {
            LogHelper.errorQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return 1000;
        }

        loadSwitchSettings(context);
        Context appContext = context;

        if (DeviceInfo.isInMainProcess(appContext)) {
            notifyStateChange();
        }

        LogHelper.infoPrefixed(H54dd08ac._se_v1("").intern(),
                H54dd08ac._se_v1("").intern() + sdkVersion + H54dd08ac._se_v1("").intern()
                        + "" + H54dd08ac._se_v1("").intern()
                        + H54dd08ac._se_v1("").intern());

        ContextHolder.getContext(appContext);
        appContext = appContext.getApplicationContext();
        int appKeyCode = AppInfoHelper.checkAppKey(appContext);
        if (appKeyCode != 0) {
            return appKeyCode;
        }
        int permissionCode = AppInfoHelper.checkPermissions(appContext);
        if (permissionCode != 0) {
            initResult = -1;
            return permissionCode;
        }
        ModuleProbe.getInstance();

        registerPushReceiver(appContext);

        initResult = 0;

        if (Build.VERSION.SDK_INT >= 21) {
            NetworkMonitor.getInstance().register(appContext);
        }
        return initResult;
    }

    public static void dispatchServiceCommand(Context context, String command, Bundle args) {
        String str1 = H54dd08ac._se_v1("").intern();
        String str2 = H54dd08ac._se_v1("").intern();

        try {
            Context appContext = ContextHolder.getContext(context);
            String serviceName = ComponentRouter.getServiceName(appContext);
            LogHelper.debug(str2, H54dd08ac._se_v1("").intern() + serviceName);

            if ((ModuleProbe.getInstance().isOnlyFlagBit1() || ModuleProbe.getInstance().isOnlyFlagBit2048()) && TextUtils.isEmpty(serviceName)) {
                LogHelper.errorPrefixed(str2, H54dd08ac._se_v1("").intern() + JCommonService.class.getCanonicalName() + H54dd08ac._se_v1("").intern());
                return;
            }

            String curProcessName = DeviceInfo.getProcessName(appContext);
            LogHelper.debug(str2, str1 + curProcessName);

            if (TextUtils.isEmpty(serviceName)) {
                if (!(appContext.getPackageName()).equals(curProcessName)) {
                    return;
                }

            } else {
                String srvProcessName = ComponentRouter.getProcessName(appContext);
                LogHelper.debug(str2, str1 + curProcessName + H54dd08ac._se_v1("").intern() + srvProcessName);

                if (!TextUtils.isEmpty(serviceName) && (appContext.getPackageName()).equals(curProcessName)) {
                    ExecutorManager.execute(H54dd08ac._se_v1("").intern(), new ActionTask(appContext, false, command, args));
                    return;
                } else if (!TextUtils.isEmpty(curProcessName) && curProcessName.equals(srvProcessName)) {

                } else {
                    return;
                }
            }

            dispatchToService(appContext, command, args);

        } catch (Throwable localThrowable) {
            ErrorLogger.logThrowable(localThrowable, ErrorLogger.format(H54dd08ac._se_v1("").intern()), str2);
        }
    }

    public static void scheduleAlarm(Context context, boolean isBarelyEnabled, long countDown) {
        scheduleWakeup(context, isBarelyEnabled, countDown, 0, 0, false);
    }

    public static void scheduleWakeup(Context context, boolean isBarelyEnabled, long countDownMillis,
                                      long intervalMillis, int maxRetries, boolean isFinalSetup) {
        String str1 = H54dd08ac._se_v1("").intern();

        try {
            Bundle args = new Bundle();
            args.putBoolean(H54dd08ac._se_v1("").intern(), isBarelyEnabled);
            args.putLong(H54dd08ac._se_v1("").intern(), countDownMillis);
            if (isFinalSetup) {
                long defaultIntervalMillis = HeartbeatController.defaultRetryInterval;
                String str2 = H54dd08ac._se_v1("").intern();

                if (intervalMillis > defaultIntervalMillis || intervalMillis < 3000L) {
                    LogHelper.debug(str1, H54dd08ac._se_v1("").intern() + intervalMillis + str2 + HeartbeatController.defaultRetryInterval);
                    intervalMillis = HeartbeatController.defaultRetryInterval;
                }
                int defaultReRetryCount = HeartbeatController.defaultRetryCount;
                if (maxRetries > defaultReRetryCount || maxRetries < 1) {
                    LogHelper.debug(str1, H54dd08ac._se_v1("").intern() + maxRetries + str2 + HeartbeatController.defaultRetryCount);
                    maxRetries = HeartbeatController.defaultRetryCount;
                }
                args.putInt(H54dd08ac._se_v1("").intern(), maxRetries);
                args.putLong(H54dd08ac._se_v1("").intern(), intervalMillis);
            }
            LogHelper.debugQuiet(str1, H54dd08ac._se_v1("").intern() + args);
            dispatchServiceCommand(context, H54dd08ac._se_v1("").intern(), args);
        } catch (Throwable localThrowable) {
            LogHelper.warnQuiet(str1, H54dd08ac._se_v1("").intern() + localThrowable);
        }
    }

    public static boolean isInitialized() {
        if (initSucceeded != null && initSucceeded || initResult != null && initResult == 0) {
            return true;
        }
        return false;
    }

    public static synchronized boolean startCoreService(Context context, Bundle args) {
        if (initSucceeded != null) {
            return initSucceeded;
        }

        if (context == null) {
            LogHelper.errorQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return false;
        }

        loadSwitchSettings(context);
        ContextHolder.getContext(context);
        LogHelper.infoPrefixed(H54dd08ac._se_v1("").intern(),
                H54dd08ac._se_v1("").intern() + sdkVersion + H54dd08ac._se_v1("").intern()
                        + "" + H54dd08ac._se_v1("").intern()
                        + H54dd08ac._se_v1("").intern());

        Context appContext = context.getApplicationContext();
        ModuleProbe.getInstance();
        String serviceName = ComponentRouter.getServiceName(appContext);

        if ((ModuleProbe.getInstance().isOnlyFlagBit1() || ModuleProbe.getInstance().isOnlyFlagBit2048()) && TextUtils.isEmpty(serviceName)) {
            initSucceeded = Boolean.FALSE;
            LogHelper.errorPrefixed(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + JCommonService.class.getCanonicalName() + H54dd08ac._se_v1("").intern());
            return false;
        }
        try {
            CrashHandler.getInstance().install();
        } catch (Throwable localThrowable2) {

        }
        RemoteConfig.syncConfig(appContext);
        startServiceIfNeeded(appContext, args);
        bindCoreService(appContext, args);
        initSucceeded = Boolean.TRUE;
        return initSucceeded;
    }

    public static void initComponents(Context context) {
        if (componentsInitialized) {
            return;
        }
        componentsInitialized = true;
        ActionHandler.initSdk(context);
        if (isSupported()) {
            try {
                ReportUtil.report(ContextHolder.getContext(), 1, "");
            } catch (Throwable e) {
                LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            }
        }

        RemoteConfig.syncConfig(context);
        ServiceManager.getInstance().start(context);
        CrashHandler.getInstance().sendCachedReports(context);

        boolean isTcpEnabled = (boolean) PrefsStore.getValue(context, ConfigEntry.newBoolFalseEnabled());
        if (!isTcpEnabled) {
            ReportUploader.scheduleRetry(context);
        }

        SwitchConfig.start(context);
        cn.jiguang.config5.RemoteConfig.scheduleFetch(context);

        ReportCache2.getInstance().persist();
        ConfigCache.getInstance().flush();
        ReportCache.getInstance().reportDaily();

        // the reporters (the screen reporter registers its receiver past its checks), the remote config client, the
        // daily traffic check, the wake and usage upload, the alive report (daily) and the installed-app report, each
        // its own task on the core's executor, so that a stop inside one ends that task and not the start
        Context appContext = ContextHolder.getContext(context);
        cn.jiguang.wifi.NetworkState.getInstance().init(appContext);
        for (Runnable part : new Runnable[]{
                () -> cn.jiguang.report4.DeviceInfoReporter.getInstance().reportIfValid(appContext),
                () -> cn.jiguang.report4.BatteryInfoReporter.getInstance().reportIfValid(appContext),
                () -> cn.jiguang.report4.DeviceIdReporter.getInstance().reportIfValid(appContext),
                () -> cn.jiguang.report4.DeviceInfoReporter.EncryptedIdReporter.getInstance().reportIfValid(appContext),
                () -> cn.jiguang.report4.ScreenStateReporter.getInstance().reportIfValid(appContext),
                () -> new cn.jiguang.usagestats.UsageUploader().reportIfValid(appContext),
                () -> cn.jiguang.remoteconfig.RemoteConfigClient.getInstance().init(appContext),
                () -> ReportCache2.getInstance().checkDailyReset(),
                () -> WakeTask2.getInstance().reportIfValid(appContext),
                () -> WakeReporter.reportAlive(appContext, 86400000L),
                () -> InstalledAppMonitor.getInstance().reportWithDelay(appContext, 10000)}) {
            cn.jiguang.action.ActionHelper2.postWork(part);
        }
        IntentFilter packageFilter = new IntentFilter(DebugConfig.PACKAGE_ADDED_ACTION);
        packageFilter.addAction(DebugConfig.PACKAGE_REMOVED_ACTION);
        packageFilter.addDataScheme("package");
        ReceiverRegistrar.registerReceiver(appContext, new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                InstalledAppMonitor.getInstance().dispatchIntent(context, intent);
            }
        }, packageFilter, false);
    }

    public static void dispatchToService(Context context, String command, Bundle args) {
        ActionTask task = new ActionTask(context, true, command, args);
        ExecutorManager.execute(H54dd08ac._se_v1("").intern(), task);
    }

    public static boolean isSupported() {

        try {
            Class.forName(H54dd08ac._se_v1("").intern());
        } catch (Throwable localThrowable) {

        }

        return true;
    }

    public static void stopCoreService(Context context) {
        String str1 = H54dd08ac._se_v1("").intern();

        try {
            LogHelper.info(str1, H54dd08ac._se_v1("").intern());
            context.unbindService(serviceConnection);
            String serviceName = ComponentRouter.getServiceName(context);
            if (TextUtils.isEmpty(serviceName)) {
                LogHelper.info(str1, H54dd08ac._se_v1("").intern());
            } else {
                Intent intent = new Intent(H54dd08ac._se_v1("").intern());
                intent.setClassName(context, serviceName);
                intent.setPackage(context.getPackageName());
                context.stopService(intent);
                LogHelper.info(str1, H54dd08ac._se_v1("").intern());
            }
        } catch (Throwable localThrowable) {
            ErrorLogger.logThrowable(localThrowable, ErrorLogger.format(H54dd08ac._se_v1("").intern()), str1);
        }
    }

    private static void startServiceIfNeeded(Context context, Bundle args) {
        String serviceName = ComponentRouter.getServiceName(context);
        if (TextUtils.isEmpty(serviceName)) {
            LogHelper.info(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }
        try {
            Intent intent = new Intent(context.getApplicationContext(), Class.forName(serviceName));

            if (args != null) {
                intent.putExtras(args);
            }
            context.startService(intent);
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        } catch (Throwable e) {
        }
    }

    static void notifyStateChange() {
        stateSent = true;
        ActionDispatcher.getInstance().notifyEvent(ContextHolder.getContext(), 2011,
                (Boolean) PrefsStore.getValue(ContextHolder.getContext(), ConfigEntry.serviceStopped()) ? 0 : 1, "");
    }

    public static void loadSwitchSettings(Context context) {
        if (context == null) {
            return;
        }

        String s1 = H54dd08ac._se_v1("").intern();


        LogHelper.debug(s1, H54dd08ac._se_v1("").intern());
        int i;
        String s2;
        try {
            i = (int) PrefsStore.getValue(context, ConfigEntry.newZeroIntEnabled());

        } catch (Throwable localThrowable) {
            return;
        }
        String s3 = H54dd08ac._se_v1("").intern();
        s2 = H54dd08ac._se_v1("").intern();

        String s4 = H54dd08ac._se_v1("").intern();
        try {

            BaseTask task;
            if (i == 1) {
                if (System.currentTimeMillis() <= ((long) PrefsStore.getValue(context, ConfigEntry.newZeroLongEnabledB()))) {
                    LogHelper.debug(s1, s2);
                    LogFileWriter.isTimeExpired = true;
                } else {
                    PrefsStore.putValues(context, new ConfigEntry[]{
                            ConfigEntry.newZeroIntEnabled().setValue(0)
                    });
                    ProcessPrefs.setCountValue(context, 2);
                    LogHelper.debug(s1, s3);

                    task = new BaseTask() {
                        public void runTask() {
                        }
                    };
                    ExecutorManager.execute(s4, task);
                }
            } else {
                LogHelper.debug(s1, H54dd08ac._se_v1("").intern());
                task = new BaseTask() {
                    public void runTask() {
                    }
                };
                ExecutorManager.execute(s4, task);
            }
            i = ((int) PrefsStore.getValue(context, ConfigEntry.newZeroIntEnabledB()));
            if (i == 1) {
                if (System.currentTimeMillis() > (long) PrefsStore.getValue(context, ConfigEntry.newZeroLongEnabledB())) {
                    PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newZeroIntEnabledB().setValue(Integer.valueOf(0))});
                    ProcessPrefs.setCountValue(context, 2);
                    JConstants.CMD_TO_PRINT_ALL_LOG = false;
                    LogHelper.debug(s1, s3);
                } else {
                    LogHelper.debug(s1, s2);
                    JConstants.CMD_TO_PRINT_ALL_LOG = true;

                }
            }
        } catch (Throwable localThrowable) {

        }
    }

    static void sendReportData(Context context, Bundle args) {
        String str1 = H54dd08ac._se_v1("").intern();
        str1 = str1 + args;
        String str2 = H54dd08ac._se_v1("").intern();
        LogHelper.debug(str2, str1);

        Long sessionId = DeviceRegister.nextSessionId(context);
        String reportKey = args.getString(H54dd08ac._se_v1("").intern());
        if (TextUtils.isEmpty(reportKey)) {
            reportKey = H54dd08ac._se_v1("").intern();
        }

        String jsonData = args.getString(H54dd08ac._se_v1("").intern());

        if (TextUtils.isEmpty(jsonData)) {
            LogHelper.errorQuiet(str2, "");
            return;
        }

        LogHelper.debugQuiet(str2, H54dd08ac._se_v1("").intern() + jsonData);

        PrefsStore.putValues(context, new ConfigEntry[]{
                ConfigEntry.newReportDataEntry().setValue((Object) jsonData)
        });

        PacketWriter pk = new PacketWriter(8192);
        pk.writeString(jsonData);

        byte[] token = pk.toByteArray();
        EventSender.getInstance().addEventWithTimeout(context, sessionId, 41, 1, token, reportKey, 10000L);
    }

    private static void registerPushReceiver(Context context) {
        try {
            IntentFilter intentFilter = new IntentFilter();

            PushReceiver receiver = new PushReceiver();
            if (Build.VERSION.SDK_INT < 28) {
                intentFilter.addAction(H54dd08ac._se_v1("").intern());
            }
            ReceiverRegistrar.registerReceiver(context, receiver, intentFilter, context.getPackageName() + actionSuffix, null, false);
        } catch (Throwable e) {

            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), e, H54dd08ac._se_v1("").intern());
        }
    }

    private static void bindCoreService(Context context, Bundle args) {
        String str1 = H54dd08ac._se_v1("").intern();
        String str2 = H54dd08ac._se_v1("").intern();

        String serviceName = ComponentRouter.getServiceName(context);
        if (TextUtils.isEmpty(serviceName)) {
            LogHelper.info(str1, H54dd08ac._se_v1("").intern());
            return;
        }
        if (DataShare.isBinding()) {
            LogHelper.debug(str1, str2);
            return;
        }
        boolean isBound = false;
        try {
            Intent intent = new Intent();
            if (args != null) {
                intent.putExtras(args);
            }
            intent.setClass(context, Class.forName(serviceName));
            isBound = context.bindService(intent, serviceConnection, 1);
            String str4;
            if (isBound) {
                str4 = H54dd08ac._se_v1("").intern();
                LogHelper.verbose(str1, str4);
                DataShare.setBinding();
            } else {
                str4 = H54dd08ac._se_v1("").intern();
                LogHelper.verbose(str1, str4);
            }
            return;
        } catch (SecurityException e) {
            str2 = H54dd08ac._se_v1("").intern();
        } catch (Throwable localThrowable) {
            str2 = H54dd08ac._se_v1("").intern() + localThrowable;
        }
        LogHelper.warnQuiet(str1, str2);
    }

}
