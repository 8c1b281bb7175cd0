/*
 * Resolves host names and starts probe tasks on a shared TaskExecutor until one of them produces a
 * ProbeConfig. resolve first runs connectAll over the primary hosts and two stored labels, then
 * waits up to 60 s. If no ProbeConfig arrives, it runs tryFallback over the cached or alternative
 * hosts and the secondary host, then waits again. All of these share triedAddresses and the same
 * AddressPool, so an endpoint attempted in the first phase is skipped in the second.
 */
package cn.jiguang.dns;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.config2.ServerConfig;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.IoUtils;
import cn.jiguang.device.SwitchConfig;
import cn.jiguang.dns2.DnsResolver;
import cn.jiguang.report2.LogHelper;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

public class AddressLookupTask implements Callable {

    /**
     * Holds both the configured host endpoints and the per-address endpoints built from their DNS
     * answers; it lives as long as the task, so each is attempted at most once.
     */
    private LinkedHashSet triedAddresses = new LinkedHashSet();
    private NetProbeManager params;

    public AddressLookupTask(NetProbeManager params) {
        this.params = params;
    }

    /**
     * A null or empty stored list falls back to the alternative host map from ServerConfig.
     */
    private LinkedHashSet loadCachedAddresses(Context context) {
        LinkedHashSet records = Endpoint.parseList((String) PrefsStore.getValue(context, ConfigEntry.newEmptyActiveG()));
        if (records == null || records.isEmpty()) {
            records = Endpoint.fromMap(ServerConfig.getAltHosts());
        }
        return records;
    }

    /**
     * Order of attempts: unattempted primary hosts (reordered when the cached flag is set), then
     * the stored label for the opposite of the flag, then the label for the flag itself. For
     * example, with flag true the list is reordered and label(false) is tried before label(true).
     */
    private void connectAll(TaskExecutor executor, AddressPool pool) {
        LinkedHashSet addrs = Endpoint.fromMap(ServerConfig.getPrimaryHosts());
        addrs.removeAll(triedAddresses);
        boolean flag = SwitchConfig.readCachedFlag(params.context);
        List allAddrList = IoUtils.toLinkedList(addrs);
        List orderedList = flag ? IoUtils.reorder(allAddrList) : allAddrList;
        for (Iterator iter = orderedList.iterator(); iter.hasNext(); ) {
            Endpoint endpoint = (Endpoint) iter.next();
            if (tryAddress(endpoint, executor, pool)) {
                return;
            }
        }
        Endpoint entry = Endpoint.parse((String) PrefsStore.getValue(params.context, ConfigEntry.newActiveLabel(!flag)));
        LogHelper.debug(H54dd08ac._se_v1("").intern(), ErrorLogger.builderOf(H54dd08ac._se_v1("").intern()).append(flag ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern()).append(H54dd08ac._se_v1("").intern()).append(entry).toString());
        if (tryAddress(entry, executor, pool)) {
            return;
        }
        Endpoint entry2 = Endpoint.parse((String) PrefsStore.getValue(params.context, ConfigEntry.newActiveLabel(flag)));
        LogHelper.debug(H54dd08ac._se_v1("").intern(), ErrorLogger.builderOf(H54dd08ac._se_v1("").intern()).append(flag ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern()).append(H54dd08ac._se_v1("").intern()).append(entry2).toString());
        // The result is ignored because nothing follows this last attempt.
        tryAddress(entry2, executor, pool);
    }


    /**
     * Returns true only when the executor already holds a result, which tells callers to stop;
     * after submitting a probe it still returns false, so later endpoints keep adding probes that
     * run in parallel. Each call resolves the host with a 3000 ms limit and submits at most one
     * ProbeTask. That task receives the pool, not the chosen candidate.
     */
    private boolean tryAddress(Endpoint endpoint, TaskExecutor executor, AddressPool pool) {
        if (executor.hasResult()) {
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
        if (addrs != null && addrs.length != 0) {
            LinkedList resolved = IoUtils.toLinkedList((Collection) Arrays.asList(addrs));
            List sorted = IoUtils.sortByContext(params.context, resolved);
            for (Iterator iter = sorted.iterator(); iter.hasNext(); ) {
                if (executor.hasResult()) {
                    return true;
                }
                Endpoint candidate = new Endpoint((InetAddress) iter.next(), endpoint.port);
                if (!triedAddresses.contains(candidate) && pool.addAddress(candidate)) {
                    triedAddresses.add(candidate);
                    executor.submit(new ProbeTask(params, executor, pool));
                    break;
                }
            }
            // The host endpoint is marked as attempted even when no resolved address was accepted.
            // A host whose DNS lookup returned nothing is not marked, so a later phase can try it
            // again.
            triedAddresses.add(endpoint);
            return false;
        } else {
            return false;
        }
    }

    private void tryFallback(TaskExecutor executor, AddressPool pool) {
        LinkedHashSet fallbackAddrs = loadCachedAddresses(params.context);
        fallbackAddrs.removeAll(triedAddresses);
        List candidates = IoUtils.toLinkedList(fallbackAddrs);
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + candidates);
        for (Iterator iter = candidates.iterator(); iter.hasNext(); ) {
            Endpoint endpoint = (Endpoint) iter.next();
            if (tryAddress(endpoint, executor, pool)) {
                return;
            }
        }
        LinkedHashSet backupAddrs = Endpoint.parseList(ServerConfig.getSecondaryHost());
        // When the secondary host parses to null, the list stays empty and the loop below does
        // nothing.
        candidates.clear();
        if (backupAddrs != null) {
            backupAddrs.removeAll(triedAddresses);
            candidates = IoUtils.toLinkedList(backupAddrs);
        }
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + candidates);
        for (Iterator iter = candidates.iterator(); iter.hasNext(); ) {
            Endpoint endpoint = (Endpoint) iter.next();
            if (tryAddress(endpoint, executor, pool)) {
                return;
            }
        }
    }

    /**
     * Each wait is capped at 60000 ms, so the two phases can block for about two minutes plus DNS
     * time. Any result that is not a ProbeConfig moves the task on to the fallback phase, and the
     * method returns null if that phase also fails.
     */
    public ProbeConfig resolve() {
        AddressPool pool = new AddressPool();
        TaskExecutor executor = new TaskExecutor(5, 2000, null, H54dd08ac._se_v1("").intern());
        connectAll(executor, pool);
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        Object result = executor.waitForResult(60000L);
        if (result instanceof ProbeConfig) {
            return (ProbeConfig) result;
        }
        tryFallback(executor, pool);
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        result = executor.waitForResult(60000L);
        executor.close(false);
        return result instanceof ProbeConfig ? (ProbeConfig) result : null;
    }

    /**
     * Delegates to resolve so the task can be submitted to an executor.
     */
    @Override
    public Object call() {
        return resolve();
    }
}
