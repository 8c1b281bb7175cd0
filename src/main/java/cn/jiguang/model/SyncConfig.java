package cn.jiguang.model;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import java.util.List;
import java.util.Map;

public class SyncConfig {

    public boolean enableUpload = true;
    public boolean enableReport = true;
    public boolean enableCache = true;
    public boolean enableSync = true;
    public boolean forceRefresh = false;
    public int maxRetry = 5;
    public long refreshIntervalMs = 30 * 60 * 1000L;
    public boolean enableWifiOnly = true;
    public boolean enableBackground = true;
    public int mode = 0;
    public Map extras;
    public long cacheExpireMs = 60 * 60 * 1000L;
    public long reportIntervalMs = 60 * 60 * 1000L;
    public String serverUrl = StringDecoder._se_v1("").intern();
    public List whiteList;
    public List blackList;
    public long pollIntervalMs = 30 * 60 * 1000L;
    public long heartbeatIntervalMs = 30 * 60 * 1000L;
    public long sessionTimeoutMs = 120 * 60 * 1000L;
    public long syncIntervalMs = 30 * 60 * 1000L;
    public long retryDelayMs = 30 * 60 * 1000L;
    public long maxAgeMs = 360 * 60 * 1000L;
    public boolean debugMode = false;
    public boolean testMode = false;
    public boolean wakeEnabled = false;
    public int level = 0;
    public List rules;

    public SyncConfig() {
    }

    public String toString() {
        StringBuilder sb = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern());
        sb.append(enableUpload);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(enableReport);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(enableCache);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(enableSync);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(forceRefresh);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(maxRetry);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(refreshIntervalMs);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(enableWifiOnly);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(enableBackground);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(mode);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(extras);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(cacheExpireMs);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(reportIntervalMs);
        sb.append(StringDecoder._se_v1("").intern());
        ErrorLogger.appendQuoted(sb, serverUrl, '\'', StringDecoder._se_v1("").intern());
        sb.append(whiteList);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(blackList);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(pollIntervalMs);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(heartbeatIntervalMs);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(sessionTimeoutMs);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(debugMode);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(testMode);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(level);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(rules);
        sb.append('}');
        return sb.toString();
    }
}
