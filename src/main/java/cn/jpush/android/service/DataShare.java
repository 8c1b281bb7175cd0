package cn.jpush.android.service;

import android.os.Bundle;

import cn.jiguang.android.IDataShare;
import cn.jiguang.appinfo2.MessageRouter;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.internal.JCoreInternalHelper;

import java.util.HashMap;
import java.util.Map;

// The core service's binder (JCommonService.onBind), and on the app's side the bound binders by the service's
// process name (CoreServiceConnection keeps them; MessageRouter and ShareQueue send through them).
public class DataShare extends IDataShare.Stub {
    private static final Map<String, IDataShare> bound = new HashMap<>();
    private static volatile boolean binding;

    public static synchronized void init(IDataShare dataShare, String processName) {
        bound.put(processName == null ? "" : processName, dataShare);
    }

    public static synchronized IDataShare getInstance(String processName) {
        return bound.get(processName == null ? "" : processName);
    }

    public static boolean isBinding() {
        return binding;
    }

    public static void setBinding() {
        binding = true;
    }

    // a command for the core's component: its answer comes back
    @Override
    public Bundle execute(String className, String action, Bundle bundle) {
        return JCoreInternalHelper.getInstance().directHandle(ContextHolder.getContext(null), className, action, bundle);
    }

    // a command for the core's component, sent on without an answer (MessageRouter, ShareQueue)
    @Override
    public void onAction(String className, String action, Bundle bundle) {
        MessageRouter.getInstance().invokeComponent(ContextHolder.getContext(null), className, action, bundle);
    }
}
