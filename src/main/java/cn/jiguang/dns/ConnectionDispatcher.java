/*
 * Opens a BaseConnection by trying candidate endpoints in priority order and running ConnectTasks
 * side by side on one TaskExecutor, whose first result decides the outcome. connect sets a 12 s
 * deadline and may try a stored redirect list first. It then connects to the targets from a
 * fetched ProbeConfig, runs tryAllCandidates, and finally waits up to 60 s. triedAddresses, filter
 * and pending are shared by every step, so an address tried in one step is skipped in later steps.
 * Cancellation is checked inside tryConnect and becomes an exception result that connect rethrows.
 */
package cn.jiguang.dns;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.action2.ConnectionException;
import cn.jiguang.config2.ServerConfig;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.IoUtils;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.device.SwitchConfig;
import cn.jiguang.dns2.DnsResolver;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.socket.BaseConnection;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class ConnectionDispatcher {


    /**
     * Holds host endpoints plus the per-address endpoints built from their DNS answers, across all
     * steps of one connect.
     */
    private LinkedHashSet triedAddresses = new LinkedHashSet();
    /**
     * Set by connect; tryConnect reads it, so connect must run before any other path reaches
     * tryConnect.
     */
    private CancelState request;
    /**
     * Becomes non-null once connectWithin starts its probe round, which stops a nested
     * connectWithin from probing again and bounds the recursion to one level.
     */
    private ProbeTask currentTask;
    private AddressPool filter = new AddressPool();

    /**
     * Collects the first outcome from any ConnectTask: a connection or an exception.
     */
    private TaskExecutor pending = new TaskExecutor(
            5, 2000, null, H54dd08ac._se_v1("").intern());
    private NetProbeManager params;

    public ConnectionDispatcher(NetProbeManager params) {
        this.params = params;
    }

    /**
     * Mutates the caller's set by removing attempted endpoints; when nothing remains, it reports
     * code 1405 instead of connecting.
     */
    private void tryAddressSet(LinkedHashSet addresses) {
        addresses.removeAll(triedAddresses);
        if (!addresses.isEmpty()) {
            LinkedHashSet selected = HostSelector.selectHosts(params.context, addresses, 0L);
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + selected);
            for (Iterator iter = selected.iterator(); iter.hasNext(); ) {
                Endpoint endpoint = (Endpoint) iter.next();
                if (tryConnect(endpoint)) {
                    return;
                }
            }
        } else {
            ReportUtil.report(params.context, 1405,
                    H54dd08ac._se_v1("").intern());
        }
    }

    /**
     * Clears the pool and any queued tasks before starting, then tries the selected hosts until
     * the uptime deadline passes or a result exists. If neither happens, it waits for the
     * remaining time, and only then makes a single probe round for new targets.
     */
    private void connectWithin(LinkedHashSet addresses, long timeout) {
        filter.clear();
        pending.clearQueue();
        addresses.removeAll(triedAddresses);
        LinkedHashSet selected = HostSelector.selectHosts(params.context, addresses, System.currentTimeMillis());
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + selected);
        if (selected.isEmpty()) {
            ReportUtil.report(params.context, 1406, "");
            return;
        }
        for (Iterator iter = selected.iterator(); iter.hasNext(); ) {
            Endpoint endpoint = (Endpoint) iter.next();
            // The deadline is checked before each attempt; once it has passed, the method returns
            // without waiting.
            if ((SystemClock.uptimeMillis() >= timeout) || tryConnect(endpoint)) {
                return;
            }
        }
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        // Example: deadline = start + 12000 and 9500 ms already used gives a 2500 ms wait.
        long waitMs = timeout - SystemClock.uptimeMillis();
        if (waitMs <= 0L) {
            return;
        }
        Object result = pending.waitForResult(waitMs);
        if (result != null) {
            return;
        }
        if (currentTask == null) {
            // Gathers the hosts of selected endpoints that were attempted, meaning their DNS
            // lookup succeeded, and hands them to the ProbeTask.
            HashSet resolvedHosts = new HashSet();
            for (Iterator iter = selected.iterator(); iter.hasNext(); ) {
                Endpoint endpoint = (Endpoint) iter.next();
                if (triedAddresses.contains(endpoint)) {
                    resolvedHosts.add(endpoint.host);
                }
            }
            int mode = params.resolveMode();
            // Resolve modes 0 and 1 read label(true); any other mode reads label(false).
            boolean flag = (mode == 1) || (mode == 0);
            Endpoint entry = Endpoint.parse((String) PrefsStore.getValue(params.context, ConfigEntry.newActiveLabel(flag)));
            if (entry == null) {
                return;
            }
            InetAddress[] addrs = DnsResolver.getInstance().resolveAll(params.context, entry.host, 3000L, false);
            if (addrs == null || addrs.length <= 0) {
                return;
            }
            // Only the first DNS answer is used for the probe target.
            entry.address = addrs[0];
            waitMs = timeout - SystemClock.uptimeMillis();
            // With less than 10 ms left, the probe is skipped.
            if (waitMs < 10L) {
                return;
            }
            currentTask = new ProbeTask(params, entry, resolvedHosts);
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + entry + "" + resolvedHosts);
            FutureTask ft = new FutureTask(currentTask);
            try {
                ActionHelper2.postAction(ft);
                // The wait is bounded by the remaining time. A timeout or any other failure lands
                // in the catch block and ends the method.
                ProbeConfig config = (ProbeConfig) ft.get(waitMs, TimeUnit.MILLISECONDS);
                LinkedHashSet targets = null;
                if (config != null) {
                    targets = DeviceRegister.isEnabled(params.context) ? config.secondaryTargets : config.primaryTargets;
                }
                if (targets != null && !targets.isEmpty()) {
                    params.probeIfDue(config.target);
                    // Recurses with the same deadline; currentTask is now set, so the nested call
                    // cannot probe again.
                    connectWithin(targets, timeout);
                    return;
                }
            } catch (Throwable e) {
                ErrorLogger.logThrowable("", e, H54dd08ac._se_v1("").intern());
            }
        }
    }

    /**
     * True only when the network type is non-empty and equal to the stored one, and
     * IoUtils.isWithin(lastTime, 180000) is false.
     */
    private boolean shouldReconnect() {
        String netType = NetworkUtils.getNetworkType(params.context);
        boolean changed = isNetworkChanged(params.context, netType);
        long lastTime = (Long) PrefsStore.getValue(params.context, ConfigEntry.newZeroLongPlainE());
        return !changed && !IoUtils.isWithin(lastTime, 180000L);
    }

    /**
     * An empty current type counts as changed. The comparison ignores case, so "WIFI" and "wifi"
     * count as the same.
     */
    private static boolean isNetworkChanged(Context context, String currentNetType) {
        if (TextUtils.isEmpty(currentNetType)) {
            return true;
        }
        String prevNetType = (String) PrefsStore.getValue(context, ConfigEntry.newDefaultPrefixEmptyE());
        LogHelper.debug(H54dd08ac._se_v1("").intern(),
                H54dd08ac._se_v1("").intern() + currentNetType + H54dd08ac._se_v1("").intern() + prevNetType);
        return !currentNetType.equalsIgnoreCase(prevNetType);
    }

    /**
     * True means stop trying: either the request was cancelled, which stores a -991
     * ConnectionException as the result, or a result already exists. Otherwise it returns false,
     * even after submitting one ConnectTask. A host with no DNS answer is reported with code 1404
     * and left unmarked.
     */
    private boolean tryConnect(Endpoint endpoint) {
        if (request.cancelled) {
            pending.setResult(new ConnectionException(-991, null));
            return true;
        }
        if (pending.hasResult()) {
            return true;
        }
        if (endpoint == null || !endpoint.isValid()) {
            return false;
        }
        if (triedAddresses.contains(endpoint)) {
            return false;
        }
        DnsResolver resolver = DnsResolver.getInstance();
        InetAddress[] addrs = resolver.resolveAll(params.context, endpoint.host, 3000L, params.isEnabled());
        if (addrs == null || addrs.length == 0) {
            ReportUtil.report(params.context, 1404,
                    ErrorLogger.builderOf(H54dd08ac._se_v1("").intern()).append(endpoint.host).toString());
            return false;
        }
        LinkedList resolved = IoUtils.toLinkedList((Collection) Arrays.asList(addrs));
        List sorted = IoUtils.sortByContext(params.context, resolved);
        for (Iterator iter = sorted.iterator(); iter.hasNext(); ) {
            if (request.cancelled) {
                pending.setResult(new ConnectionException(-991, null));
                return true;
            }
            if (pending.hasResult()) {
                return true;
            }
            Endpoint candidate = new Endpoint((InetAddress) iter.next(), endpoint.port);
            if (!triedAddresses.contains(candidate) && filter.addAddress(candidate)) {
                triedAddresses.add(candidate);
                pending.submit(new ConnectTask(params, pending, filter, request));
                break;
            }
        }
        triedAddresses.add(endpoint);
        return false;
    }

    /**
     * Order: the verified label for the opposite of the cached flag, then the label for the flag,
     * then the resolved fallback ports, then the backup host list.
     */
    private void tryAllCandidates() {
        boolean flag = SwitchConfig.readCachedFlag(params.context);
        Endpoint verified = Endpoint.parse((String) PrefsStore.getValue(
                params.context, ConfigEntry.newBoolActiveB(!flag)));
        LogHelper.debug(H54dd08ac._se_v1("").intern(), ErrorLogger.builderOf(H54dd08ac._se_v1("").intern()).append(flag ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern()).append(H54dd08ac._se_v1("").intern()).append(verified).toString());
        if (tryConnect(verified)) {
            return;
        }
        Endpoint altVerified = Endpoint.parse((String) PrefsStore.getValue(params.context, ConfigEntry.newBoolActiveB(flag)));
        LogHelper.debug(H54dd08ac._se_v1("").intern(), ErrorLogger.builderOf(H54dd08ac._se_v1("").intern()).append(flag ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern()).append(H54dd08ac._se_v1("").intern()).append(altVerified).toString());
        if (tryConnect(altVerified)) {
            return;
        }
        LinkedHashSet dnsAddrs = resolveFallbackAddresses();
        if (dnsAddrs != null) {
            dnsAddrs.removeAll(triedAddresses);
        }
        List candidates = IoUtils.toLinkedList(dnsAddrs);
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + candidates);
        for (Iterator iter = candidates.iterator(); iter.hasNext(); ) {
            Endpoint endpoint = (Endpoint) iter.next();
            if (tryConnect(endpoint)) {
                return;
            }
        }
        LinkedHashSet backupAddrs = Endpoint.parseList(ServerConfig.getBackupHost(params.context));
        candidates.clear();
        if (backupAddrs != null) {
            backupAddrs.removeAll(triedAddresses);
            candidates = IoUtils.toLinkedList(backupAddrs);
        }
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + candidates);
        for (Iterator iter = candidates.iterator(); iter.hasNext(); ) {
            Endpoint endpoint = (Endpoint) iter.next();
            if (tryConnect(endpoint)) {
                return;
            }
        }
    }

    // Resolves the fallback host and pairs its first address with the fixed port range.
    private LinkedHashSet resolveFallbackAddresses() {
        // Any Throwable during lookup is swallowed and yields null, the same result as an empty
        // host or an empty DNS answer.
        try {
            String host = ServerConfig.getHost(params.context);
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + host);
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            DnsResolver resolver = DnsResolver.getInstance();
            InetAddress[] addrs = resolver.resolveAll(params.context, host, 3000L, params.isEnabled());
            if (addrs != null && addrs.length != 0) {
                LinkedList resolved = IoUtils.toLinkedList((Collection) Arrays.asList(addrs));
                if (resolved != null && !resolved.isEmpty()) {
                    String singleAddr = ((InetAddress) resolved.get(0)).getHostAddress();
                    LinkedHashSet fallbackSet = new LinkedHashSet();
                    // Nine endpoints in all: port 7000 and ports 7002 through 7009; 7001 is not
                    // included.
                    fallbackSet.add(new Endpoint(singleAddr, 7000));
                    fallbackSet.add(new Endpoint(singleAddr, 7002));
                    fallbackSet.add(new Endpoint(singleAddr, 7003));
                    fallbackSet.add(new Endpoint(singleAddr, 7004));
                    fallbackSet.add(new Endpoint(singleAddr, 7005));
                    fallbackSet.add(new Endpoint(singleAddr, 7006));
                    fallbackSet.add(new Endpoint(singleAddr, 7007));
                    fallbackSet.add(new Endpoint(singleAddr, 7008));
                    fallbackSet.add(new Endpoint(singleAddr, 7009));
                    return fallbackSet;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public BaseConnection connect(CancelState request) {
        try {
            this.request = request;
            LinkedHashSet addresses = null;
            LogHelper.debugPrefixed("", H54dd08ac._se_v1("").intern());
            this.filter = new AddressPool();
            // The deadline uses uptime, and fetchConfig below may consume up to the same 12000 ms
            // of it.
            long timeout = SystemClock.uptimeMillis() + 12000L;
            boolean isEnabled = DeviceRegister.isEnabled(params.context);
            LinkedHashSet redirected = Endpoint.parseList((String) PrefsStore.getValue(
                    params.context, isEnabled ? ConfigEntry.newEmptyActiveF() : ConfigEntry.newEmptyActiveE()));
            boolean hasRedirected = redirected != null && !redirected.isEmpty();
            boolean reconnect = shouldReconnect();
            // The redirect list goes first only when shouldReconnect holds. Otherwise it is used
            // after the probe, and only if the probe yielded no targets.
            if (hasRedirected && reconnect) {
                tryAddressSet(redirected);
            }
            ProbeConfig probeConfig = params.fetchConfig(12000L);
            if (probeConfig != null) {
                addresses = isEnabled ? probeConfig.secondaryTargets : probeConfig.primaryTargets;
            }
            if (addresses != null && !addresses.isEmpty()) {
                this.params.probeIfDue(probeConfig.target);
                connectWithin(addresses, timeout);
            } else if (hasRedirected && !reconnect) {
                tryAddressSet(redirected);
            }
            // Always runs; if a result already exists, each tryConnect returns at once.
            tryAllCandidates();
            LogHelper.debug("", H54dd08ac._se_v1("").intern());
            Object result = this.pending.waitForResult(60000L);
            this.pending.close(false);
            if (result instanceof BaseConnection) {
                BaseConnection conn = (BaseConnection) result;
                LogHelper.debugPrefixed("", ErrorLogger.builderOf(H54dd08ac._se_v1("").intern()).append(conn.host).append(H54dd08ac._se_v1("").intern()).append(conn.port).toString());
                return (BaseConnection) result;
            } else if (result instanceof Exception) {
                LogHelper.debugPrefixed("", H54dd08ac._se_v1("").intern() + result);
                ReportUtil.report(params.context, 1402,
                        H54dd08ac._se_v1("").intern() + result);
                // Rethrows the stored exception, such as the -991 cancellation.
                throw ((Exception) result);
            } else {
                LogHelper.warnPrefixed("", H54dd08ac._se_v1("").intern() + result);
                ReportUtil.report(params.context, 1403,
                        H54dd08ac._se_v1("").intern() + result);
                // Any other result, including null, becomes ConnectionException code 1.
                throw new ConnectionException(1, null);
            }
        } catch (Throwable t) {
            // Passes the throwable on unchanged, checked or not, without wrapping it.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
