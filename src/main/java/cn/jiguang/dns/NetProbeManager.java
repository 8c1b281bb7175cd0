package cn.jiguang.dns;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.action2.ConnectionException;
import cn.jiguang.appinfo2.ConfigManager;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.device.IoUtils;
import cn.jiguang.device.NetworkInfoUtils;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.device.SwitchConfig;
import cn.jiguang.dns2.DnsPolicy;
import cn.jiguang.pushcmd.ActionDispatcher;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetProbeManager {
    Context context;
    public final LinkedList records;
    private int reportMode = 0;
    private int cachedNetType = 0;
    private byte[] cachedPayload = null;

    public NetProbeManager(Context context) {
        this.context = context;
        this.records = ProbeRecord.listFromJson((String)PrefsStore.getValue(context, ConfigEntry.newDefaultPrefixActive()));
    }

    private ProbeRequest buildRequest(int netType) {
        String appKey = DeviceInfo.getAppKeyValue(this.context);
        long networkId = DeviceInfo.getUid(this.context);
        String operator = NetworkInfoUtils.getNetworkOperator2(this.context, false);
        double latitude = 200.0D;
        double longitude = 200.0D;
        long locationTime = System.currentTimeMillis();

        Object result = ActionDispatcher.handleAction(this.context, H54dd08ac._se_v1("").intern(), (Object)null);
        if(result instanceof Bundle) {
            try {
                Bundle bundle = (Bundle)result;
                latitude = bundle.getDouble(H54dd08ac._se_v1("").intern());
                longitude = bundle.getDouble(H54dd08ac._se_v1("").intern());
                locationTime = bundle.getLong(H54dd08ac._se_v1("").intern());
            } catch (Throwable e) {
                ;
            }
        }

        int sampleCount = DeviceRegister.isEnabled(this.context) ? ConfigManager.getCachedVersion() : 0;

        ProbeRequest request = new ProbeRequest(netType, appKey, CoreInitializer.sdkVersion, networkId, operator, latitude, longitude, locationTime);
        return request.setSampleCount(sampleCount);
    }

    private synchronized void saveRecord(ProbeRecord record) {
        this.records.add(record);
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + record.toJson().toString());

        while(this.records.size() > 30) {
            this.records.removeFirst();
        }

        JSONArray jsonArray = new JSONArray();

        for (ProbeRecord item : (LinkedList<ProbeRecord>) this.records) {
            jsonArray.put(item.toJson());
        }

        PrefsStore.putValues(this.context, new ConfigEntry[]{ConfigEntry.newDefaultPrefixActive().setValue((Object)jsonArray.toString())});
    }

    final boolean sendPacket(InetAddress address, int port, DatagramSocket socket, byte[] payload) {
        boolean ok = false;

        try {
            byte[] packet = DeviceRegister.sendAndReceive(socket, new DatagramPacket(payload, payload.length, address, port));
            return new JSONObject(new String(DeviceRegister.parsePacket(packet))).optInt(H54dd08ac._se_v1("").intern(), -1) == 0 ? true : ok;
        } catch (Throwable e) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), e, H54dd08ac._se_v1("").intern());

            return false;
        }
    }

    public ProbeConfig fetchConfig(long timeoutMillis) {
        AddressLookupTask lookupTask = new AddressLookupTask(this);
        FutureTask task = new FutureTask(lookupTask);
        this.reportMode = 0;
        ActionHelper2.postAction(task);
        long countdownMillis = timeoutMillis < 10L ? 10L : timeoutMillis;

        try {
            return (ProbeConfig)task.get(countdownMillis, TimeUnit.MILLISECONDS);
        } catch (ExecutionException e) {
            return null;
        } catch (InterruptedException e) {
            return null;
        } catch (TimeoutException e) {
            return null;
        }
    }

    public void addRecord(int type, String host, int port, long startTime, long endTime, int count) {
        if(Endpoint.isValidAddress(host, port)) {
            ProbeRecord record = new ProbeRecord();
            record.appKey = DeviceInfo.getAppKeyValue(this.context);
            record.type = type;
            record.target = new Endpoint(host, port);
            record.startTime = startTime;
            record.endTime = endTime;
            record.count = count;
            record.netType = NetworkUtils.getNetworkTypeCode(this.context);
            record.networkId = DeviceInfo.getUid(this.context);
            record.latitude = 200.0D;
            record.longitude = 200.0D;
            record.locationTime = System.currentTimeMillis();

            Object result = ActionDispatcher.handleAction(this.context, H54dd08ac._se_v1("").intern(), (Object)null);
            if(result instanceof Bundle) {
                try {
                    Bundle bundle = (Bundle)result;
                    record.latitude = bundle.getDouble(H54dd08ac._se_v1("").intern());
                    record.longitude = bundle.getDouble(H54dd08ac._se_v1("").intern());
                    record.locationTime = bundle.getLong(H54dd08ac._se_v1("").intern());
                } catch (Throwable e) {
                    ;
                }
            }

            this.saveRecord(record);
        }
    }

    public boolean isEnabled() {
        return false;
    }

    public void probeIfDue(final Endpoint endpoint) {
        if(!((Boolean)PrefsStore.getValue(this.context, ConfigEntry.newBoolFalseE())).booleanValue()) {
            return;
        }

        long lastRequest = ((Long)PrefsStore.getValue(this.context, ConfigEntry.newZeroLongPlainF())).longValue();

        if(IoUtils.isWithin(lastRequest, 3600000L)) {
            LogHelper.debug("", H54dd08ac._se_v1("").intern());
            return;
        }

        ActionHelper2.postJob(new BaseTask(H54dd08ac._se_v1("").intern()) {
            @Override
            public void runTask() {
                DatagramSocket socket = null;
                String S = H54dd08ac._se_v1("").intern();
                String TAG = H54dd08ac._se_v1("").intern();

                try {
                    socket = new DatagramSocket();
                    String text = (String)PrefsStore.getValue(NetProbeManager.this.context, ConfigEntry.newDefaultPrefixActive());

                    if(TextUtils.isEmpty(text)) {
                        LogHelper.debug(TAG, H54dd08ac._se_v1("").intern());
                        try {
                            socket.close();
                        } catch (Throwable closeError) {
                            ErrorLogger.logCloseError(closeError, ErrorLogger.newBuilder(S), TAG);
                        }
                        return;
                    }

                    byte[] payload = DeviceRegister.encryptPayload(H54dd08ac._se_v1("").intern(), text);
                    LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + payload.length + H54dd08ac._se_v1("").intern() + endpoint.address + H54dd08ac._se_v1("").intern() + endpoint.port);
                    if(NetProbeManager.this.sendPacket(endpoint.address, endpoint.port, socket, payload)) {
                        LogHelper.debug(TAG, H54dd08ac._se_v1("").intern() + text);
                        PrefsStore.putValues(NetProbeManager.this.context, new ConfigEntry[]{ConfigEntry.newZeroLongPlainF().setValue(Long.valueOf(SystemClock.elapsedRealtime()))});
                        PrefsStore.putValues(NetProbeManager.this.context, new ConfigEntry[]{ConfigEntry.newDefaultPrefixActive().setValue(null)});
                        synchronized (NetProbeManager.this) { NetProbeManager.this.records.clear(); }
                    } else {
                        LogHelper.warn(TAG, H54dd08ac._se_v1("").intern() + text);
                    }
                } catch (Throwable error) {
                    try {
                        LogHelper.warn(TAG, H54dd08ac._se_v1("").intern() + error);
                    } catch (Throwable logError) {
                        if(socket != null) {
                            try {
                                socket.close();
                            } catch (Throwable closeError) {
                                ErrorLogger.logCloseError(closeError, ErrorLogger.newBuilder(S), TAG);
                            }
                        }
                        throw logError;
                    }
                }

                if(socket != null) {
                    try {
                        socket.close();
                    } catch (Throwable closeError) {
                        LogHelper.warn(TAG, new StringBuilder().append(S).append(closeError.getMessage()).toString());
                    }
                }
            }
        });
    }

    public int resolveMode() {
        this.reportMode = 3;
        int mode = DnsPolicy.getInstance().resolvePolicy(this.reportMode);
        if(SwitchConfig.readCachedFlag(this.context)) {
            mode = 3;
        }

        String message = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(this.reportMode).append(H54dd08ac._se_v1("").intern()).append(mode).toString();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), message);
        return mode;
    }

    public void setMode(boolean enabled) {
        this.reportMode |= enabled?1:2;
        DnsPolicy.getInstance().store(this.context, this.reportMode);
    }

    public byte[] buildPayload(Set targets) throws ConnectionException {
        int netType = NetworkUtils.getNetworkTypeCode(this.context);
        if(cachedPayload == null || netType != cachedNetType) {
            byte[] payload = null;
            cachedNetType = netType;

            try {
                ProbeRequest request = this.buildRequest(netType);
                JSONObject json = request.toJson(targets);
                String jsonStr = json.toString();
                payload = DeviceRegister.encryptPayload(H54dd08ac._se_v1("").intern(), jsonStr);
                cachedPayload = payload;
            } catch(Exception e) {
                throw new ConnectionException(2, H54dd08ac._se_v1("").intern() + e);
            }
        }
        return cachedPayload;
    }
}
