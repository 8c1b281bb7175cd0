/*
 * Runs one connection session on a background thread: it connects, makes sure the device is
 * registered, logs in, and then reads buffers from the connection until it is cancelled or a read
 * fails. start() sets the running flag and submits the task to the executor. runTask() calls
 * initConnection(), which replaces the placeholder connection with the one from
 * ConnectionDispatcher and then calls retry(). retry() calls checkDevice(), which registers the
 * device when no uid or registration id is stored, and then sends the login report. Many end paths
 * call onClosed() with a close code. onClosed() closes the connection, sends the failed flag and
 * task id to HeartbeatController, and records the close code in ConfigCache. cancel() sets the
 * flag that the read loop checks, closes the connection and shuts down the executor.
 */
package cn.jiguang.dns;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.socket.BaseConnection;
import cn.jiguang.socket.NioConnection;
import cn.jiguang.socket.SslSocketClient;
import cn.jiguang.action2.ConnectionException;
import cn.jiguang.action2.HeartbeatController;
import cn.jiguang.device.IoUtils;
import cn.jiguang.device.PackageHelper;
import cn.jiguang.deviceid.DeviceInfo;
import cn.jiguang.threadpool.BaseTask;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.cache.ConfigCache;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.appinfo2.ConfigPrefs;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CancelState extends BaseTask {

    /**
     * Unique per instance because it comes from the shared static counter, so the first instance
     * gets 1. It is sent in the onClosed bundle.
     */
    private final int taskId;
    /**
     * Volatile because cancel() writes it from another thread and the read loop in runTask() polls
     * it.
     */
    public volatile boolean cancelled;
    /**
     * This placeholder's type depends on DeviceRegister.isEnabled(). initConnection() replaces it,
     * and onClosed() reads host, port and connectionId from whichever object is current.
     */
    private BaseConnection mConnection;
    /**
     * Set true in start() before submission. runTask() clears it as soon as setup ends, so
     * isRunning() reports only the window from start to the end of connection setup.
     */
    private final AtomicBoolean running;
    /**
     * Set only when connecting throws. It is read into the onClosed bundle.
     */
    private boolean failed = false;
    private Context context;
    private static final AtomicInteger counter = new AtomicInteger(0);

    public CancelState(Context context) {
        this.running = new AtomicBoolean(false);
        this.context = context;
        this.taskId = counter.incrementAndGet();
        mConnection = DeviceRegister.isEnabled(context) ? new SslSocketClient(8128, 20) : new NioConnection(8128, 20);
        taskName = H54dd08ac._se_v1("").intern();
    }

    /**
     * Passes the whole backing array of the received buffer to a posted SendTask, so the next
     * receive can begin without waiting for that work.
     */
    private void sendBuffer(BaseConnection connection, ByteBuffer buffer) {
        ActionHelper2.postJob(new SendTask(connection, this.context, buffer.array()));
    }

    private boolean initConnection(Context context) {
        final String s = H54dd08ac._se_v1("").intern();
        LogHelper.debug(s, H54dd08ac._se_v1("").intern());
        DeviceInfo.getInstance(context);
        NetProbeManager manager = new NetProbeManager(context);
        final ConnectionDispatcher connectionDispatcher = new ConnectionDispatcher(manager);
        try {
            // The dispatcher gets this task and returns the connection that the rest of the
            // session uses.
            mConnection = connectionDispatcher.connect(this);
        } catch (Exception ex) {
            // A ConnectionException is reported under code 1400 with its message. Any other
            // exception is reported under 1401 with the exception text.
            if (ex instanceof ConnectionException) {
                final StringBuilder builder = new StringBuilder(H54dd08ac._se_v1("").intern());
                final String message = builder.append(((ConnectionException) ex).getMessage()).toString();
                LogHelper.warnQuiet(s, message);
                final String s2 = H54dd08ac._se_v1("").intern();
                ReportUtil.report(this.context, 1400, s2 + message);
            } else {
                ReportUtil.report(this.context, 1401, H54dd08ac._se_v1("").intern() + ex);
            }
            // The flag must be set before onClosed(1) so that the close bundle carries true.
            this.failed = true;
            this.onClosed(1);
            LogHelper.warn(s, H54dd08ac._se_v1("").intern() + ex);
            return false;
        }

        // Allows two login attempts. For example, retry(2) gets 108, clears the data and calls
        // retry(1). If that also gets 108, retry(0) reports flags, calls onClosed(4) and returns
        // false.
        if (this.retry(2)) {
            return true;
        }
        LogHelper.warn(s, H54dd08ac._se_v1("").intern());
        return false;
    }

    private boolean retry(int retries) {
        // A cancelled task stops at once, without calling onClosed.
        if (this.cancelled) {
            return false;
        }

        final String tag = H54dd08ac._se_v1("").intern();

        if (retries <= 0) {
            LogHelper.debugQuiet(tag, H54dd08ac._se_v1("").intern());
            this.reportFlags();
            this.onClosed(4);
            return false;
        }
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + retries);

        // When checkDevice() fails it has already reported and called onClosed(3).
        if (!this.checkDevice()) {
            return false;
        }

        ConfigCache configCache = ConfigCache.getInstance();
        // A ConfigCache record is opened before the report is sent and completed with its result
        // code.
        String s2 = configCache.createG(this.mConnection.host, this.mConnection.port, this.mConnection.connectionId);
        final int report = DeviceRegister.sendReport(this.context, this.mConnection);
        ConfigCache.getInstance().completeE(s2, report);
        // A negative code closes with code 2. A positive code is an error. Zero means success.
        if (report < 0) {
            this.onClosed(2);
            return false;
        }
        if (report > 0) {
            this.reportFlags();
            // Code 108 clears the stored registration data and tries again with one fewer attempt
            // left.
            if (report == 108) {
                DeviceRegister.clear(this.context);
                return this.retry(retries - 1);
            }
            // Any other positive code is only dispatched as an error. No onClosed call happens on
            // this path.
            this.reportError(report);
            return false;
        }
        HeartbeatController.getInstance().handleAction(this.context, H54dd08ac._se_v1("").intern(), null);
        return true;
    }

    /**
     * Sends the error code to HeartbeatController in a bundle.
     */
    private void reportError(int code) {
        final String msg = H54dd08ac._se_v1("").intern() + code;
        LogHelper.verbose(H54dd08ac._se_v1("").intern(), msg);
        final Bundle bundle = new Bundle();
        bundle.putInt(H54dd08ac._se_v1("").intern(), code);
        HeartbeatController.getInstance().handleAction(this.context, H54dd08ac._se_v1("").intern(), bundle);
    }

    /**
     * Registers only when the stored uid is 0 or less or the registration id is empty. Otherwise
     * it returns true without touching the connection.
     */
    private boolean checkDevice() {
        ConfigPrefs.syncSettings(this.context);
        if (cn.jiguang.facade.DeviceInfo.getUid(this.context) <= 0 || TextUtils.isEmpty(cn.jiguang.facade.DeviceInfo.getRegId(this.context))) {
            ConfigCache configCache = ConfigCache.getInstance();
            String s2 = configCache.createF(this.mConnection.host, this.mConnection.port, this.mConnection.connectionId);
            final int register = DeviceRegister.sendRegister(this.context, this.mConnection);
            ConfigCache.getInstance().completeF(s2, register);
            // A nonzero result is dispatched, flags are reported, and the session closes with code
            // 3.
            if (register != 0) {
                final Bundle bundle = new Bundle();
                bundle.putInt(H54dd08ac._se_v1("").intern(), register);
                HeartbeatController.getInstance().handleAction(this.context, H54dd08ac._se_v1("").intern(), bundle);
                this.reportFlags();
                this.onClosed(3);
                return false;
            }
            // After a successful registration the stored state is reset before the success action
            // is dispatched.
            ConfigPrefs.resetState(this.context);
            HeartbeatController.getInstance().handleAction(this.context, H54dd08ac._se_v1("").intern(), null);
        }

        return true;
    }

    private void reportFlags() {
        DeviceRegister.reportFlags(this.context);
    }

    @Override
    public void runTask() {
        final String s = H54dd08ac._se_v1("").intern();
        final String s2 = H54dd08ac._se_v1("").intern();
        final StringBuilder sb = new StringBuilder(H54dd08ac._se_v1("").intern());
        Thread currentThread = Thread.currentThread();
        long id = currentThread.getId();
        final String s3 = H54dd08ac._se_v1("").intern();
        final String s4 = sb.append(id).toString();
        LogHelper.infoQuiet(s3, s4);
        try {
            boolean b = this.initConnection(this.context);
            // Cleared whatever the outcome of setup. The finally block clears it again.
            this.running.set(false);
            // This early return skips the onClosed(1) at the end. Whether the session is closed is
            // then left to the failing path inside initConnection().
            if (!b) {
                LogHelper.debugQuiet(s3, H54dd08ac._se_v1("").intern());
                return;
            }
            // The flag is checked only between reads. A read error is reported under code 1200 and
            // ends the loop.
            while (!this.cancelled) {
                LogHelper.debugPrefixed(s3, H54dd08ac._se_v1("").intern());
                final ByteBuffer receive;
                try {
                    receive = this.mConnection.receive();
                } catch (ConnectionException ex) {
                    LogHelper.warnPrefixed(s3, s2 + ex + s);
                    ReportUtil.report(this.context, 1200, s2 + ex + s);
                    break;
                }
                this.sendBuffer(this.mConnection, receive);
                LogHelper.debugQuiet(s3, H54dd08ac._se_v1("").intern() + receive.array().length + H54dd08ac._se_v1("").intern() + PackageHelper.getCachedPackageName(this.context));
            }
        } catch (Throwable t) {
            running.set(false);
            LogHelper.errorQuietThrowableAlias(s3, H54dd08ac._se_v1("").intern(), t);
        } finally {
            this.running.set(false);
        }
        if (this.cancelled) {
            LogHelper.debugQuiet(s3, H54dd08ac._se_v1("").intern());
        }
        // Reached after a cancel, a read error or an unexpected throwable.
        this.onClosed(1);
    }

    /**
     * Closes the connection first, then reports. The host, port and id are read from the closed
     * connection object, since they are plain fields.
     */
    public void onClosed(int close) {
        LogHelper.debugQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        IoUtils.closeQuietly(this.mConnection);
        final Bundle bundle = new Bundle();
        final boolean b = this.failed;
        bundle.putBoolean(H54dd08ac._se_v1("").intern(), b);
        final int taskId = this.taskId;
        bundle.putInt(H54dd08ac._se_v1("").intern(), taskId);
        HeartbeatController.getInstance().handleAction(context, H54dd08ac._se_v1("").intern(), bundle);
        ConfigCache configCache = ConfigCache.getInstance();
        String host = this.mConnection.host;
        int port = this.mConnection.port;
        int id = this.mConnection.connectionId;
        configCache.addSimple(host, port, id, close);
    }

    /**
     * Synchronized with cancel(). If submission throws, the error is only logged and running stays
     * true.
     */
    public synchronized void start() {
        try {
            running.set(true);
            ExecutorManager.execute(H54dd08ac._se_v1("").intern(), this);
        } catch (Throwable t) {
            LogHelper.warnQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + t);
        }
    }

    public synchronized void cancel() {
        LogHelper.debugQuiet(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        // The flag is set before the connection is closed, so the loop stops at its next check.
        this.cancelled = true;
        this.running.set(false);
        IoUtils.closeQuietly(this.mConnection);
        ExecutorManager.shutdown(H54dd08ac._se_v1("").intern());
    }

    public boolean isRunning() {
        return running.get();
    }

    public BaseConnection getConnection() {
        return this.mConnection;
    }

    public int getId() {
        return taskId;
    }
}
