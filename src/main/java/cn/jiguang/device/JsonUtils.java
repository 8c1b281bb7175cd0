/*
 * Stateless helpers on org.json JSONObject. They print with a two-space indent, copy chosen keys
 * into a fresh object, merge one object's entries into another in place, measure the serialized
 * byte length through CommonUtils.toBytes, and test for null or empty. A JSONException never
 * escapes pretty printing, pick or merge: the failing key is skipped, or printing falls back to
 * plain toString().
 */
package cn.jiguang.device;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具方法。
 */
public class JsonUtils {

    /**
     * 将JSON格式化为带缩进的字符串；对象为null时返回预设字符串，格式化失败时回退 toString()。
     */
    public static String toPrettyString(JSONObject object) {
        if (object == null) {
            return StringDecoder._se_v1("").intern();
        }
        try {
            return object.toString(2);
        } catch (JSONException e) {
            return object.toString();
        }
    }

    /**
     * 从源 JSONObject 中筛选给定键集合返回新对象。
     */
    public static JSONObject pick(JSONObject object, Set keys) {
        // The result is always a new object, and the source is only read.
        JSONObject out = new JSONObject();
        if (keys == null || keys.isEmpty()) return out;
        for (Object k : keys) {
            try {
                // Each key is cast to String, and the catch covers only JSONException. opt returns
                // null for an absent key, and org.json's put with a null value leaves the key out,
                // so absent keys do not appear in the result.
                String key = (String) k;
                out.put(key, object.opt(key));
            } catch (JSONException ignore) {}
        }
        return out;
    }

    /**
     * 合并操作。
     */
    public static void merge(JSONObject object, JSONObject source) {
        if (source == null || source.length() == 0 || object == null) {
            return;
        }
        // Entries are copied one by one. A source value overwrites a key of the same name in the
        // target, and keys only in the target are kept.
        Iterator it = source.keys();
        while (it.hasNext()) {
            String key = (String) it.next();
            try {
                object.put(key, source.get(key));
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * 返回 JSON 字符串转换为字节后的长度；为空或出错时返回0。
     */
    public static int byteLength(JSONObject object) {
        if (object == null || object.length() == 0) {
            return 0;
        }
        try {
            // A throwable from serializing or converting yields 0, the same result as a null or
            // empty object.
            return CommonUtils.toBytes(object.toString()).length;
        } catch (Throwable t) {
            return 0;
        }
    }

    public static boolean isEmptyJson(JSONObject object){
        return object == null || object.length() == 0;
    }
}
