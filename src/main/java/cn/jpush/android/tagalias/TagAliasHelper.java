package cn.jpush.android.tagalias;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.advert.ValidationUtil;
import cn.jpush.android.api.CallBackParams;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.helper.IntentHelper;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.NotificationQueue;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.protocol.PacketEncoder;
import common.util.log.helper.ErrorLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagAliasHelper {
    private static ConcurrentLinkedQueue recentCalls = new ConcurrentLinkedQueue();

    // Returns 0 if the call is allowed, 1 if 10 calls happened within 10 seconds,
    // 2 if the clock went backwards since the oldest recorded call.
    private static int checkInvokeFrequency(long time) {
        if (recentCalls.size() < 10) {
            recentCalls.offer(time);
            return 0;
        }
        long delta = time - (long) ((Long) recentCalls.element());
        if (delta < 0) {
            recentCalls.clear();
            return 2;
        } else if (delta <= 10000) {
            return 1;
        } else {
            while (recentCalls.size() >= 10) {
                recentCalls.poll();
            }
            recentCalls.offer(time);
            return 0;
        }
    }

    public static long dispatchAction(Context context, String msg, int type, long sequence, int errorCode) {
        String TAG = H54dd08ac._se_v1("").intern();
        Logger.d(TAG, H54dd08ac._se_v1("").intern());
        JSONObject extraJson = null;
        try {
            if (type == 4) {
                PushStatus.handleStatusQuery(context, sequence, errorCode);
                return sequence;
            }
            if (type != 3) {
                extraJson = new JSONObject(msg);
                errorCode = extraJson.optInt("", JPushInterface.ErrorCode.UNKNOWN_ERROR);
                if (type == 0) {
                    sequence = extraJson.optLong("");
                }
            }
            Intent intent = new Intent();
            if (type == 0) {
                intent.setAction(H54dd08ac._se_v1("").intern());
            } else {
                String messageReceiverClz = JPushConstants.getMessageReceiverClass(context);
                if (!TextUtils.isEmpty(messageReceiverClz)) {
                    intent = new Intent(context, Class.forName(messageReceiverClz));
                }
                intent.setAction(H54dd08ac._se_v1("").intern());
                String EXTRA_CALL_BACK_TYPE = H54dd08ac._se_v1("").intern();
                if (type == 1) {
                    intent.putExtra(EXTRA_CALL_BACK_TYPE, 1);
                } else if (type == 3) {
                    intent.putExtra(EXTRA_CALL_BACK_TYPE, 3);
                    intent.putExtra(H54dd08ac._se_v1("").intern(), msg);
                } else {
                    intent.putExtra(EXTRA_CALL_BACK_TYPE, 2);
                }
            }
            intent.addCategory(context.getPackageName());
            intent.putExtra(H54dd08ac._se_v1("").intern(), type);
            intent.setPackage(context.getPackageName());
            intent.putExtra(H54dd08ac._se_v1("").intern(), errorCode);
            intent.putExtra(H54dd08ac._se_v1("").intern(), sequence);
            Intent action = null;
            if (type != 3) {
                action = ActionCache.getInstance().handleResultWithData(context, sequence, errorCode, extraJson, intent);
            } else {
                action = ActionCache.getInstance().handleResult(context, sequence, errorCode, intent);
            }
            if (action != null) {
                IntentHelper.sendIntent(context, action);
            }
            return sequence;
        } catch (Throwable th) {
            Logger.w(TAG, "" + msg);
            return -1;
        }
    }

    protected static String buildAliasPayload(Context context, String alias, long sequence, int protoType) {
        String TAG = H54dd08ac._se_v1("").intern();
        if (isPayloadOp(protoType)) {
            try {
                JSONObject json = buildRequestJson(protoType);
                if (isAliasCheck(2, protoType)) {
                    if (TextUtils.isEmpty(alias)) {
                        Logger.ee(TAG, "" + H54dd08ac._se_v1("").intern());
                        sendResult(context, 2, JPushInterface.ErrorCode.NULL_TAGANDALIAS, sequence);
                        return null;
                    } else if (checkAliasValid(context, 2, alias, sequence)) {
                        json.put(H54dd08ac._se_v1("").intern(), alias);
                    } else {
                        return null;
                    }
                }
                String payload = json.toString();
                Logger.d(TAG, "" + H54dd08ac._se_v1("").intern() + payload);
                if (!TextUtils.isEmpty(payload)) {
                    return payload;
                }
                Logger.d(TAG, "" + H54dd08ac._se_v1("").intern());
                return null;
            } catch (Throwable ex) {
                ErrorLogger.logError(H54dd08ac._se_v1("").intern(), ex, TAG);
            }
        } else {
            Logger.e(TAG, H54dd08ac._se_v1("").intern());
        }
        sendResult(context, 2, JPushInterface.ErrorCode.UNKNOWN_ERROR, sequence);
        return null;
    }

    protected static String buildTagPayload(Context context, List<String> list, long sequence, int protoType, int action, int userTag) {
        Throwable th;
        String TAG = H54dd08ac._se_v1("").intern();
        if (protoType != 0) {
            try {
                JSONObject json = buildRequestJson(protoType);
                if (isTagOperation(1, protoType)) {
                    if (list == null || list.isEmpty()) {
                        Logger.ee(TAG, "" + H54dd08ac._se_v1("").intern());
                        sendResult(context, 1, JPushInterface.ErrorCode.NULL_TAGANDALIAS, sequence);
                        return null;
                    }
                    Set<String> tags = new HashSet(list);
                    if (checkTagsValid(context, 1, tags, sequence)) {
                        String tagsSet = joinTags(tags);
                        if (checkLengthLimit(context, tagsSet, sequence, 1)) {
                            String JSON_KEY_TAGS = H54dd08ac._se_v1("").intern();
                            if (protoType != 6) {
                                JSONArray tagJson = new JSONArray();
                                for (String tag : list) {
                                    tagJson.put(tag);
                                }
                                json.put(JSON_KEY_TAGS, tagJson);
                            } else if (TextUtils.isEmpty(tagsSet)) {
                                Logger.ee(TAG, "" + H54dd08ac._se_v1("").intern());
                                sendResult(context, 1, JPushInterface.ErrorCode.NULL_TAGANDALIAS, sequence);
                                return null;
                            } else {
                                json.put(JSON_KEY_TAGS, tagsSet);
                            }
                        } else {
                            return null;
                        }
                    } else {
                        return null;
                    }
                }
                if (protoType == 5) {
                    json.put(H54dd08ac._se_v1("").intern(), userTag == -1 ? 1 : userTag);
                }
                String result = json.toString();
                Logger.d(TAG, "" + H54dd08ac._se_v1("").intern() + result);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
                Logger.d(TAG, "" + H54dd08ac._se_v1("").intern());
                return null;
            } catch (Throwable th2) {
                th = th2;
                ErrorLogger.logError(H54dd08ac._se_v1("").intern(), th, TAG);
                sendResult(context, 1, JPushInterface.ErrorCode.UNKNOWN_ERROR, sequence);
                return null;
            }
        }
        Logger.e(TAG, H54dd08ac._se_v1("").intern());
        sendResult(context, 1, JPushInterface.ErrorCode.UNKNOWN_ERROR, sequence);
        return null;
    }

    private static String buildTagAliasPayload(Context context, List<String> list, String alias, long sequence) {
        Set<String> tagsSet = null;
        if (list != null) {
            tagsSet = new HashSet(list);
        }
        if (alias != null && !checkAliasValid(context, 0, alias, sequence)) {
            return null;
        }
        if (tagsSet != null && !checkTagsValid(context, 0, tagsSet, sequence)) {
            return null;
        }
        String tags = joinTags(tagsSet);
        if (checkLengthLimit(context, tags, sequence, 0)) {
            String TAG = H54dd08ac._se_v1("").intern();
            if (tags == null && alias == null) {
                Logger.ee(TAG, "" + H54dd08ac._se_v1("").intern());
                sendResult(context, 0, JPushInterface.ErrorCode.NULL_TAGANDALIAS, sequence);
                return null;
            }
            Logger.dd(TAG, "" + H54dd08ac._se_v1("").intern() + alias + H54dd08ac._se_v1("").intern() + tags);
            try {
                JSONObject tagAliasJson = new JSONObject();
                tagAliasJson.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                if (alias != null) {
                    tagAliasJson.put(H54dd08ac._se_v1("").intern(), alias);
                }
                if (tagsSet != null) {
                    tagAliasJson.put(H54dd08ac._se_v1("").intern(), tags);
                }
                String payload = tagAliasJson.toString();
                Logger.d(TAG, "" + H54dd08ac._se_v1("").intern() + payload);
                if (!TextUtils.isEmpty(payload)) {
                    return payload;
                }
                Logger.d(TAG, "" + H54dd08ac._se_v1("").intern());
            } catch (Throwable ex) {
                ErrorLogger.logError(H54dd08ac._se_v1("").intern(), ex, TAG);
                sendResult(context, 0, JPushInterface.ErrorCode.UNKNOWN_ERROR, sequence);
            }
        }
        return null;
    }

    protected static String buildPropertiesPayload(Context context, Map<String, Object> map, long sequence, int protoType) {
        String TAG = H54dd08ac._se_v1("").intern();
        if (isSimpleOp(protoType)) {
            try {
                JSONObject resultJson = new JSONObject();
                JSONObject extrasDic = new JSONObject();
                if (protoType == 2) {
                    return resultJson.toString();
                }
                if (map.isEmpty()) {
                    Logger.ee(TAG, "");
                    sendResult(context, 3, JPushInterface.ErrorCode.NULL_TAGANDALIAS, sequence);
                    return null;
                }
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    String key = (String) entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        Logger.ee(TAG, "");
                        sendResult(context, 3, JPushInterface.ErrorCode.NULL_TAGANDALIAS, sequence);
                        return null;
                    }
                    Object value = entry.getValue();
                    if ((value instanceof Integer) || (value instanceof Boolean)) {
                        value = "" + value;
                    } else if (value instanceof Date) {
                        value = ((Date) value).getTime() + "";
                    }
                    if (value instanceof String) {
                        resultJson.put(key, value);
                    } else {
                        extrasDic.put(key, value);
                    }
                }
                String unavailableProps = extrasDic.toString();
                if (TextUtils.isEmpty(unavailableProps) || unavailableProps.equals("")) {
                    if (!TextUtils.isEmpty(resultJson.toString())) {
                        return resultJson.toString();
                    }
                    Logger.d(TAG, "");
                    return null;
                }
                dispatchAction(context, unavailableProps, 3, sequence, JPushInterface.ErrorCode.ERROR_CODE_PROPERTY_ERROR);
                return null;
            } catch (Throwable ex) {
                ErrorLogger.logError("", ex, TAG);
            }
        } else {
            Logger.e(TAG, "");
        }
        sendResult(context, 3, JPushInterface.ErrorCode.UNKNOWN_ERROR, sequence);
        return null;
    }

    public static Set<String> filterTags(Set<String> tags) {
        if (tags == null) {
            return null;
        }
        if (tags.isEmpty()) {
            return tags;
        }
        Set<String> resultTags = new LinkedHashSet();
        int count = 0;
        for (String tag : tags) {
            if (TextUtils.isEmpty(tag) || !ValidationUtil.isValidTag(tag)) {
                Logger.ee(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + tag);
            } else {
                resultTags.add(tag);
                count++;
                if (count >= 1000) {
                    Logger.ww(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                    return resultTags;
                }
            }
        }
        return resultTags;
    }

    private static JSONObject buildRequestJson(int protoType) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        json.put(H54dd08ac._se_v1("").intern(), getOperationKey(protoType));
        return json;
    }

    public static void sendResult(Context context, int callbackType, int errorCode, long sequence) {
        dispatchResult(context, callbackType, errorCode, sequence, -1);
    }

    public static void dispatchResult(Context context, int callbackType, int errorCode, long sequence, int alias) {
        Throwable ex;
        try {
            if (callbackType == 4) {
                PushStatus.handleStatusResult(context, errorCode, alias);
                return;
            }
            Intent intent = new Intent();
            intent.addCategory(context.getPackageName());
            intent.setPackage(context.getPackageName());
            if (callbackType == 0) {
                intent.setAction(H54dd08ac._se_v1("").intern());
            } else {
                intent.setAction(H54dd08ac._se_v1("").intern());
                intent.setClass(context, Class.forName(JPushConstants.getMessageReceiverClass(context)));
                String EXTRA_CALL_BACK_TYPE = H54dd08ac._se_v1("").intern();
                if (callbackType == 1) {
                    intent.putExtra(EXTRA_CALL_BACK_TYPE, 1);
                } else if (callbackType == 3) {
                    intent.putExtra(EXTRA_CALL_BACK_TYPE, 3);
                } else {
                    intent.putExtra(EXTRA_CALL_BACK_TYPE, 2);
                }
            }
            intent.putExtra(H54dd08ac._se_v1("").intern(), errorCode);
            intent.putExtra(H54dd08ac._se_v1("").intern(), sequence);
            IntentHelper.sendIntent(context, intent);
        } catch (Throwable th) {
            ex = th;
            ErrorLogger.logThrowable(ex, ErrorLogger.startMessage(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
    }

    protected static void sendTagAliasRequest(Context context, int protoType, long sequence, String message) {
        String TAG = H54dd08ac._se_v1("").intern();
        Logger.dd(TAG, H54dd08ac._se_v1("").intern() + message);
        if (message == null) {
            Logger.w(TAG, "");
            return;
        }
        int protocolType;
        int requestStyle;
        if (protoType == 0) {
            protocolType = 10;
        } else if (protoType == 1) {
            protocolType = 28;
        } else {
            protocolType = 29;
        }
        if (protoType == 0) {
            requestStyle = 4;
        } else if (protoType == 1) {
            requestStyle = 1;
        } else {
            requestStyle = 2;
        }
        byte[] encodedData = PacketEncoder.buildConditionalPacket(JCoreHelper.getAppKey(context), protocolType, message);
        JCoreHelper.sendRequest(context, H54dd08ac._se_v1("").intern(), protocolType, requestStyle, sequence, 20000, encodedData);
    }

    protected static void sendStatusRequest(Context context, long sequence, int status) {
        String TAG = H54dd08ac._se_v1("").intern();
        Logger.dd(TAG, H54dd08ac._se_v1("").intern() + status);
        byte[] statusPacket = PacketEncoder.buildIntPacket(status);
        JCoreHelper.sendRequest(context, H54dd08ac._se_v1("").intern(), 40, 1, sequence, 20000, statusPacket);
    }

    protected static void sendValueRequest(Context context, long sequence, String message, int status) {
        String TAG = H54dd08ac._se_v1("").intern();
        Logger.dd(TAG, H54dd08ac._se_v1("").intern() + message + H54dd08ac._se_v1("").intern() + status);
        if (message == null) {
            Logger.w(TAG, "");
            return;
        }
        byte[] extrasPacket = PacketEncoder.buildStringPacket(status, message);
        JCoreHelper.sendRequest(context, H54dd08ac._se_v1("").intern(), 38, 0, sequence, 20000, extrasPacket);
    }

    public static void handleMessage(Context context, Bundle bundle) {
        String TAG = H54dd08ac._se_v1("").intern();
        String KEY_MESSAGE_TEXT = H54dd08ac._se_v1("").intern();
        String messageText = bundle.getString(KEY_MESSAGE_TEXT);
        ArrayList<String> tagsList = bundle.getStringArrayList(H54dd08ac._se_v1("").intern());
        CallBackParams pendingMsg = (CallBackParams) bundle.getSerializable(H54dd08ac._se_v1("").intern());
        long sequence = bundle.getLong(H54dd08ac._se_v1("").intern(), 0);
        int callbackType;
        try {
            callbackType = Integer.parseInt(bundle.getString(H54dd08ac._se_v1("").intern()));
        } catch (Throwable ex) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), ex, TAG);
            sendResult(context, 0, JPushInterface.ErrorCode.UNKNOWN_ERROR, sequence);
            callbackType = 0;
        }
        int action;
        try {
            action = Integer.parseInt(bundle.getString(H54dd08ac._se_v1("").intern()));
        } catch (Throwable ex) {
            ErrorLogger.logError(H54dd08ac._se_v1("").intern(), ex, TAG);
            sendResult(context, callbackType, JPushInterface.ErrorCode.UNKNOWN_ERROR, sequence);
            action = 0;
        }
        if (callbackType == 4 && SettingsCache.warnIfNeeded(context, 0)) {
            PushStatus.handleStatusResult(context, 1, action);
            return;
        }
        if (SettingsCache.logStatusIfNeeded(context)) {
            dispatchResult(context, callbackType, JPushInterface.ErrorCode.PUSH_STOPED, sequence, action);
            return;
        }
        int checkResult = checkInvokeFrequency(System.currentTimeMillis());
        if (checkResult != 0) {
            String errStrTemp;
            int errCode;
            if (checkResult == 1) {
                errStrTemp = H54dd08ac._se_v1("").intern();
            } else {
                errStrTemp = H54dd08ac._se_v1("").intern();
            }
            Logger.w(TAG, errStrTemp);
            if (checkResult == 1) {
                errCode = JPushInterface.ErrorCode.INVOKE_TOO_SOON;
            } else {
                errCode = JPushInterface.ErrorCode.INCORRECT_TIME;
            }
            dispatchResult(context, callbackType, errCode, sequence, action);
            return;
        }
        if (ActionCache.getInstance().handleUnavailable(context, callbackType, sequence, action)) {
            dispatchResult(context, callbackType, JPushInterface.ErrorCode.ERROR_CODE_SERVER_UNAVAILABLE, sequence, action);
            return;
        }
        String message = null;
        if (callbackType == 0) {
            Logger.d(TAG, "" + H54dd08ac._se_v1("").intern());
            message = buildTagAliasPayload(context, tagsList, messageText, sequence);
        } else if (callbackType == 1) {
            message = buildTagPayload(context, tagsList, sequence, action, -1, -1);
        } else if (callbackType == 2) {
            message = buildAliasPayload(context, messageText, sequence, action);
        } else if (callbackType == 3) {
            message = buildPropertiesPayload(context, pendingMsg != null ? pendingMsg.pros : null, sequence, action);
        }
        ErrorLogger.logValue(H54dd08ac._se_v1("").intern(), message, TAG);
        if (message != null && (callbackType == 1 || callbackType == 2)) {
            if (!ActionCache.getInstance().isTypeAbsent(callbackType)) {
                String errStr;
                int errorCode;
                if (callbackType == 1) {
                    errStr = H54dd08ac._se_v1("").intern();
                } else {
                    errStr = KEY_MESSAGE_TEXT;
                }
                Logger.w(TAG, new StringBuilder().append(errStr).append(H54dd08ac._se_v1("").intern()).toString());
                if (callbackType == 1) {
                    errorCode = JPushInterface.ErrorCode.ERROR_CODE_TAG_OPERATORING;
                } else {
                    errorCode = JPushInterface.ErrorCode.ERROR_CODE_ALIAS_OPERATORING;
                }
                sendResult(context, callbackType, errorCode, sequence);
                return;
            }
            ActionCache.getInstance().addAction(callbackType, action, sequence, tagsList, messageText, null);
        }
        if (message != null && callbackType == 3) {
            if (!ActionCache.getInstance().isTypeAbsent(callbackType)) {
                Logger.w(TAG, H54dd08ac._se_v1("").intern());
                sendResult(context, callbackType, JPushInterface.ErrorCode.ERROR_CODE_PROPERTIES_OPERATORING, sequence);
                return;
            }
            ActionCache.getInstance().addAction(callbackType, action, sequence, tagsList, messageText, pendingMsg != null ? pendingMsg.pros : null);
        }
        if (callbackType == 4) {
            if (!ActionCache.getInstance().isTypeAbsent(callbackType)) {
                Logger.w(TAG, H54dd08ac._se_v1("").intern());
                dispatchResult(context, callbackType, JPushInterface.ErrorCode.ERROR_CODE_PROPERTIES_OPERATORING, sequence, action);
                return;
            }
            ActionCache.getInstance().addAction(callbackType, action, sequence, null, null, null);
        }
        if (callbackType == 3) {
            sendValueRequest(context, sequence, message, action);
        } else if (callbackType == 4) {
            sendStatusRequest(context, sequence, pendingMsg.action);
        } else {
            sendTagAliasRequest(context, callbackType, sequence, message);
        }
    }

    public static void invokeTagAliasAction(Context context, String alias, Set<String> tags, CallBackParams pendingMsg) {
        long sequence = NotificationQueue.nextId();
        if (pendingMsg != null) {
            TagAliasManager.getInstance().addCallback(context, Long.valueOf(sequence), pendingMsg);
        }
        if (!(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        if (pendingMsg != null && pendingMsg.protoType == 0) {
            TagAliasManager.getInstance().register(context);
        }
        Bundle bundle = new Bundle();
        bundle.putString(H54dd08ac._se_v1("").intern(), alias);
        ArrayList<String> tagsList = null;
        if (tags != null) {
            tagsList = new ArrayList(tags);
        }
        bundle.putStringArrayList(H54dd08ac._se_v1("").intern(), tagsList);
        if (pendingMsg != null) {
            int type = pendingMsg.protoType;
            if (type == 3 && pendingMsg.pros != null) {
                bundle.putSerializable(H54dd08ac._se_v1("").intern(), pendingMsg);
            } else if (type == 4) {
                bundle.putSerializable(H54dd08ac._se_v1("").intern(), pendingMsg);
            }
        }
        bundle.putLong(H54dd08ac._se_v1("").intern(), sequence);
        bundle.putString(H54dd08ac._se_v1("").intern(), (pendingMsg != null ? pendingMsg.protoType : 0) + "");
        bundle.putString(H54dd08ac._se_v1("").intern(), (pendingMsg != null ? pendingMsg.action : 0) + "");
        Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + bundle);
        JCoreHelper.runActionWithService(context, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), bundle);
    }

    private static boolean isTagOperation(int type, int protoType) {
        return type == 1 && (protoType == 1 || protoType == 2 || protoType == 3 || protoType == 6);
    }

    private static boolean checkTagsValid(Context context, int action, Set<String> tags, long sequence) {
        int scode = ValidationUtil.validateTags(tags);
        if (scode == 0) {
            return true;
        }
        Logger.dd(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        sendResult(context, action, scode, sequence);
        return false;
    }

    private static boolean checkAliasValid(Context context, int action, String alias, long sequence) {
        int scode = ValidationUtil.validateAlias(alias);
        if (scode == 0) {
            return true;
        }
        String logDisplayName = H54dd08ac._se_v1("").intern() + alias + H54dd08ac._se_v1("").intern();
        Logger.dd(H54dd08ac._se_v1("").intern(), logDisplayName);
        sendResult(context, action, scode, sequence);
        return false;
    }

    // Byte length limit: 5000 for tag requests, 7000 for combined tag and alias requests.
    private static boolean isLengthValid(String s, boolean isTag) {
        int len = 0;
        if (!TextUtils.isEmpty(s)) {
            len = 0 + s.getBytes().length;
        }
        int limit = 7000;
        Logger.v(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + len);
        if (isTag) {
            limit = 5000;
        }
        if (len <= limit) {
            return true;
        }
        return false;
    }

    private static String getOperationKey(int protoType) {
        switch (protoType) {
            case 1:
                return H54dd08ac._se_v1("").intern();
            case 2:
                return H54dd08ac._se_v1("").intern();
            case 3:
                return H54dd08ac._se_v1("").intern();
            case 4:
                return H54dd08ac._se_v1("").intern();
            case 5:
                return H54dd08ac._se_v1("").intern();
            case 6:
                return H54dd08ac._se_v1("").intern();
            default:
                return null;
        }
    }

    public static String joinTags(Set<String> set) {
        String tags = null;
        if (set == null) {
            return null;
        }
        if (set.isEmpty()) {
            return "";
        }
        int count = 0;
        for (String s : set) {
            if (TextUtils.isEmpty(s) || !ValidationUtil.isValidTag(s)) {
                Logger.ee(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + s);
            } else {
                if (tags == null) {
                    tags = s;
                } else {
                    tags = ErrorLogger.concat(tags, H54dd08ac._se_v1("").intern(), s);
                }
                count++;
                if (count >= 1000) {
                    return tags;
                }
            }
        }
        return tags;
    }

    private static boolean isAliasCheck(int type, int protoType) {
        return type == 2 && protoType == 2;
    }

    private static boolean checkLengthLimit(Context context, String str, long sequence, int protoType) {
        if (str != null) {
            int i;
            if (isLengthValid(str.replaceAll(H54dd08ac._se_v1("").intern(), ""), protoType != 0)) {
                i = 7000;
            } else {
                i = 0;
            }
            if (i == 0) {
                sendResult(context, protoType, JPushInterface.ErrorCode.TOO_LONG_TAGALIAS, sequence);
                String str2 = H54dd08ac._se_v1("").intern();
                StringBuilder append = new StringBuilder().append(H54dd08ac._se_v1("").intern());
                if (protoType != 0) {
                    i = 5000;
                } else {
                    i = 7000;
                }
                Logger.ww(str2, append.append(i).append(H54dd08ac._se_v1("").intern()).toString());
                return false;
            }
        }
        return true;
    }

    private static boolean isPayloadOp(int protoType) {
        return protoType == 2 || protoType == 3 || protoType == 5;
    }

    private static boolean isSimpleOp(int protoType) {
        return protoType == 0 || protoType == 1 || protoType == 2;
    }
}
