/*
 * Turns a PushMessage into a JSON event and passes it to JCoreManager.onEvent inside a Bundle.
 * reportMessage and reportMessageReceived follow the same path: buildMessageJson flattens the
 * message through toNotificationMessage, then sendEvent packs an event code and the JSON text into
 * the Bundle.
 */
package cn.jpush.android.report3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.api.JCoreManager;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;

import org.json.JSONObject;

public class NotificationReporter {

    public static void reportMessage(Context context, PushMessage pushMessage) {
        Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        JSONObject eventJson = buildMessageJson(context, pushMessage);
        sendEvent(context, H54dd08ac._se_v1("").intern(), eventJson);
    }

    public static void sendEvent(Context context, String eventCode, JSONObject eventJson){
        String logMsg = H54dd08ac._se_v1("").intern() + eventCode + H54dd08ac._se_v1("").intern() + eventJson;
        Logger.d(H54dd08ac._se_v1("").intern(), logMsg);
        Bundle eventBundle = new Bundle();
        eventBundle.putString(H54dd08ac._se_v1("").intern(), eventCode);
        // A null JSON leaves only the event code in the bundle; buildMessageJson itself returns a
        // JSONObject even on failure.
        if (eventJson != null) {
            String eventBody = eventJson.toString();
            eventBundle.putString(H54dd08ac._se_v1("").intern(), eventBody);
        }
        // The bundle is handed to JCoreManager.onEvent together with fixed arguments, including
        // the number 89.
        JCoreManager.onEvent(context, H54dd08ac._se_v1("").intern(), 89, H54dd08ac._se_v1("").intern(), eventBundle);
    }

    public static void reportMessageReceived(Context context, PushMessage pushMessage) {
        Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        JSONObject eventJson = buildMessageJson(context, pushMessage);
        sendEvent(context, H54dd08ac._se_v1("").intern(), eventJson);
    }

    /**
     * Failures are logged, not thrown: the JSON is returned with whatever keys were added before
     * the error, and a null pushMessage gives an empty object.
     */
    private static JSONObject buildMessageJson(Context context, PushMessage pushMessage) {
        String TAG = H54dd08ac._se_v1("").intern();

        JSONObject messageJson = new JSONObject();
        try {
            NotificationMessage msg = pushMessage.toNotificationMessage();
            // A message without an app key takes the one from JCoreHelper before any field is
            // copied.
            if (TextUtils.isEmpty(msg.appkey)) {
                msg.appkey = JCoreHelper.getAppKey(context);
            }
            Logger.w(TAG, H54dd08ac._se_v1("").intern() + msg);
            // org.json's put with a null value removes the key, so null message fields are simply
            // absent from the event.
            messageJson.put(H54dd08ac._se_v1("").intern(), msg.msgId);
            messageJson.put(H54dd08ac._se_v1("").intern(), msg.notificationTitle);
            messageJson.put(H54dd08ac._se_v1("").intern(), msg.notificationContent);
            messageJson.put(H54dd08ac._se_v1("").intern(), pushMessage.msgType);
            messageJson.put(H54dd08ac._se_v1("").intern(), msg.deeplink);
            messageJson.put(H54dd08ac._se_v1("").intern(), msg.notificationTargetEvent);
            // Extras must parse as a JSON object; if they don't, both extra keys are silently left
            // out while the fields above are kept.
            if (msg.notificationExtras != null) {
                try {
                    JSONObject notificationExtrasJson = new JSONObject(msg.notificationExtras);
                    // A missing key is written as an empty string, not left out.
                    messageJson.put(H54dd08ac._se_v1("").intern(), notificationExtrasJson.optString(H54dd08ac._se_v1("").intern(), ""));
                    messageJson.put(H54dd08ac._se_v1("").intern(), notificationExtrasJson.optString(H54dd08ac._se_v1("").intern(), ""));
                } catch (Throwable e) {
                }
            }

        } catch (Throwable e) {
            Logger.ee(TAG, H54dd08ac._se_v1("").intern(), e);
        }


        return messageJson;
    }

}
