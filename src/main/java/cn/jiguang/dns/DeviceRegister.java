package cn.jiguang.dns;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.appinfo2.ConfigPrefs;
import cn.jiguang.action2.ConnectionException;
import cn.jiguang.cache.ReportCache2;
import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.CryptoUtil;
import cn.jiguang.device.IoUtils;
import cn.jiguang.device.NetworkInfoUtils;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.deviceid.DeviceIdentifier;
import cn.jiguang.deviceid.ErrorCodes;
import cn.jiguang.deviceid.ReportRecord;
import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.internal.JConstants;
import cn.jiguang.packet.ActionResponse;
import cn.jiguang.packet.ConfigManager;
import cn.jiguang.packet.PacketParser;
import cn.jiguang.packet.PacketUtil;
import cn.jiguang.packet.PacketWriter;
import cn.jiguang.packet.SessionResponse;
import cn.jiguang.prefs.DebugConfig;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.socket.BaseConnection;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONObject;

// Registration and login over the long connection, and the codec of the UDP probe packets; the sequence of
// request ids and the switch of the connection.
public class DeviceRegister {
    private static AtomicBoolean b;   // enable switch, loaded lazily by isEnabled(Context)
    private static String a_3;        // device id last read by deviceSummary(Context)

    public static int sendRegister(Context context, BaseConnection connection) {
        String deviceId = deviceSummary(context);
        String deviceSummary = cn.jiguang.deviceid.DeviceInfo.getInstance(context).systemInfo;
        String devInfo = devInfo(context);
        String mobileInfo = mobileInfo(context);
        long sdkInfo = ActionDispatcher.getInstance().getRegFlags();
        String sn = DeviceInfo.getOptionalValue(context);

        String format = StringDecoder._se_v1("").intern() + deviceId
                + StringDecoder._se_v1("").intern() + deviceSummary
                + StringDecoder._se_v1("").intern() + devInfo + StringDecoder._se_v1("").intern() + mobileInfo
                + StringDecoder._se_v1("").intern() + sdkInfo
                + StringDecoder._se_v1("").intern() + sn;
        String tag = StringDecoder._se_v1("").intern();
        LogHelper.debug(tag, format);

        byte[] request = PacketUtil.encryptPacket(context, PacketUtil.buildRegisterPacket(nextSessionId(context), deviceId, deviceSummary, devInfo, mobileInfo, sdkInfo, sn));
        ReportCache2 reportCache = ReportCache2.getInstance();
        String host = connection.host;
        String sep = StringDecoder._se_v1("").intern();
        String address = host + sep + connection.port;
        long requestLength = request.length;
        String type = StringDecoder._se_v1("").intern();
        reportCache.recordEntryOut(address, type, requestLength);
        int ret = connection.write(request);
        if (ret != 0) {
            String reason = StringDecoder._se_v1("").intern();
            LogHelper.warn(tag, reason);
            ReportUtil.report(context, 1001, reason);
            return -2;
        }

        ByteBuffer in;
        try {
            in = connection.receive(20000);
        } catch (ConnectionException e) {
            String reason = StringDecoder._se_v1("").intern();
            LogHelper.warn(tag, reason + e);
            ReportUtil.report(context, 1002, reason + e);
            return -3;
        }
        if (in == null) {
            String reason = StringDecoder._se_v1("").intern();
            LogHelper.warn(tag, reason);
            ReportUtil.report(context, 1005, reason);
            return -6;
        }
        Pair pair = PacketParser.parsePacket(context, in.array(), "");
        if (pair == null || pair.first == null || pair.second == null
                || ((ConfigManager) pair.first).flags != 0) {
            String reason = StringDecoder._se_v1("").intern();
            LogHelper.warn(tag, reason);
            ReportUtil.report(context, 1003, reason);
            ReportCache2.getInstance().recordEntryIn(connection.host + sep + connection.port, StringDecoder._se_v1("").intern(), in.array().length);
            return -4;
        }

        ReportCache2.getInstance().recordEntryIn(connection.host + sep + connection.port, type, in.array().length);
        SessionResponse response = new SessionResponse((ConfigManager) pair.first, (ByteBuffer) pair.second);
        LogHelper.debug(tag, StringDecoder._se_v1("").intern() + response);

        int rc = response.code;
        PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.ag().setValue(Integer.valueOf(rc))});
        if (rc == 0) {
            long sessionId = response.sessionId;
            String key = response.token;
            String iv = response.region;
            String data = response.extra;
            LogHelper.info(tag, StringDecoder._se_v1("").intern() + sessionId
                    + StringDecoder._se_v1("").intern() + iv
                    + StringDecoder._se_v1("").intern() + data);
            if (CommonUtils.isBlank(iv) || 0L == sessionId) {
                LogHelper.error(tag, StringDecoder._se_v1("").intern());
                return -5;
            }
            ActionHelper2.sendString(context, data);
            // the registration: uid, password and registration id
            PrefsStore.putValues(context, ConfigEntry.uid().setValue(sessionId), ConfigEntry.secret().setValue(key),
                    ConfigEntry.regId().setValue(iv));
            ConfigPrefs.saveRecord(context, data, sessionId, key, iv);
            new ReportRecord().setTag(a_3).send(context);
        } else if (10000 == rc) {
            ReportUtil.report(context, 1004, StringDecoder._se_v1("").intern());
        }
        return rc;
    }

    public static int sendReport(Context context, BaseConnection connection) {
        String longKey = StringDecoder._se_v1("").intern();
        String doubleKey = StringDecoder._se_v1("").intern();
        long uid = DeviceInfo.getUid(context);
        String password = CommonUtils.digestHexOfChars((String) PrefsStore.getValue(context, ConfigEntry.secret()));
        if (password == null) {
            password = "";
        }
        String appKey = DeviceInfo.getAppKeyValue(context);
        ActionDispatcher dispatcher = ActionDispatcher.getInstance();
        byte flag = dispatcher.getLoginByte(context);
        String extra = dispatcher.getLogVersions();

        String logs = StringDecoder._se_v1("").intern() + uid
                + StringDecoder._se_v1("").intern() + appKey
                + StringDecoder._se_v1("").intern() + extra
                + StringDecoder._se_v1("").intern() + (int) flag;
        String tag = StringDecoder._se_v1("").intern();
        LogHelper.info(tag, logs);

        short statusFlag = dispatcher.getLoginFlags();
        int netType = NetworkUtils.getNetworkTypeCode(context);
        String operatorStr = NetworkInfoUtils.getNetworkOperator2(context, false);
        Object reportEx = cn.jiguang.pushcmd.ActionDispatcher.handleAction(context, StringDecoder._se_v1("").intern(), null);
        JSONObject json = new JSONObject();
        if (reportEx instanceof Bundle) {
            try {
                Bundle bundle = (Bundle) reportEx;
                json.put(doubleKey, bundle.getDouble(doubleKey, 200.0));
                json.put(StringDecoder._se_v1("").intern(),
                        bundle.getDouble(StringDecoder._se_v1("").intern(), 200.0));
                json.put(longKey, bundle.getLong(longKey));
            } catch (Throwable e) {
                // keep the values collected so far
            }
        }
        String reportString = json.length() > 0 ? json.toString() : "";
        String countryCode = countryCode(context);
        countryCode = CommonUtils.stripMatches(String.format(Locale.ENGLISH, countryCode));
        if (countryCode == null) {
            countryCode = "";
        } else {
            countryCode = countryCode.toUpperCase();
        }
        String androidid = DeviceInfo.getOptionalValue(context);
        int cmd = JConstants.tcpAlgorithm;

        LogHelper.debug(tag,
                StringDecoder._se_v1("").intern() + uid
                        + StringDecoder._se_v1("").intern() + (int) statusFlag
                        + StringDecoder._se_v1("").intern() + netType
                        + StringDecoder._se_v1("").intern() + operatorStr
                        + StringDecoder._se_v1("").intern() + reportString
                        + StringDecoder._se_v1("").intern() + countryCode
                        + StringDecoder._se_v1("").intern() + androidid
                        + StringDecoder._se_v1("").intern() + extra
                        + StringDecoder._se_v1("").intern() + cmd);
        LogHelper.info(tag, StringDecoder._se_v1("").intern() + countryCode);

        String pluginVersion = joinVersions(dispatcher.collectReportData(context));
        LogHelper.debug(tag, StringDecoder._se_v1("").intern() + pluginVersion);

        byte[] request = PacketUtil.buildLoginPacket(nextSessionId(context), uid, password, appKey, extra, statusFlag, flag, netType, operatorStr, reportString, countryCode, androidid, cmd, 1, pluginVersion);
        LogHelper.info(tag, StringDecoder._se_v1("").intern() + Integer.toBinaryString(flag & 0xff));
        request = PacketUtil.encryptPacket(context, request);

        if (request == null || request.length < 1) {
            String reason = StringDecoder._se_v1("").intern();
            ReportUtil.report(context, 1100, reason);
            return -1;
        }
        int ret = connection.write(request);
        if (ret != 0) {
            ReportUtil.report(context, 1101, StringDecoder._se_v1("").intern());
            return -2;
        }
        ReportCache2 reportCache = ReportCache2.getInstance();
        String host = connection.host;
        String sep = StringDecoder._se_v1("").intern();
        String address = host + sep + connection.port;
        long requestLength = request.length;
        String type = StringDecoder._se_v1("").intern();
        reportCache.recordEntryOut(address, type, requestLength);

        int timeout = 20000;
        ByteBuffer in;
        try {
            in = connection.receive(timeout);
        } catch (ConnectionException e) {
            LogHelper.warn(tag, StringDecoder._se_v1("").intern() + e);
            ReportUtil.report(context, 1102, StringDecoder._se_v1("").intern());
            return -3;
        }
        if (in == null) {
            String reason = StringDecoder._se_v1("").intern();
            LogHelper.warn(tag, reason);
            ReportUtil.report(context, 1105, reason);
            return -6;
        }
        Pair pair = PacketParser.parsePacket(context, in.array(), "");
        if (pair == null || pair.first == null || pair.second == null
                || ((ConfigManager) pair.first).flags != 1) {
            String reason = StringDecoder._se_v1("").intern();
            LogHelper.warn(tag, reason);
            ReportUtil.report(context, 1103, reason);
            ReportCache2.getInstance().recordEntryIn(connection.host + sep + connection.port, StringDecoder._se_v1("").intern(), in.array().length);
            return -4;
        }

        ReportCache2.getInstance().recordEntryIn(connection.host + sep + connection.port, type, in.array().length);
        ActionResponse response = new ActionResponse((ConfigManager) pair.first, (ByteBuffer) pair.second);
        LogHelper.debug(tag, response.toString());

        int rc = response.code;
        PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.storedInt().setValue(Integer.valueOf(response.type))});
        if (rc == 0) {
            JConstants.tcpSessionId = response.id;
            long interval = response.time * 1000L;
            ActionHelper2.cacheLong(context, interval);
            ActionHelper2.sendInt(context, response.type);
            LogHelper.info(tag, StringDecoder._se_v1("").intern() + JConstants.tcpSessionId
                    + StringDecoder._se_v1("").intern() + interval);
            LogHelper.info(tag, StringDecoder._se_v1("").intern() + DeviceInfo.getRegId(context));
            logUid(context, uid);
        } else {
            LogHelper.warn(tag, StringDecoder._se_v1("").intern() + ErrorCodes.getErrorMessage(rc));
            if (10000 == rc) {
                ReportUtil.report(context, 1104, StringDecoder._se_v1("").intern());
            }
        }
        return rc;
    }

    private static String joinVersions(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < jsonArray.length(); i++) {
            if (i > 0) {
                builder.append(StringDecoder._se_v1("").intern());
            }
            builder.append(jsonArray.optInt(i));
        }
        return builder.toString();
    }

    public static void clear(Context context) {
        PrefsStore.putValues(context,
                ConfigEntry.newEmptyActiveE().setValue((Object) null), ConfigEntry.newEmptyActiveF().setValue((Object) null),
                ConfigEntry.newBoolEnabled(false).setValue((Object) null), ConfigEntry.newBoolEnabled(true).setValue((Object) null),
                ConfigEntry.newEmptyActiveG().setValue((Object) null),
                ConfigEntry.newBoolFalseE().setValue((Object) null), ConfigEntry.newZeroLongPlainE().setValue((Object) null),
                ConfigEntry.newActiveLabel(true).setValue((Object) null), ConfigEntry.newActiveLabel(false).setValue((Object) null),
                ConfigEntry.newBoolActiveB(true).setValue((Object) null), ConfigEntry.newBoolActiveB(false).setValue((Object) null)
                );
        PrefsStore.putValues(context,
                ConfigEntry.uid().setValue((Object) null),
                ConfigEntry.secret().setValue((Object) null),
                ConfigEntry.regId().setValue((Object) null)
        );
    }

    public static void onError(Context context, int code) {
        onError(context, code, true);
    }

    public static void onError(Context context, int code, boolean logging) {
        String tag = StringDecoder._se_v1("").intern();
        if (logging) {
            String msg = ErrorCodes.getErrorMessage(code);
            LogHelper.error(tag, StringDecoder._se_v1("").intern() + code);
            if (!TextUtils.isEmpty(msg)) {
                LogHelper.warn(tag, StringDecoder._se_v1("").intern() + msg);
            }
            ActionDispatcher.getInstance().notifyEvent(context, 0, code, msg);
        }

        String appKey = DeviceInfo.getAppKeyValue(context);
        if (code == 11) {
            return;
        }
        if (code == 1012) {
            clear(context);
            return;
        }
        String message;
        if (code == 10001) {
            message = StringDecoder._se_v1("").intern();
        } else {
            String keyPrefix = StringDecoder._se_v1("").intern();
            String packagePrefix = StringDecoder._se_v1("").intern();
            StringBuilder builder;
            String suffix;
            switch (code) {
                case 1005:
                    builder = new StringBuilder(packagePrefix);
                    builder.append(context.getPackageName());
                    builder.append(StringDecoder._se_v1("").intern());
                    builder.append(appKey);
                    suffix = StringDecoder._se_v1("").intern();
                    break;

                case 1006:
                    builder = new StringBuilder(packagePrefix);
                    builder.append(context.getPackageName());
                    suffix = StringDecoder._se_v1("").intern();
                    break;

                case 1007:
                    LogHelper.info(tag, StringDecoder._se_v1("").intern());
                    return;

                case 1008:
                    builder = new StringBuilder(keyPrefix).append(appKey);
                    suffix = StringDecoder._se_v1("").intern();
                    break;

                case 1009:
                    builder = new StringBuilder(keyPrefix).append(appKey);
                    suffix = StringDecoder._se_v1("").intern();
                    break;

                default:
                    LogHelper.info(tag, StringDecoder._se_v1("").intern() + code);
                    return;
            }
            message = builder.append(suffix).toString();
        }
        cn.jiguang.device.DeviceInfo.showNotification(context, message, -1);
    }

    private static void logUid(Context context, long uid) {
        if (uid > 0L) {
            String textId = "" + uid;
            String encrypted = CryptoUtil.encrypt(textId, DebugConfig.cryptKey);
            if (!TextUtils.isEmpty(encrypted)) {
                encrypted = new String(Base64.encode(encrypted.getBytes(), Base64.NO_WRAP));
                encrypted = StringDecoder._se_v1("").intern() + encrypted;
                Log.i(StringDecoder._se_v1("").intern(), encrypted);
            }
        }
    }

    public static void updateFlag(Context context, boolean flag) {
        String message = StringDecoder._se_v1("").intern() + flag;
        LogHelper.debug(StringDecoder._se_v1("").intern(), message);
        PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.j().setValue(Boolean.valueOf(flag))});
    }

    public static void setEnabled(boolean flag) {
        String message = StringDecoder._se_v1("").intern() + flag;
        LogHelper.debug(StringDecoder._se_v1("").intern(), message);
        if (null == b) {
            b = new AtomicBoolean(flag);
        } else {
            b.set(flag);
        }
    }

    private static synchronized byte[] buildUdpPacket(String authentication, int version, byte[] dataBytes, boolean isCompress, int dataLen) {
        if (TextUtils.isEmpty(authentication) || authentication.length() != 2 || dataBytes == null || dataBytes.length == 0) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        PacketWriter packetWriter = new PacketWriter(300);
        packetWriter.writeU16(0);
        packetWriter.writeBytes(authentication.getBytes());
        packetWriter.writeU32((long) version);
        packetWriter.writeU16(dataLen);
        packetWriter.writeBytes(dataBytes);
        packetWriter.writeU16At(packetWriter.size(), 0);
        // the compression bit shares byte 4 with the 0x10 marker
        packetWriter.writeU8At((byte) (0x10 | (isCompress ? (byte) 0x01 : (byte) 0x00)), 4);
        return packetWriter.toByteArray();
    }

    public static byte[] encryptPayload(String appKey, String payload) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] payloadBytes = CommonUtils.toBytes(payload);
        boolean isCompress = false;
        try {
            byte[] gzipBuffer = IoUtils.compress(payloadBytes);
            if (gzipBuffer.length < payloadBytes.length) {
                payloadBytes = gzipBuffer;
                isCompress = true;
            }
        } catch (IOException e) {
            // send the payload uncompressed
        }
        int dataLen = payloadBytes.length;
        int saltKey = CryptoUtil.randomPositiveInt();
        String payloadKey = CryptoUtil.encodeLong(saltKey);
        int AES_SIZE = 128 / 8;
        byte[] cipher = CryptoUtil.crypt(payloadBytes, payloadKey, payloadKey.substring(0, AES_SIZE), true);
        return buildUdpPacket(appKey, saltKey, cipher, isCompress, dataLen);
    }

    public static byte[] sendAndReceive(DatagramSocket udpSocket, DatagramPacket packet) throws IOException {
        final int MAX_SIZE = 1024;
        udpSocket.setSoTimeout(6000);
        udpSocket.send(packet);

        byte[] buffer = new byte[MAX_SIZE];
        DatagramPacket inPacket = new DatagramPacket(buffer, buffer.length);
        LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        udpSocket.receive(inPacket);

        int recvSize = inPacket.getLength();
        byte[] inBuffer = new byte[recvSize];
        System.arraycopy(inPacket.getData(), 0, inBuffer, 0, recvSize);
        return inBuffer;
    }

    public static byte[] parsePacket(byte[] buffer) throws ConnectionException {
        String msg = StringDecoder._se_v1("").intern();
        if (null == buffer || buffer.length == 0) {
            throw new ConnectionException(4, StringDecoder._se_v1("").intern());
        }
        int flag;
        long salt;
        byte[] data;
        try {
            ByteBuffer in = ByteBuffer.wrap(buffer);
            in.getShort();
            in.getShort();
            // high byte holds the flags, the low 24 bits the key salt
            int config = in.getInt();
            flag = config >>> 24;
            salt = config & 0xFFFFFF;
            in.getShort();

            data = new byte[in.remaining()];
            in.get(data, 0, data.length);
        } catch (Throwable e) {
            throw new ConnectionException(4, StringDecoder._se_v1("").intern() + e.getMessage());
        }
        if (salt != 0) {
            String key = CryptoUtil.encodeLong(salt);
            int size = 128 / 8;
            try {
                data = CryptoUtil.crypt(data, key, key.substring(0, size), false);
                if (null == data) {
                    throw new ConnectionException(5, msg);
                }
            } catch (Exception e) {
                throw new ConnectionException(5, msg);
            }
        }
        if ((flag & 0x01) == 1) {
            try {
                data = IoUtils.decompress(data);
            } catch (IOException e) {
                // leave the data as received
            }
        }
        return data;
    }

    private static String orDefault(String value, String defaultValue) {
        if (CommonUtils.isBlank(value)) {
            return defaultValue;
        }
        return value;
    }

    public static void reportFlags(Context context) {
        PrefsStore.putValues(context, ConfigEntry.newBoolActiveB(true).setValue((Object) null),
                ConfigEntry.newBoolActiveB(false).setValue((Object) null));
    }

    // next odd sequence number, kept below 10000
    public synchronized static long nextSessionId(Context context) {
        long lastSessionId = (long) PrefsStore.getValue(context, ConfigEntry.ao());
        if (-1 == lastSessionId) {
            lastSessionId = Math.abs(new SecureRandom().nextInt(1000 * 10));
        }
        lastSessionId += lastSessionId % 2 == 0 ? 1 : 2;
        lastSessionId %= 1000 * 10;
        PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.ao().setValue(Long.valueOf(lastSessionId))});
        return lastSessionId;
    }

    public synchronized static boolean isEnabled(Context context) {
        try {
            if (null == b) {
                Context validContext = context == null ? ContextHolder.getContext(null) : context;
                boolean ret = (boolean) PrefsStore.getValue(validContext, ConfigEntry.j());
                if (ret && TextUtils.isEmpty(cn.jiguang.appinfo2.ConfigManager.getCachedValue())) {
                    ret = false;
                }
                b = new AtomicBoolean(ret);
                LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + b.get());
            }
        } catch (Throwable t) {
            b = new AtomicBoolean(false);
            LogHelper.warn(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return b.get();
    }

    private static String deviceSummary(Context context) {
        String devId = DeviceIdentifier.getDeviceId(context);
        a_3 = devId;
        String timezone = cn.jiguang.deviceid.DeviceInfo.getInstance(context).timeZone;
        String defaultValue = StringDecoder._se_v1("").intern();
        String first = orDefault(devId, defaultValue);
        String sep = StringDecoder._se_v1("").intern();
        return first + sep + orDefault(timezone, defaultValue) + sep + context.getPackageName() + sep + DeviceInfo.getAppKeyValue(context);
    }

    private static String devInfo(Context context) {
        String sdk_versions = ActionDispatcher.getInstance().getRegPriorityVersions();
        String versionsLog = StringDecoder._se_v1("").intern() + sdk_versions;
        LogHelper.debug(StringDecoder._se_v1("").intern(), versionsLog);
        cn.jiguang.deviceid.DeviceInfo info = cn.jiguang.deviceid.DeviceInfo.getInstance(context);

        String packageId = info.androidId;
        String defaultValue = StringDecoder._se_v1("").intern();
        String first = orDefault(packageId, defaultValue);
        String sep = StringDecoder._se_v1("").intern();
        return first
                + sep + orDefault(info.appVersion, defaultValue)
                + sep + orDefault(info.brand, defaultValue)
                + sep + orDefault(info.device, defaultValue)
                + sep + orDefault(DeviceInfo.getChannelValue(context), defaultValue)
                + sep + sdk_versions
                + sep + info.cpuAbi
                + sep + info.isEmulator
                + sep + info.oaid
                + sep + info.sdkInt + StringDecoder._se_v1("").intern() + info.targetSdk
                + sep + ConfigPrefs.getState(context);
    }

    // returns an empty string when the device info cannot be read
    private static String mobileInfo(Context context) {
        String sep = StringDecoder._se_v1("").intern();
        String result = "";
        String t;
        boolean isPlaceholder;
        try {
            t = cn.jiguang.deviceid.DeviceInfo.getInstance(context).carrier;
            isPlaceholder = StringDecoder._se_v1("").intern().equalsIgnoreCase(t);
        } catch (Exception e) {
            return result;
        }
        String defaultValue = StringDecoder._se_v1("").intern();
        try {
            if (isPlaceholder) {
                t = defaultValue;
            }
            String c = NetworkInfoUtils.getNetworkOperator2(context, false);
            int mcc = NetworkInfoUtils.getNetworkType2(context);
            String lang = cn.jiguang.deviceid.DeviceInfo.getInstance(context).language;
            String mSim1 = cn.jiguang.deviceid.DeviceInfo.getInstance(context).simSerial;
            String mac = (String) JCoreManager.onEvent(context, StringDecoder._se_v1("").intern(), 20, null, null);

            // the other ids of the device (no source of them in this app)
            JSONObject vendorInfo = null;
            String jiguang;
            String wechat;
            String google;
            String huawei;
            String html5_ua;
            if (vendorInfo != null) {
                LogHelper.debug(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern() + vendorInfo.toString());
                jiguang = vendorInfo.optString(StringDecoder._se_v1("").intern(), "");
                wechat = vendorInfo.optString(StringDecoder._se_v1("").intern(), "");
                google = vendorInfo.optString(StringDecoder._se_v1("").intern(), "");
                huawei = vendorInfo.optString(StringDecoder._se_v1("").intern(), "");
                html5_ua = vendorInfo.optString(StringDecoder._se_v1("").intern(), "");
            } else {
                html5_ua = "";
                jiguang = "";
                wechat = "";
                google = "";
                huawei = "";
            }

            String registerid;
            try {
                JSONObject registerInfo = null;
                if (registerInfo != null) {
                    registerid = registerInfo.optString(StringDecoder._se_v1("").intern());
                } else {
                    registerid = "";
                }
            } catch (Throwable e) {
                registerid = "";
            }

            result = mcc + sep + orDefault(c, defaultValue)
                    + sep + orDefault(lang, defaultValue)
                    + sep + orDefault(mSim1, defaultValue)
                    + sep + orDefault(mac, defaultValue)
                    + sep + orDefault(t, defaultValue)
                    + sep + orDefault(jiguang, defaultValue)
                    + sep + orDefault(wechat, defaultValue)
                    + sep + orDefault(google, defaultValue)
                    + sep + orDefault(huawei, defaultValue)
                    + sep + orDefault(html5_ua, defaultValue)
                    + sep + orDefault(registerid, defaultValue)
                    ;
        } catch (Exception e) {
            // fall back to the empty result
        }
        return result;
    }

    private static String countryCode(Context context) {
        String countryCode = JConstants.testCountry;
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }
        countryCode = (String) PrefsStore.getValue(context, ConfigEntry.K());
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }
        return context.getResources().getConfiguration().locale.getCountry();
    }
}
