/*
 * Carries one request from the point it is made through to its result; the creation time set at
 * construction lets isTimeOut judge its age.
 */
package cn.jpush.android.api;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

// A pending tag/alias/property request: what was asked (protoType 0 old-style callback, 1 tags, 2 alias,
// 3 properties; action the operation), its sequence number and when it was made.
public class CallBackParams implements Serializable {
    public String alias;
    public Set<String> tags;
    public Map<String, Object> pros;
    /**
     * Transient, so a serialized copy loses the callback and comes back with null here.
     */
    public transient TagAliasCallback tagAliasCallBack;
    public int action;
    public int protoType;
    public long sequence;
    private final long time = System.currentTimeMillis();

    public CallBackParams(String alias, Set<String> tags, TagAliasCallback callback, long sequence, int protoType,
                          int action) {
        this.alias = alias;
        this.tags = tags;
        this.tagAliasCallBack = callback;
        this.sequence = sequence;
        this.protoType = protoType;
        this.action = action;
    }

    public CallBackParams(Map<String, Object> pros, long sequence, int protoType, int action) {
        // The property form has no alias, tags or callback; only the map is set after delegating.
        this(null, null, null, sequence, protoType, action);
        this.pros = pros;
    }

    public boolean isTimeOut(long timeout) {
        // Strictly greater: with a 20000 ms timeout, 20000 ms after creation is not yet timed out,
        // but 20001 ms is.
        return System.currentTimeMillis() - time > timeout;
    }

    @Override
    public String toString() {
        return "CallBackParams{sequence=" + sequence + ", protoType=" + protoType + ", action=" + action
                + ", alias=" + alias + ", tags=" + tags + ", pros=" + pros + "}";
    }
}
