package cn.jiguang.internal;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.helper.ActionHelper;

// Hands the core's events and commands to its command handler (helper.ActionHelper).
public class JCoreInternalHelper {
    private static final JCoreInternalHelper INSTANCE = new JCoreInternalHelper();
    private final JCoreHelperAction action = new ActionHelper();

    public static JCoreInternalHelper getInstance() {
        return INSTANCE;
    }

    // inService: the caller already runs where the core service runs (one process here: the same handling)
    public Object onEvent(Context context, String sdkName, int what, boolean inService, String param, Bundle bundle,
                          Object... args) {
        return action.onEvent(context, sdkName, what, param, bundle, args);
    }

    public Bundle directHandle(Context context, String component, String action, Bundle extra) {
        return this.action.directHandle(context, component, action, extra);
    }

    public Object onCommonMethod(Context context, String component, Object data) {
        return action.onCommonMethod(context, component, data);
    }
}
