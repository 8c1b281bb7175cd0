package cn.jiguang.deviceid2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Reads the third-party id of this device's maker (DeviceIdProvider.queryIdForKey picks the source by
 * the manufacturer's name) on the worker thread that DeviceIdProvider.getDeviceInfo waits for.
 */
class InfoCollector implements Callable<JSONObject> {
    final Context context;

    final boolean refresh;

    InfoCollector(Context context, boolean refresh) {
        this.context = context;
        this.refresh = refresh;
    }

    @Override
    public JSONObject call() throws Exception {
        String ids = DeviceIdProvider.fetchIdentifier(this.context, Build.MANUFACTURER, this.refresh);
        return TextUtils.isEmpty(ids) ? new JSONObject() : new JSONObject(ids);
    }
}
