package cn.jpush.android.z;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jpush.android.local.JPushResponse;

import java.nio.ByteBuffer;

public class a_2 extends JPushResponse {

    private int a;

    public a_2(int cmd, long rid, long requestId, ByteBuffer body) {
        super(cmd, rid, requestId, body);
        parseBody();
    }

    public a_2(JPushResponse rsp) {
        this(rsp.getCmd(), rsp.getRid(), rsp.rquestId, rsp.getBody());
    }

    public int a() {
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
