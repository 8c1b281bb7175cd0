package cn.jiguang.internal;

import android.content.Context;
import android.os.Bundle;

// The core's command handler, as JCoreInternalHelper reaches it (helper.ActionHelper is the one there is).
public abstract class JCoreHelperAction {

    public abstract Bundle directHandle(Context context, String component, String action, Bundle extra);

    public abstract Object onCommonMethod(Context context, String component, Object data);

    public abstract Object onEvent(Context context, String action, int what, String param, Bundle bundle, Object... args);
}
