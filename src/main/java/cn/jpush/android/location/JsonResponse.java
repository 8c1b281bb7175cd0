/*
 * Parses a JPushResponse body, during construction, into a status code, a JSON array and the
 * remaining JSON object. The copy constructor passes an existing response's fields to the main
 * constructor, and the main constructor runs parseBody right after super. The getters return null
 * for any part parsing did not reach.
 */
package cn.jpush.android.location;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.helper.Logger;
import cn.jpush.android.local.JPushResponse;

import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponse extends JPushResponse {

    /**
     * Stays -1 when the body is null or reading the status throws; only 0 leads on to JSON
     * parsing.
     */
    private int statusCode = -1;

    private JSONArray items;

    private JSONObject payload;

    public JsonResponse(int command, long rid, long requestId, ByteBuffer body) {
        super(command, rid, requestId, body);
        parseBody();
    }

    public JSONObject getPayload() {
        return payload;
    }

    public JsonResponse(JPushResponse response) {
        this(response.getCmd(), response.getRid(), response.rquestId, response.getBody());
    }

    public JSONArray getItems() {
        return items;
    }

    // Body: a status short, then a length-prefixed JSON object whose array entry is split out into items.
    @Override
    protected void parseBody() {
        final String keyForItems = H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        try {
            if (body != null) {
                statusCode  = body.getShort();
                if (statusCode == 0) {
                    // The length is a signed short, so a negative value makes the allocation
                    // throw, which the catch below logs, leaving items and payload null.
                    final short size = body.getShort();
                    byte[] bytes = new byte[size];
                    body.get(bytes);
                    String jsonString = new String(bytes, H54dd08ac._se_v1("").intern());
                    Logger.d(tag, H54dd08ac._se_v1("").intern() + jsonString);
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject json = new JSONObject(jsonString);
                        // getJSONArray throws if the key is absent or not an array, so payload
                        // then stays unset.
                        items = json.getJSONArray(keyForItems);
                        // Removing the array first means payload holds only the other fields, e.g.
                        // {"a":1, key:[...]} becomes {"a":1}.
                        json.remove(keyForItems);
                        payload = json;
                    }
                } else {
                    Logger.ww(tag, H54dd08ac._se_v1("").intern() + statusCode);
                }
            } else {
                Logger.ww(tag, H54dd08ac._se_v1("").intern());
            }
        } catch (Throwable e) {
            // Any Throwable is only logged, so fields already assigned keep their values.
            Logger.ww(tag, H54dd08ac._se_v1("").intern());
        }
    }

    @Override
    public String toString() {
        return new StringBuilder(H54dd08ac._se_v1("").intern())
                .append(payload).append(H54dd08ac._se_v1("").intern()).append(items).append(H54dd08ac._se_v1("").intern())
                .append(super.toString()).toString();
    }

}
