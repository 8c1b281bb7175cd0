package cn.jpush.android.local;

import java.nio.ByteBuffer;

// A server packet for the push layer as the core hands it over: its command, ids and body. The subclasses
// (protocol.*, location.*) read the body in parseBody, which they call after their own fields are set.
public class JPushResponse {
    protected int cmd;
    protected long rid;
    public long rquestId;
    protected ByteBuffer body;

    public JPushResponse(int cmd, long rid, long requestId, ByteBuffer body) {
        this.cmd = cmd;
        this.rid = rid;
        this.rquestId = requestId;
        this.body = body;
    }

    public int getCmd() {
        return cmd;
    }

    public long getRid() {
        return rid;
    }

    public long getRquestId() {
        return rquestId;
    }

    public ByteBuffer getBody() {
        return body;
    }

    protected void parseBody() {
    }

    @Override
    public String toString() {
        return "JPushResponse{cmd=" + cmd + ", rid=" + rid + ", requestId=" + rquestId + "}";
    }
}
