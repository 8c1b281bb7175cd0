/*
 * Holds one item kept by a ThirdPushManager: a kind byte, text, timestamp, raw payload and a retry
 * counter. Its toString shows kind, quoted text, timestamp and attempts, and leaves out owner and
 * payload.
 */
package cn.jpush.android.action;

import apkmanager.stringen.v1.StringDecryptor;

import common.util.log.helper.ErrorLogger;

class Entry {
    public byte kind;
    public String text;
    public long timestamp;
    public byte[] payload;
    /**
     * Set to zero on construction; no code in this class changes it afterwards.
     */
    public int attempts;
    final ThirdPushManager owner;

    public Entry(ThirdPushManager owner, byte kind, String text, long timestamp, byte[] payload) {
        this.owner = owner;
        this.kind = kind;
        this.text = text;
        this.timestamp = timestamp;
        this.payload = payload;
        this.attempts = 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = ErrorLogger.newBuilder(StringDecryptor._se_v1("").intern());
        sb.append(kind).append(StringDecryptor._se_v1("").intern());
        ErrorLogger.appendField(sb, text, '\'', StringDecryptor._se_v1("").intern());
        sb.append(timestamp).append(StringDecryptor._se_v1("").intern()).append(attempts).append('}');
        return sb.toString();
    }
}
