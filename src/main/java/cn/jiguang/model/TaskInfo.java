package cn.jiguang.model;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

public class TaskInfo {

    public int id;
    public String title;
    public String url;
    public String path;
    public String md5;
    public String sourcePackage;
    public int retryCount = 0;
    public String extra;
    public String userId;
    public boolean repeatable;
    public int status;
    public String tail;
    public String toString() {
        StringBuilder sb = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern());
        sb.append(id);
        sb.append(StringDecoder._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, title, '\'', StringDecoder._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, url, '\'', StringDecoder._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, path, '\'', StringDecoder._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, md5, '\'', StringDecoder._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, sourcePackage, '\'', StringDecoder._se_v1("").intern());
        sb.append(retryCount);
        sb.append('\'');
        sb.append(StringDecoder._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, extra, '\'', StringDecoder._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, userId, '\'', StringDecoder._se_v1("").intern());
        sb.append(tail);
        sb.append('\'');
        sb.append('}');
        return sb.toString();
    }
}
