/*
 * Holds one outgoing report while the dispatcher works on it: its payload and raw bytes, the host
 * keys it targets, the endpoints still left to try, the endpoint it is queued on, and whether it
 * has been written.
 */
package cn.jiguang.action2;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.api.ReportCallBack;
import cn.jiguang.dns.Endpoint;

import common.util.log.helper.ErrorLogger;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public class PendingRequest {

    int type;
    JSONObject payload;
    Set endpoints;
    byte[] data;
    File file;
    /**
     * Null until the first dispatch, which fills it from selectEndpoints. Each dispatch then
     * removes the endpoint it picks, so a retry moves on to the next one.
     */
    LinkedHashSet hosts;
    boolean sent;
    transient ReportCallBack callback;
    transient String tag;
    Endpoint endpoint;
    /**
     * Stays -1 until createRequest assigns a value from nextId in [0, 9999].
     */
    int id = -1;

    @Override
    public String toString() {
        return ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(this.endpoints)
                .append(H54dd08ac._se_v1("").intern()).append(this.id)
                .append(H54dd08ac._se_v1("").intern()).append(this.endpoint)
                .append(H54dd08ac._se_v1("").intern())
                .append(this.hosts).append('}').toString();
    }
}
