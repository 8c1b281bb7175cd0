/*
 * Acknowledges incoming push packets, checks them and routes their content to scheduling, to the
 * app, or to a notification. handleRawMessage acknowledges each packet through sendResponse,
 * splits two header lines (app id and app key) off the body, checks the app key, and switches on
 * the flag: message flags go to handleMessage and flag 20 goes to TagAliasHelper. handleMessage
 * runs a fixed chain of early exits and then hands the message to ChannelManager, MessageScheduler
 * or processMessage. processMessage sets stateFlag bits that decide whether notifyReceiver
 * delivers the message to the app, a notification is shown, or both. parseCustomMessage rebuilds a
 * CustomMessage from the Intent that notifyReceiver builds.
 */
package cn.jpush.android.cache2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.channel.NotiStore;
import cn.jpush.android.channel.NotificationHelper;
import cn.jpush.android.helper.IntentHelper;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.message2.MessageScheduler;
import cn.jpush.android.protocol.MessageResponse;
import cn.jpush.android.protocol.PacketEncoder;
import cn.jpush.android.report2.ChannelManager;
import cn.jpush.android.tagalias.TagAliasHelper;

import common.util.log.helper.ErrorLogger;

import java.io.LineNumberReader;
import java.io.StringReader;
import java.util.Locale;

import org.json.JSONObject;

public class MessageHandler {
    
    /**
     * Returns null only if reading the first extra throws, for example on a null Intent. A later
     * exception is logged, and the partly filled CustomMessage is still returned.
     */
    public static CustomMessage parseCustomMessage(Intent data) {
        CustomMessage customMessage = null;
        try {
            String msgId = data.getStringExtra(StringDecoder._se_v1("").intern());
            customMessage = new CustomMessage();
            customMessage.messageId = msgId;
            customMessage.appId = data.getStringExtra(StringDecoder._se_v1("").intern());
            customMessage.senderId = data.getStringExtra(StringDecoder._se_v1("").intern());
            String msgJsonData = data.getStringExtra(StringDecoder._se_v1("").intern());
            // Without the JSON extra, message, contentType, title and extra keep their
            // CustomMessage defaults. With it, any missing key gives an empty string because of
            // the optString fallback.
            if (msgJsonData != null) {
                JSONObject jsonObject = new JSONObject(msgJsonData);
                customMessage.message = jsonObject.optString(StringDecoder._se_v1("").intern(), "");
                customMessage.contentType = jsonObject.optString(StringDecoder._se_v1("").intern(), "");
                customMessage.title = jsonObject.optString(StringDecoder._se_v1("").intern(), "");
                customMessage.extra = jsonObject.optString(StringDecoder._se_v1("").intern(), "");
            }
            // The platform byte is only read on SDK builds 387 or later, and defaults to 0 when
            // the extra is absent. This matches the same version check in notifyReceiver.
            if (JPushConstants.SDK_VERSION_CODE >= 387) {
                customMessage.platform = data.getByteExtra(StringDecoder._se_v1("").intern(), (byte) 0);
            }
            // Stores one more Intent extra under the message id through
            // PushMessage.cacheSecondary.
            PushMessage.cacheSecondary(msgId, data.getStringExtra(StringDecoder._se_v1("").intern()));
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern());
        }
        return customMessage;
    }
    
    /**
     * Parses rawJson, takes one nested object and lets the report2 PushMessage parse it. On
     * success the original message is linked back through the action field. Any failure, such as
     * null or invalid JSON, yields null, which handleMessage treats as "not a report message".
     */
    private static cn.jpush.android.report2.PushMessage parseNotification(PushMessage pushMessage) {
        try {
            String json = pushMessage.rawJson;
            JSONObject jsonObject = new JSONObject(json);
            JSONObject payload = jsonObject.optJSONObject(StringDecoder._se_v1("").intern());
            cn.jpush.android.report2.PushMessage message = cn.jpush.android.report2.PushMessage.parse(payload);
            if (message != null) {
                message.action = pushMessage;
                return message;
            }
        } catch (Throwable e) {
        }
        return null;
    }
    
    /**
     * Builds the acknowledgement packet from flag and msgId and sends it with rid before the
     * payload is inspected. A payload that is not JSON is ignored silently, after the packet has
     * already gone out.
     */
    private static void sendResponse(Context context, int flag, long msgId, long rid, String payload) {
        byte[] encoded = PacketEncoder.buildFullPacket(0, (byte) flag, msgId, payload);
        JCoreHelper.sendData(context, StringDecoder._se_v1("").intern(), 4, 3, rid, encoded);
        try {
            JSONObject jsonObject = new JSONObject(payload);
            int res = jsonObject.optInt("");
            Logger.d("", "" + res);
            // Result codes 1, 3 and 5 report 1108, and 32 reports 1000. Any other value, including
            // the 0 that optInt returns when the value is missing, reports nothing.
            if (1 == res || 3 == res || 5 == res) {
                ReportHelper.report("" + msgId, 1108L, context);
            } else if (32 == res) {
                ReportHelper.report(context, "" + msgId, 1000L, 4);
            }
        } catch (Throwable ignored) {
        }
    }
    
    /**
     * The checks run in order, and each one can end processing before the message is routed.
     */
    public static void handleMessage(final Context context, int flag, String jsonData, String appId, String appKey,
            long msgId, byte sendType) {
        // A message addressed to another package is logged with both names and dropped.
        if (!appId.equals(context.getPackageName())) {
            Logger.e(StringDecoder._se_v1("").intern(),
                    ErrorLogger.joinToBuilder(StringDecoder._se_v1("").intern(), appId, StringDecoder._se_v1("").intern()).append(context.getPackageName()).toString());
            return;
        }
        
        Logger.d(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + msgId);
        // A null result means the JSON could not be turned into a PushMessage, so nothing further
        // is done.
        PushMessage pushMessage = PushMessage.createFromJson(jsonData, appId, appKey, msgId);
        if (pushMessage == null) {
            return;
        }
        pushMessage.msgType = flag;
        // Only flag 0 can match here. A match is logged with its flag and then dropped.
        if (isSpecialMessage(flag, pushMessage)) {
            Logger.d(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + flag);
            return;
        }
        
        // When RecordCache.add returns true for the message tag, processing stops before any
        // cancellation or routing.
        if (RecordCache.add(context, pushMessage.toTag())) {
            return;
        }
        
        // A message matched and cancelled by NotiStore is not routed any further.
        if (NotiStore.cancelMatching(context, pushMessage.msgId, pushMessage.sourceTag, flag)) {
            return;
        }
        
        // A nonzero sendType overrides the parsed platform. handleRawMessage always passes 0, so
        // on that path the platform read from the JSON is kept.
        if (sendType != 0) {
            pushMessage.platform = sendType;
        }
        pushMessage.msgType = flag;
        cn.jpush.android.report2.PushMessage reportMessage = parseNotification(pushMessage);
        // A report message needs a non-empty messageId. When it has one, ChannelManager takes it
        // and no local processing follows.
        if (reportMessage != null && !TextUtils.isEmpty(reportMessage.messageId)) {
            ChannelManager.getInstance().dispatch(reportMessage);
            return;
        }
        
        // A non-null result from applyExtras sends the message to MessageScheduler instead of
        // processMessage. Flag 115 without that result is first refreshed from its raw JSON and
        // then scheduled as well.
        PushMessage schedulePushMessage = PushMessage.applyExtras(context, pushMessage);
        if (schedulePushMessage != null) {
            Logger.dd(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            schedulePushMessage.msgType = flag;
            schedulePushMessage.msgType = flag;
            MessageScheduler.getInstance().processReceived(context, pushMessage, pushMessage.msgId);
            return;
        } else if (flag == 115) {
            schedulePushMessage = PushMessage.refreshFromRaw(pushMessage);
            MessageScheduler.getInstance().processReceived(context, schedulePushMessage, pushMessage.msgId);
            return;
        }
        
        // Any message that reaches this point is neither reported nor scheduled, so it is handled
        // immediately.
        processMessage(context, pushMessage);
    }
    
    /**
     * Recomputes stateFlag from scratch, so the value logged first is the one from before this
     * call.
     */
    public static void processMessage(Context context, final PushMessage pushMessage) {
        Logger.d(StringDecoder._se_v1("").intern(), ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()).append(pushMessage.stateFlag).toString());
        
        // Bit 1: show a notification, bit 2: deliver the message to the app
        int flags = 0;
        // Worked cases: a custom builder with displayMode 4 gives 3 (deliver and notify), a custom
        // builder with any other mode gives 1 (notify only), and a message that is not a custom
        // builder gives 2 (deliver only).
        if (pushMessage.isCustomBuilder) {
            if (pushMessage.displayMode == 4) {
                flags |= 3;
            } else {
                flags |= 1;
            }
            
        } else {
            flags |= 2;
        }
        pushMessage.stateFlag = flags;
        
        if ((pushMessage.stateFlag & 2) != 0) {
            Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            // Delivery needs either notificationContent or sourceUrl to be non-empty. If both are
            // empty, only a warning is logged.
            if (TextUtils.isEmpty(pushMessage.notificationContent) && TextUtils.isEmpty(pushMessage.sourceUrl)) {
                Logger.ww(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            } else {
                notifyReceiver(context, pushMessage);
            }
        }
        
        if ((pushMessage.stateFlag & 1) != 0) {
            Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            // A true result from SettingsCache.logStatusIfNeeded stops the notification before the
            // message is loaded.
            if (SettingsCache.logStatusIfNeeded(context)) {
                Logger.i(StringDecoder._se_v1("").intern(), "");
                return;
            }
            
            // Loads the message from its raw JSON before the silent-time check. A notification is
            // shown only when isInSilentTime returns true; otherwise event 986 is reported and the
            // method returns.
            pushMessage.loadFromRaw(context);
            if (!NotificationHelper.isInSilentTime(context)) {
                ReportHelper.report(pushMessage.msgId, 986L, context);
                Logger.ii(StringDecoder._se_v1("").intern(), "");
                return;
            }
            // Records the id as shown before the asynchronous display starts.
            NotiStore.addShown(context, pushMessage.msgId);
            NotificationHelper.showNotificationAsync(context, pushMessage);
        }
    }
    
    /**
     * The acknowledgement is sent before any validation, so malformed or rejected packets are
     * still acknowledged.
     */
    public static void handleRawMessage(Context context, MessageResponse messageResponse) {
        String localPayload = PushMessage.parseBodyJson(messageResponse.getContent());
        sendResponse(context, messageResponse.getFlag(),
                messageResponse.getMsgId(), messageResponse.getRid(), localPayload);
        int flag = messageResponse.getFlag();
        long msgId = messageResponse.getMsgId();
        Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + flag + StringDecoder._se_v1("").intern() + msgId + StringDecoder._se_v1("").intern() + localPayload);
        String packageContent = messageResponse.getContent();
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + packageContent);
        Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + packageContent
                .getBytes().length);
        // The content starts with two lines, app id and app key, followed by the body.
        LineNumberReader lnr = new LineNumberReader(new StringReader(packageContent));
        try {
            int offset;
            String appId = lnr.readLine();
            String appKey = lnr.readLine();
            
            if (appId == null) {
                Logger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return;
            }
            if (appKey == null) {
                Logger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return;
            }
            
            // Skip the two header lines and their line breaks
            offset = appId.length() + appKey.length() + 2;
            // Worked example: appId "abc" (3) and appKey "key12" (5) give offset 10, so the body
            // starts at index 10. Content of length 11 or less is dropped as having no usable
            // body.
            if (packageContent.length() <= offset + 1) {
                Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                return;
            }
            packageContent = packageContent.substring(offset);
            
            // Only the app key is checked here. The app id is compared with the package name
            // later, inside handleMessage, so flag 20 never gets that check.
            if (!appKey.equals(JCoreHelper.getAppKey(context))) {
                Logger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + appKey + StringDecoder._se_v1("").intern() + JCoreHelper
                        .getAppKey(context));
                return;
            }
            
            Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + appId + StringDecoder._se_v1("").intern() + appKey + StringDecoder._se_v1("").intern() + packageContent + StringDecoder._se_v1("").intern() + packageContent.length());
            
            switch (flag) {
                case 0:
                case 2:
                case 100:
                case 101:
                case 103:
                case 104:
                case 115:
                    handleMessage(context, flag, packageContent, appId, appKey, msgId, (byte) 0);
                    break;
                // Flag 20 hands the body to tag and alias handling with fixed placeholder
                // arguments.
                case 20:
                    TagAliasHelper.dispatchAction(context, packageContent, 0, -1L, -1);
                    break;
                // Unknown flags are logged and ignored, but their acknowledgement has already been
                // sent.
                default:
                    Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + flag);
                    break;
            }
            
        } catch (Throwable ex) {
            Logger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), ex);
        }
    }
    
    /**
     * A null message or any type other than 0 returns false. JSON errors are swallowed, leaving
     * streamValue at its initial value before the comparison.
     */
    public static boolean isSpecialMessage(int type, PushMessage pushMessage) {
        String streamValue = "";
        if (pushMessage == null) {
            return false;
        }
        if (type != 0) {
            return false;
        }
        
        try {
            JSONObject jsonObject = new JSONObject(pushMessage.rawJson);
            JSONObject payload = jsonObject.optJSONObject(StringDecoder._se_v1("").intern());
            if (payload != null) {
                streamValue = payload.optString(StringDecoder._se_v1("").intern(), "");
            }
        } catch (Throwable th) {
        }
        return TextUtils.equals(streamValue, StringDecoder._se_v1("").intern());
    }
    
    public static void notifyReceiver(Context context, PushMessage pushMessage) {
        String format = StringDecoder._se_v1("").intern();
        String TAG = StringDecoder._se_v1("").intern();
        
        try {
            String receiverName = JPushConstants.getMessageReceiverClass(context);
            // When a receiver class is configured, an explicit Intent with a package-scoped action
            // is built. If a PushMessageReceiver instance exists, it gets onMessage directly, with
            // a CustomMessage rebuilt from this same Intent by parseCustomMessage. Otherwise the
            // Intent is sent through IntentHelper.
            if (!TextUtils.isEmpty(receiverName)) {
                Intent intent = new Intent(context, Class.forName(receiverName));
                intent.setAction(PushUtils.buildPackageScopedKey(context, StringDecoder._se_v1("").intern()));
                intent.putExtra(StringDecoder._se_v1("").intern(), pushMessage.rawJson);
                intent.putExtra(StringDecoder._se_v1("").intern(), pushMessage.msgId);
                intent.putExtra(StringDecoder._se_v1("").intern(), pushMessage.category);
                intent.putExtra(StringDecoder._se_v1("").intern(), pushMessage.msgId);
                intent.putExtra(StringDecoder._se_v1("").intern(), pushMessage.platform);
                intent.putExtra(StringDecoder._se_v1("").intern(), pushMessage.extraValue);
                if (JPushConstants.getPushMessageReceiver(context) != null) {
                    
                    JPushConstants.getPushMessageReceiver(context).onMessage(context, parseCustomMessage(intent));
                } else {
                    IntentHelper.sendIntent(context, intent);
                }
            } else {
                Logger.dd(TAG, StringDecoder._se_v1("").intern());
                Intent intent = new Intent(StringDecoder._se_v1("").intern());
                intent.putExtra(StringDecoder._se_v1("").intern(), pushMessage.msgId);
                intent.putExtra(StringDecoder._se_v1("").intern(), pushMessage.notificationContent);
                intent.putExtra(StringDecoder._se_v1("").intern(), pushMessage.largeIconUrl);
                intent.putExtra(StringDecoder._se_v1("").intern(), pushMessage.extras);
                intent.putExtra(StringDecoder._se_v1("").intern(), pushMessage.sourceUrl);
                intent.putExtra(StringDecoder._se_v1("").intern(), pushMessage.msgId);
                if (JPushConstants.SDK_VERSION_CODE >= 387) {
                    intent.putExtra(StringDecoder._se_v1("").intern(), pushMessage.platform);
                }
                intent.addCategory(pushMessage.category);
                intent.setPackage(context.getPackageName());
                
                context.sendBroadcast(intent, String.format(Locale.ENGLISH, format, pushMessage.category));
                Logger.i(TAG, StringDecoder._se_v1("").intern() + String.format(Locale.ENGLISH, format,
                        pushMessage.category));
            }
            
            // Event 1106 is reported with the platform when the platform is nonzero, and without
            // it otherwise.
            if (pushMessage.platform != 0) {
                ReportHelper.reportWithPlatform(pushMessage.msgId, "", pushMessage.platform, 1106L, context);
            } else {
                ReportHelper.report(pushMessage.msgId, 1106L, context);
            }
        } catch (Throwable e) {
            Logger.e(TAG, ErrorLogger.newBuilder("").append(e.getMessage()).toString());
        }
    }
}
