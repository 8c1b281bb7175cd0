/*
 * Holds the settings of one HTTP request: a url fixed at construction, a method, headers and body
 * set by the caller, and connection options read back through getters.
 */
package cn.jpush.android.net;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.TrustManager;

// One HTTP request for HttpUtils2.execute: url, method, headers, body and the reading options.
public class HttpRequest2 {
    private final String url;
    /**
     * Null until setMethod is called, and nothing here checks the name given.
     */
    private String method;
    /**
     * getHeaders returns this map itself, so entries a caller adds through it reach the request
     * just as putHeader's do. A putHeader with an existing key replaces that key's value.
     */
    private final Map<String, String> headers = new HashMap<String, String>();
    private byte[] body;
    private TrustManager trustManager;
    private HostnameVerifier hostnameVerifier;
    private boolean useCaches = false;
    private boolean readResponse = true;
    private boolean compressed = false;
    private boolean readErrorStream = true;
    private String monitorTag = "";
    private int connectTimeout = 30000;
    private int readTimeout = 30000;

    public HttpRequest2(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void putHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * Encodes with String.getBytes(), which uses the platform's default charset; passing null
     * clears the body.
     */
    public void setBody(String body) {
        this.body = body == null ? null : body.getBytes();
    }

    public byte[] getBody() {
        return body;
    }

    public TrustManager getTrustManager() {
        return trustManager;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public boolean isUseCaches() {
        return useCaches;
    }

    public boolean isReadResponse() {
        return readResponse;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public boolean isReadErrorStream() {
        return readErrorStream;
    }

    public String getMonitorTag() {
        return monitorTag;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
