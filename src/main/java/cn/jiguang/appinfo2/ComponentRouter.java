/*
 * Resolves which component of this package should receive SDK actions, then routes actions either
 * to that component or to the in-process action handler. getServiceName caches its answer in a
 * static field, and getProcessName builds on it to cache the process that component runs in.
 * routeToService hands the resolved class name to MessageRouter, and falls back to CoreInitializer
 * when no component was found. Both caches are static, so the first Context passed fixes them for
 * the rest of the process.
 */
package cn.jiguang.appinfo2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.action.ActionHandler;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.report2.LogHelper;
import cn.jpush.android.service.JCommonService;

import common.util.log.helper.ErrorLogger;

public class ComponentRouter {

    /**
     * Cached class name of the routing service: null means not yet resolved, and an empty string
     * means resolution ran and found nothing.
     */
    private static String serviceName;
    /**
     * Cached process name for that service, filled on the first call to getProcessName.
     */
    private static String processName;

    ComponentRouter() {
    }

    public static ComponentRouter getInstance() {
        return ComponentRouterHierarchy.INSTANCE;
    }

    public static String getServiceName(Context context) {
        String tag = StringDecoder._se_v1("").intern();
        String appKey = StringDecoder._se_v1("").intern();
        try {
            // The non-null check also covers the empty-string result, so a failed lookup is not
            // retried on later calls.
            if (serviceName != null) {
                return serviceName;
            }
            Intent intent = new Intent();
            intent.setAction(StringDecoder._se_v1("").intern());
            intent.setPackage(context.getPackageName());
            // Asks for the service that answers the fixed action within this package; the class is
            // kept only if it loads and extends JCommonService, otherwise the field stays unset
            // and the manifest fallback below runs.
            String name = DeviceInfo.getServiceName(context, intent, "");
            if (!TextUtils.isEmpty(name)) {
                Class<?> clazz = Class.forName(name);
                if (JCommonService.class.isAssignableFrom(clazz)) {
                    serviceName = name;
                    LogHelper.infoPrefixed(appKey, tag + serviceName + StringDecoder._se_v1("").intern());
                }
            }
        } catch (Throwable throwable) {
            // Any failure, including ClassNotFoundException from Class.forName, is logged and
            // falls through to the fallback instead of propagating.
            ErrorLogger.logError(StringDecoder._se_v1("").intern(), throwable, appKey);
        }

        // Fall back to the declared JCommonService component of this package
        if (TextUtils.isEmpty(serviceName)) {
            ComponentInfo componentInfo = DeviceInfo.findComponentInfo(context, context.getPackageName(), JCommonService.class);
            if (componentInfo != null) {
                serviceName = componentInfo.name;
                LogHelper.infoPrefixed(appKey, ErrorLogger.newBuilder(tag).append(serviceName).append(StringDecoder._se_v1("").intern()).toString());
            }
        }

        // Storing an empty string marks the lookup as done, so the early return above is taken
        // from then on.
        if (TextUtils.isEmpty(serviceName)) {
            serviceName = "";
        }

        return serviceName;
    }

    public static String getProcessName(Context context) {
        if (processName != null) {
            return processName;
        }

        String componentName = getServiceName(context);
        String appKey = StringDecoder._se_v1("").intern();
        // With no routing component the package name is used, which is the default process name of
        // an Android app.
        if (TextUtils.isEmpty(componentName)) {
            processName = context.getPackageName();
            LogHelper.debug(appKey, StringDecoder._se_v1("").intern() + processName);
        } else {
            // Otherwise the process declared for that component is used; if this returns null,
            // nothing is cached and the lookup repeats on the next call.
            processName = DeviceInfo.getServiceProcessName(context, componentName);
            LogHelper.debug(appKey, StringDecoder._se_v1("").intern() + processName);
        }

        return processName;
    }

    public void routeToService(Context context, String action, Bundle bundle) {
        String appKey = StringDecoder._se_v1("").intern();
        try {
            LogHelper.debug(appKey, StringDecoder._se_v1("").intern() + action + StringDecoder._se_v1("").intern() + (bundle == null ? StringDecoder._se_v1("").intern() : bundle.toString()));
            String componentName = getServiceName(context);
            // With no resolved component the action goes straight to CoreInitializer; otherwise
            // MessageRouter picks between direct call, DataShare, provider and intent delivery.
            if (TextUtils.isEmpty(componentName)) {
                CoreInitializer.dispatchToService(context, action, bundle);
                return;
            }
            MessageRouter.getInstance().startComponentByName(context, componentName, action, bundle);
        } catch (Throwable throwable) {
            // Errors are only logged, so callers get no signal that delivery failed.
            LogHelper.errorQuietThrowableAlias(appKey, StringDecoder._se_v1("").intern(), throwable);
        }
    }

    public void routeLocally(Context context, String action, Bundle bundle) {
        String appKey = StringDecoder._se_v1("").intern();
        try {
            LogHelper.info(appKey, StringDecoder._se_v1("").intern() + action + StringDecoder._se_v1("").intern() + (bundle == null ? StringDecoder._se_v1("").intern() : bundle.toString()));
            // Skips component resolution and hands the action to ActionHandler in the current
            // process, using the context that ContextHolder returns.
            ActionHandler.dispatchAction(ContextHolder.getContext(context), action, bundle);
        } catch (Throwable throwable) {
            LogHelper.errorQuietThrowableAlias(appKey, StringDecoder._se_v1("").intern(), throwable);
        }
    }
}
