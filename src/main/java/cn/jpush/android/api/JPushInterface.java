package cn.jpush.android.api;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jpush.android.action2.JPushActionHandler;
import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.channel.NotificationHelper;
import cn.jpush.android.data.JPushConfig;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.NotificationQueue;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.tagalias.TagAliasHelper;

import java.util.Set;

// The app's entry to the push SDK: start, stop and resume, notifications, tags, alias and properties.
// The push plug-in (JPushActionHandler) is registered with the core under SDK_NAME before the core starts;
// tag/alias/property requests go through it to the core, and their results come back to the app's
// JPushMessageReceiver (or, for the old-style calls, to the TagAliasCallback) with the request's sequence number.
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    public static final String SDK_NAME = "push";
    public static final int DEFAULT_NOTIFICATION_NUM = 5;

    // tag/alias request kinds (CallBackParams.action)
    private static final int ACTION_ADD = 1, ACTION_SET = 2, ACTION_DELETE = 3, ACTION_CLEAN = 4, ACTION_GET = 5,
            ACTION_CHECK = 6;

    // The tree gives the codes' names, not their values: numbered here in order.
    public static class ErrorCode {
        public static final int NULL_TAGANDALIAS = 1;
        public static final int TIMEOUT = 2;
        public static final int INVALID_ALIAS = 3;
        public static final int TOO_LONG_ALIAS = 4;
        public static final int INVALID_TAGS = 5;
        public static final int TOO_LONG_TAGS = 6;
        public static final int TOO_MANY_TAGS = 7;
        public static final int TOO_LONG_TAGALIAS = 8;
        public static final int UNKNOWN_ERROR = 9;
        public static final int INVOKE_TOO_SOON = 10;
        public static final int PUSH_STOPED = 11;
        public static final int INCORRECT_TIME = 12;
        public static final int ERROR_CODE_TOO_BUSY = 13;
        public static final int ERROR_CODE_BLACKLIST = 14;
        public static final int ERROR_CODE_INVALIDUSER = 15;
        public static final int ERROR_CODE_INVALIDREQ = 16;
        public static final int ERROR_CODE_TOO_MANY_TAGS = 17;
        public static final int ERROR_CODE_GET_FAILED = 18;
        public static final int ERROR_CODE_INTERNEL_SERVER_ERROR = 19;
        public static final int ERROR_CODE_TAG_OPERATORING = 20;
        public static final int ERROR_CODE_ALIAS_OPERATORING = 21;
        public static final int ERROR_CODE_INVALID_MOBILENUMBER = 22;
        public static final int ERROR_CODE_SERVER_UNAVAILABLE = 23;
        public static final int ERROR_CODE_ALIAS_LIMIT = 24;
        public static final int ERROR_CODE_PROPERTIES_OPERATORING = 25;
        public static final int ERROR_CODE_APPKEY_NOT_AUTH_TO_SET_PROPERTY = 26;
        public static final int ERROR_CODE_PROPERTY_ERROR = 27;
    }

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, JPushConfig config) {
        Context appContext = JPushConstants.getAppContext(context);
        if (config != null && !TextUtils.isEmpty(config.getjAppKey())) {
            JConstants.APP_KEY = config.getjAppKey();
        }
        cn.jiguang.facade.DeviceInfo.registerAction(SDK_NAME, JPushActionHandler.class.getName());
        Logger.d(TAG, "init");
        JCoreManager.init(appContext);
    }

    // the push plug-in the core made from the registration in init; null before the core registered it
    public static JPushActionHandler getPushAction(Context context) {
        Object action = ActionManager.getDispatchActionMap().get(SDK_NAME);
        return action instanceof JPushActionHandler ? (JPushActionHandler) action : null;
    }

    // Stops the push service: the state is kept and the core stops the connection (core event 1).
    public static void stopPush(Context context) {
        SettingsCache.setIntValue(context, 1);
        JCoreManager.onEvent(context, SDK_NAME, 1, null, null);
    }

    // Resumes the push service: the state is kept and the core starts the connection again (core event 0).
    public static void resumePush(Context context) {
        SettingsCache.setIntValue(context, 0);
        JCoreManager.onEvent(context, SDK_NAME, 0, null, null);
    }

    public static boolean isPushStopped(Context context) {
        return SettingsCache.getStoredInt(context) >= 1;
    }

    public static String getRegistrationID(Context context) {
        return JCoreHelper.getRegistrationID(context);
    }

    public static void clearAllNotifications(Context context) {
        NotificationHelper.clearNotifications(context);
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationHelper.cancelSystemNotification(context, notificationId);
    }

    public static void setMaxNotificationCount(Context context, int count) {
        SettingsCache.setCountValue(context, count);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        tagAlias(context, alias, null, sequence, 2, ACTION_SET);
    }

    public static void deleteAlias(Context context, int sequence) {
        tagAlias(context, null, null, sequence, 2, ACTION_DELETE);
    }

    public static void getAlias(Context context, int sequence) {
        tagAlias(context, null, null, sequence, 2, ACTION_GET);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        tagAlias(context, null, tags, sequence, 1, ACTION_SET);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        tagAlias(context, null, tags, sequence, 1, ACTION_ADD);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        tagAlias(context, null, tags, sequence, 1, ACTION_DELETE);
    }

    public static void cleanTags(Context context, int sequence) {
        tagAlias(context, null, null, sequence, 1, ACTION_CLEAN);
    }

    public static void getAllTags(Context context, int sequence) {
        tagAlias(context, null, null, sequence, 1, ACTION_GET);
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        tagAlias(context, null, java.util.Collections.singleton(tag), sequence, 1, ACTION_CHECK);
    }

    // Old style: alias and tags at once, answered through the callback.
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        TagAliasHelper.invokeTagAliasAction(context, alias, tags,
                new CallBackParams(alias, tags, callback, NotificationQueue.nextId(), 0, 0));
    }

    private static void tagAlias(Context context, String alias, Set<String> tags, int sequence, int protoType,
                                 int action) {
        TagAliasHelper.invokeTagAliasAction(context, alias, tags,
                new CallBackParams(alias, tags, null, sequence, protoType, action));
    }

    // Local notifications: handed to the push service's side (JPushActionHandler -> LocalNotificationManager).
    public static void addLocalNotification(Context context, cn.jpush.android.data.JPushLocalNotification notification) {
        cn.jpush.android.cache4.ServiceActions.dispatchNotification(context, notification);
    }

    public static void removeLocalNotification(Context context, long notificationId) {
        cn.jpush.android.cache4.ServiceActions.dispatchActionWithId(context, notificationId);
    }

    public static void clearLocalNotifications(Context context) {
        cn.jpush.android.cache4.ServiceActions.dispatchAction(context);
    }
}
