package cn.jiguang.wifi.bean;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

public class WifiEntry {
    public long timestamp;
    public String ssid;
    public String connectedMark;
    public int level;   //wifi信号强度
    public String bssid;

    @Override
    public String toString() {
        StringBuilder sb = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern());
        sb.append(timestamp);
        sb.append(StringDecoder._se_v1("").intern());
        ErrorLogger.appendField(sb, ssid, '\'', StringDecoder._se_v1("").intern());
        ErrorLogger.appendField(sb, connectedMark, '\'', StringDecoder._se_v1("").intern());
        sb.append(level);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(bssid);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
