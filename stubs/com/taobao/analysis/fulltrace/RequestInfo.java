// Stand-in for com.taobao.analysis.fulltrace.RequestInfo of the Taobao network-analysis library (not on Maven Central).
package com.taobao.analysis.fulltrace;

public class RequestInfo {
    public String host;
    public String bizId;
    public String url;
    public int retryTimes;
    public String netType;
    public String protocolType;
    public int ret;
    public boolean isCbMain;
    public boolean isReqMain;
    public boolean isReqSync;
    public String netErrorCode;
    public String pTraceId;
    public long netReqStart;
    public long netReqServiceBindEnd;
    public long netReqProcessStart;
    public long netReqSendStart;
    public long netRspRecvEnd;
    public long netRspCbDispatch;
    public long netRspCbStart;
    public long netRspCbEnd;
    public long reqDeflateSize;
    public long reqInflateSize;
    public long rspDeflateSize;
    public long rspInflateSize;
    public long serverRT;
    public long sendDataTime;
    public long firstDataTime;
    public long recvDataTime;
}
