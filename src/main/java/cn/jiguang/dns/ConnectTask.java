/*
 * Runs one connection attempt as a Callable. It takes the next endpoint from the AddressPool using
 * the mode from NetProbeManager, opens an SSL or NIO connection to it, and reports the outcome
 * through the TaskExecutor. It checks the executor for an existing result and the CancelState both
 * before and after the blocking connect, and throws its connection away if either says to stop. On
 * success the address is stored as the active one and the host is recorded as answering; on
 * failure the attempt is logged, added as a probe record, marked failed in HostSelector and
 * reported with code 1407.
 */
package cn.jiguang.dns;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action2.ConnectionException;
import cn.jiguang.cache.ConfigCache;
import cn.jiguang.config2.ServerConfig;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.IoUtils;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.socket.BaseConnection;
import cn.jiguang.socket.NioConnection;
import cn.jiguang.socket.SslSocketClient;
import cn.jiguang.facade.TrafficStats;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

public class ConnectTask implements Callable {

    private final TaskExecutor callback;

    private final NetProbeManager context;

    private final AddressPool pool;

    private final CancelState state;

    public ConnectTask(NetProbeManager context, TaskExecutor callback, AddressPool pool,
            CancelState state) {
        this.callback = callback;
        this.context = context;
        this.pool = pool;
        this.state = state;
    }

    /**
     * Any throwable, including UnknownHostException from probe, is logged and reported with code
     * 1408, and then null is returned; a null pool also gives null.
     */
    public BaseConnection execute() {
        try {
            if(this.pool != null) {
                int mode = this.context.resolveMode();
                return this.probe(this.pool.nextAddress(mode));
            }
        } catch (Throwable e) {
            String message = H54dd08ac._se_v1("").intern() + e;
            LogHelper.warn(H54dd08ac._se_v1("").intern(), message);
            ReportUtil.report(this.context.context, 1408, H54dd08ac._se_v1("").intern() + message);
        }
        return null;
    }

    /**
     * Returns the open connection only on success; every other path returns null. Only the
     * cancelled paths put a -991 error on the callback, while a null endpoint or a failed connect
     * leaves the callback untouched.
     */
    public BaseConnection probe(Endpoint endpoint) throws UnknownHostException {
        if(this.callback.hasResult()) {
            return null;
        }
        CancelState cancelState = this.state;
        // A missing CancelState is handled like a cancelled one and takes the else branch.
        if(cancelState != null && !cancelState.cancelled) {
            if(endpoint == null) {
                return null;
            }
            // A configured backup server overrides the picked address
            if(!TextUtils.isEmpty(ServerConfig.backupHost)) {
                endpoint.host = ServerConfig.backupHost;
                // getByName resolves the backup host, can block on DNS, and throws
                // UnknownHostException if the host cannot be resolved.
                endpoint.address = InetAddress.getByName(endpoint.host);
            }
            // The port override applies on its own, even when no backup host is set.
            int backupPort = ServerConfig.backupPort;
            if(backupPort > 0) {
                endpoint.port = backupPort;
            }
            StringBuilder builder = new StringBuilder(H54dd08ac._se_v1("").intern());
            builder.append(endpoint.address);
            String separator = H54dd08ac._se_v1("").intern();
            builder.append(separator);
            builder.append(endpoint.port);
            String target = builder.toString();
            String tag = H54dd08ac._se_v1("").intern();
            LogHelper.debug(tag, target);
            long startTime = SystemClock.uptimeMillis();
            BaseConnection connection;
            if(DeviceRegister.isEnabled(this.context.context)) {
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                connection = new SslSocketClient(8128, 20);
            } else {
                connection = new NioConnection(8128, 20);
            }
            // The stats entry is opened before connect, and each path after connect closes it with
            // completeD, using -991 when the result is thrown away.
            String statsKey = ConfigCache.getInstance().createD(endpoint.host, endpoint.port, connection.connectionId);
            int result = connection.connect(endpoint.host, endpoint.port);
            // Another attempt already produced a result, so this connection is closed and the
            // callback is not touched.
            if(this.callback.hasResult()) {
                IoUtils.closeQuietly(connection);
                ConfigCache.getInstance().completeD(statsKey, -991);
                return null;
            }
            // state is known to be non-null here because the check above passed.
            if(this.state.cancelled) {
                ConnectionException error = new ConnectionException(-991, null);
                this.callback.setResult(error);
                IoUtils.closeQuietly(connection);
                ConfigCache.getInstance().completeD(statsKey, -991);
                return null;
            }
            ConfigCache.getInstance().completeD(statsKey, result);
            // A result of 0 is the only success path; any other value is treated as a failed
            // connect.
            if(result == 0) {
                // The stored flag is true for an IPv4 address or when the host matches
                // CommonUtils' pattern.
                boolean ipv4 = endpoint.address instanceof Inet4Address || CommonUtils.matchesPattern(endpoint.host);
                PrefsStore.putValues(this.context.context, new ConfigEntry[]{ConfigEntry.newBoolActiveB(ipv4).setValue(endpoint.toString())});
                LogHelper.infoQuiet(tag, H54dd08ac._se_v1("").intern() + endpoint.address + separator + endpoint.port);
                this.callback.setResult(connection);
                // Status 1 with duration 0 puts this host in HostSelector's top rank; the failure
                // path below records -1 with the measured time.
                HostSelector.recordResult(this.context.context, endpoint, 1, 0L);
                return connection;
            }
            // The measured time runs from before the connection object was created, so it includes
            // setup as well as connect.
            long elapsed = SystemClock.uptimeMillis() - startTime;
            long traffic = TrafficStats.getElapsedNow(this.context.context);
            this.context.addRecord(2, endpoint.host, endpoint.port, traffic, elapsed, result);
            String failure = H54dd08ac._se_v1("").intern() + result
                    + H54dd08ac._se_v1("").intern() + endpoint.address + separator + endpoint.port
                    + H54dd08ac._se_v1("").intern() + elapsed;
            LogHelper.info(tag, failure);
            HostSelector.recordResult(this.context.context, endpoint, -1, elapsed);
            IoUtils.closeQuietly(connection);
            ReportUtil.report(this.context.context, 1407, H54dd08ac._se_v1("").intern() + failure);
            return null;
        } else {
            ConnectionException error = new ConnectionException(-991, null);
            this.callback.setResult(error);
            return null;
        }
    }

    @Override
    public Object call() {
        return this.execute();
    }
}
