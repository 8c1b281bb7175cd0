package cn.jiguang.wifi.bean;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

public class LocationInfo {
    public long timestamp;
    public String label;

    public double latitude;
    public double longitude;
    public double accuracy;
    public double altitude;
    public double speed;
    public double bearing;

    @Override
    public String toString() {
        StringBuilder sb = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern());
        sb.append(timestamp);
        sb.append(StringDecoder._se_v1("").intern());
        ErrorLogger.appendField(sb, label, '\'', StringDecoder._se_v1("").intern());
        sb.append(latitude);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(longitude);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(accuracy);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(altitude);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(speed);
        sb.append('}');

        return sb.toString();
    }
}
