package com.taobao.accs.utl;

import org.json.JSONException;
import org.json.JSONObject;

// Builds a JSON object from key/value pairs; a pair with a null key or value is left out.
public class p$a {
    private final JSONObject a = new JSONObject();

    public p$a a(String key, String value) {
        if (key != null && value != null) {
            try {
                a.put(key, value);
            } catch (JSONException ignored) {
            }
        }
        return this;
    }

    public JSONObject a() {
        return a;
    }
}
