/*
 * Delivers an action and Bundle to a named Service or BroadcastReceiver class of this app,
 * choosing among several channels in a fixed order. startComponentByName finds the process the
 * component runs in. dispatchData then calls the component directly when that is the current
 * process; otherwise it crosses processes through a registered DataShare and, failing that, a
 * ContentProvider call. If none of these yields a Bundle, sendIntent falls back to a broadcast or
 * startService. A non-null Bundle is the success signal throughout, and provider URIs are cached
 * per process name in a static map.
 */
package cn.jiguang.appinfo2;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.android.IDataShare;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JCoreInternalHelper;
import cn.jiguang.report2.LogHelper;
import cn.jpush.android.service.DataShare;
import cn.jpush.android.service.JCommonService;
import cn.jpush.android.service.PushReceiver;

import common.util.log.helper.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

public class MessageRouter {

    /**
     * Maps a target process name to the provider URI built for it; only successful lookups are
     * stored, so a process with no provider is looked up again each time.
     */
    private static Map processCache = new HashMap();

    MessageRouter() {
    }

    public static MessageRouter getInstance() {
        return MessageRouterHierarchy.INSTANCE;
    }

    public boolean startComponentByName(Context context, String className, String action, Bundle bundle) {
        String separatorToken = StringDecoder._se_v1("").intern();
        String appKey = StringDecoder._se_v1("").intern();
        String accessor = ErrorLogger.formatTarget(className, StringDecoder._se_v1("").intern(), action);
        // Stays null for classes that fail to load or are neither Service nor BroadcastReceiver;
        // dispatchData then returns null and only sendIntent is tried.
        String targetClassName = null;
        Class<?> clazz = null;

        try {
            clazz = Class.forName(className);
            if (Service.class.isAssignableFrom(clazz)) {
                targetClassName = DeviceInfo.getServiceProcessName(context, className);
                // Service actions are registered with ShareQueue before delivery; callDataShare
                // and callProvider later ask ShareQueue whether it holds this bundle for the
                // target and, if so, let it dispatch instead of making the single call.
                ShareQueue.getInstance().enqueueAction(context, className, action, bundle, targetClassName);
            } else if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
                targetClassName = DeviceInfo.getReceiverProcessName(context, className);
            }
        } catch (Throwable error) {
            // A load failure is only logged at debug level; clazz stays null and delivery still
            // proceeds with a null target.
            LogHelper.debug(appKey, accessor + separatorToken + error);
        }

        try {
            // Any non-null Bundle, even an empty one, counts as delivered; an exception here skips
            // sendIntent and goes straight to the failure log.
            Bundle result = dispatchData(context, className, action, bundle, targetClassName);
            if (result != null) {
                return true;
            }
            if (sendIntent(context, clazz, action, bundle)) {
                return true;
            }
        } catch (Throwable error) {
            LogHelper.warn(appKey, StringDecoder._se_v1("").intern() + accessor + separatorToken + error);
        }

        // Reached when every channel either failed or threw.
        LogHelper.error(appKey, StringDecoder._se_v1("").intern() + accessor);
        return false;
    }

    private boolean sendIntent(Context context, Class<?> clazz, String action, Bundle bundle) {
        String appKey = StringDecoder._se_v1("").intern();
        // Without a loaded class there is nothing to address the intent to.
        if (clazz == null) {
            return false;
        }
        String separator = StringDecoder._se_v1("").intern();
        String target = clazz.getName() + separator + action;
        try {
            Intent intent = new Intent();
            intent.setClass(context, clazz);
            intent.setAction(action);
            intent.setPackage(context.getPackageName());
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // A broadcast counts as success as soon as it is sent, with no confirmation that the
            // receiver ran.
            if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
                context.sendBroadcast(intent);
                LogHelper.debug(appKey, StringDecoder._se_v1("").intern() + target);
                return true;
            }
            if (Service.class.isAssignableFrom(clazz)) {
                // startService returns null when no matching service is found, which is treated as
                // failure; a class that is neither receiver nor service also ends in false.
                ComponentName componentName = context.startService(intent);
                if (componentName != null) {
                    LogHelper.debug(appKey, StringDecoder._se_v1("").intern() + target);
                    return true;
                }
                LogHelper.warn(appKey, StringDecoder._se_v1("").intern() + target + StringDecoder._se_v1("").intern());
            }
        } catch (Throwable throwable) {
            LogHelper.warn(appKey, StringDecoder._se_v1("").intern() + target + StringDecoder._se_v1("").intern() + throwable);
        }
        return false;
    }

    public Bundle dispatchData(Context context, String className, String action, Bundle bundle, String target) {
        Bundle result = null;
        // An empty target, meaning the component's process is unknown, skips every channel here
        // and returns null; so does an empty current process name.
        if (!TextUtils.isEmpty(target)) {
            String processName = DeviceInfo.getProcessName(context);
            if (!TextUtils.isEmpty(processName)) {
                // In the same process the component is called in place; otherwise DataShare is
                // tried first, and the ContentProvider only if DataShare gave no result.
                if (processName.equals(target)) {
                    result = invokeComponent(context, className, action, bundle);
                } else {
                    result = callDataShare(className, action, bundle, target);
                    if (result == null) {
                        result = callProvider(context, className, action, bundle, target);
                    }
                }
            }
        }
        return result;
    }

    // Delivers through the DataShare instance registered for the target process
    private Bundle callDataShare(String className, String action, Bundle bundle, String target) {
        String prefix = StringDecoder._se_v1("").intern();
        String appKey = StringDecoder._se_v1("").intern();
        String accessor = ErrorLogger.formatTarget(className, StringDecoder._se_v1("").intern(), action);
        try {
            // A null instance means nothing is registered for that process; this is logged and
            // answered with null, so callProvider is tried next.
            IDataShare dataShare = DataShare.getInstance(target);
            if (dataShare != null) {
                LogHelper.debug(appKey, prefix + accessor);
                String serviceName = StringDecoder._se_v1("").intern();
                // Only one fixed class name goes through execute and passes back its real Bundle,
                // which may be null; every other class goes through onAction and is reported as
                // delivered with an empty Bundle.
                if (serviceName.equals(className)) {
                    return dataShare.execute(className, action, bundle);
                }
                // When ShareQueue holds an entry for this bundle and target, its queued actions
                // are sent over this DataShare in place of the single onAction call.
                if (ShareQueue.getInstance().hasKey(bundle, target)) {
                    ShareQueue.getInstance().dispatchActions(dataShare, target);
                } else {
                    dataShare.onAction(className, action, bundle);
                }
                return new Bundle();
            }
            LogHelper.debug(appKey, target + StringDecoder._se_v1("").intern() + accessor);
        } catch (Throwable throwable) {
            LogHelper.warn(appKey, prefix + accessor + StringDecoder._se_v1("").intern() + throwable);
        }
        return null;
    }

    private Bundle callProvider(Context context, String className, String action, Bundle bundle, String target) {
        String appKey = StringDecoder._se_v1("").intern();
        String accessor = ErrorLogger.formatTarget(className, StringDecoder._se_v1("").intern(), action);
        try {
            // Gets a cached or freshly built provider URI for the target process; an empty result
            // means no provider of this package runs there, so null is returned.
            String uriString = resolveProcessName(context, target);
            if (!TextUtils.isEmpty(uriString)) {
                Uri uri = Uri.parse(uriString);
                LogHelper.debug(appKey, StringDecoder._se_v1("").intern() + uriString + StringDecoder._se_v1("").intern() + accessor);
                // As with DataShare, queued ShareQueue actions are sent through the provider in
                // place of this call when present.
                if (ShareQueue.getInstance().hasKey(bundle, target)) {
                    return ShareQueue.getInstance().callProvider(context, uri, target);
                }
                ContentResolver resolver = context.getContentResolver();
                // ContentResolver.call receives the class name as the method and the action as the
                // argument; the Bundle the provider returns, possibly null, becomes the result.
                return resolver.call(uri, className, action, bundle);
            }
            LogHelper.debug(appKey, StringDecoder._se_v1("").intern());
        } catch (Throwable throwable) {
            // Failures are logged as warnings and reported as null, leaving sendIntent as the last
            // channel.
            ErrorLogger.logWarning(StringDecoder._se_v1("").intern(), throwable, appKey);
        }
        return null;
    }

    // Builds and caches the provider URI for the given process; empty when no provider runs there
    private static String resolveProcessName(Context context, String name) {
        String cached = (String) processCache.get(name);
        if (!TextUtils.isEmpty(cached)) {
            return cached;
        }
        String authority = context.getPackageName() + StringDecoder._se_v1("").intern();
        ProviderInfo primaryInfo = DeviceInfo.findProviderInfo(context, context.getPackageName(), authority);
        // Two authorities, each the package name plus a fixed suffix, are checked in order, and
        // the first whose provider runs in the requested process is used. For example, if only the
        // second provider is declared in that process, the second authority wins; if neither
        // matches, an empty string is returned and nothing is cached.
        boolean matchesPrimary = name.equals(primaryInfo != null ? primaryInfo.processName : null);
        String suffix = StringDecoder._se_v1("").intern();
        String scheme = StringDecoder._se_v1("").intern();
        if (!matchesPrimary) {
            authority = context.getPackageName() + StringDecoder._se_v1("").intern();
            ProviderInfo secondaryInfo = DeviceInfo.findProviderInfo(context, context.getPackageName(), authority);
            if (!name.equals(secondaryInfo != null ? secondaryInfo.processName : null)) {
                return "";
            }
        }
        // The URI is the scheme, authority and suffix joined together, cached under the process
        // name.
        String processName = scheme + authority + suffix;
        processCache.put(name, processName);
        return processName;
    }

    // Runs the component directly in the current process
    public Bundle invokeComponent(Context context, String className, String action, Bundle bundle) {
        String separator = StringDecoder._se_v1("").intern();
        String appKey = StringDecoder._se_v1("").intern();
        try {
            LogHelper.debug(appKey, StringDecoder._se_v1("").intern() + className + separator + action);
            String settingHolder = StringDecoder._se_v1("").intern();
            // One fixed class name is served by SettingCache instead of by loading a component.
            if (settingHolder.equals(className)) {
                return SettingCache.getInstance().processBundle(action, bundle);
            }

            Class<?> receiverClass = BroadcastReceiver.class;
            Class<?> componentClass = Class.forName(className);
            // Only receivers and services can be invoked; anything else is logged and answered
            // with null.
            if (!receiverClass.isAssignableFrom(componentClass) && !Service.class.isAssignableFrom(componentClass)) {
                LogHelper.error(appKey, StringDecoder._se_v1("").intern() + className + separator + action);
                return null;
            }

            // JCommonService subclasses are not instantiated; the action is forwarded as an event
            // to JCoreInternalHelper and reported as delivered.
            if (JCommonService.class.isAssignableFrom(componentClass)) {
                LogHelper.debug(appKey, StringDecoder._se_v1("").intern() + className + separator + action);
                JCoreInternalHelper.getInstance().onEvent(context, StringDecoder._se_v1("").intern(), 2, true, action, bundle);
                return new Bundle();
            }

            Intent intent = new Intent(action);
            intent.setClass(context, componentClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            intent.setPackage(context.getPackageName());
            intent.addCategory(context.getPackageName());

            // PushReceiver subclasses go through ActionManager with a message id read from the
            // bundle, null when there is no bundle. Other receivers and services get a fresh
            // instance made by reflection, not one managed by the system, and are called directly
            // on the current thread.
            if (PushReceiver.class.isAssignableFrom(componentClass)) {
                LogHelper.debug(appKey, StringDecoder._se_v1("").intern() + className + separator + action);
                String messageId = bundle != null ? bundle.getString(StringDecoder._se_v1("").intern()) : null;
                ActionManager.getInstance().handleMessage(context, messageId, intent);
            } else if (BroadcastReceiver.class.isAssignableFrom(componentClass)) {
                LogHelper.debug(appKey, StringDecoder._se_v1("").intern() + className + separator + action);
                ((BroadcastReceiver) componentClass.newInstance()).onReceive(context, intent);
            } else {
                LogHelper.debug(appKey, StringDecoder._se_v1("").intern() + className + separator + action);
                ((Service) componentClass.newInstance()).onStartCommand(intent, 0, 0);
            }

            return new Bundle();
        } catch (Throwable throwable) {
            // Any failure, including a missing no-arg constructor or an exception thrown by the
            // component, yields null, so the caller moves on to sendIntent.
            ErrorLogger.logFailure(StringDecoder._se_v1("").intern(), throwable, appKey);
            return null;
        }
    }
}
