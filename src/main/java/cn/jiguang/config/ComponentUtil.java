/*
 * Switches this app's own components on or off through PackageManager and checks services and
 * activities in other packages. Every step catches and logs failures instead of throwing.
 * setComponentsEnabled is the entry point for switching: it keeps the last requested state in a
 * static flag and, only when that changes, loads four classes by decoded names and passes them to
 * setServiceEnabled, applyComponentState and setComponentEnabled. Each of those writes a
 * component's state only when it differs from the current setting. canLaunchActivity resolves an
 * activity in a target package and judges it against the blockedNames and whitelist lists filled
 * at class load, and isSupported caches a comparison of DebugConfig.buildTag with expectedTag.
 */
package cn.jiguang.config;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.device.ByteUtils;
import cn.jiguang.model.ComponentInfo2;
import cn.jiguang.prefs.DebugConfig;
import cn.jiguang.report2.LogHelper;

import java.util.ArrayList;

public class ComponentUtil {

    /**
     * Lower-cased once at class load so matchesExpectedTag can compare it directly with the
     * lower-cased buildTag.
     */
    private static final String expectedTag = StringDecoder._se_v1("").intern().toLowerCase();
    /**
     * Null means not computed yet; isSupported fills it once and never clears it, so later changes
     * to DebugConfig.buildTag are not seen, and two first calls on different threads may both
     * compute it.
     */
    private static Boolean cachedSupported = null;
    /**
     * Read by isAllowed; for a package listed here, canLaunchActivity does not require the
     * resolved activity to be enabled.
     */
    private static final ArrayList blockedNames = new ArrayList();
    /**
     * Packages listed here skip the translucent-theme requirement in canLaunchActivity.
     */
    private static final ArrayList whitelist = new ArrayList();
    /**
     * Last state applied by setComponentsEnabled; it starts false, so a first call with false does
     * nothing and a first call with true applies all four toggles.
     */
    private static boolean componentsEnabled = false;

    static {
        // Each list gets a single entry at class load; contains() uses equals, so a package
        // matches only on the exact string.
        blockedNames.add(ByteUtils.decode(new byte[0]));
        whitelist.add(ByteUtils.decode(new byte[0]));
    }

    // Returns an entry only when the permission is granted, the service resolves and a 24-character app key exists.
    static ComponentInfo2 createServiceEntry(Context context, PackageManager pm, String packageName, String version) {
        String tag = StringDecoder._se_v1("").intern();
        // Never reassigned, so every path that falls through the try, including missing metaData
        // and caught exceptions, returns null.
        ComponentInfo2 se = null;
        if (pm != null && !TextUtils.isEmpty(packageName)) {
            try {
                // checkPermission returns 0 (PERMISSION_GRANTED) when granted; the permission name
                // is the package name plus a decoded suffix, checked for that same package.
                boolean permit = pm.checkPermission(packageName + StringDecoder._se_v1("").intern(), packageName) == 0;
                // GET_META_DATA is needed for metaData to be filled; an uninstalled package throws
                // NameNotFoundException, which is caught below.
                ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    // The key comes from the calling app's context, not from the inspected
                    // package.
                    String key = AppInfoHelper.getAppKey(context);
                    Intent intent = new Intent();
                    intent.setClassName(packageName, StringDecoder._se_v1("").intern());
                    // With flags 0 a disabled service does not resolve, so enabled is false for
                    // it.
                    ResolveInfo resolveInfo = pm.resolveService(intent, 0);
                    boolean enabled = resolveInfo != null;
                    // The key length must be exactly 24: a 23- or 25-character key makes the
                    // method return null even when permission and service both pass.
                    if (permit && enabled && !TextUtils.isEmpty(key) && key.length() == 24) {
                        int sdk = applicationInfo.targetSdkVersion;
                        ComponentInfo2 entry = new ComponentInfo2(packageName, version, sdk);
                        // The constructor receives the bare package name, and the field is then
                        // overwritten with the name plus a decoded suffix.
                        entry.packageName = packageName + StringDecoder._se_v1("").intern();
                        return entry;
                    } else {
                        return null;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                LogHelper.warn(tag, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()).append(e.toString()).toString());
            } catch (Throwable e) {
                LogHelper.warn(tag, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
            }
        }

        return se;
    }

    public static void setComponentsEnabled(Context context, boolean enabled) {
        try {
            // The flag is set before the toggles run, so if a class lookup throws midway, a repeat
            // call with the same value is skipped.
            if (componentsEnabled != enabled) {
                componentsEnabled = enabled;
                // initialize=false loads the classes without running their static initializers; a
                // ClassNotFoundException here skips all later toggles and is logged below.
                setServiceEnabled(context, enabled, StringDecoder._se_v1("").intern(), Class.forName(StringDecoder._se_v1("").intern(), false, context.getClassLoader()));
                applyComponentState(context, enabled, Class.forName(StringDecoder._se_v1("").intern(), false, context.getClassLoader()));
                setComponentEnabled(context, enabled, Class.forName(StringDecoder._se_v1("").intern(), false, context.getClassLoader()));
                setComponentEnabled(context, enabled, Class.forName(StringDecoder._se_v1("").intern(), false, context.getClassLoader()));
            }
        } catch (Throwable e) {
           ErrorLogger.logThrowableQuiet(e,ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()),StringDecoder._se_v1("").intern());
        }

    }

    /**
     * A null class returns silently, whereas a null context is logged.
     */
    private static void setComponentEnabled(Context context, boolean enabled, Class componentClass) {
        String tag = StringDecoder._se_v1("").intern();

        try {
            if (context != null) {
                if (componentClass != null) {
                    PackageManager packageManager = context.getApplicationContext().getPackageManager();
                    if (packageManager == null) {
                        LogHelper.warnQuiet(tag, StringDecoder._se_v1("").intern());
                    } else {
                        // Only ENABLED (1) or DISABLED (2) is ever written; a never-changed
                        // component reports DEFAULT (0), so the first call always writes even if
                        // the manifest state already matches.
                        int componentFlag = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                        // The two-argument ComponentName takes the package from the context, so
                        // only this app's components are touched.
                        ComponentName componentName = new ComponentName(context, componentClass);
                        if (packageManager.getComponentEnabledSetting(componentName) == componentFlag) {
                            LogHelper.debug(tag, componentName.getClassName() + StringDecoder._se_v1("").intern() + enabled + StringDecoder._se_v1("").intern());
                        } else {
                            LogHelper.debug(tag, componentName + StringDecoder._se_v1("").intern() + componentFlag);
                            // DONT_KILL_APP keeps the app's process running while the component
                            // state changes.
                            packageManager.setComponentEnabledSetting(componentName, componentFlag, PackageManager.DONT_KILL_APP);
                        }
                    }

                } else {
                    return;
                }
            } else {
                LogHelper.warnQuiet(tag, StringDecoder._se_v1("").intern());
            }
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()), tag);
        }

    }

    // Finds the app's own service for the action and toggles it when it extends the given class.
    private static void setServiceEnabled(Context context, boolean enabled, String action, Class baseClass) {
        String tag = StringDecoder._se_v1("").intern();

        try {
            if (context != null) {
                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                if (packageManager == null) {
                    LogHelper.warnQuiet(tag, StringDecoder._se_v1("").intern());
                } else {
                    String packageName = context.getPackageName();
                    int componentFlag = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                    Intent intent = new Intent();
                    // Restricting the intent to this app's package means only its own services for
                    // the action can resolve.
                    intent.setPackage(packageName);
                    intent.setAction(action);
                    // GET_DISABLED_COMPONENTS lets a service that was disabled earlier still
                    // resolve, so it can be switched back on; without it, re-enabling would take
                    // the not-found branch.
                    ResolveInfo resolveInfo = packageManager.resolveService(intent, PackageManager.GET_DISABLED_COMPONENTS);
                    String description;
                    if (resolveInfo != null) {
                        ServiceInfo serviceInfo = resolveInfo.serviceInfo;
                        if (serviceInfo == null) {
                            return;
                        }
                        String className = serviceInfo.name;
                        if (TextUtils.isEmpty(className)) {
                            return;
                        }

                        try {
                            // Unlike setComponentsEnabled, this lookup uses this class's loader
                            // and runs static initializers.
                            Class currentClass = Class.forName(className);
                            // isAssignableFrom accepts the base class itself or any subclass; a
                            // null baseClass throws and is caught by the outer handler.
                            if (baseClass.isAssignableFrom(currentClass)) {
                                ComponentName componentName = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                                LogHelper.debug(tag, componentName + StringDecoder._se_v1("").intern() + componentFlag);
                                if (packageManager.getComponentEnabledSetting(componentName) != componentFlag) {
                                    packageManager.setComponentEnabledSetting(componentName, componentFlag, PackageManager.DONT_KILL_APP);
                                } else {
                                    LogHelper.debug(tag, StringDecoder._se_v1("").intern() + enabled + StringDecoder._se_v1("").intern());
                                }
                            } else {
                                LogHelper.warnQuiet(tag, StringDecoder._se_v1("").intern() + className + StringDecoder._se_v1("").intern() + baseClass.getName());
                            }
                            // Returning here skips the shared warning at the end, which is reached
                            // only when nothing resolved or the class could not be loaded.
                            return;
                        } catch (ClassNotFoundException e) {
                            // The missing class name is kept so the single warning below can
                            // report it.
                            description = StringDecoder._se_v1("").intern() + className;
                        }
                    } else {
                        description = StringDecoder._se_v1("").intern();
                    }

                    LogHelper.warn(tag, description);
                }
            } else {
                LogHelper.warnQuiet(tag, StringDecoder._se_v1("").intern());
            }
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()), tag);
        }

    }

    public static boolean isSupported(Context context) {
        if (cachedSupported != null) {
            return cachedSupported;
        } else {
            cachedSupported = matchesExpectedTag(context);
            return cachedSupported;
        }
    }

    /**
     * Mutates the caller's intent: it always sets the package and, when not single-top, also sets
     * a decoded action and adds a category equal to the package name.
     */
    public static boolean canLaunchActivity(Context context, String packageName, Intent intent, boolean isSingleTop) {
        String tag = StringDecoder._se_v1("").intern();

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            } else {
                intent.setPackage(packageName);
                if (!isSingleTop) {
                    intent.setAction(StringDecoder._se_v1("").intern());
                    intent.addCategory(packageName);
                }

                // Flags 0 means a disabled activity normally does not resolve and returns false
                // here.
                ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                if (resolveInfo == null) {
                    LogHelper.warn(tag, StringDecoder._se_v1("").intern() + intent);
                    return false;
                } else {
                    LogHelper.debug(tag, StringDecoder._se_v1("").intern() + resolveInfo.activityInfo.name + StringDecoder._se_v1("").intern() + resolveInfo.activityInfo.theme + StringDecoder._se_v1("").intern() + resolveInfo.activityInfo.exported + StringDecoder._se_v1("").intern() + resolveInfo.activityInfo.enabled);
                    // Launchable only if exported and, unless whitelisted, using a translucent no-title theme.
                    if (resolveInfo.activityInfo.exported && (!isAllowed(packageName) || resolveInfo.activityInfo.enabled)) {
                        // The theme is compared by resource id, so an activity using a custom
                        // style derived from Theme_Translucent_NoTitleBar still fails unless its
                        // package is whitelisted.
                        if (!whitelist.contains(packageName) && resolveInfo.activityInfo.theme != android.R.style.Theme_Translucent_NoTitleBar) {
                            LogHelper.warn(tag, resolveInfo.activityInfo.name + StringDecoder._se_v1("").intern());
                            return false;
                        } else {
                            LogHelper.debug(tag, StringDecoder._se_v1("").intern() + intent);
                            return true;
                        }
                    } else {
                        LogHelper.warn(tag, StringDecoder._se_v1("").intern());
                        return false;
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including a null context or intent, is logged and reported as not
            // launchable.
            ErrorLogger.logError(StringDecoder._se_v1("").intern(), e, tag);
            return false;
        }
    }

    private static boolean isAllowed(String packageName) {
        // Logs on every call, so each canLaunchActivity check of an exported activity adds an info
        // line.
        boolean allowed = !blockedNames.contains(packageName);
        LogHelper.info(StringDecoder._se_v1("").intern(), ErrorLogger.concatBuilder(StringDecoder._se_v1("").intern(), packageName, StringDecoder._se_v1("").intern()).append(allowed).toString());
        return allowed;
    }

    /**
     * Same flow as setComponentEnabled but without the null-class check; a null class fails in the
     * ComponentName constructor and is caught and logged.
     */
    private static void applyComponentState(Context context, boolean enabled, Class componentClass) {
        String tag = StringDecoder._se_v1("").intern();

        try {
            if (context != null) {
                PackageManager packageManager = context.getApplicationContext().getPackageManager();
                if (packageManager == null) {
                    LogHelper.warnQuiet(tag, StringDecoder._se_v1("").intern());
                } else {
                    int componentFlag = enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                    ComponentName componentName = new ComponentName(context, componentClass);
                    if (packageManager.getComponentEnabledSetting(componentName) == componentFlag) {
                        LogHelper.debug(tag, componentName.getClassName() + StringDecoder._se_v1("").intern() + enabled + StringDecoder._se_v1("").intern());
                    } else {
                        LogHelper.debug(tag, componentName + StringDecoder._se_v1("").intern() + componentFlag);
                        packageManager.setComponentEnabledSetting(componentName, componentFlag, PackageManager.DONT_KILL_APP);
                    }
                }
            } else {
                LogHelper.warnQuiet(tag, StringDecoder._se_v1("").intern());
            }

        } catch (Throwable e) {
            ErrorLogger.logThrowable(e, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()), tag);
        }
    }

    private static boolean matchesExpectedTag(Context context) {
        try {
            String helperTag = DebugConfig.buildTag;
            // A null or empty buildTag gives false; both sides are lower-cased with the default
            // locale before the exact comparison.
            if (!TextUtils.isEmpty(helperTag) && TextUtils.equals(expectedTag, helperTag.toLowerCase())) {
                return true;
            }
        } catch (Throwable e) {
            // Any failure reading the tag is logged quietly and treated as no match.
            String message = StringDecoder._se_v1("").intern() + e;
            LogHelper.warnQuiet(StringDecoder._se_v1("").intern(), message);
        }

        return false;
    }
}
