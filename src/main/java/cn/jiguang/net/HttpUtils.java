/*
 * Sends one HttpRequest over HttpURLConnection and folds the outcome into an HttpResponse. It
 * applies headers, timeouts, the cache flag and an optional CA trust manager, writes the body for
 * POST or PUT, then reads the success body or the error body as the request asks, unpacking gzip
 * when allowed. Every throwable becomes a response code, so callers never see an exception and
 * must check getResponseCode. The stream and connection are released in the finally block.
 */
package cn.jiguang.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.TrustManager;

import cn.jiguang.device.IoUtils;

// The core's HTTP client (HttpURLConnection). It sends each request to the address in it. When no answer
// comes, the response code says why: 3004 bad address, 3003 unknown host, 3001 timeout, 3005 TLS handshake
// failed, 2998 other I/O error, 3006 anything else (the same codes as cn.jpush.android.net.HttpUtils2).
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    public static HttpResponse httpPost(Context context, HttpRequest request) {
        return httpResponse(context, request, true, false);
    }

    // post: POST with the body; put: PUT with the body; neither: GET.
    public static HttpResponse httpResponse(Context context, HttpRequest request, boolean post, boolean put) {
        HttpResponse response = new HttpResponse(request.getUrl());
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            for (Map.Entry<String, String> header : request.getRequestProperties().entrySet()) {
                // Headers with a null or empty name are skipped;
                // HttpURLConnection.setRequestProperty throws on a null key.
                if (!TextUtils.isEmpty(header.getKey())) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // -1 is HttpRequest's default, so a timeout is set only when the caller gave one; 0
            // passes through and means no timeout to HttpURLConnection.
            if (request.getConnectTimeout() >= 0) {
                connection.setConnectTimeout(request.getConnectTimeout());
            }
            if (request.getReadTimeout() >= 0) {
                connection.setReadTimeout(request.getReadTimeout());
            }
            connection.setUseCaches(request.isUseCaches());
            // The custom trust manager replaces platform trust for this connection only; plain
            // http connections ignore it.
            if (connection instanceof HttpsURLConnection && request.getSslTrustManager() != null) {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{request.getSslTrustManager()}, new SecureRandom());
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            // PUT wins when both flags are true. With neither, the method stays GET and no body is
            // written, whatever the request holds.
            if (post || put) {
                connection.setRequestMethod(put ? "PUT" : "POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(request.getParas());
                out.close();
            }
            // For a GET this is where the request is actually sent; the call blocks until the
            // status line arrives, and failures surface in the catch below.
            int status = connection.getResponseCode();
            response.setStatusCode(status);
            response.setResponseCode(status);
            // Statuses below 400 count as success. For example, 304 reads the normal stream, while
            // 404 reads the error stream only when needErrorInput is set.
            boolean ok = status < HttpURLConnection.HTTP_BAD_REQUEST;
            if (ok ? request.isHaveRspData() : request.isNeedErrorInput()) {
                in = ok ? connection.getInputStream() : connection.getErrorStream();
                // getErrorStream can be null when the server sent no body, hence the null checks.
                // Gzip is unpacked only when the request allows it and Content-Encoding says gzip.
                if (in != null && request.isRspDatazip() && "gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                if (in != null) {
                    response.setResponseBody(new String(IoUtils.readFully(in), StandardCharsets.UTF_8));
                }
            }
        } catch (Throwable e) {
            // Order matters: MalformedURLException, UnknownHostException, SocketTimeoutException
            // and SSLHandshakeException are all IOExceptions, so the 2998 case must come after
            // them.
            response.setResponseCode(e instanceof MalformedURLException ? 3004
                    : e instanceof UnknownHostException ? 3003
                    : e instanceof SocketTimeoutException ? 3001
                    : e instanceof SSLHandshakeException ? 3005
                    : e instanceof IOException ? 2998 : 3006);
            // A status already read stays in statusCode, so a failure while reading the body
            // leaves the HTTP status there while responseCode holds the error code; the body
            // becomes the exception text.
            response.setResponseBody(String.valueOf(e));
            Log.w(TAG, request.getUrl() + ": " + e);
        } finally {
            IoUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }
}
