package cn.jiguang.action2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.api.ReportCallBack;
import cn.jiguang.config2.ServerConfig;
import cn.jiguang.socket.BaseConnection;
import cn.jiguang.socket.NioConnection;
import cn.jiguang.socket.SslSocketClient;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.IoUtils;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.dns.DeviceRegister;
import cn.jiguang.dns.Endpoint;
import cn.jiguang.dns.NetProbeManager;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.packet.PacketWriter;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.cache.ConfigCache;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.taskqueue.TaskScheduler;
import cn.jiguang.threadpool.ExecutorManager;
import cn.jiguang.facade.TrafficStats;

import common.util.log.helper.ErrorLogger;

import java.io.Closeable;
import java.io.File;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestDispatcher {

    static class Holder {
        private static final RequestDispatcher INSTANCE = new RequestDispatcher();
    }

    private static int sequence;
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    private final Map connections = new ConcurrentHashMap();
    private final Map pendingRequests = new ConcurrentHashMap();

    private Map blacklist = new HashMap();
    private Map hostGroups = new HashMap();


    PendingRequest removePending(Endpoint ep, int seq) {
        if (ep != null) {
            ConcurrentHashMap peReqMap = (ConcurrentHashMap) pendingRequests.get(ep);
            if (peReqMap != null) {
                PendingRequest pendingRequest = (PendingRequest) peReqMap.get(seq);
                peReqMap.remove(seq);
                return pendingRequest;
            }
        }
        return null;
    }

    RequestDispatcher() {
    }

    public static RequestDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    private String normalizeKey(String key, boolean supportIpv6) {
        String preferredDefault = H54dd08ac._se_v1("").intern();
        String plainDefault = H54dd08ac._se_v1("").intern();
        if (TextUtils.isEmpty(key)) {
            return supportIpv6 ? preferredDefault : plainDefault;
        }
        String mainGroup = H54dd08ac._se_v1("").intern();
        String standaloneGroup = H54dd08ac._se_v1("").intern();
        String alternateGroup = H54dd08ac._se_v1("").intern();
        String secondaryGroup = H54dd08ac._se_v1("").intern();
        if (key.equals(H54dd08ac._se_v1("").intern())
                || key.equals(alternateGroup)
                || key.equals(H54dd08ac._se_v1("").intern())) {
            return alternateGroup;
        }
        if (key.equals(secondaryGroup)
                || key.equals(H54dd08ac._se_v1("").intern())
                || key.equals(H54dd08ac._se_v1("").intern())) {
            return secondaryGroup;
        }
        if (key.equals(H54dd08ac._se_v1("").intern())
                || key.equals(H54dd08ac._se_v1("").intern())
                || key.equals(H54dd08ac._se_v1("").intern())
                || key.equals(H54dd08ac._se_v1("").intern())
                || key.equals(H54dd08ac._se_v1("").intern())
                || key.equals(mainGroup)
                || key.equals(H54dd08ac._se_v1("").intern())) {
            return mainGroup;
        }
        if (key.equals(plainDefault)) {
            return supportIpv6 ? preferredDefault : plainDefault;
        }
        if (key.equals(standaloneGroup)) {
            return standaloneGroup;
        }
        return hostGroups.containsKey(key) ? key : (supportIpv6 ? preferredDefault : plainDefault);
    }

    /**
     * Sends a request over an established connection.
     */
    private void sendPayload(final Context context, int seq, final BaseConnection conn, final Endpoint ep, final PendingRequest req) {
        String tag = H54dd08ac._se_v1("").intern();

        byte[] packet = buildPacket(context, req.data, req.type, req.id);
        if (packet == null || packet.length == 0) {
            LogHelper.debug(tag, req + "");
            failRequest(context, req, -1);
            return;
        }

        TaskScheduler.getInstance().schedule(req.id + 50000, 15000L, new RequestTask(context, req));
        req.sent = true;

        int writeRet = conn.write(packet);
        LogHelper.debug(tag, ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(packet.length)
                .append(H54dd08ac._se_v1("").intern()).append(req)
                .append(H54dd08ac._se_v1("").intern()).append(conn instanceof SslSocketClient)
                .append(H54dd08ac._se_v1("").intern())
                .append((writeRet == 0) ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern()).toString());

        ReportCache2.getInstance().recordEntryOut((conn.host + H54dd08ac._se_v1("").intern() + conn.port),
                req.endpoints.toString(), packet.length);

        TaskScheduler.getInstance().schedule(60000 + seq, 31000L, new RequestTask(context, ep));
    }

    void connectOrSend(final Context context, final Endpoint epoint) {

        String tag = H54dd08ac._se_v1("").intern();

        if (epoint == null) {
            return;
        }

        try {
            Pair<Integer, BaseConnection> connPair = (Pair<Integer, BaseConnection>) connections.get(epoint);
            if (connPair == null) {
                return;
            }

            final BaseConnection connection = connPair.second;
            if (connection == null) {
                return;
            }

            if (connection.isConnected()) {
                return;
            }

            String epConnKey = ConfigCache.getInstance().createH(epoint.host, epoint.port, connection.connectionId);

            int result = connection.connect(epoint.host, epoint.port);
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + connPair.first + H54dd08ac._se_v1("").intern() + epoint
                    + H54dd08ac._se_v1("").intern() + result);

            if (result == 0) {
                // resend the requests waiting for this endpoint
                ActionHelper2.postTask(new RequestTask(context, 2, epoint));

                ConfigCache.getInstance().completeG(epConnKey, 0);

                RequestTask cmd = new RequestTask(context, epoint);

                for (; ; ) {

                    if (cancelled.get()) {
                        break;
                    } else {

                        try {

                            //接受处理
                            ByteBuffer allPacket = connection.receive();
                            handleResponse(context, allPacket, epoint);

                            // reset
                            TaskScheduler.getInstance().schedule(60000 + connPair.first, 31000L, cmd);
                        } catch (ConnectionException e2) {
                            if (e2.code != -997) LogHelper.info(tag, H54dd08ac._se_v1("").intern() + e2);
                            break;
                        }
                    }
                }


            } else {
                closeEndpoint(context, epoint, 0);
                ConfigCache.getInstance().completeG(epConnKey, result);
            }

            closeEndpoint(context, epoint, 0);
            LogHelper.info(tag, cancelled.get() ? "" : "");

        } catch (Throwable e) {
            LogHelper.errorThrowable(tag, "", e);
        }

    }

    /**
     * Close connection
     *
     * @param result 0 to resend the pending requests, otherwise the code reported to them
     */
    void closeEndpoint(Context context, Endpoint ep, int result) {
        Pair<Integer, BaseConnection> connPair = (Pair<Integer, BaseConnection>) connections.remove(ep);
        String tag = H54dd08ac._se_v1("").intern();
        int epRequestId = 0;
        if (connPair != null) {
            epRequestId = connPair.first;
            IoUtils.closeQuietly((Closeable) connPair.second);
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        }

        ConcurrentHashMap peReqMap = (ConcurrentHashMap) pendingRequests.remove(ep);
        if (result == 0) {
            if (!NetworkUtils.isNetworkConnected()) {
                result = -2;
            }
        }
        String separator = H54dd08ac._se_v1("").intern();
        String prefix = H54dd08ac._se_v1("").intern();
        if (peReqMap != null && peReqMap.size() > 0) {
            LogHelper.debug(tag, prefix + epRequestId + separator + ep
                    + (result == 0 ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern() + result));
            for (Object obj : peReqMap.values()) {
                PendingRequest pendingRequest = (PendingRequest) obj;
                if (pendingRequest != null) {
                    TaskScheduler.getInstance().cancel(pendingRequest.id + 50000);
                    if (result == 0) {
                        dispatch(context, pendingRequest);
                    } else {
                        RequestTask cmd = new RequestTask(context, 3, pendingRequest);
                        cmd.resultCode = result;
                        ActionHelper2.postTask(cmd);
                    }
                }
            }
        } else if (epRequestId > 0) {
            LogHelper.debug(tag, prefix + epRequestId + separator + ep + H54dd08ac._se_v1("").intern());
        }
    }

    private synchronized void connectAndSend(Context context, Endpoint ep, PendingRequest pendingRequest) {

        Pair<Integer, BaseConnection> connPair = (Pair<Integer, BaseConnection>) this.connections.get(ep);

        BaseConnection con = null;
        if (connPair != null) {
            con = connPair.second;
        }

        boolean supportIpv6 = isIpv6Preferred(context, pendingRequest.endpoints);


        if (con == null) {


            if (supportIpv6) {
                con = new SslSocketClient(30720, 19);
            } else {
                con = new NioConnection(30720, 19);
            }


            int seq = sequence();

            //设置ip对应的seq
            this.connections.put(ep, new Pair(seq, con));

            //开启长链任务
            RequestTask cmd = new RequestTask(context, 1, ep);

            //异步执行
            String thread = !supportIpv6 && DeviceRegister.isEnabled(context)
                    ? H54dd08ac._se_v1("").intern()
                    : H54dd08ac._se_v1("").intern();

            ExecutorManager.execute(thread, cmd);


        } else if (con.isConnected()) {
            sendPayload(context, connPair.first, con, ep, pendingRequest);
        }
    }


    private void failRequest(Context context, PendingRequest req, int resultCode) {
        if (req.endpoint != null) {
            ConcurrentHashMap reqMap = (ConcurrentHashMap) pendingRequests.get(req.endpoint);
            if (reqMap != null) reqMap.remove(req.id);
        }

        TaskScheduler.getInstance().cancel(req.id + 50000);

        RequestTask cmd = new RequestTask(context, 3, req);
        cmd.resultCode = resultCode;
        ActionHelper2.postTask(cmd);
    }


    private void handleResponse(final Context context, ByteBuffer allPacket, Endpoint ep) {
        String tag = H54dd08ac._se_v1("").intern();

        try {
            if (allPacket == null || allPacket.array() == null) {
                LogHelper.info(tag, "");
                return;
            } else {
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + (allPacket.array().length)
                        + H54dd08ac._se_v1("").intern() + ep);
            }

            String reportLabel = H54dd08ac._se_v1("").intern();

            try {


                //数据包长度
                if (allPacket.array().length != 19) {

                    reportProbe(context, ep, 1);
                    closeEndpoint(context, ep, -1);
                    ReportCache2.getInstance().recordEntryIn(ep.toString(), reportLabel, allPacket.array().length);
                    return;
                }


                byte status = allPacket.get(2);

                if (status == 1 || status == 0) {
                } else {
                    int errCode = status;
                    LogHelper.info(tag, H54dd08ac._se_v1("").intern() + errCode);

                    reportProbe(context, ep, 2);
                    closeEndpoint(context, ep, -1);
                    ReportCache2.getInstance().recordEntryIn(ep.toString(), reportLabel, allPacket.array().length);
                    return;
                }


                short seq = allPacket.getShort(15);

                short resultCode = allPacket.getShort(17);

                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + seq + H54dd08ac._se_v1("").intern() + resultCode);

                //移除超时任务
                TaskScheduler.getInstance().cancel(50000 + seq);
                PendingRequest pr = removePending(ep, seq);

                if (pr != null) {

                    if (resultCode == 0) {
                        ReportCache2.getInstance().recordEntryIn(ep.toString(), pr.endpoints.toString(), allPacket.array().length);
                        RequestTask cmd = new RequestTask(context, 3, pr);
                        cmd.resultCode = resultCode;
                        ActionHelper2.postTask(cmd);
                        return;
                    }
                    if (resultCode == 401) {
                        failRequest(context, pr, resultCode);
                        closeEndpoint(context, ep, resultCode);
                    } else {
                        dispatch(context, pr);
                    }
                }

            } catch (Throwable e) {
                ErrorLogger.logThrowable("", e, tag);
            }

        } catch (Throwable e2) {
            ErrorLogger.logThrowable("", e2, tag);
        }

    }


    /**
     * 解析地址组
     */
    private void parseHostGroups(JSONObject groups) {
        if (groups == null || groups.length() == 0) {
            return;
        }
        try {
            Map tempGroups = new HashMap();
            for (Iterator iterator = groups.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                JSONArray hosts = groups.optJSONArray(key);

                Set endpoints = new LinkedHashSet();

                //add endpoints to set
                if (hosts != null) {
                    for (int i = 0; i < hosts.length(); i++) {
                        Endpoint ep = Endpoint.parse(hosts.getString(i));
                        if (ep != null && ep.isValid()) {
                            endpoints.add(ep);
                        }
                    }
                }
                tempGroups.put(key, endpoints);
            }
            if (!tempGroups.isEmpty()) {
                this.hostGroups = tempGroups;
            }
        } catch (JSONException e) {

        }
    }

    private boolean isIpv6Preferred(Context context, Set targetHostKey) {
        int supportIpv6 = DeviceRegister.isEnabled(context) && (!(targetHostKey != null && targetHostKey.contains(H54dd08ac._se_v1("").intern())) || targetHostKey.size() != 1) ? 1 : 0;

        return supportIpv6 != 0;
    }

    private static byte[] deriveKey(Context context, long regFlags, byte[] payload) {

        String entry = (String) PrefsStore.getValue(context, ConfigEntry.secret());
        if (TextUtils.isEmpty(entry))
            entry = (String) PrefsStore.getValue(context, ConfigEntry.fallbackSecret());
        byte[] md5Key = CommonUtils.digestBytes(String.valueOf(regFlags) + CommonUtils.digestHexUtf8(entry) + CommonUtils.digestHex(payload));
        if (md5Key == null) {
            return new byte[16];
        } else if (md5Key.length == 16) {
            return md5Key;
        } else {
            byte[] bs16 = new byte[16];
            System.arraycopy(md5Key, 0, bs16, 0, Math.min(md5Key.length, 16));
            return bs16;
        }

    }

    /**
     * Build packet with header and data
     */
    private byte[] buildPacket(Context context, byte[] payload, int type, int requestId) {

        if (payload == null || payload.length == 0 || payload.length > 30683) {
            return null;
        }

        int totalLength = 37 + payload.length;

        PacketWriter buffer = new PacketWriter(totalLength);

        buffer.writeU16(0);
        buffer.writeU8(1);

        buffer.writeU32((long) ActionDispatcher.getInstance().getRegFlags());

        long newFlags = (Long) PrefsStore.getValue(context, ConfigEntry.uid());
        buffer.writeU64(newFlags);

        buffer.writeBytes(deriveKey(context, newFlags, payload));

        buffer.writeU32((long) type);

        //requestId
        buffer.writeU16(requestId);

        //data
        buffer.writeBytes(payload);

        buffer.writeU16At(buffer.size(), 0);

        return buffer.toByteArray();
    }

    /**
     * Sequence: increase by 1,  [0, 9999]
     */
    private synchronized static int sequence() {
        sequence = (sequence + 1) % 10000;
        return sequence;
    }

    public synchronized static int nextId(Context context) {
        Integer id = (Integer) PrefsStore.loadValue(context, ConfigEntry.newMinusOneIntPlain());
        if (id == null) {
            id = Math.abs(new SecureRandom().nextInt(10000));
        }
        id = (id + 1) % 10000;

        PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newMinusOneIntPlain().setValue(id)});

        return id;
    }


    /**
     * Get Endpoint set
     */
    private LinkedHashSet selectEndpoints(Context context, Set targetHostKey) {

        //创建ip列表Set
        LinkedHashSet<Endpoint> targetEndpoints = new LinkedHashSet();

        //获取固定的ip地址
        Endpoint ep = Endpoint.parse(ServerConfig.getEnvTag());

        //如果是有效IP地址
        if (ep != null && ep.isValid()) {
            targetEndpoints.add(ep);
        } else {

            Set resolveHosts = resolveHosts(context, targetHostKey);

            if (resolveHosts != null) {

                //遍历每个地址 构建 List<Endpoint> IP信息
                for (Object endpoint : resolveHosts) {
                    Endpoint target = (Endpoint) endpoint;
                    if (target != null && target.isValid()) {
                        targetEndpoints.add(target);
                    }
                }
            }
        }


        String msg4Log = H54dd08ac._se_v1("").intern() + targetEndpoints;

        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, msg4Log);

        try {

            //遍历IP集合
            for (Iterator it = this.blacklist.entrySet().iterator(); it.hasNext(); ) {

                //IP地址
                Map.Entry entry = (Map.Entry) it.next();

                Long value = (Long) entry.getValue();

                long blackTime = System.currentTimeMillis() - value;

                //超过10分钟需要
                if (blackTime > 600000) {
                    it.remove();
                }
            }

            //移除需要过滤的IP地址信息
            for (Object obj : this.blacklist.keySet()) {
                targetEndpoints.remove(obj);
            }

        } catch (Throwable throwable) {
            LogHelper.warnThrowable(tag, H54dd08ac._se_v1("").intern(), throwable);
        }

        //返回最终得到的IP信息列表
        String finalMsg4Log = H54dd08ac._se_v1("").intern() + targetEndpoints;
        LogHelper.debug(tag, finalMsg4Log);
        return targetEndpoints;
    }


    void retryPending(Context context, Endpoint ep) {
        String log = H54dd08ac._se_v1("").intern() + ep + H54dd08ac._se_v1("").intern();
        LogHelper.debug(H54dd08ac._se_v1("").intern(), log);
        ConcurrentHashMap map = (ConcurrentHashMap) pendingRequests.get(ep);
        Pair<Integer, BaseConnection> connectionRequestPair = (Pair<Integer, BaseConnection>) connections.get(ep);
        if (connectionRequestPair == null) {
            return;
        }
        if (map != null) {
            BaseConnection connection = (BaseConnection) connectionRequestPair.second;
            if (connection != null && connection.isConnected()) {
                for (Object obj : map.values()) {
                    PendingRequest pendingRequest = (PendingRequest) obj;
                    if (pendingRequest != null && !pendingRequest.sent) {
                        sendPayload(context, (Integer) connectionRequestPair.first, connection, ep, pendingRequest);
                    }
                }
            }
        }

        RequestTask cmd = new RequestTask(context, ep);
        TaskScheduler.getInstance().schedule(60000 + ((Integer) connectionRequestPair.first), 31000L, cmd);
    }

    private void reportProbe(Context context, Endpoint ep, int errorCode) {
        if (ep == null) return;

        try {
            String remIp = ep.address != null ? ep.address.getHostAddress() : ep.host;
            new NetProbeManager(context).addRecord(3, remIp, ep.port, TrafficStats.getElapsedNow(context), 0L, errorCode);
        } catch (Throwable th) {
        }

        blacklist.put(ep, System.currentTimeMillis());
    }

    private Set resolveHosts(Context context, Set targetHostKey) {
        ensureHostGroups(context);

        boolean supportIpv6 = isIpv6Preferred(context, targetHostKey);

        //key对应默认的IP信息
        String defaultHostGroup = supportIpv6 ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern();

        if (targetHostKey != null && !targetHostKey.isEmpty()) {

            Set preTarget = null;

            for (Object object : targetHostKey) {

                String findKey = normalizeKey((String) object, supportIpv6);

                //对应的值 targetHosts
                Set targetHosts = (Set) this.hostGroups.get(findKey);
                if (targetHosts == null || targetHosts.isEmpty()) {
                    preTarget = null;
                    break;
                }
                if (preTarget == null) {
                    // copy, so the cached group is not changed by the intersection
                    preTarget = new LinkedHashSet(targetHosts);
                } else {
                    //更取交集
                    preTarget.retainAll(targetHosts);
                }
                if (preTarget.isEmpty()) {
                    break;
                }
            }

            //交集非空，直接返回
            if (preTarget != null && !preTarget.isEmpty()) {
                return preTarget;
            }
        }

        return (Set) this.hostGroups.get(defaultHostGroup);
    }

    private void ensureHostGroups(Context context) {

        if (hostGroups == null || hostGroups.isEmpty()) {

            String ipsFromCache = (String) PrefsStore.getValue(context, ConfigEntry.newEmptyEnabledC());
            if (!TextUtils.isEmpty(ipsFromCache)) {
                try {
                    JSONObject hosts= new JSONObject(ipsFromCache);

                    //解释IP列表 Map<host,List<IP信息>>
                    parseHostGroups(hosts);
                } catch (JSONException e) {
                }
            }
        }
    }


    /**
     * Create request
     */
    public PendingRequest createRequest(Context context, JSONObject payload, byte[] data, int type, File file, Set endpoints, ReportCallBack callback, String tag) {

        PendingRequest pendingRequest = new PendingRequest();

        pendingRequest.payload = payload;
        pendingRequest.type = type;
        pendingRequest.data = data;
        pendingRequest.file = file;
        pendingRequest.endpoints = endpoints;

        //生成id
        pendingRequest.id = nextId(context);
        pendingRequest.callback = callback;
        pendingRequest.tag = tag;

        return pendingRequest;
    }

    public void cancelAll(Context context) {
        String log = ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(connections).toString();
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, log);

        for (Map.Entry<Endpoint, Pair> entry : ((Set<Map.Entry<Endpoint, Pair>>) connections.entrySet())) {
            Endpoint localIp = (Endpoint) entry.getKey();
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + localIp);
            closeEndpoint(context, localIp, -3);
        }
    }

    public void dispatch(Context context, PendingRequest req) {

        String tag = H54dd08ac._se_v1("").intern();

        try {
            boolean firstDispatch = req.hosts == null;

            if (firstDispatch) {
                TaskScheduler.getInstance().init(context);

                //获取Endpoint
                req.hosts = selectEndpoints(context, req.endpoints);

                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + req);
            }

            if (!NetworkUtils.isNetworkConnected()) {
                failRequest(context, req, -2);
                return;
            }

            if (req.hosts == null || req.hosts.isEmpty()) {
                failRequest(context, req, -1);
                return;
            }

            Endpoint ep = null;

            for (Object endpoint : connections.keySet()) {
                Endpoint localIp = (Endpoint) endpoint;
                if (req.hosts.contains(localIp)) {
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + localIp);
                    ep = localIp;
                    break;
                }
            }

            if (ep == null) {
                try {
                    Iterator iterator = req.hosts.iterator();
                    if (!iterator.hasNext()) {
                        failRequest(context, req, -1);
                        LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                        return;
                    }
                    ep = (Endpoint) iterator.next();
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + ep);
                } catch (Throwable e) {
                    failRequest(context, req, -1);
                    LogHelper.debug(tag, "" + e.getMessage());
                    return;
                }
            }

            req.endpoint = ep;
            req.hosts.remove(ep);

            if (firstDispatch) {
                TaskScheduler.getInstance().schedule(50000 + req.id, 15000L, new RequestTask(context, req));
            }

            ConcurrentHashMap<Integer, PendingRequest> pendings = (ConcurrentHashMap<Integer, PendingRequest>) pendingRequests.get(ep);
            if (pendings == null) {
                pendings = new ConcurrentHashMap<>();
                pendingRequests.put(ep, pendings);
            }

            req.sent = false;
            pendings.put(req.id, req);

            connectAndSend(context, ep, req);

        } catch (Throwable e2) {
            ErrorLogger.logThrowable("", e2, tag);
        }

    }

}
