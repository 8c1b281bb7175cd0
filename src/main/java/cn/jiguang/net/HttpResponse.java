package cn.jiguang.net;

// What HttpUtils got back. responseCode is the HTTP status, or one of HttpUtils' error codes when no
// answer came; statusCode is the HTTP status only, -1 without one.
public class HttpResponse {
    private final String url;
    private int responseCode;
    private int statusCode = -1;
    private String responseBody;

    public HttpResponse(String url) {
        this.url = url;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    @Override
    public String toString() {
        return "HttpResponse{url=" + url + ", responseCode=" + responseCode + ", body=" + responseBody + "}";
    }
}
