/*
 * Times one HTTP exchange: recordRequest stores the method, the URL and the request size and
 * starts the clock. recordResponse stops the clock and stores the status, the response code on
 * failure and the response body size. TimedReport then merges these four fields into the common
 * body.
 */
package cn.jiguang.metrics;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpReport extends TimedReport {
    private String method;
    private String url;
    private int requestSize;
    private int responseSize;

    public HttpReport(Context context) {
        super(context, H54dd08ac._se_v1("").intern());
    }

    public void recordRequest(HttpRequest request, boolean isPost) {
        this.method = isPost ? H54dd08ac._se_v1("").intern() : H54dd08ac._se_v1("").intern();
        // For a POST the request size is the length of the array returned by getParas, and the
        // full URL is kept.
        if (isPost) {
            this.url = request.getUrl();
            this.requestSize = request.getParas().length;
        } else {
            // Without a body the request size is that of the query part of the URL
            String[] parts = request.getUrl().split(H54dd08ac._se_v1("").intern());
            // parts[0] is the URL before the separator; with no separator the whole URL is kept
            // and the request size stays 0.
            this.url = parts[0];
            if (parts.length > 1) {
                // getBytes uses the platform default charset, so the size is counted in bytes, not
                // characters.
                this.requestSize = parts[1].getBytes().length;
            }
        }
        this.markStart();
    }

    public void recordResponse(HttpResponse response) {
        this.markEnd();
        this.setStatusCode(response.getStatusCode());
        // Only a status of -1 copies the response code; for any other status responseCode keeps
        // its earlier value, which is 0 if never set.
        if (response.getStatusCode() == -1) {
            this.setResponseCode(response.getResponseCode());
        }
        // The response size stays 0 for a null or empty body.
        if (!TextUtils.isEmpty(response.getResponseBody())) {
            this.responseSize = response.getResponseBody().getBytes().length;
        }
    }

    @Override
    JSONObject buildFields() throws JSONException {
        JSONObject jsonBody = new JSONObject();
        jsonBody.put(H54dd08ac._se_v1("").intern(), method);
        jsonBody.put(H54dd08ac._se_v1("").intern(), url);
        jsonBody.put(H54dd08ac._se_v1("").intern(), requestSize);
        jsonBody.put(H54dd08ac._se_v1("").intern(), responseSize);
        return jsonBody;
    }
}
