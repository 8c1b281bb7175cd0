package cn.jiguang.action2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.appinfo2.ModuleProbe;
import cn.jiguang.appinfo2.SettingCache;
import cn.jiguang.action.ActionHelper2;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.dns.CancelState;
import cn.jiguang.dns.DeviceRegister;
import cn.jiguang.dns.ReportUtil;
import cn.jiguang.taskqueue.TaskScheduler;
import cn.jiguang.taskqueue.MessageTask;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.packet.PacketUtil;
import cn.jiguang.internal.JConstants;

import common.util.log.helper.ErrorLogger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class HeartbeatController {
    public static int defaultHeartbeatInterval = 290;
    public static int minHeartbeatInterval = 30;
    public static int defaultRetryCount = 2;
    public static long defaultRetryInterval = 10000L;
    private static AtomicReference intervalRef = new AtomicReference(Long.valueOf(defaultRetryInterval));
    private static AtomicReference retryCountRef = new AtomicReference(Integer.valueOf(defaultRetryCount));
    private long lastTimestamp;
    private boolean started;
    private volatile AtomicReference connection = new AtomicReference();
    Context context;
    boolean serviceEnabled = false;
    private int failCount = 0;
    private int retryCount = 0;
    private boolean initialized = false;
    private final AtomicBoolean retryPending = new AtomicBoolean(false);
    private MessageTask timerListener = new MessageTask() {
        @Override
        public void handle(Message msg) {
            if (msg != null) {
                Bundle data;
                switch (msg.what) {
                    case 1004:
                        data = new Bundle();
                        data.putBoolean(H54dd08ac._se_v1("").intern(), true);
                        handleAction(context, H54dd08ac._se_v1("").intern(), data);
                        return;
                    case 1005:
                        data = new Bundle();
                        data.putBoolean(H54dd08ac._se_v1("").intern(), false);
                        handleAction(context, H54dd08ac._se_v1("").intern(), data);
                        return;
                    case 1006:
                    case 1007:
                        handleAction(context, H54dd08ac._se_v1("").intern(), null);
                        return;
                    case 1011:
                        handleAction(context, H54dd08ac._se_v1("").intern(), null);
                        return;
                    case 1022:
                        handleAction(context, H54dd08ac._se_v1("").intern(), null);
                        return;
                    case 2000:
                        MessageSender.getInstance().checkActions(context);
                        return;
                    case 2001:
                        boolean connected = isConnected();
                        String tag = H54dd08ac._se_v1("").intern();
                        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + (!connected));
                        if (connected) {
                            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                            handleAction(context, H54dd08ac._se_v1("").intern(), null);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    };
    private boolean serverEnabled = false;
    private int serverInterval = 0;
    private int backoffStep = 0;
    private boolean available = true;
    int pendingAction;
    int lastStatus;

    public static HeartbeatController getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        public static final HeartbeatController INSTANCE = new HeartbeatController();
    }

    /** Runs an action passed to {@link #handleAction} on the worker thread. */
    private static final class ActionTask implements Runnable {
        private final HeartbeatController controller;
        private final Context context;
        private final String action;
        private final Bundle bundle;

        ActionTask(HeartbeatController controller, Context context, String action, Bundle bundle) {
            this.controller = controller;
            this.context = context;
            this.action = action;
            this.bundle = bundle;
        }

        @Override
        public void run() {
            String actionStop = H54dd08ac._se_v1("").intern();
            String actionResendEvent = H54dd08ac._se_v1("").intern();
            String actionStart = H54dd08ac._se_v1("").intern();
            String tag = H54dd08ac._se_v1("").intern();

            String labelLen = H54dd08ac._se_v1("").intern();
            String labelVer = H54dd08ac._se_v1("").intern();
            String labelRid = H54dd08ac._se_v1("").intern();

            String keyTokenized = H54dd08ac._se_v1("").intern();
            String keyRid = H54dd08ac._se_v1("").intern();
            String keySessionId = H54dd08ac._se_v1("").intern();
            String actionRestart = H54dd08ac._se_v1("").intern();
            String keyMsgData = H54dd08ac._se_v1("").intern();
            String keyVer = H54dd08ac._se_v1("").intern();

            String keyCode = H54dd08ac._se_v1("").intern();

            try {
                if (action.equals(actionStart)) {
                    cn.jiguang.pushcmd.ActionDispatcher.handleAction(context, actionStart, null);

                    if (controller.isConnected()) {
                        controller.connect();
                    }
                } else if (action.equals(actionResendEvent) || action.equals(H54dd08ac._se_v1("").intern())
                        || action.equals(actionRestart)) {
                    if (controller.isConnected()) {
                        LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                        controller.connect();
                        return;
                    }

                    byte[] elements = bundle.getByteArray(keyMsgData);
                    int sid = bundle.getInt(keySessionId, -1);
                    int rid = bundle.getInt(keyRid, -1);
                    long version = bundle.getLong(keyVer, -1L);
                    String target = bundle.getString(keyTokenized);

                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + sid + labelRid + rid + labelVer + version
                            + labelLen + elements.length);

                    if (sid < 0 || rid < 0 || version < 0) {
                        return;
                    }

                    if (action.equals(actionResendEvent)) {
                        EventSender.getInstance().addEvent(context, version, sid, rid, elements, target);
                    } else {
                        long fbnsRequestId = 0;
                        if (action.equals(actionRestart)) {
                            fbnsRequestId = this.bundle.getLong(H54dd08ac._se_v1("").intern(), 0L);
                            if (fbnsRequestId == 0) {
                                LogHelper.warn(tag, H54dd08ac._se_v1("").intern());
                                return;
                            }
                        }

                        byte[] packet = PacketUtil.buildSessionPacket(context, sid, rid, version, elements, fbnsRequestId);
                        int errCode = controller.getConnection().getConnection().write(packet);
                        if (errCode != 0) {
                            ReportUtil.report(context, 1500, H54dd08ac._se_v1("").intern() + errCode);
                        }
                    }
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    if (bundle != null) {
                        byte[] elements = this.bundle.getByteArray(keyMsgData);
                        int sid = this.bundle.getInt(keySessionId, -1);
                        int rid = this.bundle.getInt(keyRid, -1);
                        long version = this.bundle.getLong(keyVer, -1L);
                        String target = this.bundle.getString(keyTokenized);
                        long fbnsRequestId = this.bundle.getLong(H54dd08ac._se_v1("").intern());
                        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + sid + labelRid + rid + labelVer + version
                                + labelLen + elements.length);

                        if (sid < 0 || rid < 0 || version < 0 || TextUtils.isEmpty(target)) {
                            return;
                        }
                        EventSender.getInstance().addEventWithTimeout(context, version, sid, rid, elements, target,
                                fbnsRequestId);
                    }
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    int sessionId = 0;
                    if (bundle != null) {
                        controller.serviceEnabled = this.bundle.getBoolean(H54dd08ac._se_v1("").intern(), false);
                        sessionId = this.bundle.getInt(H54dd08ac._se_v1("").intern(), 0);
                    }
                    controller.onDisconnected(sessionId);
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    LogHelper.info(tag, H54dd08ac._se_v1("").intern() + cn.jiguang.facade.DeviceInfo.getRegId(context));
                    DeviceInfo.cancelNotification(context);
                    ActionDispatcher.getInstance().notifyEvent(context, 0, 0, cn.jiguang.facade.DeviceInfo.getRegId(context));

                    cn.jiguang.pushcmd.ActionDispatcher.handleAction(context, H54dd08ac._se_v1("").intern(), null);
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    controller.start();
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    controller.resumeService(context);
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    controller.disableConnection(context);
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    controller.closeConnection();
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    ConfigManager.getInstance().check(context, false);
                    controller.onReceive(bundle);
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    LogHelper.info(tag, H54dd08ac._se_v1("").intern());
                    if (bundle != null) {
                        int err = bundle.getInt(keyCode, 0);
                        controller.pendingAction = err;
                        DeviceRegister.onError(context, err);
                    }
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    LogHelper.info(tag, H54dd08ac._se_v1("").intern());
                    if (bundle != null) {
                        int err = bundle.getInt(keyCode, 0);
                        controller.handleStatus(err);
                    }
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    controller.connect();
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    controller.handleAlarm(this.bundle);
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    controller.onHeartbeatAlarm(this.bundle);
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    controller.onHeartbeatTimeout();
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                    controller.onHeartbeatTimeout();
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    controller.getKeepalive();
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    if (bundle == null) {
                        return;
                    }
                    long version = bundle.getLong(keyVer, -1L);
                    if (version > 0) {
                        EventSender.getInstance().dispatchFailure(context, version);
                    }
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    if (bundle == null) {
                        return;
                    }
                    long version = bundle.getLong(keyVer, -1L);
                    if (version > 0) {
                        EventSender.getInstance().removeEvent(context, version);
                    }
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    controller.checkAvailability();
                } else if (action.equals(H54dd08ac._se_v1("").intern())) {
                    controller.resetState();
                } else if (action.equals(actionStop)) {
                    controller.stopService(context);
                } else if (action.equals(H54dd08ac._se_v1("").intern())
                        || action.equals(H54dd08ac._se_v1("").intern())) {
                    controller.closeConnection();
                    controller.pendingAction = 0;
                    controller.lastStatus = 0;
                    controller.connect();
                }
            } catch (Throwable t) {
                LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + t.getMessage());
            }
        }
    }

    HeartbeatController() {
        this.context = ContextHolder.getContext();
    }

    private void handleStatus(int status) {
        this.lastStatus = status;
        if (status == 1012) {
            DeviceRegister.clear(this.context);
        }
        closeConnection();
        Bundle bundle = new Bundle();
        bundle.putBoolean(H54dd08ac._se_v1("").intern(), false);
        SettingCache.getInstance().putBundle(H54dd08ac._se_v1("").intern(), bundle);
    }

    private void notifyServiceState(boolean stopped) {
        ActionDispatcher.getInstance().notifyEvent(ContextHolder.getContext(), 2011, stopped ? 0 : 1, "");
    }

    private void onDisconnected(int sessionId) {
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.info(tag, H54dd08ac._se_v1("").intern());
        if (this.started) {
            this.started = false;
            ActionDispatcher.getInstance().notifyEvent(this.context, -1, -1, H54dd08ac._se_v1("").intern());
        }
        if (getConnection() == null && (Boolean) PrefsStore.getValue(this.context, ConfigEntry.serviceStopped())) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
            return;
        }
        this.retryCount = 0;
        closeIfCurrent(sessionId);
        retryConnect();
        this.failCount++;
    }

    private void stopService(Context context) {
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        if ((Boolean) PrefsStore.getValue(context, ConfigEntry.serviceStopped())) {
            LogHelper.info(tag, H54dd08ac._se_v1("").intern());
        } else if (!ActionDispatcher.getInstance().checkAllActions(0)) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        } else {
            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.serviceStopped().setValue(Boolean.TRUE)});
            notifyServiceState(true);
            closeConnection();
        }
    }

    private synchronized void closeIfCurrent(int sessionId) {
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + sessionId);
        if (sessionId > 0) {
            CancelState connection = getConnection();
            if (connection == null || connection.getId() != sessionId) {
                LogHelper.debug(H54dd08ac._se_v1("").intern(),
                        new StringBuilder()
                        .append(H54dd08ac._se_v1("").intern())
                        .append(connection != null ? (Object) Integer.valueOf(connection.getId())
                        : (Object) H54dd08ac._se_v1("").intern()).toString());
                return;
            }
        }
        closeConnection();
    }

    private void disableConnection(Context context) {
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        if (!(Boolean) PrefsStore.getValue(context, ConfigEntry.connectionEnabled())) {
            LogHelper.info(tag, H54dd08ac._se_v1("").intern());
        } else if (!ActionDispatcher.getInstance().checkAllActions(0)) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        } else {
            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.connectionEnabled().setValue(Boolean.FALSE)});
            closeConnection();
        }
    }

    private void onHeartbeatAlarm(Bundle bundle) {
        String tag = H54dd08ac._se_v1("").intern();
        if (this.retryPending.get()) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        } else if ((bundle != null ? bundle.getBoolean(H54dd08ac._se_v1("").intern(), false) : false)
                || !isWithinHeartbeatInterval()) {
            LogHelper.info(tag, H54dd08ac._se_v1("").intern());
            TaskScheduler.getInstance().cancel(1005);
            if (this.started) {
                sendHeartbeat();
            } else {
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
            }
        } else {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        }
    }

    final void resumeService(Context context) {
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.serviceStopped().setValue(Boolean.FALSE)});
        notifyServiceState(false);
        if (this.started) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        } else {
            connect();
        }
    }

    final void start() {
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.info(tag, H54dd08ac._se_v1("").intern());
        if (!this.started) {
            this.started = true;
            ActionDispatcher.getInstance().notifyEvent(this.context, 1, 0, H54dd08ac._se_v1("").intern());
        }
        resetState();
        this.failCount = 0;
        this.retryCount = 0;
        AlarmScheduler.cancelAlarm(this.context);
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        CoreInitializer.scheduleAlarm(this.context, true, 5000L);
        CoreInitializer.dispatchServiceCommand(this.context, H54dd08ac._se_v1("").intern(), null);
        Bundle bundle = new Bundle();
        bundle.putBoolean(H54dd08ac._se_v1("").intern(), true);
        CoreInitializer.dispatchServiceCommand(this.context, H54dd08ac._se_v1("").intern(), bundle);
        if (!checkAvailability()) {
            return;
        }
        TaskScheduler.getInstance().schedule(2000, 2000L, this.timerListener);
        EventSender.getInstance().checkTimeouts(this.context);
        ConfigManager.getInstance().check(this.context, true);
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean(H54dd08ac._se_v1("").intern(), true);
        SettingCache.getInstance().putBundle(H54dd08ac._se_v1("").intern(), bundle2);
    }

    final boolean checkAvailability() {
        if (ModuleProbe.getInstance().isReady(this.context) || MessageSender.getInstance().hasPendingActions(this.context)) {
            return true;
        }
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        this.available = false;
        closeConnection();
        return false;
    }

    final synchronized void closeConnection() {
        CancelState connection = getConnection();
        if (connection != null) {
            connection.cancel();
            this.connection.set(null);
            return;
        }
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
    }

    private void retryConnect() {
        String message = ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(this.failCount).toString();
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.info(tag, message);
        if (!NetworkUtils.isNetworkConnected()) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
            return;
        }
        if (this.pendingAction > 0) {
            LogHelper.debug(tag, ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(this.pendingAction).toString());
            return;
        }
        String prefix = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, ErrorLogger.builder(prefix).append(this.failCount).toString());
        if (this.failCount == 0) {
            connect();
            return;
        }
        int networkType = -1;
        try {
            networkType = NetworkUtils.getNetworkTypeCode(this.context.getApplicationContext());
        } catch (Throwable ignored) {
        }
        // Exponential backoff, capped at half of the keepalive interval.
        int pow = (int) (Math.pow(2.0d, this.failCount) * 3.0d * 1000.0d);
        int keepalive = getBackoffInterval();
        int maxDelay = keepalive * 1000 / 2;
        if (pow > maxDelay) {
            pow = maxDelay;
        }
        LogHelper.debug(tag, ErrorLogger.builder(prefix).append(this.failCount)
                .append(H54dd08ac._se_v1("").intern()).append(networkType)
                .append(H54dd08ac._se_v1("").intern()).append(keepalive)
                .append(H54dd08ac._se_v1("").intern())
                .append(pow).toString());
        if (networkType == 1 ? this.failCount < 30 : this.failCount < 5) {
            if (!TaskScheduler.getInstance().isScheduled(1011)) {
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                TaskScheduler.getInstance().schedule(1011, pow, this.timerListener);
                return;
            }
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        } else if (DeviceRegister.isEnabled(this.context.getApplicationContext()) && this.serviceEnabled) {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
            DeviceRegister.setEnabled(false);
            this.failCount = 0;
            TaskScheduler.getInstance().schedule(1011, pow, this.timerListener);
        } else {
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        }
    }

    final synchronized void connect() {
        LogHelper.info(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + android.os.Process.myPid());
        if (!this.available) {
            LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }
        if ((Boolean) PrefsStore.getValue(this.context, ConfigEntry.serviceStopped())) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }
        if (!ReportCache2.getInstance().checkSendAllowed(this.context)) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }
        if (!(Boolean) PrefsStore.getValue(this.context, ConfigEntry.connectionEnabled())) {
            LogHelper.warn(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return;
        }
        int pendingAction = this.pendingAction;
        if (pendingAction != 1005 && pendingAction != 1006 && pendingAction != 1008 && pendingAction != 1009) {
            if (this.lastStatus == 102) {
                LogHelper.errorQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                return;
            }
            if (!isConnected()) {
                LogHelper.info(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                return;
            }
            CancelState current = (CancelState) this.connection.get();
            if (current != null && current.isRunning()) {
                LogHelper.info(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                return;
            }
            try {
                if (current != null) {
                    current.cancel();
                    this.connection.set(null);
                }
                LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                CancelState created = new CancelState(this.context.getApplicationContext());
                LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + created);
                created.start();
                this.connection.set(created);
                TaskScheduler.getInstance().schedule(2001, 90000L, this.timerListener);
            } catch (Throwable e) {
                LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + e);
            }
            return;
        }
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + this.pendingAction);
        ActionDispatcher.getInstance().notifyEvent(this.context, 2002, this.pendingAction, "");
    }

    /** Returns true when there is no connection or its channel is not up. */
    final boolean isConnected() {
        CancelState connection = getConnection();
        return connection == null || connection.getConnection() == null || !connection.getConnection().isConnected();
    }

    private boolean isWithinHeartbeatInterval() {
        int serverInterval = this.serverInterval;
        boolean within = true;
        long elapsed = System.currentTimeMillis() - this.lastTimestamp;
        if (serverInterval <= 0) {
            if (elapsed >= 18000L) {
                within = false;
            }
            return within;
        }
        if (elapsed >= (this.serverInterval - 4) * 1000L) {
            within = false;
        }
        return within;
    }

    final void onHeartbeatTimeout() {
        boolean pending = this.retryPending.get();
        String message = H54dd08ac._se_v1("").intern() + pending;
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, message);
        if (!pending) {
            return;
        }
        this.retryPending.set(false);
        this.retryCount++;
        LogHelper.info(tag, ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(this.retryCount).toString());
        LogHelper.verbose(tag, H54dd08ac._se_v1("").intern());
        if (getConnection() != null && !this.started) {
            LogHelper.info(tag, H54dd08ac._se_v1("").intern());
        } else if (this.started && this.retryCount <= 1) {
            LogHelper.info(tag, H54dd08ac._se_v1("").intern());
            TaskScheduler.getInstance().schedule(1005, 5000L, this.timerListener);
        } else {
            closeConnection();
            retryConnect();
        }
    }

    private void sendHeartbeat() {
        this.retryPending.set(true);
        TaskScheduler.getInstance().cancel(1022);
        Long uid = cn.jiguang.facade.DeviceInfo.getUid(this.context);
        long rid = DeviceRegister.nextSessionId(this.context);
        int mode = ActionHelper2.mode;
        String message = H54dd08ac._se_v1("").intern() + rid + H54dd08ac._se_v1("").intern() + ""
                + H54dd08ac._se_v1("").intern() + mode;
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, message);
        byte[] packet = PacketUtil.buildSimplePacket(rid, JConstants.tcpSessionId, uid.longValue(), (short) 1, mode,
                JConstants.DEFAULT_HEARTBEAT_INTERVAL);
        byte[] encrypted = PacketUtil.encryptPacket(this.context, packet);
        if (encrypted != null && getConnection() != null) {
            getConnection().getConnection().write(encrypted);
        } else {
            LogHelper.error(tag, H54dd08ac._se_v1("").intern());
        }
        TaskScheduler.getInstance().schedule(1022, 10000L, this.timerListener);
    }

    final void getKeepalive() {
        LogHelper.info(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        ActionDispatcher.getInstance().notifyEvent(this.context, 19, 0, H54dd08ac._se_v1("").intern());
    }

    public synchronized void init(Context context) {
        if (this.initialized) {
            return;
        }
        LogHelper.debug(H54dd08ac._se_v1("").intern(),
                H54dd08ac._se_v1("").intern() + getBackoffInterval()
                + H54dd08ac._se_v1("").intern() + ""
                + H54dd08ac._se_v1("").intern() + ""
                + H54dd08ac._se_v1("").intern() + "");
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        this.context = ContextHolder.getContext(context.getApplicationContext());
        TaskScheduler.getInstance().init(this.context);
        ConfigManager.getInstance().check(context, true);
        notifyServiceState(((Boolean) PrefsStore.getValue(ContextHolder.getContext(), ConfigEntry.serviceStopped())).booleanValue());
        this.initialized = true;
    }

    public void handleAction(Context context, String action, Bundle bundle) {
        init(context);
        ActionHelper2.postTask(new ActionTask(this, context, action, bundle));
    }

    public void onReceive(Bundle bundle) {
        boolean stopped = (Boolean) PrefsStore.getValue(this.context, ConfigEntry.serviceStopped());
        String tag = H54dd08ac._se_v1("").intern();
        if (stopped) {
            LogHelper.info(tag, "");
            return;
        }
        boolean forceConnect = true;
        long firstPeriod;
        if (bundle != null) {
            forceConnect = bundle.getBoolean(H54dd08ac._se_v1("").intern(), true);
            firstPeriod = bundle.getLong(H54dd08ac._se_v1("").intern(), 0L);
            String intervalKey = H54dd08ac._se_v1("").intern();
            boolean containsKey = bundle.containsKey(intervalKey);
            String countKey = H54dd08ac._se_v1("").intern();
            if (containsKey || bundle.containsKey(countKey)) {
                intervalRef.set(Long.valueOf(bundle.getLong(intervalKey, defaultRetryInterval)));
                retryCountRef.set(Integer.valueOf(bundle.getInt(countKey, defaultRetryCount)));
                LogHelper.info(tag, H54dd08ac._se_v1("").intern() + retryCountRef.get());
                LogHelper.info(tag, H54dd08ac._se_v1("").intern() + intervalRef.get());
            }
        } else {
            firstPeriod = 0L;
        }
        LogHelper.info(tag, ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(retryCountRef.get()).toString());
        LogHelper.info(tag, H54dd08ac._se_v1("").intern() + intervalRef.get());
        if (isConnected()) {
            LogHelper.info(tag, "");
            connect();
        } else {
            if (firstPeriod <= 0L) {
                onHeartbeatAlarm(bundle);
            } else {
                if (forceConnect) {
                    TaskScheduler.getInstance().cancel(1005);
                    TaskScheduler.getInstance().cancel(1004);
                }
                TaskScheduler.getInstance().schedule(forceConnect ? 1004 : 1005, firstPeriod, this.timerListener);
            }
            LogHelper.debugQuiet(tag, H54dd08ac._se_v1("").intern() + forceConnect + H54dd08ac._se_v1("").intern() + firstPeriod);
        }
    }

    public void applyServerConfig(JSONObject config) {
        String tag = H54dd08ac._se_v1("").intern();
        if (config != null) {
            try {
                this.serverEnabled = config.optBoolean(H54dd08ac._se_v1("").intern());
                if (this.serverEnabled) {
                    int optInt = config.optInt(H54dd08ac._se_v1("").intern());
                    if (optInt <= 0) {
                        LogHelper.infoQuiet(tag, H54dd08ac._se_v1("").intern());
                        this.serverInterval = 15;
                    } else if (optInt >= JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2) {
                        LogHelper.infoQuiet(tag, H54dd08ac._se_v1("").intern() + JConstants.DEFAULT_HEARTBEAT_INTERVAL
                                + H54dd08ac._se_v1("").intern() + JConstants.DEFAULT_HEARTBEAT_INTERVAL
                                + H54dd08ac._se_v1("").intern());
                        this.serverInterval = JConstants.DEFAULT_HEARTBEAT_INTERVAL;
                    } else {
                        LogHelper.infoQuiet(tag, H54dd08ac._se_v1("").intern() + optInt);
                        this.serverInterval = optInt;
                    }
                    if (this.serverInterval > 0) {
                        resetBackoff();
                    }
                }
            } catch (Throwable throwable) {
                ErrorLogger.logError(H54dd08ac._se_v1("").intern(), throwable, tag);
            }
        }
    }

    public void resetState() {
        TaskScheduler.getInstance().cancel(1022);
        this.lastTimestamp = System.currentTimeMillis();
        this.retryCount = 0;
        this.retryPending.set(false);
        LogHelper.debugQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
    }

    public void handleAlarm(Bundle bundle) {
        boolean stopped = (Boolean) PrefsStore.getValue(this.context, ConfigEntry.serviceStopped());
        String tag = H54dd08ac._se_v1("").intern();
        if (stopped) {
            LogHelper.infoQuiet(tag, "");
            return;
        }
        TaskScheduler.getInstance().cancel(1006);
        TaskScheduler.getInstance().cancel(1007);
        if (bundle.getBoolean(H54dd08ac._se_v1("").intern(), false)) {
            LogHelper.debug(tag, "");
            if (isConnected()) {
                connect();
            } else {
                TaskScheduler.getInstance().schedule(1006, 3000L, this.timerListener);
            }
        } else {
            LogHelper.debug(tag, "");
            TaskScheduler.getInstance().schedule(1007, 3000L, this.timerListener);
        }
    }

    public CancelState getConnection() {
        return (CancelState) this.connection.get();
    }

    public boolean isRunning() {
        return this.started;
    }

    public void increaseBackoff() {
        String message = ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(this.backoffStep).toString();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), message);
        if (this.serverInterval <= 0) {
            return;
        }
        if (this.backoffStep == 0) {
            this.backoffStep = this.serverInterval * 2;
        } else if (this.backoffStep * 2 < JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2) {
            this.backoffStep *= 2;
        } else {
            this.backoffStep = JConstants.DEFAULT_HEARTBEAT_INTERVAL;
        }
    }

    public int getBackoffInterval() {
        String message = ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(this.backoffStep).toString();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), message);
        int serverInterval = this.serverInterval;
        if (serverInterval > 0) {
            if (this.backoffStep == 0) {
                return serverInterval;
            }
            return this.backoffStep;
        }
        return JConstants.DEFAULT_HEARTBEAT_INTERVAL;
    }

    public int getNextInterval() {
        String message = ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(this.backoffStep).toString();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), message);
        int interval = this.serverInterval;
        if (interval <= 0) {
            return JConstants.DEFAULT_HEARTBEAT_INTERVAL;
        }
        if (this.backoffStep == 0) {
            return interval * 2 < JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2 ? interval * 2 : JConstants.DEFAULT_HEARTBEAT_INTERVAL;
        }
        return this.backoffStep * 2 < JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2 ? this.backoffStep * 2 : JConstants.DEFAULT_HEARTBEAT_INTERVAL;
    }

    public int getExtendedTimeout() {
        String message = ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(this.backoffStep).toString();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), message);
        int interval = this.serverInterval;
        if (interval <= 0) {
            return JConstants.DEFAULT_ALARM_DELAY;
        }
        if (this.backoffStep == 0) {
            return interval + 5;
        }
        return this.backoffStep + 5;
    }

    public void resetBackoff() {
        this.backoffStep = 0;
        ConfigManager.getInstance().reset();
    }
}
