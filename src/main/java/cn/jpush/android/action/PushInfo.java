/*
 * Mutable holder for one push message, its token, sequence number and kind, built by the manager
 * and read by ActionTask when it dispatches a notification.
 */
package cn.jpush.android.action;

import apkmanager.stringen.v1.StringDecryptor;

import common.util.log.helper.ErrorLogger;

class PushInfo {
    final ThirdPushManager2 outer;

    String message;
    String token;
    byte kind;
    int sequence;

    PushInfo(ThirdPushManager2 outer) {
        this.outer = outer;
    }

    @Override
    public String toString() {
        String s;
        StringBuilder builder;

        // The text is built in order as token, sequence, message and kind, then closed with a
        // brace; each string value is added through ErrorLogger.appendValue with a single-quote
        // character.
        s = StringDecryptor._se_v1("").intern();
        builder = ErrorLogger.newBuilder(s);

        ErrorLogger.appendValue(builder, token, '\'', StringDecryptor._se_v1("").intern());
        builder.append(sequence);
        builder.append(StringDecryptor._se_v1("").intern());
        ErrorLogger.appendValue(builder, message, '\'', StringDecryptor._se_v1("").intern());
        builder.append(kind);
        builder.append('}');

        return builder.toString();
    }
}
