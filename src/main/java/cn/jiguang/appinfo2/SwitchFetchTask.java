/*
 * Runs on a background executor to ask a remote service for the switch configuration and pass a
 * matching reply to SwitchManager. runTask calls fetchSwitch. fetchSwitch reads the app key and a
 * stored long from PrefsStore, passes SwitchManager.serviceList to CommonUtils.swapFirstTwo, and
 * then posts a JSON body to each endpoint in turn. It stops at the first reply with code 0 or -3.
 * A reply is applied through SwitchManager.parseConfig only when it echoes the random request id
 * sent with it, and runTask logs any nonzero status.
 */
package cn.jiguang.appinfo2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report3.HttpSender;
import cn.jiguang.report3.SendResult;
import cn.jiguang.threadpool.BaseTask;

import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Keeps only the context that runTask hands to fetchSwitch; the constructor also sets the BaseTask
 * name used by the executor.
 */
class SwitchFetchTask extends BaseTask {
    private Context context;

    SwitchFetchTask(Context ctx) {
        context = ctx;
        taskName = StringDecoder._se_v1("").intern();
    }

    @Override
    public void runTask() {
        String tag = StringDecoder._se_v1("").intern();
        LogHelper.debug(tag, StringDecoder._se_v1("").intern());
        // The status is 0 after a reply with code 0 and -2 when the sender reports -3. It is -1
        // for a missing app key, an empty endpoint, running out of endpoints or any thrown error.
        int status = fetchSwitch(context);
        if (status != 0) {
            LogHelper.warn(tag, StringDecoder._se_v1("").intern() + status);
        }
    }

    private int fetchSwitch(Context context) {
        // idKey names both the request id field written into the body and the field read back from
        // the reply, so one key serves both sides.
        String idKey = StringDecoder._se_v1("").intern();
        String logTag = StringDecoder._se_v1("").intern();
        try {
            String appKey = AppInfoHelper.getAppKey(context);
            if (TextUtils.isEmpty(appKey)) {
                LogHelper.warn(logTag, StringDecoder._se_v1("").intern());
                return -1;
            }
            // The cast unboxes directly, so a null stored value throws and the catch turns it into
            // -1.
            long lastTimestamp = (Long) PrefsStore.getValue(context, ConfigEntry.uid());
            CommonUtils.swapFirstTwo(context, SwitchManager.serviceList);
            Iterator iterator = SwitchManager.serviceList.iterator();

            // try each endpoint in turn until one gives a usable answer
            while (iterator.hasNext()) {
                String endpoint = (String) iterator.next();
                // Each endpoint attempt gets a fresh UUID, so a reply can be matched to this exact
                // request.
                String requestId = UUID.randomUUID().toString();
                JSONObject body = new JSONObject();
                body.put(StringDecoder._se_v1("").intern(), appKey);
                body.put(StringDecoder._se_v1("").intern(), lastTimestamp);
                body.put(idKey, requestId);
                body.put(StringDecoder._se_v1("").intern(), 2);
                body.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                LogHelper.debug(logTag, StringDecoder._se_v1("").intern() + endpoint + StringDecoder._se_v1("").intern() + body.toString());
                // An empty endpoint ends the whole loop with -1 instead of skipping to the next
                // endpoint.
                if (TextUtils.isEmpty(endpoint)) {
                    LogHelper.warn(logTag, StringDecoder._se_v1("").intern());
                    return -1;
                }
                SendResult result = HttpSender.sendCompressed(endpoint, body.toString(), context, false, 3, 3);
                LogHelper.debug(logTag, StringDecoder._se_v1("").intern() + result.getCode() + StringDecoder._se_v1("").intern() + result.getBody());
                // Code -1 and any code other than 0, -3 and 3006 are logged and the loop moves to
                // the next endpoint. Code 3006 clears SwitchManager.requesting and, having no
                // break, also moves on.
                switch (result.getCode()) {
                    case -3:
                        return -2;
                    case -1:
                        LogHelper.debug(logTag, StringDecoder._se_v1("").intern() + body.toString() + StringDecoder._se_v1("").intern() + result.getBody());
                        break;
                    default:
                        LogHelper.debug(logTag, StringDecoder._se_v1("").intern() + body.toString() + StringDecoder._se_v1("").intern());
                        break;
                    case 0:
                        if (!TextUtils.isEmpty(result.getBody())) {
                            JSONObject parsed = new JSONObject(result.getBody());
                            String returnedId = parsed.optString(idKey);
                            // A reply whose id differs is logged and ignored but still returns 0,
                            // so no further endpoint is tried; an empty body also returns 0.
                            if (requestId.equals(returnedId)) {
                                SwitchManager.parseConfig(context, new JSONObject(result.getBody()));
                            } else {
                                LogHelper.warn(logTag, StringDecoder._se_v1("").intern() + requestId + StringDecoder._se_v1("").intern() + returnedId);
                            }
                        }
                        return 0;
                    case 3006:
                        SwitchManager.requesting = null;
                }
            }
            return -1;
        } catch (Throwable t) {
            return -1;
        }
    }
}
