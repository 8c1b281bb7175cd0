/*
 * Decodes a reply carrying a length-prefixed text, preceded by a two-byte code for commands 10 and
 * 38. Parsing runs in the constructor and reads from body's current position.
 */
package cn.jpush.android.protocol;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushResponse;

import java.nio.ByteBuffer;

public class TextResponse extends JPushResponse {

    String b;
    public int code;

    public TextResponse(int cmd, long rid, long requestId, ByteBuffer body) {
        super(cmd, rid, requestId, body);
        parseBody();
    }

    public TextResponse(JPushResponse rsp) {
        this(rsp.getCmd(), rsp.getRid(), rsp.rquestId, rsp.getBody());
    }

    public String getText() {
        return b;
    }

    @Override
    protected void parseBody() {
        String tag = StringDecoder._se_v1("").intern();

        try {
            if (cmd == 10 || cmd == 38) {
                code = body.getShort();
            }

            // Commands other than 38 that have a positive code are logged and stop here, leaving
            // the text null. So cmd 10 with code 0 reads its text, cmd 10 with code 3 does not,
            // and cmd 38 always does.
            if (!(cmd == 38 || code <= 0)) {
               Logger.e(tag, StringDecoder._se_v1("").intern() + code);
                return;
            }

           byte[] temp = new byte[body.getShort()];
            body.get(temp);
            this.b = new String(temp, StringDecoder._se_v1("").intern());

        } catch (Throwable t) {
           ErrorLogger.logError(t, ErrorLogger.builder(StringDecoder._se_v1("").intern()), tag);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = ErrorLogger.builder(StringDecoder._se_v1("").intern());

       sb.append(b).append(StringDecoder._se_v1("").intern()).append(super.toString());

        return sb.toString();
    }

}
