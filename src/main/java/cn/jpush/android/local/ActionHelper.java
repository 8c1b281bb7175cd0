package cn.jpush.android.local;

import android.content.Context;
import android.os.Bundle;

import cn.jpush.android.api.CallBackParams;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.NotificationQueue;
import cn.jpush.android.tagalias.TagAliasHelper;

// The push layer's own requests: the push status request (a tag/alias-style request of proto type 4) and a
// single action run on the core service's side.
public class ActionHelper {
    private static final ActionHelper instance = new ActionHelper();

    public static ActionHelper getInstance() {
        return instance;
    }

    public void setPushStatusWithCallBack(Context context, int protoType, int action) {
        CallBackParams params = new CallBackParams(null, null, null, NotificationQueue.nextId(), protoType, action);
        TagAliasHelper.invokeTagAliasAction(context, null, null, params);
    }

    public void doSingleAction(Context context, String action, Bundle bundle) {
        JCoreHelper.runActionWithService(context, "push", action, bundle);
    }
}
