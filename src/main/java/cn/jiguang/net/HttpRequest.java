package cn.jiguang.net;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

// A request for HttpUtils: the address the caller gives, its headers and body, and how to send and read it.
public class HttpRequest {
    private final String url;
    private final Map<String, String> requestProperties = new HashMap<String, String>();
    // a String (sent as UTF-8) or a byte[]
    private Object body;
    private String type;
    private int connectTimeout = -1;
    private int readTimeout = -1;
    private boolean doOutPut;
    private boolean doInPut;
    private boolean useCaches;
    private boolean haveRspData = true;
    private boolean rspDatazip;
    private boolean needErrorInput;
    private boolean needRetryIfHttpsFailed;
    private SSLTrustManager sslTrustManager;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getRequestProperties() {
        return requestProperties;
    }

    public void setRequestProperty(String key, String value) {
        requestProperties.put(key, value);
    }

    public void setBody(Object body) {
        this.body = body;
    }

    // the body as it goes out; empty without one
    public byte[] getParas() {
        if (body instanceof byte[]) {
            return (byte[]) body;
        }
        return body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
    }

    // what the request is for; ReportCache2 counts traffic by it
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    // doOutPut, doInPut: kept as the callers set them; HttpUtils sends the body for POST and PUT and
    // always reads the answer
    public void setDoOutPut(boolean doOutPut) {
        this.doOutPut = doOutPut;
    }

    public void setDoInPut(boolean doInPut) {
        this.doInPut = doInPut;
    }

    public boolean isUseCaches() {
        return useCaches;
    }

    public void setUseCaches(boolean useCaches) {
        this.useCaches = useCaches;
    }

    // whether the response body is read
    public boolean isHaveRspData() {
        return haveRspData;
    }

    public void setHaveRspData(boolean haveRspData) {
        this.haveRspData = haveRspData;
    }

    // whether a gzip-encoded response body is unpacked
    public boolean isRspDatazip() {
        return rspDatazip;
    }

    public void setRspDatazip(boolean rspDatazip) {
        this.rspDatazip = rspDatazip;
    }

    // whether the error stream is read when the server answers with an error status
    public boolean isNeedErrorInput() {
        return needErrorInput;
    }

    public void setNeedErrorInput(boolean needErrorInput) {
        this.needErrorInput = needErrorInput;
    }

    // kept as the callers set it: HttpUtils does not fall back to http; the callers retry a failed
    // handshake (code 3005) themselves
    public void setNeedRetryIfHttpsFailed(boolean needRetryIfHttpsFailed) {
        this.needRetryIfHttpsFailed = needRetryIfHttpsFailed;
    }

    public SSLTrustManager getSslTrustManager() {
        return sslTrustManager;
    }

    public void setSslTrustManager(SSLTrustManager sslTrustManager) {
        this.sslTrustManager = sslTrustManager;
    }
}
