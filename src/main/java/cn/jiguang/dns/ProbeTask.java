/*
 * Sends one UDP probe to an endpoint, turns the reply into a ProbeConfig, and saves that config to
 * preferences. call() goes through runProbe to probeTarget, which opens a socket, applies any
 * ServerConfig host or port override and calls sendAndReceive. A valid reply is persisted by
 * reportResult and updateRecords. A task built with an executor and an address pool takes its
 * endpoint from the pool and hands a success to the executor's setResult, while a fixed-endpoint
 * task only returns it. Failures are recorded on the manager with an error code and a round-trip
 * time.
 */
package cn.jiguang.dns;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action2.ConnectionException;
import cn.jiguang.appinfo2.ConfigManager;
import cn.jiguang.cache.ConfigCache;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.config2.ServerConfig;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.facade.TrafficStats;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.report2.LogHelper;
import common.util.log.helper.ErrorLogger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Set;
import java.util.concurrent.Callable;

public class ProbeTask implements Callable {

    /**
     * Set only by the first constructor; with the pool constructor both stay null, and entries is
     * passed to buildPayload as null.
     */
    private Endpoint target;
    private Set entries;
    private final NetProbeManager config;
    /**
     * Receives the first successful result; null for fixed-endpoint tasks, whose result is only
     * returned.
     */
    private final TaskExecutor runner;
    private final AddressPool selector;

    public ProbeTask(NetProbeManager netProbeManager, Endpoint endpoint, Set iterable) {
        this.config = netProbeManager;
        runner = null;
        selector = null;
        target = endpoint;
        entries = iterable;
    }

    public ProbeTask(NetProbeManager netProbeManager, TaskExecutor executor, AddressPool pool) {
        this.config = netProbeManager;
        this.runner = executor;
        this.selector = pool;
    }

    /**
     * Persists a non-empty reply: updateRecords stamps the primary and secondary lists, the other
     * lists, extra value, enabled flag and elapsed realtime go in one batch, the network type is
     * stored separately, and the reply's interval goes to ConfigManager.refresh. Null or empty
     * replies change nothing.
     */
    private static void reportResult(Context context, ProbeConfig probeConfig) {
        if (probeConfig == null || probeConfig.isEmpty()) {
            return;
        }
        String primary = Endpoint.join(probeConfig.primaryTargets);
        String secondary = Endpoint.join(probeConfig.secondaryTargets);
        String networkType = NetworkUtils.getNetworkType(context);
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + primary + H54dd08ac._se_v1("").intern() + secondary + H54dd08ac._se_v1("").intern() + networkType);
        updateRecords(context, primary, secondary);
        ConfigEntry[] configEntryArr = new ConfigEntry[6];
        configEntryArr[0] = ConfigEntry.newBoolEnabled(false).setValue(Endpoint.join(probeConfig.tertiaryTargets));
        configEntryArr[1] = ConfigEntry.newBoolEnabled(true).setValue(Endpoint.join(probeConfig.fallbackTargets));
        configEntryArr[2] = ConfigEntry.newEmptyActiveG().setValue(Endpoint.join(probeConfig.excludedTargets));
        configEntryArr[3] = ConfigEntry.newEmptyBothFlagsC().setValue(probeConfig.extra != null ? probeConfig.extra.toString() : null);
        configEntryArr[4] = ConfigEntry.newBoolFalseE().setValue(Boolean.valueOf(probeConfig.enabled));
        configEntryArr[5] = ConfigEntry.newZeroLongPlainE().setValue(Long.valueOf(SystemClock.elapsedRealtime()));
        PrefsStore.putValues(context, configEntryArr);
        PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newDefaultPrefixEmptyE().setValue(networkType)});
        ConfigManager.refresh(context, probeConfig.interval);
    }

    /**
     * Returns a pair: slot 0 holds the ProbeConfig on success or an error code, and slot 1 holds
     * the exchange time in milliseconds. The code is the ConnectionException code when building or
     * parsing fails, 3 when the exchange throws, and 6 for an empty reply. After a build failure
     * no record exists; in every other case the same code, or 0 on success, completes the
     * ConfigCache record.
     */
    private Object[] sendAndReceive(DatagramSocket datagramSocket, InetAddress inetAddress, int i) {
        Object[] objArr = new Object[2];
        // Stays zero when building fails, since nothing was sent.
        objArr[1] = 0L;
        byte[] buildPayload;
        try {
            buildPayload = this.config.buildPayload(this.entries);
        } catch (ConnectionException e) {
            objArr[0] = e.getCode();
            return objArr;
        }
        String recordKey = ConfigCache.getInstance().createC(inetAddress.getHostAddress(), i);
        ReportCache2.getInstance().recordEntryOut(inetAddress.getHostAddress() + H54dd08ac._se_v1("").intern() + i, H54dd08ac._se_v1("").intern(), (long) buildPayload.length);
        DatagramPacket datagramPacket = new DatagramPacket(buildPayload, buildPayload.length, inetAddress, i);
        long uptimeMillis = SystemClock.uptimeMillis();
        byte[] response;
        try {
            response = DeviceRegister.sendAndReceive(datagramSocket, datagramPacket);
        } catch (Exception e) {
            ConfigCache.getInstance().completeC(recordKey, 3);
            objArr[0] = 3;
            objArr[1] = Long.valueOf(SystemClock.uptimeMillis() - uptimeMillis);
            return objArr;
        }
        ReportCache2.getInstance().recordEntryIn(inetAddress.getHostAddress() + H54dd08ac._se_v1("").intern() + i, H54dd08ac._se_v1("").intern(), (long) response.length);
        // Set before parsing, so a parse failure still reports the round trip.
        objArr[1] = Long.valueOf(SystemClock.uptimeMillis() - uptimeMillis);
        byte[] decoded;
        try {
            decoded = DeviceRegister.parsePacket(response);
        } catch (ConnectionException e) {
            objArr[0] = e.getCode();
            ConfigCache.getInstance().completeC(recordKey, e.getCode());
            return objArr;
        }
        ProbeConfig probeConfig = new ProbeConfig(new String(decoded));
        if (probeConfig.isEmpty()) {
            objArr[0] = 6;
            ConfigCache.getInstance().completeC(recordKey, 6);
            return objArr;
        }
        ConfigCache.getInstance().completeC(recordKey, 0);
        reportResult(this.config.context, probeConfig);
        probeConfig.target = new Endpoint(inetAddress, i);
        objArr[0] = probeConfig;
        return objArr;
    }

    /**
     * Keeps a description-plus-time record for each of two target lists. A record is rewritten
     * with the new description and the wall-clock time when it is empty, splits into no fields,
     * names another description, or has a timestamp that Endpoint.isExpired accepts. Otherwise it
     * is kept, so its first time survives: stored A at 1000 with a new, unexpired A keeps 1000,
     * while a new B replaces it.
     */
    private static void updateRecords(Context context, String primaryDesc, String backupDesc) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = (String) PrefsStore.getValue(context, ConfigEntry.newEmptyActiveF());
        String str2 = (String) PrefsStore.getValue(context, ConfigEntry.newEmptyActiveE());
        if (TextUtils.isEmpty(str2)) {
            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newEmptyActiveE().setValue(primaryDesc + H54dd08ac._se_v1("").intern() + currentTimeMillis)});
        } else {
            String[] split = str2.split(H54dd08ac._se_v1("").intern());
            if (split == null || split.length <= 0) {
                PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newEmptyActiveE().setValue(primaryDesc + H54dd08ac._se_v1("").intern() + currentTimeMillis)});
            } else if (!TextUtils.equals(split[0], primaryDesc)) {
                PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newEmptyActiveE().setValue(primaryDesc + H54dd08ac._se_v1("").intern() + currentTimeMillis)});
            } else if (split.length > 1 && Endpoint.isExpired(split[1])) {
                PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newEmptyActiveE().setValue(primaryDesc + H54dd08ac._se_v1("").intern() + currentTimeMillis)});
            }
        }
        if (TextUtils.isEmpty(str)) {
            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newEmptyActiveF().setValue(backupDesc + H54dd08ac._se_v1("").intern() + currentTimeMillis)});
            return;
        }
        String[] split2 = str.split(H54dd08ac._se_v1("").intern());
        if (split2 == null || split2.length <= 0) {
            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newEmptyActiveF().setValue(backupDesc + H54dd08ac._se_v1("").intern() + currentTimeMillis)});
        } else if (!TextUtils.equals(split2[0], backupDesc)) {
            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newEmptyActiveF().setValue(backupDesc + H54dd08ac._se_v1("").intern() + currentTimeMillis)});
        } else if (split2.length > 1 && Endpoint.isExpired(split2[1])) {
            PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newEmptyActiveF().setValue(backupDesc + H54dd08ac._se_v1("").intern() + currentTimeMillis)});
        }
    }

    /**
     * Returns the endpoint's ProbeConfig, or null when the endpoint or its address is null, the
     * reply is an error, or anything throws. A set ServerConfig host or port overwrites the fields
     * of the passed endpoint, so the caller sees the override; getByName may block on a DNS
     * lookup.
     */
    public ProbeConfig probeTarget(Endpoint endpoint) {
        String separator = H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        if (endpoint == null || endpoint.address == null) {
            return null;
        }
        DatagramSocket datagramSocket = null;
        try {
            datagramSocket = new DatagramSocket();
            if (!TextUtils.isEmpty(ServerConfig.host)) {
                endpoint.address = InetAddress.getByName(ServerConfig.host);
            }
            if (ServerConfig.port > 0) {
                endpoint.port = ServerConfig.port;
            }
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + endpoint.address + separator + endpoint.port);
            Object[] sendAndReceive = sendAndReceive(datagramSocket, endpoint.address, endpoint.port);
            // The address family sets the manager's mode and picks the preference label that
            // stores the endpoint; setResult then keeps only the executor's first result.
            if (sendAndReceive[0] instanceof ProbeConfig) {
                boolean isIpv4 = endpoint.address instanceof Inet4Address;
                this.config.setMode(isIpv4);
                PrefsStore.putValues(this.config.context, new ConfigEntry[]{ConfigEntry.newActiveLabel(isIpv4).setValue(endpoint.toString())});
                if (this.runner != null) {
                    this.runner.setResult(sendAndReceive[0]);
                }
                try {
                    datagramSocket.close();
                } catch (Throwable ignored) {
                }
                return (ProbeConfig) sendAndReceive[0];
            }
            // Here slot 0 is an Integer code; it and the duration go to the manager with the
            // endpoint and the current elapsed time.
            int intValue = ((Integer) sendAndReceive[0]).intValue();
            long longValue = ((Long) sendAndReceive[1]).longValue();
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + intValue + H54dd08ac._se_v1("").intern() + endpoint.address + separator + endpoint.port);
            this.config.addRecord(1, endpoint.address.getHostAddress(), endpoint.port, TrafficStats.getElapsedNow(this.config.context), longValue, intValue);
        } catch (Throwable e) {
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + e);
            if (datagramSocket != null) {
                try {
                    datagramSocket.close();
                } catch (Throwable ignored) {
                }
            }
        } finally {
            if (datagramSocket != null) {
                try {
                    datagramSocket.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return null;
    }

    /**
     * A pool task asks for an address using the manager's current resolve mode, and a fixed task
     * uses target. Any Throwable, including one from the pool, is logged and becomes null.
     */
    public ProbeConfig runProbe() {
        try {
            return this.selector != null ? probeTarget(this.selector.nextAddress(this.config.resolveMode())) : probeTarget(this.target);
        } catch (Throwable e) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), e, H54dd08ac._se_v1("").intern());
            return null;
        }
    }

    /**
     * Failure reaches the executor as a null result, not as an exception.
     */
    @Override // java.util.concurrent.Callable
    public Object call() {
        return runProbe();
    }
}
