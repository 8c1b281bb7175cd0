package cn.jiguang.model;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import java.util.HashMap;

public class ExtraInfo {

    public String text;
    public HashMap params = new HashMap();

    public ExtraInfo() {
    }

    public String toString() {
        StringBuilder sb = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern());
        sb.append(text);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(params);
        return sb.toString();
    }
}
