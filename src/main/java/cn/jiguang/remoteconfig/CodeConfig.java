/*
 * Plain holder filled field by field through setters, with no checks or defaults, so any field not
 * set stays 0 or false. enabled can be set but has no getter here, and blocked is read only as a
 * boolean.
 */
package cn.jiguang.remoteconfig;

// The remote config of one report code, as RemoteConfigClient parses it and CodePolicy reads it
// (times in seconds, duration in minutes).
public class CodeConfig {
    private int code;
    private boolean enabled;
    private int timeout;
    private int cache;
    private int retry;
    private int expire;
    private int level;
    private int duration;
    private int interval;
    /**
     * Stored as the raw int; isBlocked counts any nonzero value, such as 1 or -1, as blocked.
     */
    private int blocked;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getCache() {
        return cache;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public int getExpire() {
        return expire;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isBlocked() {
        return blocked != 0;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }
}
