/*
 * An immutable pair of a send's result code and response body, both fixed at construction.
 */
package cn.jiguang.report3;

public class SendResult {
    private final int code;
    private final String body;

    public SendResult(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}
