package cn.jiguang.internal;

import android.content.Context;
import android.content.Intent;

import cn.jiguang.api.JDispatchAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// The registries of the SDKs that sit on the core: the action class names added through addAction, and
// the dispatch actions (by SDK type) that ActionDispatcher registers into getDispatchActionMap().
public class ActionManager {
    private static final HashMap actionMap = new HashMap();
    private static final HashMap dispatchActionMap = new HashMap();
    private static final ActionManager instance = new ActionManager();

    public static ActionManager getInstance() {
        return instance;
    }

    public static void addAction(String sdkType, String className) {
        actionMap.put(sdkType, className);
    }

    public static HashMap getActionMap() {
        return actionMap;
    }

    public static HashMap getDispatchActionMap() {
        return dispatchActionMap;
    }

    // Hands an action and its intent to each registered SDK (JPushActionHandler.handleAction for the push SDK).
    public void handleMessage(Context context, String action, Intent intent) {
        for (Object dispatchAction : dispatchActionMap.values()) {
            ((JDispatchAction) dispatchAction).handleAction(context, action, intent);
        }
    }

    // Puts each registered SDK's version into json under its SDK type; false if that failed.
    public boolean wrapSdkVersionInfo(JSONObject json) {
        try {
            for (Map.Entry<String, JDispatchAction> entry : (Iterable<Map.Entry<String, JDispatchAction>>) dispatchActionMap.entrySet()) {
                json.put(entry.getKey(), entry.getValue().getSdkVersion(entry.getKey()));
            }
            return true;
        } catch (Throwable th) {
            return false;
        }
    }
}
