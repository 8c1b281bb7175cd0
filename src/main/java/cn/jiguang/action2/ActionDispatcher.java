/*
 * Routes events between the core connection code and pluggable JDispatchAction modules held in one
 * static name-to-action map. The map is filled from ActionManager and, by reflection, through
 * registerAction when the singleton is first built, so getInstance must have run before anything
 * reads actionMap. Incoming packets, timeouts and run requests go to a single action, chosen by
 * name or by a pending event's sdkName. Events, checks, login data, flags and version strings are
 * gathered by walking every entry. Where several actions could answer, the first one met in
 * HashMap iteration order wins.
 */
package cn.jiguang.action2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.api.JDispatchAction;
import cn.jiguang.core.CoreAction;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.packet.ConfigManager;
import cn.jiguang.sdkinfo.ReportTask;
import cn.jiguang.report2.LogHelper;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ActionDispatcher {

    /**
     * Raw map from action name to JDispatchAction instance; it stays null until the constructor
     * assigns it, and registerAction adds to it without replacing names already present.
     */
    public static HashMap actionMap;

    private static class InstanceHolder {
        /**
         * Holder idiom: the JVM initialises INSTANCE once, on the first getInstance call, so
         * creation is lazy and concurrent first callers share one instance.
         */
        final static ActionDispatcher INSTANCE = new ActionDispatcher();
    }

    ActionDispatcher() {
        // The map is taken from ActionManager first so that the CoreAction registration below adds
        // to it. Because registerAction skips existing names, an entry ActionManager already holds
        // under that name is kept over CoreAction.
        actionMap = ActionManager.getDispatchActionMap();
        LogHelper.debug(StringDecoder._se_v1("").intern(), ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()).append(actionMap).toString());
        LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + actionMap.size());
        registerAction(StringDecoder._se_v1("").intern(), CoreAction.class.getCanonicalName());
    }

    public static ActionDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Notes: 发送事件广播
     */
    private void broadcastAction(Context context, int type, int result, String uniqueInfo) {
        try {
            String actionName = StringDecoder._se_v1("").intern();

            String receiveAction = StringDecoder._se_v1("").intern();

            Intent intent = null;

            // Only two shapes produce a broadcast. Type 0 with result 0 sends uniqueInfo under
            // receiveAction. Type -1 or 1 sends a boolean under actionName, false for -1 and true
            // for 1. Any other pair, such as type 0 with result 2, leaves intent null and nothing
            // is sent.
            if (type == 0 && result == 0) {
                intent = new Intent(receiveAction);
                intent.putExtra(StringDecoder._se_v1("").intern(), uniqueInfo);
            } else if (type == -1 || type == 1) {
                intent = new Intent(actionName);

                String resultKey = StringDecoder._se_v1("").intern();
                if (type == -1) {
                    intent.putExtra(resultKey, false);
                } else {
                    intent.putExtra(resultKey, true);
                }
            }

            // Category and explicit package are both set to the host app, so resolution is limited
            // to that app's own receivers.
            if (intent != null) {
                String packageName = context.getPackageName();
                intent.addCategory(packageName);
                intent.setPackage(packageName);
                DeviceInfo.sendBroadcast(context, intent);
            }

        } catch (Throwable e) {
            // Any failure while building or sending is logged and swallowed, so notifyEvent never
            // throws from this step.
            ErrorLogger.logError(e, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern());
        }
    }

    /**
     * Notes: 获取Action中的数据
     */
    public Object getActionData(Context context, String actionName, int cmd) {
        // Builds at or below version 284 get no action data at all; collectReportData applies the
        // same gate.
        if (JConstants.SDK_VERSION_INT <= 284) {
            return null;
        }
        JDispatchAction JDispatchAction = (JDispatchAction) actionMap.get(actionName);
        if (JDispatchAction != null) {
            Object data = JDispatchAction.getDataByCmd(context, cmd);
            // A registered action that returns null is logged with the cmd and still yields null,
            // so callers cannot tell it apart from an unknown name.
            if (data != null) {
                return data;
            }
            LogHelper.verbose(StringDecoder._se_v1("").intern(), actionName + StringDecoder._se_v1("").intern() + data + StringDecoder._se_v1("").intern() + cmd);
        } else {
            LogHelper.verbose(StringDecoder._se_v1("").intern(), actionName + StringDecoder._se_v1("").intern());
        }
        return null;
    }

    /**
     * Notes: 收集各Action的上报数据
     */
    public JSONArray collectReportData(Context context) {
        JSONArray jsonArray = new JSONArray();
        // The first row, 1 followed by SDK type and network state, is added before the version
        // gate, so old builds still return a one-row array.
        jsonArray.put(new JSONArray().put(1).put(ReportTask.getSdkType()).put(ReportTask.getNetworkState()));

        if (JConstants.SDK_VERSION_INT <= 284) {
            return jsonArray;
        }
        for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
            // Each action adds a row only when cmd queries 30003, 30004 and 30005 all return
            // Integer. For example, 5, 2 and 7 add [5,2,7], while a null from any query adds
            // nothing. The per-entry catch keeps one failing action from dropping the other
            // actions' rows.
            try {
                JDispatchAction JDispatchAction = entry.getValue();
                Object o = JDispatchAction.getDataByCmd(context, 30003);
                if (o instanceof Integer) {
                    Object r = JDispatchAction.getDataByCmd(context, 30004);
                    Object c = JDispatchAction.getDataByCmd(context, 30005);

                    if (r instanceof Integer && c instanceof Integer) {
                        jsonArray.put(new JSONArray().put((int) o).put((int) r).put((int) c));
                    }
                }
            } catch (Throwable e) {
            }
        }
        return jsonArray;
    }

    /**
     * Notes: 通知所有Action事件
     */
    public void notifyEvent(Context context, int type, int result, String uniqueInfo) {
        // Every non-null action gets onEvent with its own map key. An exception thrown by onEvent
        // leaves the later actions and the broadcast below unreached.
        for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
            JDispatchAction JDispatchAction = entry.getValue();
            if (JDispatchAction != null) {
                JDispatchAction.onEvent(context, entry.getKey(), type, result, uniqueInfo);
            }
        }
        broadcastAction(context, type, result, uniqueInfo);
    }

    /**
     * Notes: 分发消息
     */
    public void dispatchMessage(Context context, ConfigManager msg, ByteBuffer body) {

        if (null == msg) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } else {
            // A pending EventSender record for this sessionId routes the packet to the one action
            // named by record.sdkName, together with the record's id.
            EventEntry record = EventSender.getInstance().getEvent(msg.sessionId);
            if (record != null) {
                LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + record);
                JDispatchAction JDispatchAction = (JDispatchAction) actionMap.get(record.sdkName);
                if (JDispatchAction != null) {
                    JDispatchAction.dispatchMessage(context, record.sdkName, msg.flags,
                            msg.version, msg.sessionId, record.id, body);
                }

                // HeartbeatController is given the sessionId even when no action is registered
                // under sdkName.
                Bundle bundle = new Bundle();
                bundle.putLong(StringDecoder._se_v1("").intern(), msg.sessionId);
                HeartbeatController.getInstance().handleAction(context, StringDecoder._se_v1("").intern(), bundle);
            } else {
                // Packets with no matching record fan out to every action whose isSupportedCMD
                // accepts msg.flags. They carry -1 as the event id because no record supplies one.
                for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
                    JDispatchAction JDispatchAction = entry.getValue();
                    if (JDispatchAction != null && JDispatchAction.isSupportedCMD(entry.getKey(), msg.flags)) {
                        JDispatchAction.dispatchMessage(context, entry.getKey(), msg.flags,
                                msg.version, msg.sessionId, -1, body);
                    }
                }
            }
        }
    }

    /**
     * Notes: 处理超时逻辑
     */
    public void dispatchTimeout(Context context, String actionName, long eventId, int cmd) {
        // isEmpty runs first, so a null name never reaches equals. This one name is handled here
        // rather than through actionMap.
        if (!TextUtils.isEmpty(actionName) && actionName.equals(StringDecoder._se_v1("").intern())) {
            // Only cmd 26 and 41 act; any other cmd for this name is dropped silently. Cmd 26
            // reports failure code -1 for eventId, and cmd 41 passes an empty action name and an
            // empty bundle to HeartbeatController.
            switch (cmd) {
                case 26:
                    MessageSender.getInstance().onFailure(context, eventId, -1);
                    break;
                case 41:
                    LogHelper.info(StringDecoder._se_v1("").intern(), "");
                    HeartbeatController.getInstance().handleAction(context, "", new Bundle());
                    break;
            }
        } else {
            // Other names go to the matching action's dispatchTimeOutMessage; an unknown name only
            // logs a warning.
            JDispatchAction JDispatchAction = (JDispatchAction) actionMap.get(actionName);
            if (JDispatchAction != null) {
                JDispatchAction.dispatchTimeOutMessage(context, actionName, eventId, cmd);
            } else {
                LogHelper.warn(StringDecoder._se_v1("").intern(), "" + actionName);
            }
        }
    }

    /**
     * Notes: 运行指定Action
     */
    public void runAction(Context context, String actionName, Bundle bundle) {
        // Both checks return before lookup, so onActionRun never receives a null bundle or an
        // empty name.
        if (null == bundle) {
            LogHelper.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        if (TextUtils.isEmpty(actionName)) {
            LogHelper.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }

        String targetName = StringDecoder._se_v1("").intern();
        // The test uses contains, not equals: any substring of targetName, including the whole of
        // it, is widened to targetName before lookup, so a partial name reaches the same action.
        if (targetName.contains(actionName)) {
            actionName = targetName;
        }

        JDispatchAction JDispatchAction = (JDispatchAction) actionMap.get(actionName);
        if (JDispatchAction == null) {
            LogHelper.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + actionName);
            return;
        }
        // The third argument is read from the bundle by key and is null when that key is absent.
        JDispatchAction.onActionRun(context, actionName, bundle.getString(StringDecoder._se_v1("").intern()), bundle);
    }

    /**
     * Notes: 注册Action
     */
    public void registerAction(String actionName, String clazzName) {
        LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + actionName + StringDecoder._se_v1("").intern() + clazzName);
        // An empty class name is ignored after the log line above. An empty actionName is not
        // checked and can still become a key.
        if (!TextUtils.isEmpty(clazzName)) {
            // First registration wins: for an existing name the class is never loaded or
            // instantiated.
            if (!actionMap.containsKey(actionName)) {
                try {
                    Class<?> cls = Class.forName(clazzName);
                    // newInstance needs an accessible no-argument constructor. Any reflection
                    // failure, including an exception thrown by that constructor, falls to the
                    // catch, and the name stays unregistered.
                    Object obj = cls.newInstance();
                    // An object that loads but is not a JDispatchAction is discarded with a
                    // warning.
                    if (obj instanceof JDispatchAction) {
                        actionMap.put(actionName, (JDispatchAction) obj);
                        LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + obj.getClass().getName());
                    } else {
                        LogHelper.warn(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    }
                } catch (Throwable e) {
                    LogHelper.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + clazzName + StringDecoder._se_v1("").intern() + e);
                }
            } else {
                LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        }
    }

    /**
     * Notes: 检查每个Action是否满足 业务需求
     */
    public boolean checkAllActions(int commandCode) {
        // Starts true, so an empty map, or one holding only null values, passes.
        boolean result = true;
        for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
            JDispatchAction JDispatchAction = entry.getValue();
            if (JDispatchAction != null) {
                try {
                    // checkAction is called twice per action, once for this log line and once for
                    // the test below, so any side effect it has happens twice.
                    LogHelper.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + commandCode + StringDecoder._se_v1("").intern() + entry.getKey() + StringDecoder._se_v1("").intern() + JDispatchAction.checkAction(entry.getKey(), commandCode));
                    // The loop stops at the first false. A Throwable from checkAction is logged
                    // and counts as a pass, leaving result unchanged.
                    if (!JDispatchAction.checkAction(entry.getKey(), commandCode)) {
                        result = false;
                        break;
                    }
                } catch (Throwable e) {
                    ErrorLogger.logError(e, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()), StringDecoder._se_v1("").intern());
                }
            }
        }
        return result;
    }


    /**
     * Notes: 获取登录前的 byte 类型消息
     */
    public byte getLoginByte(Context context) {
        // Returns the value from the first action, in HashMap order, whose beforLogin for cmd 26
        // gives a Byte; if none does, it returns 0.
        for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
            JDispatchAction JDispatchAction = entry.getValue();
            if (JDispatchAction != null) {
                Object o = JDispatchAction.beforLogin(context, entry.getKey(), 26, StringDecoder._se_v1("").intern());
                if (o instanceof Byte) {
                    return (Byte) o;
                }
            }
        }
        return 0;
    }

    /**
     * Notes: 获取登录前的 String 类型消息
     */
    public String getLoginString(Context context) {
        // Same walk as getLoginByte, but it accepts only a String result and falls back to an
        // empty string.
        for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
            JDispatchAction JDispatchAction = entry.getValue();
            if (JDispatchAction != null) {
                Object o = JDispatchAction.beforLogin(context, entry.getKey(), 26, StringDecoder._se_v1("").intern());
                if (o instanceof String) {
                    return (String) o;
                }
            }
        }
        return "";
    }

    /**
     * Notes: 获取Action中定义的 登录 Flag
     */
    public short getLoginFlags() {
        short flags = 0;
        for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
            JDispatchAction JDispatchAction = entry.getValue();
            if (JDispatchAction != null) {
                short flag = JDispatchAction.getLoginFlag(entry.getKey());
                if (!(flag == 0)) {
                    // Flags from all actions are OR-ed together; for example, 0x01 and 0x04 give
                    // 0x05. A zero flag would add nothing either way, and |= narrows the result
                    // back to short implicitly.
                    flags |= flag;
                }
            }
        }
        return flags;
    }

    /**
     * Notes: 获取Action中定义的 注册的  FLag
     */
    public short getRegFlags() {
        short flags = 0;
        for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
            JDispatchAction JDispatchAction = entry.getValue();
            if (JDispatchAction != null) {
                short flag = JDispatchAction.getRegFlag(entry.getKey());
                if (!(flag == 0)) {
                    flags |= flag;
                }
            }
        }
        return flags;
    }

    /**
     * Notes: 获取 SdkVersion
     */
    public String getSdkVersionOrDefault(String actionName, String defaultStr) {
        JDispatchAction JDispatchAction = (JDispatchAction) actionMap.get(actionName);
        String version;

        if (JDispatchAction != null) {
            version = JDispatchAction.getSdkVersion(actionName);

            // An empty or null version from the action falls back to defaultStr, just as an
            // unregistered name does.
            if (!TextUtils.isEmpty(version)) {
                return version;
            }
            LogHelper.verbose(StringDecoder._se_v1("").intern(), actionName + StringDecoder._se_v1("").intern() + version);
        } else {
            LogHelper.verbose(StringDecoder._se_v1("").intern(), actionName + StringDecoder._se_v1("").intern());
        }
        return defaultStr;
    }

    /**
     * Packs three numeric parts into one int as major<<16 plus minor<<8 plus patch. For example,
     * parts 2, 1 and 3 give 131072 + 256 + 3 = 131331. Null or empty input gives 0. Fewer than
     * three parts, or a non-numeric part, throws. Minor and patch must stay below 256 to keep the
     * fields apart, since 256 in minor equals one in major.
     */
    private static int versionToInt(String version) {
        int reVersion = 0;
        if (!TextUtils.isEmpty(version)) {
            String[] vs = version.split(StringDecoder._se_v1("").intern());
            int temp = Integer.parseInt(vs[0]) << 16;
            temp += Integer.parseInt(vs[1]) << 8;
            reVersion = temp + Integer.parseInt(vs[2]);
        }
        return reVersion;
    }

    /**
     * Notes: 获取  getSdkVersionByPriority
     */
    public String getSdkVersionByPriority(int priority) {
        // The first action in HashMap order with this registration priority supplies the version;
        // with no match the result is an empty string.
        for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
            JDispatchAction JDispatchAction = entry.getValue();
            if (JDispatchAction != null && JDispatchAction.getRegPriority(entry.getKey()) == priority) {
                return JDispatchAction.getSdkVersion(entry.getKey());
            }
        }
        return "";
    }

    /**
     * Notes: 获取  PInfo
     */
    public Map getPInfoMap() {
        Map infoMap = new HashMap();
        for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
            JDispatchAction JDispatchAction = entry.getValue();
            // Keys are the positive int read from each bundle. Bundles whose id is 0 or missing
            // are left out, and a later action with the same id replaces an earlier one.
            Bundle bundle = JDispatchAction.getPInfo(entry.getKey());
            if (bundle != null) {
                int id = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
                if (id > 0) {
                    infoMap.put(id, bundle);
                }
            }
        }
        return infoMap;
    }

    /**
     * Notes: 按注册优先级拼接各SDK的版本号
     */
    public String getRegPriorityVersions() {
        // Starting at 3 makes sure slot 3, which always holds CoreInitializer.sdkVersion, is
        // emitted even when no action ranks that high.
        short maxPriority = 3;
        for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
            JDispatchAction JDispatchAction = entry.getValue();
            short priority = JDispatchAction.getRegPriority(entry.getKey());
            if (maxPriority < priority) {
                maxPriority = priority;
            }
        }

        LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + (int) maxPriority);

        StringBuilder builder = new StringBuilder();
        String split = StringDecoder._se_v1("").intern();
        // Slots run from 0 to maxPriority. For example, actions at priorities 1 and 5 give the
        // versions for 1, core and 5 in that order, with 0, 2 and 4 skipped. Negative priorities
        // never appear, and an action at priority 3 is shadowed by the core version.
        for (int i = 0; i <= maxPriority; i++) {
            String version = null;
            if (i == 3) {
                version = CoreInitializer.sdkVersion;
            } else {
                // 没有该优先级的Action时跳过
                boolean found = false;
                for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
                    JDispatchAction JDispatchAction = entry.getValue();
                    if (JDispatchAction.getRegPriority(entry.getKey()) == i) {
                        version = JDispatchAction.getSdkVersion(entry.getKey());
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    continue;
                }
            }
            // A null version returned by an action is appended as the text null.
            builder.append(version).append(split);
        }
        // The builder is never empty here because slot 3 is always written. Trimming a single
        // character removes the trailing separator only when the separator is one character long.
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Notes: 获取版本及执行的优先级SDK的版本号
     */
    public String getLogVersions() {
        StringBuilder builder = new StringBuilder();
        // Output starts with the packed core version, followed by one packed version per log
        // priority from 1 upward.
        builder.append(versionToInt(CoreInitializer.sdkVersion));
        String split = StringDecoder._se_v1("").intern();
        builder.append(split);

        // Starting at 0 means actions with zero or negative log priority never contribute, and an
        // empty map yields only the core value.
        short maxPriority = 0;
        for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
            JDispatchAction JDispatchAction = entry.getValue();
            short priority = JDispatchAction.getLogPriority(entry.getKey());

            maxPriority = (short) Math.max(maxPriority, priority);
        }

        LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + (int) maxPriority);

        // Each priority takes the first action met with it, and gaps leave no placeholder. For
        // example, core parts 2, 1, 3 and one action at priority 1 with parts 1, 0, 0 give 131331,
        // the separator, then 65536. A version that versionToInt cannot parse throws out of this
        // method.
        for (int i = 1; i <= maxPriority; i++) {
            for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) actionMap.entrySet()) {
                JDispatchAction JDispatchAction = entry.getValue();
                if (JDispatchAction.getLogPriority(entry.getKey()) == i) {
                    builder.append(versionToInt(JDispatchAction.getSdkVersion(entry.getKey()))).append(split);
                    break;
                }
            }
        }

        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);
        }
        return builder.toString();
    }
}
