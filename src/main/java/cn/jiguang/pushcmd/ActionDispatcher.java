package cn.jiguang.pushcmd;

import android.content.Context;

import cn.jiguang.api.JDispatchAction;
import cn.jiguang.internal.ActionManager;

// The core's common commands by name (helper.ActionHelper.onCommonMethod and the core's own callers): each
// registered SDK (JDispatchAction.handleAction) is asked in turn; the first answer is the result.
public class ActionDispatcher {

    public static Object handleAction(Context context, String action, Object param) {
        for (Object dispatchAction : ActionManager.getDispatchActionMap().values()) {
            Object result = ((JDispatchAction) dispatchAction).handleAction(context, action, param);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}
