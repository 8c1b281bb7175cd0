package cn.jiguang.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// JSON objects that the SDKs leave with the core by name (helper.ActionHelper's events 41, 42, 79).
public class JsonStore {
    private static final Map<String, JSONObject> store = new HashMap<>();

    public static synchronized JSONObject put(String name, JSONObject json) {
        return store.put(name, json);
    }

    public static synchronized JSONObject get(String name) {
        return store.get(name);
    }

    public static synchronized Object query(String name, String field) {
        JSONObject json = store.get(name);
        return json != null ? json.opt(field) : null;
    }
}
