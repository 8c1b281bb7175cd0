package cn.jiguang.wifi.bean;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

public class ScanRecord {
    public long timestamp;
    public int networkType;
    public int index;
    public int level;
    public long lastSeen;
    public int channel;
    public String ssid; //wifi名称
    public String bssid;
    public String capabilities;

    @Override
    public String toString() {
        StringBuilder sb = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern());
        sb.append(timestamp);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(networkType);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(index);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(level);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(lastSeen);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(channel);
        sb.append(StringDecoder._se_v1("").intern());
        ErrorLogger.appendField(sb, ssid, '\'', StringDecoder._se_v1("").intern());
        ErrorLogger.appendField(sb, bssid, '\'', StringDecoder._se_v1("").intern());
        sb.append(capabilities);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
