/*
 * Loader whose value is the static array DeviceInfo.dataArray; load builds the list with
 * DeviceInfo.buildAppList and returns it as a JSON string.
 */
package cn.jiguang.collect;

import android.content.Context;

import cn.jiguang.cache.ValueCache$Loader;

import org.json.JSONArray;

class ReportArrayLoader extends ValueCache$Loader {
    final Context context;

    ReportArrayLoader(Context context) {
        this.context = context;
    }

    // The per-SIM list as a JSON array string
    @Override
    public Object load() {
        return DeviceInfo.buildAppList(this.context).toString();
    }

    @Override
    public void setValue(Object value) {
        try {
            // A non-string value, or a string that does not parse, leaves the kept array as it
            // was.
            if (value instanceof String)
                DeviceInfo.dataArray = new JSONArray((String) value);
        } catch (Exception ignored) {
        }
    }

    @Override
    public Object getValue() {
        // An empty array counts as having no value, so null is returned.
        return DeviceInfo.dataArray.length() == 0 ? null : DeviceInfo.dataArray.toString();
    }
}
