/*
 * Decodes a message reply body into three fields: a one-byte flag, an eight-byte id and a
 * length-prefixed text, each read back through a getter. Both constructors parse at once, so the
 * getters are filled as soon as the object exists. A parse failure is logged and leaves the
 * remaining fields at their defaults.
 */
package cn.jpush.android.protocol;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.local.JPushResponse;

import java.nio.ByteBuffer;

public class MessageResponse extends JPushResponse {

    int a;
    long b;
    String c_3;

    public MessageResponse(int cmd, long rid, long requestId, ByteBuffer body) {
        super(cmd, rid, requestId, body);
        parseBody();
    }

    public MessageResponse(JPushResponse rsp) {
        this(rsp.getCmd(), rsp.getRid(), rsp.rquestId, rsp.getBody());
    }

    public int getFlag() {
        return a;
    }

    public long getMsgId() {
        return b;
    }

    public String getContent() {
        return c_3;
    }

    @Override
    protected void parseBody() {
        try {
            // Reads from the start of the backing array through a new big-endian view, so body's
            // own position is neither used nor moved, unlike ResultCodeResponse and TextResponse.
            ByteBuffer buffer = ByteBuffer.wrap(body.array());
            // get() returns a signed byte, so 0xFF becomes -1.
            this.a = buffer.get();
            this.b = buffer.getLong();
            // The length is a signed short: 5 reads five bytes, but a value above 32767 is
            // negative and throws, leaving c_3 null.
            byte[] temp = new byte[buffer.getShort()];
            buffer.get(temp);
            this.c_3 = new String(temp, StringDecoder._se_v1("").intern());

        } catch (Throwable t) {
            ErrorLogger.logError(t, ErrorLogger.builder(StringDecoder._se_v1("").intern()),
                StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = ErrorLogger.builder(StringDecoder._se_v1("").intern());
        sb.append(a);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(b);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(c_3);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(super.toString());
        return sb.toString();
    }

}
