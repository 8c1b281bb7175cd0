package cn.jpush.android.action2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.internal.JConstants;
import cn.jpush.android.action.ThirdPushManager;
import cn.jpush.android.action.ThirdPushManager2;
import cn.jpush.android.activity.ActivityMonitor;
import cn.jpush.android.advert.ActivityLifecycleHelper;
import cn.jpush.android.advert.IoUtils;
import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.advert.ServiceStarter;
import cn.jpush.android.action3.PushActionHandler;
import cn.jpush.android.api.CallBackParams;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.cache2.MessageHandler;
import cn.jpush.android.cache2.PushMessage;
import cn.jpush.android.cache3.MessageCache;
import cn.jpush.android.cache4.LocalNotificationManager;
import cn.jpush.android.channel.AlarmScheduler;
import cn.jpush.android.channel.NotiStore;
import cn.jpush.android.channel.NotificationHelper;
import cn.jpush.android.channel.VersionHelper;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.helper.ActionHelper2;
import cn.jpush.android.helper.IntentHelper;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.helper.ReportHelper;
import cn.jpush.android.info.SdkInfo;
import cn.jpush.android.local.JPushAction;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.local.JPushResponse;
import cn.jpush.android.local.ProxyActivityAction;
import cn.jpush.android.message2.MessageScheduler;
import cn.jpush.android.protocol.MessageResponse;
import cn.jpush.android.protocol.ResultCodeResponse;
import cn.jpush.android.protocol.TextResponse;
import cn.jpush.android.location.JsonResponse;
import cn.jpush.android.location.ResponseWithCode;
import cn.jpush.android.report.ReportManager;
import cn.jpush.android.report2.ChannelManager;
import cn.jpush.android.service.JPushMessageReceiver;
import cn.jpush.android.tagalias.ActionCache;
import cn.jpush.android.tagalias.PushStatus;
import cn.jpush.android.tagalias.TagAliasHelper;
import cn.jpush.android.tagalias.TagAliasManager;
import cn.jpush.android.ui.PopWinActivityAction;
import cn.jpush.android.ui.PushActivityAction;
import cn.jpush.android.ups.UPSPushHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class JPushActionHandler extends JPushAction {
    private Context appContext;

    private static int CODE_ENABLED = 1000;
    private static int CODE_DISABLED = 1001;
    private Boolean supported;
    private Boolean started;
    private static boolean initialized = false;

    private ActivityMonitor activityTracker = new ActivityMonitor();

    private static JSONObject parseBody(ByteBuffer buffer) {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            ByteBuffer copy = ByteBuffer.wrap(buffer.array());
            copy.getLong();
            byte[] data = new byte[copy.getShort()];
            copy.get(data);
            String json = new String(data, H54dd08ac._se_v1("").intern());
            Logger.d(tag, H54dd08ac._se_v1("").intern() + json);
            return new JSONObject(json);
        }
        catch(Exception e) {
            Logger.w(tag, ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
            return null;
        }
    }

    public static void init(Context context) {
        if(JPushActionHandler.initialized) {
            return;
        }

        JPushActionHandler.initialized = true;
        if(JPushConstants.SUPPORT_DY && JConstants.SDK_VERSION_INT >= 220) {
            JCoreHelper.updateDy(context, 2);
        }

        int major = BuildInfo.getMajor();
        int minor = BuildInfo.getMinor();
        String versionInfo = H54dd08ac._se_v1("").intern() + major
                + H54dd08ac._se_v1("").intern() + minor;
        Logger.d(H54dd08ac._se_v1("").intern(), versionInfo);
        AlarmScheduler.getInstance().schedule(context, null);

        int versionCode = SdkInfo.VERSION_CODE;
        JCoreHelper.reportSdkType(context, H54dd08ac._se_v1("").intern(), major, minor, versionCode);
        if(JPushConstants.canGetLbsInBackGround(context)) {
            ChannelManager.getInstance().start();
        }

        MessageCache.getInstance().init(context);
        PushStatus.reportPushStatus(context);
    }

    @Override
    protected void onTimeout(Context context, int cmd, long requestId) {
        if(cmd != 10) {
            if(cmd == 37) {
                ChannelManager.getInstance().handleJsonResponse(requestId, JPushInterface.ErrorCode.TIMEOUT, null);
                return;
            }
            if(cmd != 38) {
                switch(cmd) {
                    case 26:
                        ActionHelper2.getInstance().onResult(context, requestId, JPushInterface.ErrorCode.TIMEOUT);
                        return;
                    case 27:
                        ThirdPushManager.getInstance().onRegisterTimeout(context, requestId);
                        return;
                    case 28:
                    case 29:
                        break;
                    default:
                        return;
                }
            }
        }

        TagAliasHelper.sendResult(context, ActionCache.getInstance().removeAndGetType(requestId), JPushInterface.ErrorCode.TIMEOUT, requestId);
    }

    private static void updateNotificationLimit(Context context, Bundle bundle) {
        String tag = H54dd08ac._se_v1("").intern();
        if(bundle == null) {
            Logger.w(tag, H54dd08ac._se_v1("").intern());
            return;
        }

        int limit = bundle.getInt(H54dd08ac._se_v1("").intern());
        Logger.dd(tag, H54dd08ac._se_v1("").intern() + limit);
        int current = VersionHelper.getCurrentCount();
        Logger.v(tag, H54dd08ac._se_v1("").intern() + current);
        if(limit < current) {
            int excess = current - limit;
            Logger.v(tag, H54dd08ac._se_v1("").intern() + excess);
            NotificationHelper.removeExcess(context, excess);
        }

        SettingsCache.setCountValue(context, limit);
    }

    private void updateSwitches(Context context, Bundle bundle, String type) {
        boolean enabled = bundle.getBoolean(H54dd08ac._se_v1("").intern(), true);
        ArrayList<Integer> enabledCodes = new ArrayList<>();
        ArrayList<Integer> disabledCodes = new ArrayList<>();
        boolean firstType = H54dd08ac._se_v1("").intern().equals(type);
        String tag = H54dd08ac._se_v1("").intern();
        if(firstType) {
            SettingsCache.setEnabled(context, enabled);
            boolean secondary = SettingsCache.getActive(context);
            boolean lbs = SettingsCache.getAvailable(context);
            boolean combined = SettingsCache.getToggle(context);
            Logger.d(tag, H54dd08ac._se_v1("").intern());
            if(!enabled && !secondary && !combined) {
                disabledCodes.add(Integer.valueOf(JPushActionHandler.CODE_DISABLED));
            }
            else {
                enabledCodes.add(Integer.valueOf(JPushActionHandler.CODE_DISABLED));
            }

            if(enabled || lbs || combined) {
                enabledCodes.add(Integer.valueOf(JPushActionHandler.CODE_ENABLED));
            }
            else {
                disabledCodes.add(Integer.valueOf(JPushActionHandler.CODE_ENABLED));
            }
        }
        else if(H54dd08ac._se_v1("").intern().equals(type)) {
            SettingsCache.setAvailable(context, enabled);
            Logger.d(tag, H54dd08ac._se_v1("").intern());
            boolean combined = SettingsCache.getToggle(context);
            boolean all = SettingsCache.getEnabled(context);
            if(enabled || all || combined) {
                enabledCodes.add(Integer.valueOf(JPushActionHandler.CODE_ENABLED));
            }
            else {
                disabledCodes.add(Integer.valueOf(JPushActionHandler.CODE_ENABLED));
            }
        }
        else if(H54dd08ac._se_v1("").intern().equals(type)) {
            SettingsCache.setActive(context, enabled);
            Logger.d(tag, H54dd08ac._se_v1("").intern());
            boolean combined = SettingsCache.getToggle(context);
            boolean all = SettingsCache.getEnabled(context);
            if(!enabled && !all && !combined) {
                disabledCodes.add(Integer.valueOf(JPushActionHandler.CODE_DISABLED));
            }
            else {
                enabledCodes.add(Integer.valueOf(JPushActionHandler.CODE_DISABLED));
            }
        }
        else if(H54dd08ac._se_v1("").intern().equals(type)) {
            SettingsCache.setToggle(context, enabled);
            boolean secondary = SettingsCache.getActive(context);
            boolean lbs = SettingsCache.getAvailable(context);
            boolean all = SettingsCache.getEnabled(context);
            Logger.d(tag, H54dd08ac._se_v1("").intern());
            if(!enabled && !all && !secondary) {
                disabledCodes.add(Integer.valueOf(JPushActionHandler.CODE_DISABLED));
            }
            else {
                enabledCodes.add(Integer.valueOf(JPushActionHandler.CODE_DISABLED));
            }

            if(enabled || all || lbs) {
                enabledCodes.add(Integer.valueOf(JPushActionHandler.CODE_ENABLED));
            }
            else {
                disabledCodes.add(Integer.valueOf(JPushActionHandler.CODE_ENABLED));
            }
        }

        Logger.d(tag, H54dd08ac._se_v1("").intern() + enabledCodes);
        Logger.d(tag, H54dd08ac._se_v1("").intern() + disabledCodes);
        if(enabledCodes.size() != 0 || disabledCodes.size() != 0) {
            bundle.putIntegerArrayList(H54dd08ac._se_v1("").intern(), enabledCodes);
            bundle.putIntegerArrayList(H54dd08ac._se_v1("").intern(), disabledCodes);
            Object[] extras = new Object[0];
            JCoreManager.onEvent(context, H54dd08ac._se_v1("").intern(), 111, null, bundle, extras);
        }
    }

    @Override
    protected void handleResponse(Context context, JPushResponse response) {
        String message = H54dd08ac._se_v1("").intern() + response;
        String tag = H54dd08ac._se_v1("").intern();
        Logger.dd(tag, message);
        if(response == null) {
            return;
        }

        int cmd = response.getCmd();
        if(cmd == 3) {
            MessageResponse messageResponse = new MessageResponse(response);
            if(SettingsCache.getStoredInt(context) >= 1) {
                Logger.d(tag, "");
                if(messageResponse.getFlag() != 20) {
                    return;
                }
            }

            MessageHandler.handleRawMessage(context, messageResponse);
            return;
        }

        switch(cmd) {
            case 10:
            case 28:
            case 29:
            case 38:
            case 40:
                break;
            case 25: {
                JSONObject object = JPushActionHandler.parseBody(response.getBody());
                if(object != null) {
                    switch(object.optInt(H54dd08ac._se_v1("").intern())) {
                        case 56:
                            ChannelManager.getInstance().handleCommand(object);
                            return;
                        case 57:
                            return;
                        case 59:
                            JPushActionHandler.cancelNotifications(context, object);
                            return;
                        case 60:
                            NotificationHelper.checkNotifications(context, 2, true);
                            return;
                        default:
                            Logger.d(tag, "");
                            return;
                    }
                }

                return;
            }
            case 26: {
                ResultCodeResponse result = new ResultCodeResponse(response);
                ActionHelper2.getInstance().onResult(context, result.getRquestId(), result.getCode());
                return;
            }
            case 27: {
                ResultCodeResponse result = new ResultCodeResponse(response);
                if(result.getCode() == 0) {
                    ThirdPushManager.getInstance().onRegistered(context, response.getRquestId());
                    return;
                }

                ThirdPushManager.getInstance().onRegisterFailed(context, response.getRquestId(), result.getCode());
                return;
            }
            case 36: {
                ResponseWithCode codeResponse = new ResponseWithCode(response);
                ChannelManager.getInstance().handleCodeResponse(codeResponse);
                return;
            }
            case 37: {
                JsonResponse jsonResponse = new JsonResponse(response);
                ChannelManager.getInstance().handleJsonResponse(response.getRquestId(), 0, jsonResponse);
                return;
            }
            default:
                Logger.w(tag, ErrorLogger.builder("").append(response.getCmd()).toString());
                return;
        }

        // Commands 10, 28, 29, 38 and 40 carry a text result
        TextResponse textResponse = new TextResponse(response);
        int responseCmd = response.getCmd();
        int type = responseCmd != 28 ? responseCmd != 38 ? responseCmd != 40 ? 2 : 4 : 3 : 1;
        TagAliasHelper.dispatchAction(context, textResponse.getText(), type, response.getRquestId(), textResponse.code);
    }

    private static void cancelNotifications(Context context, JSONObject object) {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            String ids = object.getJSONObject(H54dd08ac._se_v1("").intern()).optString(H54dd08ac._se_v1("").intern());
            if(TextUtils.isEmpty(ids)) {
                return;
            }

            Logger.d(tag, H54dd08ac._se_v1("").intern() + ids);
            String[] parts = ids.split(H54dd08ac._se_v1("").intern());
            LinkedList<String> handled = new LinkedList<>();
            int count = parts.length;
            for(int index = 0; index < count; ++index) {
                String part = parts[index];
                if(TextUtils.isEmpty(part)) {
                    continue;
                }

                boolean shown = NotiStore.isShown(context, part);
                String prefix = H54dd08ac._se_v1("").intern();
                if(shown) {
                    int notifyId = NotificationHelper.parseNotifyId(part, 0);
                    Logger.d(tag, prefix + part + H54dd08ac._se_v1("").intern() + notifyId);
                    if(NotificationHelper.isNotificationShowing(context, notifyId)) {
                        NotificationHelper.cancelSystemNotification(context, notifyId);
                        ReportHelper.report((parts.length == 2 ? parts[1] : part), 1068L, context);
                    }
                }
                else if(!NotiStore.cancelMatching(context, part, null, 1)) {
                    byte result = ThirdPushManager2.getInstance().setBadgeCount(context, part);
                    Logger.d(tag, prefix + part + H54dd08ac._se_v1("").intern() + (int) result);
                    if(result != -1) {
                        ReportHelper.reportWithPlatform(part, "", result, 1069L, context);
                    }
                }
                else {
                    Logger.d(tag, H54dd08ac._se_v1("").intern());
                }

                handled.add(part);
            }

            MessageScheduler.getInstance().dispatchAction(context, ids);
            NotiStore.markCancelled(context, handled, -1);
        }
        catch(Throwable e) {
            ErrorLogger.logError("", e, tag);
        }
    }

    private static void updateExtraValue(Context context, Bundle bundle) {
        String tag = H54dd08ac._se_v1("").intern();
        if(bundle == null) {
            Logger.w(tag, H54dd08ac._se_v1("").intern());
            return;
        }

        String value = bundle.getString(H54dd08ac._se_v1("").intern());
        Logger.dd(tag, H54dd08ac._se_v1("").intern() + value);
        SettingsCache.setRawString(context, value);
    }

    private boolean isSupported(Context context) {
        if(this.supported != null) {
            return this.supported.booleanValue();
        }

        if(context == null) {
            Logger.ww(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return false;
        }

        this.appContext = context.getApplicationContext();
        this.supported = PushUtils.checkPushSetup(context);
        return this.supported.booleanValue();
    }

    private void initialize(Context context) {
        String tag = H54dd08ac._se_v1("").intern();
        Logger.d(tag, H54dd08ac._se_v1("").intern());
        try {
            if(this.started != null) {
                return;
            }

            this.started = Boolean.valueOf(true);
            IoUtils.init(context);
            NotificationHelper.checkNotifications(context, 0, true);
            ServiceStarter.getInstance().start(context);
            this.invokeStaticInit(context);
            Logger.d(tag, H54dd08ac._se_v1("").intern());
        }
        catch(Throwable ignored) {
        }
    }

    private static void updatePattern(Context context, Bundle bundle) {
        String tag = H54dd08ac._se_v1("").intern();
        if(bundle == null) {
            Logger.w(tag, H54dd08ac._se_v1("").intern());
            return;
        }

        SettingsCache.setMarker(context, true);
        String value = bundle.getString(H54dd08ac._se_v1("").intern());
        String part = H54dd08ac._se_v1("").intern();
        if(Pattern.compile(H54dd08ac._se_v1("").intern() + part + H54dd08ac._se_v1("").intern() + part
                + H54dd08ac._se_v1("").intern() + part + H54dd08ac._se_v1("").intern())
                .matcher(value).matches()) {
            String stored = SettingsCache.getPlainString(context);
            if(value.equals(stored)) {
                Logger.dd(tag, H54dd08ac._se_v1("").intern() + stored);
                return;
            }

            Logger.dd(tag, H54dd08ac._se_v1("").intern() + value);
            SettingsCache.setPlainString(context, value);
        }
        else {
            Logger.ee(tag, H54dd08ac._se_v1("").intern() + value);
        }
    }

    private void invokeStaticInit(Context context) {
        try {
            Class.forName(H54dd08ac._se_v1("").intern()).getDeclaredMethod(H54dd08ac._se_v1("").intern(), Context.class).invoke(null, context);
        }
        catch(Throwable ignored) {
        }
    }

    @Override
    public Object beforLogin(Context context, String name, int version, String type) {
        this.isSupported(context);
        String tag = H54dd08ac._se_v1("").intern();
        String message;
        if(context == null) {
            message = H54dd08ac._se_v1("").intern();
        }
        else {
            if(!TextUtils.isEmpty(type)) {
                if(H54dd08ac._se_v1("").intern().equals(type)) {
                    if(version >= 16) {
                        return ThirdPushManager2.getInstance().computeRomFlags(context);
                    }
                }
                else if(H54dd08ac._se_v1("").intern().equals(type)) {
                    return ThirdPushManager2.getInstance().getRegId(context);
                }

                return null;
            }

            message = H54dd08ac._se_v1("").intern();
        }

        Logger.e(tag, message);
        return null;
    }

    @Override
    public Object getDataByCmd(Context context, int cmd) {
        if(30003 == cmd) {
            return Integer.valueOf(2);
        }

        if(30004 == cmd) {
            return Integer.valueOf(BuildInfo.getMajor());
        }

        if(30005 == cmd) {
            return Integer.valueOf(BuildInfo.getMinor());
        }

        return null;
    }

    @Override
    public ProxyActivityAction getPopWinActivity(Context context) {
        return new PopWinActivityAction();
    }

    @Override
    public ProxyActivityAction getPushActivity(Context context) {
        return new PushActivityAction();
    }

    @Override
    public String getSdkVersion(String key) {
        return SdkInfo.VERSION_NAME;
    }

    @Override
    public Object handleAction(Context context, String action, Object param) {
        String responseKey = H54dd08ac._se_v1("").intern();
        String upsResumeAction = H54dd08ac._se_v1("").intern();
        String upsStopAction = H54dd08ac._se_v1("").intern();
        String logPrefix = H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        ErrorLogger.logAction(logPrefix, action, tag);
        Throwable error;
        try {
            if(!this.isSupported(context)) {
                Logger.ke(tag, H54dd08ac._se_v1("").intern() + action);
                return null;
            }

            Context target;
            if(context == null) {
                target = this.appContext;
            }
            else {
                target = context;
            }

            if(TextUtils.isEmpty(action)) {
                Logger.w(tag, H54dd08ac._se_v1("").intern());
                return null;
            }

            ReportManager.getInstance().reportEvent(target, action);
            Bundle bundle = param instanceof Bundle ? ((Bundle) param) : null;
            if(action.equals(H54dd08ac._se_v1("").intern())) {
                this.initialize(target);
                return null;
            }

            boolean isStop = action.equals(H54dd08ac._se_v1("").intern());
            String alreadyMessage = H54dd08ac._se_v1("").intern();
            if(isStop) {
                if(SettingsCache.getStoredInt(target) == 1) {
                    NotificationHelper.notifyResult(target, 2006, 1, alreadyMessage);
                    return null;
                }

                SettingsCache.setIntValue(target, 1);
                JCoreManager.onEvent(target, H54dd08ac._se_v1("").intern(), 1, null, null);
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                if(SettingsCache.getStoredInt(target) == 0) {
                    NotificationHelper.notifyResult(target, 2007, 1, alreadyMessage);
                    return null;
                }

                Logger.dd(tag, H54dd08ac._se_v1("").intern());
                NotificationHelper.notifyResult(target, 2007, 0, H54dd08ac._se_v1("").intern());
                SettingsCache.setIntValue(target, 0);
                JCoreManager.onEvent(target, H54dd08ac._se_v1("").intern(), 0, null, null);
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                JCoreManager.onEvent(target, H54dd08ac._se_v1("").intern(), 106, null, bundle);
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                NotificationHelper.clearNotifications(target);
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                SettingsCache.setMarker(target, false);
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                if(bundle != null) {
                    long requestId = bundle.getLong(H54dd08ac._se_v1("").intern(), -1L);
                    if(requestId != -1L) {
                        ChannelManager.getInstance().removeRequest(requestId);
                        return null;
                    }
                }

                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                JPushActionHandler.updateNotificationLimit(target, bundle);
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                ActionHelper2.getInstance().handleBundle(target, bundle);
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                JPushActionHandler.updatePattern(target, bundle);
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                JPushActionHandler.updateExtraValue(target, bundle);
                return null;
            }

            boolean isInterval = action.equals(H54dd08ac._se_v1("").intern());
            String countKey = H54dd08ac._se_v1("").intern();
            if(isInterval) {
                if(bundle == null) {
                    return null;
                }

                int interval = bundle.getInt(countKey, -1);
                if(interval > 0) {
                    ChannelManager.getInstance().updateInterval(interval);
                }

                return null;
            }

            boolean isLbsSwitch = action.equals(H54dd08ac._se_v1("").intern());
            String enableKey = H54dd08ac._se_v1("").intern();
            if(isLbsSwitch) {
                if(bundle == null) {
                    return null;
                }

                boolean enable = bundle.getBoolean(enableKey, true);
                SettingsCache.setAvailable(target, enable);
                if(!enable) {
                    Logger.dd(tag, H54dd08ac._se_v1("").intern());
                    ChannelManager.getInstance().stop();
                    return null;
                }

                Logger.dd(tag, H54dd08ac._se_v1("").intern());
                ChannelManager.getInstance().start();
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                if(bundle != null) {
                    SettingsCache.setState(target, bundle.getBoolean(enableKey, false));
                }

                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())
                    || action.equals(H54dd08ac._se_v1("").intern())
                    || action.equals(H54dd08ac._se_v1("").intern())
                    || action.equals(H54dd08ac._se_v1("").intern())) {
                if(bundle != null) {
                    this.updateSwitches(target, bundle, action);
                }

                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                if(bundle != null) {
                    boolean enable = bundle.getBoolean(enableKey, true);
                    boolean thirdSupported = SdkInfo.isThirdSupported();
                    String processName = PushUtils.getProcessName(target);
                    boolean mainProcess = target.getPackageName().equals(processName);
                    String prefix = H54dd08ac._se_v1("").intern();
                    Logger.dd(tag, !mainProcess
                            ? prefix + enable + H54dd08ac._se_v1("").intern() + thirdSupported
                            : prefix + enable);
                    try {
                        JPushConstants.THIRD_ENABLE = enable;
                    }
                    catch(Throwable ignored) {
                    }

                    if(enable) {
                        ThirdPushManager2.getInstance().enableThirdPush(target, action, bundle);
                        return null;
                    }

                    ThirdPushManager2.getInstance().disableThirdPush(target, action, bundle);
                    return null;
                }

                return null;
            }

            boolean isConfig = action.equals(H54dd08ac._se_v1("").intern());
            String valueKey = H54dd08ac._se_v1("").intern();
            if(isConfig) {
                if(bundle != null) {
                    String config = bundle.getString(valueKey);
                    if(!TextUtils.isEmpty(config)) {
                        ChannelManager.getInstance().updateConfig(config);
                    }

                    return null;
                }

                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                if(bundle != null) {
                    int badge = bundle.getInt(countKey);
                    Sp.set(target, Key.BadgeCurNum().set(badge));
                    NotificationHelper.updateBadge(target, null, badge, badge);
                }

                return null;
            }

            if(action.equals(responseKey)) {
                if(param instanceof JPushResponse) {
                    this.handleResponse(target, (JPushResponse) param);
                }

                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                if(bundle != null) {
                    this.onTimeout(target, bundle.getInt(H54dd08ac._se_v1("").intern(), -1),
                            bundle.getLong(H54dd08ac._se_v1("").intern(), -1L));
                }

                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                TagAliasHelper.handleMessage(target, bundle);
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                if(bundle != null) {
                    JPushLocalNotification notification = (JPushLocalNotification) bundle.getSerializable(H54dd08ac._se_v1("").intern());
                    LocalNotificationManager.getInstance(target).add(target, notification);
                }

                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                if(bundle != null) {
                    long notificationId = bundle.getLong(H54dd08ac._se_v1("").intern());
                    LocalNotificationManager.getInstance(target).remove(target, notificationId);
                }

                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                LocalNotificationManager.getInstance(target).clearAll(target);
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                if(SettingsCache.getStoredInt(target) >= 1) {
                    Logger.dd(tag, H54dd08ac._se_v1("").intern());
                    return null;
                }

                if(bundle != null) {
                    String content = bundle.getString(H54dd08ac._se_v1("").intern());
                    if(!TextUtils.isEmpty(content)) {
                        PushMessage message = PushMessage.createFromJson(content,
                                target.getPackageName(), JCoreHelper.getAppKey(target), 0L);
                        if(message != null) {
                            message.loadFromRaw(target);
                            NotificationHelper.showNotification(target, message);
                        }

                        return null;
                    }

                    Logger.d(tag, H54dd08ac._se_v1("").intern());
                }

                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                if(bundle != null) {
                    int key = bundle.getInt(H54dd08ac._se_v1("").intern(), -1);
                    String value = bundle.getString(H54dd08ac._se_v1("").intern());
                    Logger.d(tag, H54dd08ac._se_v1("").intern() + key
                            + H54dd08ac._se_v1("").intern() + value);
                    if(key >= 0 && !TextUtils.isEmpty(value)) {
                        SettingsCache.setKeyedString(target, "" + key, value);
                        return null;
                    }
                }

                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                if(bundle != null) {
                    ThirdPushManager2.getInstance().handleResultBundle(target, bundle);
                }

                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                String packageName = bundle.getString(H54dd08ac._se_v1("").intern());
                String appKey = bundle.getString(H54dd08ac._se_v1("").intern());
                String content = bundle.getString(H54dd08ac._se_v1("").intern());
                byte platform = bundle.getByte(H54dd08ac._se_v1("").intern());
                Logger.d(tag, H54dd08ac._se_v1("").intern() + packageName
                        + H54dd08ac._se_v1("").intern() + appKey
                        + H54dd08ac._se_v1("").intern() + content
                        + H54dd08ac._se_v1("").intern() + (int) platform);
                if(TextUtils.isEmpty(content)) {
                    return null;
                }

                MessageHandler.handleMessage(target, 2, content,
                        TextUtils.isEmpty(packageName) ? target.getPackageName() : packageName,
                        TextUtils.isEmpty(appKey) ? JCoreHelper.getAppKey(target) : appKey, 0L, platform);
                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                if(bundle != null) {
                    boolean foreground = bundle.getBoolean(H54dd08ac._se_v1("").intern());
                    if(JPushConstants.isForeGround == -1 && foreground) {
                        Logger.d(tag, H54dd08ac._se_v1("").intern());
                        ChannelManager.getInstance().start();
                    }

                    JPushConstants.isForeGround = foreground ? 0 : 1;
                    Logger.d(tag, H54dd08ac._se_v1("").intern() + JPushConstants.isForeGround);
                    if(foreground) {
                        NotificationHelper.checkNotifications(target, 1, false);
                        return null;
                    }
                }

                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                int stopped = SettingsCache.getStoredInt(target) >= 1 ? 1 : 0;
                NotificationHelper.notifyResult(target, 2003, stopped,
                        stopped != 0
                        ? H54dd08ac._se_v1("").intern()
                        : H54dd08ac._se_v1("").intern());
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                int tcpConnected = JPushConstants.isTcpConnected() ? 1 : 0;
                NotificationHelper.notifyResult(target, 2004, tcpConnected ^ 1,
                        tcpConnected != 0
                        ? H54dd08ac._se_v1("").intern()
                        : H54dd08ac._se_v1("").intern());
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                NotificationHelper.notifyResult(target, 2005, 0, JCoreHelper.getRegistrationID(target));
                return null;
            }

            if(action.equals(H54dd08ac._se_v1("").intern())) {
                ThirdPushManager2.getInstance().handleRegisterBundle(target, bundle);
                return null;
            }

            boolean isConnectionState = H54dd08ac._se_v1("").intern().equals(action);
            String upsRegisterAction = H54dd08ac._se_v1("").intern();
            if(isConnectionState) {
                if(bundle != null) {
                    try {
                        int state = bundle.getInt(H54dd08ac._se_v1("").intern());
                        int code = bundle.getInt(H54dd08ac._se_v1("").intern());
                        String message = bundle.getString(responseKey);
                        Logger.d(tag, H54dd08ac._se_v1("").intern() + state
                                + H54dd08ac._se_v1("").intern()
                                + code + H54dd08ac._se_v1("").intern()
                                + message);
                        if(state != -1 && state != 0 && state != 1 && state != 2000 && state != 2001 && state != 2002) {
                            if(state == 19) {
                                LocalNotificationManager.getInstance(target).reschedule(target);
                                return null;
                            }

                            if(state == 35) {
                                NotificationHelper.notifyResult(target, 2009, 0, "");
                                return null;
                            }

                            if(state == 2011) {
                                NotificationHelper.notifyResultWithExtra(target, state, code, message, null);
                            }

                            return null;
                        }

                        if(state == 2000 || state == 2001 || state == 0 || state == 2002) {
                            if(state == 2000) {
                                Sp.set(target, Key.UPSRegister().set(Boolean.FALSE));
                                UPSPushHelper.upsCallBack(target, 0, upsRegisterAction, code, message);
                                return null;
                            }

                            Sp.set(target, Key.UPSRegister().set(Boolean.TRUE));
                            String upsResultAction = H54dd08ac._se_v1("").intern();
                            if(code != 1 && state == 2001 || state == 2002) {
                                UPSPushHelper.upsCallBack(target, 0, upsResultAction, code, message);
                                return null;
                            }

                            if(state == 0) {
                                UPSPushHelper.upsCallBack(target, 0, upsResultAction, code, message);
                            }
                        }

                        NotificationHelper.notifyResult(target, state, code, message);
                        if(state == 1) {
                            JPushConstants.setTcpConnected(true);
                            JPushActionHandler.init(target);
                            ThirdPushManager2.getInstance().onTcpConnected(target);
                            ChannelManager.getInstance().onConnected();
                            ReportManager.getInstance().reportIfDue();
                            ActionCache.getInstance().dispatchAll(target);
                            return null;
                        }

                        if(state == -1) {
                            JPushConstants.setTcpConnected(false);
                            ChannelManager.getInstance().onDisconnected();
                        }

                        return null;
                    }
                    catch(Throwable stateError) {
                        Logger.w(tag, H54dd08ac._se_v1("").intern() + stateError.getMessage());
                        return null;
                    }
                }

                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                ThirdPushManager2.getInstance().handleBundleAction(target, bundle, action);
                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                ThirdPushManager2.getInstance().handleAction(target, action);
                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                ThirdPushManager2.getInstance().handleResetAction(target, action);
                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                ThirdPushManager2.getInstance().handleQueryAction(target, action);
                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                if(bundle != null) {
                    int value = bundle.getInt(valueKey);
                    ThirdPushManager2.getInstance().handleIntAction(target, value, action);
                }

                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                if(bundle != null) {
                    String value = bundle.getString(H54dd08ac._se_v1("").intern());
                    ThirdPushManager2.getInstance().handleValueBundleAction(target, value, bundle, action);
                }

                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                if(bundle != null) {
                    String value = bundle.getString(H54dd08ac._se_v1("").intern());
                    ThirdPushManager2.getInstance().handleValueAction(target, value, action);
                }

                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                ThirdPushManager2.getInstance().handleTextAction(target,
                        bundle.getString(H54dd08ac._se_v1("").intern()), action);
                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                ThirdPushManager2.getInstance().handleConfigBundle(target, bundle);
                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                if(bundle != null) {
                    String pageTag = bundle.getString(H54dd08ac._se_v1("").intern());
                    boolean enter = bundle.getBoolean(H54dd08ac._se_v1("").intern());
                    try {
                        String activityName = "";
                        Activity activity = ActivityMonitor.getCurrentActivity(target);
                        if(activity != null) {
                            activityName = activity.getClass().getCanonicalName();
                        }

                        if(enter) {
                            String pageName = activityName + H54dd08ac._se_v1("").intern() + pageTag;
                            PushActionHandler.getInstance().reset(target, true, pageName);
                            return null;
                        }

                        PushActionHandler.getInstance().finishTask(target, activityName);
                        return null;
                    }
                    catch(Throwable ignored) {
                        return null;
                    }
                }

                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                AlarmScheduler.getInstance().schedule(target, null);
                return null;
            }

            boolean isUpsStop = upsStopAction.equals(action);
            String upsCodeKey = H54dd08ac._se_v1("").intern();
            if(isUpsStop) {
                if(bundle != null) {
                    int requestCode = bundle.getInt(upsCodeKey);
                    if(SettingsCache.getStoredInt(target) == 1) {
                        UPSPushHelper.upsCallBack(target, requestCode, upsStopAction, 1, JCoreHelper.getRegistrationID(target));
                        return null;
                    }

                    UPSPushHelper.upsCallBack(target, requestCode, upsStopAction, 0, JCoreHelper.getRegistrationID(target));
                }

                SettingsCache.setOption(target, true);
                JCoreManager.onEvent(target, H54dd08ac._se_v1("").intern(), 1, null, null);
                return null;
            }

            if(upsRegisterAction.equals(action)) {
                return null;
            }

            if(upsResumeAction.equals(action)) {
                if(bundle != null) {
                    int requestCode = bundle.getInt(upsCodeKey);
                    if(SettingsCache.getStoredInt(target) == 1) {
                        UPSPushHelper.upsCallBack(target, requestCode, upsResumeAction, 1, JCoreHelper.getRegistrationID(target));
                        return null;
                    }

                    UPSPushHelper.upsCallBack(target, requestCode, upsResumeAction, 0, JCoreHelper.getRegistrationID(target));
                }

                SettingsCache.setOption(target, false);
                JCoreManager.onEvent(target, H54dd08ac._se_v1("").intern(), 0, null, null);
                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                MessageScheduler.getInstance().dispatch(target);
                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                if(bundle != null) {
                    String messageId = bundle.getString(H54dd08ac._se_v1("").intern());
                    MessageScheduler.getInstance().setPendingId(target, messageId);
                }

                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                if(bundle != null) {
                    MessageScheduler.getInstance().completeMessage(target, bundle.getBoolean(H54dd08ac._se_v1("").intern()));
                }

                return null;
            }

            if(H54dd08ac._se_v1("").intern().equals(action)) {
                if(bundle != null) {
                    String content = bundle.getString(H54dd08ac._se_v1("").intern());
                    if(!TextUtils.isEmpty(content)) {
                        PushMessage message = PushMessage.fromJsonString(content);
                        if(message != null) {
                            MessageScheduler.getInstance().displayMessage(target, message);
                        }
                    }
                }

                return null;
            }

            return null;
        }
        catch(Throwable e) {
            error = e;
        }

        Logger.e(tag, ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(error.getMessage()).toString());
        return null;
    }

    @Override
    public void handleNotificationIntent(Context context, Intent intent) {
        if(!NotificationHelper.isValidIntent(context, intent)) {
            return;
        }

        PushMessage message = NotificationHelper.parseMessage(context, intent);
        String info = H54dd08ac._se_v1("").intern() + message;
        String tag = H54dd08ac._se_v1("").intern();
        Logger.i(tag, info);
        if(message == null) {
            ServiceStarter.getInstance().handleIntent(context, intent);
            Logger.i(tag, H54dd08ac._se_v1("").intern());
            return;
        }

        String action = intent.getAction();
        if(H54dd08ac._se_v1("").intern().equals(action)) {
            ServiceStarter.getInstance().handleMessageIntent(context, message, intent);
            return;
        }

        NotificationHelper.notifyAction(context, intent.getAction(), message, intent);
    }

    @Override
    public void onActivityLifeCallback(Activity activity, String event) {
        int stage = -1;
        try {
            switch(event.hashCode()) {
                case -1897185151: {
                    if(event.equals(H54dd08ac._se_v1("").intern())) {
                        stage = 0;
                    }

                    break;
                }
                case -1884319283: {
                    if(event.equals(H54dd08ac._se_v1("").intern())) {
                        stage = 3;
                    }

                    break;
                }
                case -995321554: {
                    if(event.equals(H54dd08ac._se_v1("").intern())) {
                        stage = 2;
                    }

                    break;
                }
                case 1097547223: {
                    if(event.equals(H54dd08ac._se_v1("").intern())) {
                        stage = 1;
                    }

                    break;
                }
                case 1986762265: {
                    if(event.equals(H54dd08ac._se_v1("").intern())) {
                        stage = 4;
                    }

                    break;
                }
                default:
                    break;
            }

            switch(stage) {
                case 0: {
                    ActivityLifecycleHelper.onFirstStage(activity);
                    this.activityTracker.onActivityStarted(activity);
                    return;
                }
                case 1: {
                    ActivityLifecycleHelper.onSecondStage(activity);
                    this.activityTracker.onActivityResumed(activity);
                    return;
                }
                case 2: {
                    ActivityLifecycleHelper.onThirdStage(activity);
                    this.activityTracker.onActivityPaused(activity);
                    return;
                }
                case 3: {
                    ActivityLifecycleHelper.onFourthStage(activity);
                    this.activityTracker.onActivityStopped(activity);
                    return;
                }
                case 4: {
                    ActivityLifecycleHelper.onFifthStage(activity);
                    this.activityTracker.onActivityDestroyed(activity);
                    return;
                }
                default:
                    break;
            }
        }
        catch(Throwable e) {
            ErrorLogger.logThrowable(e, ErrorLogger.builder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
    }

    @Override
    public void onInAppMessageClick(Context context, NotificationMessage message) {
        IntentHelper.dispatchNotification(context, message, H54dd08ac._se_v1("").intern());
    }

    @Override
    public void onInAppMessageShow(Context context, NotificationMessage message) {
        IntentHelper.dispatchNotification(context, message, H54dd08ac._se_v1("").intern());
    }

    @Override
    public void onJPushMessageReceive(Context context, JPushMessageReceiver receiver, Intent intent) {
        IntentHelper.getInstance().dispatch(context, receiver, intent);
    }

    @Override
    public void onJPushMessageReceive(Context context, String sender, String action, Bundle bundle) {
        if(bundle == null) {
            return;
        }

        try {
            Intent intent = PushUtils.bundleToIntent(bundle);
            IntentHelper.getInstance().dispatch(context, JPushConstants.getPushMessageReceiver(context), intent);
        }
        catch(Throwable ignored) {
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage message) {
        IntentHelper.dispatchMessage(context, message);
    }

    @Override
    public void onMultiAction(Context context, Intent intent) {
        IntentHelper.dispatchMultiAction(context, intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        IntentHelper.dispatchNotification(context, message, H54dd08ac._se_v1("").intern());
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        IntentHelper.dispatchNotification(context, message, H54dd08ac._se_v1("").intern());
    }

    @Override
    public void onTagAliasResponse(Context context, long requestId, int code, Intent intent) {
        TagAliasManager.getInstance().onReceive(context.getApplicationContext(), requestId, code, intent);
    }

    @Override
    public void setAliasAndTags(Context context, String alias, Set tags, CallBackParams params) {
        TagAliasHelper.invokeTagAliasAction(context, alias, tags, params);
    }
}
