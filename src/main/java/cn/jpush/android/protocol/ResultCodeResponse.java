/*
 * Decodes a reply whose body is a single signed 16-bit result code, read at construction and
 * returned by getCode. The read starts at body's current position and advances it; if it fails,
 * the error is logged and the code stays 0.
 */
package cn.jpush.android.protocol;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.local.JPushResponse;

import java.nio.ByteBuffer;

public class ResultCodeResponse extends JPushResponse {

    private int a;

    public ResultCodeResponse(int cmd, long rid, long requestId, ByteBuffer body) {
        super(cmd, rid, requestId, body);
        parseBody();
    }

    public ResultCodeResponse(JPushResponse rsp) {
        this(rsp.getCmd(), rsp.getRid(), rsp.rquestId, rsp.getBody());
    }

    public int getCode() {
        return a;
    }

    @Override
    protected void parseBody() {
        try {
               a = body.getShort();

        } catch (Throwable t) {
           ErrorLogger.logError(t, ErrorLogger.builder(StringDecoder._se_v1("").intern()),
               StringDecoder._se_v1("").intern());
        }
    }

    @Override
    public String toString() {
        return ErrorLogger.builder(StringDecoder._se_v1("").intern()).append(a).toString();
    }

}
