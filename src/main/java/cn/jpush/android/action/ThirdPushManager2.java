/*
 * Manages the app's third-party push platforms. f(Context) loads each implementation class named
 * in c_3, keeps in b those that initialise and report support, and tells the core service their
 * ROM types. String actions reach c(), which routes them to handlers; these first call a(Context)
 * so discovery has run, then act on every platform in b or pass tokens to ThirdPushManager and the
 * core service. The ROM type list k is built lazily by g and h from the detected manufacturer and
 * a reflective probe, or replaced by the service's answer. A command intent with status 1 is
 * handled once: it stores the config bundle f and replays pendingActions.
 */
package cn.jpush.android.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.api.JCoreManager;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JThirdPlatFormInterface;
import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.data.JPushConfig;
import cn.jpush.android.data.JPushConfigEx;
import cn.jpush.android.helper.JCoreHelper;
import cn.jpush.android.helper.Logger;
import cn.jpush.android.advert.PushUtils;
import cn.jpush.android.cache.SettingsCache;
import cn.jpush.android.channel.NotificationChannelHelper;
import cn.jpush.android.channel.NotificationHelper;
import cn.jpush.android.plugin.PluginLoader;
import cn.jpush.android.local.JPushConstants;

import common.util.log.helper.ErrorLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ThirdPushManager2 {
        /**
         * Bundle key under which sendReportToServerBySdk writes its marker value before forwarding
         * the bundle.
         */
        private static String a_3 = "";
        /**
         * Maps an implementation class name to its ROM type byte. f(Context) tries every entry,
         * and because this is a HashMap the entries are tried in no fixed order.
         */
        private static Map c_3 = new HashMap();
        /**
         * Maps a platform object to the millis of its last completed register call; a(Context,
         * platform) reads it to skip repeats within i ms.
         */
        private static Map e_3 = new HashMap();
        /**
         * Config bundle from the last handleBundleAction, handed to every platform's register. It
         * is null until then, or when that bundle was null.
         */
        private Bundle f;
        /**
         * Platforms that loaded, initialised and reported support in f(Context); filled once and
         * iterated by every per-platform handler.
         */
        private List b = new ArrayList();
        /**
         * ROM types known for this device. g rebuilds it with h when it is null or empty,
         * handleResultBundle replaces it, and addRomType grows it.
         */
        private byte[] k;
        /**
         * Result of l(context), cached by k(context); when true, type 8 goes first in the list
         * that h builds.
         */
        private Boolean m;
        /**
         * Result of j(context), cached by i(context); when true, detectRomType answers 7 for that
         * manufacturer match.
         */
        private Boolean l;
        /**
         * Result of d(), cached by c(); when false, detectRomType also answers 7 there, and when
         * true with i(context) false it answers 2.
         */
        private Boolean n;
        /**
         * Set once a command intent with status 1 is handled; later command intents are ignored.
         */
        boolean started;
        private final static Object h = new Object();
        /**
         * Maps an action to its bundle. The map is replayed through d and emptied when the first
         * command intent with status 1 is handled.
         */
        static Map pendingActions = new HashMap();
        /**
         * Throttle window in milliseconds between two register calls on the same platform.
         */
        private long i = 50;
        /**
         * True once f(Context) has run with auth; a(Context) then returns at once, so discovery
         * happens only once.
         */
        boolean g = false;

        // platform implementation class names mapped to their ROM type; type 6 is loaded from a plugin
        static {
            c_3.put(H54dd08ac._se_v1("").intern(), (byte) 3);
            c_3.put(H54dd08ac._se_v1("").intern(), (byte) 1);
            c_3.put(H54dd08ac._se_v1("").intern(), (byte) 2);
            c_3.put(H54dd08ac._se_v1("").intern(), (byte) 8);
            c_3.put(H54dd08ac._se_v1("").intern(), (byte) 4);
            c_3.put(H54dd08ac._se_v1("").intern(), (byte) 5);
            c_3.put(H54dd08ac._se_v1("").intern(), (byte) 7);
            c_3.put(H54dd08ac._se_v1("").intern(), (byte) 16);
            // Type 6 is the only entry that f(Context) first asks PluginLoader for; it falls back
            // to the app class loader when the plugin gives nothing.
            c_3.put("cn.jpush.android.asus.b_2", (byte) 6);
        }

        ThirdPushManager2() {

        }

        /**
         * Copies four bundle values into a new PushInfo; sequence is 0 and kind -1 when their keys
         * are absent. A null bundle yields null, which is still logged and returned.
         */
        PushInfo generatePushInfo(Bundle bundle) {
            PushInfo pushInfo = null;
            if (bundle != null) {
                pushInfo = new PushInfo(this);
                pushInfo.message = bundle.getString(H54dd08ac._se_v1("").intern());
                pushInfo.token = bundle.getString(H54dd08ac._se_v1("").intern());
                pushInfo.sequence = bundle.getInt(H54dd08ac._se_v1("").intern(), 0);
                pushInfo.kind = bundle.getByte(H54dd08ac._se_v1("").intern(), (byte) -1);
            }

            String desc = H54dd08ac._se_v1("").intern() + pushInfo;
            Logger.d(H54dd08ac._se_v1("").intern(), desc);
            return pushInfo;
        }

        /**
         * Created with the class, so getInstance always returns this one object and all callers
         * share its state.
         */
        private static final ThirdPushManager2 instance = new ThirdPushManager2();

        public static ThirdPushManager2 getInstance() {
            return instance;
        }

        /**
         * Calls a hidden class's static one-String method by reflection with fieldName and returns
         * its String result. Any failure, such as a missing class or method, a non-String result
         * or an exception inside, is logged and gives an empty string.
         */
        public static String a(String fieldName) {
            String tag = H54dd08ac._se_v1("").intern();
            String value = "";

            try {
                Class[] paramTypes = {String.class};
                Object[] args = {fieldName};
                Class clazz = Class.forName(H54dd08ac._se_v1("").intern());
                Method method = clazz.getDeclaredMethod(H54dd08ac._se_v1("").intern(), paramTypes);
                // A static method ignores the receiver argument, so passing the Class object here
                // has no effect on the call.
                value = (String) method.invoke(clazz, args);
                String desc = H54dd08ac._se_v1("").intern()
                        + fieldName + H54dd08ac._se_v1("").intern()
                        + value;
                Logger.d(tag, desc);
                return value;
            } catch (Throwable th) {
                String desc = ErrorLogger.concatBuilder(H54dd08ac._se_v1("").intern()
                        , fieldName
                        , H54dd08ac._se_v1("").intern()
                ).append(th.getMessage()).toString();
                Logger.e(tag, desc);
            }

            return "";
        }

        /**
         * Logs the pair and leaves the registration itself to ThirdPushManager.register.
         * handleConfigBundle and handleTextAction call it with reset=true and a null token to
         * clear a type.
         */
        void sendTokenToService(Context context, byte romType, String token, boolean reset) {
            String desc = H54dd08ac._se_v1("").intern()
                    + romType
                    + H54dd08ac._se_v1("").intern()
                    + token;
            Logger.d(H54dd08ac._se_v1("").intern(), desc);

            ThirdPushManager.getInstance().register(context, romType, token, reset);
        }

        /**
         * Registers one platform with config f at most once per i ms. Example with i=50: last
         * register at t=1000; a call at t=1040 gives |40| <= 50 and is skipped, while a call at
         * t=1060 registers and stamps 1060. Because of Math.abs, a clock that moved back by less
         * than 50 ms also counts as recent.
         */
        private void a(Context context, JThirdPlatFormInterface platform) {
            if (platform == null) return;
            boolean hasRecord;
            try {
                // The lookup calls the platform's own hashCode and equals, so a failure there
                // skips registration instead of throwing.
                hasRecord = e_3.containsKey(platform);
            } catch (Throwable th) {
                return;
            }
            String tag = H54dd08ac._se_v1("").intern();
            try {
                Map map;
                long now;
                if (hasRecord) {
                    Long lastTime = (Long) e_3.get(platform);
                    if (Math.abs(System.currentTimeMillis() - lastTime.longValue()) <= i) {
                        Logger.d(tag, H54dd08ac._se_v1("").intern() + i + H54dd08ac._se_v1("").intern());
                        return;
                    }
                    Logger.d(tag, H54dd08ac._se_v1("").intern() + i + H54dd08ac._se_v1("").intern() + platform);
                    platform.register(context, this.f);
                    // The time is stamped only after register returns; if register throws, nothing
                    // is stored and the next call retries without waiting.
                    e_3.put(platform, Long.valueOf(System.currentTimeMillis()));
                } else {
                    Logger.d(tag, H54dd08ac._se_v1("").intern() + platform);
                    platform.register(context, this.f);
                    map = e_3;
                    now = System.currentTimeMillis();
                    map.put(platform, now);
                }
                return;
            } catch (Throwable th) {
                return;
            }

        }

        /**
         * Builds a config holding the app key plus the platform credentials that the detected ROM
         * type needs, then starts the SDK with it. Types 2 and 7 take only the id, types 1, 3 and
         * 5 take key and id, and type 4 takes all three; types with no case, such as 0, 8 and 16,
         * get the app key alone.
         */
        final void initJPush(Context context, String jgAppKey, String platformKey, String platformId, String platformSecret) {
            JPushConfigEx jPushConfig = new JPushConfigEx();
            jPushConfig.setjAppKey(jgAppKey);

            switch (detectRomType(context)) {
                case 2:
                    jPushConfig.setHwAppId(platformId);
                    break;
                case 1:
                    jPushConfig.setXmAppKey(platformKey);
                    jPushConfig.setXmAppId(platformId);
                    break;
                case 4:
                    jPushConfig.setOppoAppKey(platformKey);
                    jPushConfig.setOppoAppId(platformId);
                    jPushConfig.setOppoAppSecret(platformSecret);
                    break;
                case 3:
                    jPushConfig.setMzAppKey(platformKey);
                    jPushConfig.setMzAppId(platformId);
                    break;
                case 7:
                    jPushConfig.setHonorAppId(platformId);
                    break;
                case 5:
                    jPushConfig.setVivoAppKey(platformKey);
                    jPushConfig.setVivoAppId(platformId);
                    break;
            }
            JPushInterface.init(context, jPushConfig);
        }

        /**
         * Sends the ROM type of each listed platform, in list order, as one byte array to a core
         * service action. An empty list sends an empty array; any failure, including one in
         * getRomType, drops the whole report.
         */
        private void a(Context context, List list) {
            try {
                Bundle bundle = new Bundle();
                byte[] types = new byte[list.size()];
                int i = 0;
                while (i < list.size()) {
                    types[i] = ((JThirdPlatFormInterface) list.get(i)).getRomType(context);
                    i++;
                }
                bundle.putByteArray(H54dd08ac._se_v1("").intern(), types);
                JCoreHelper.runActionWithService(context, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), bundle);
            } catch (Throwable th) {
            }
        }

        // Debug mode: the platform's error is thrown again on a thread of its own, so the developer sees it
        private void rethrow(final Throwable th) {
            new Thread(new Runnable() {
                public void run() {
                    // Callers pass only throwables for which a(Throwable) held, so the cast cannot
                    // fail; throwing on the new thread leaves the caller free to go on.
                    throw (RuntimeException) th;
                }
            }).start();
        }

        /**
         * True only for a RuntimeException whose message contains a fixed marker while the core is
         * in debug mode; only such errors are rethrown.
         */
        private boolean a(Throwable th) {
            return (th instanceof RuntimeException) && th.getMessage() != null && th.getMessage().contains(H54dd08ac._se_v1("").intern()) && JCoreManager.getDebugMode();
        }

        /**
         * c, i and k each run their probe once and keep the answer in n, l or m. A probe that
         * failed is kept as false, so it is not retried.
         */
        private boolean c() {
            if (n == null) n = d();
            return n;
        }

        private boolean i(Context context) {
            if (l == null) l = j(context);
            return l;
        }

        private boolean k(Context context) {
            if (m == null) m = l(context);
            return m;
        }

        /**
         * Gate for platform discovery, synchronized so two callers cannot both fill b. Without
         * auth, f returns false before touching b, so the next call tries again; after one true
         * result nothing more happens.
         */
        public synchronized void a(Context ctx) {
            if (g) return;
            if (ctx == null) return;

            String tag = H54dd08ac._se_v1("").intern();
            String msg = H54dd08ac._se_v1("").intern();
            Logger.d(tag, msg);

            try {
                // A reflective static call with the context; its failure is ignored, so the
                // discovery below runs either way.
                Class.forName(H54dd08ac._se_v1("").intern())
                        .getDeclaredMethod(H54dd08ac._se_v1("").intern(), Context.class)
                        .invoke(null, ctx);
            } catch (Throwable ignored) {
            }

            g = f(ctx);
        }

        /**
         * Adds type b to k unless it is already there, loading k first through g. Example: with
         * k={8,2}, adding 2 leaves it unchanged and adding 4 gives {8,2,4}. When g finds nothing,
         * k becomes {b}.
         */
        public void addRomType(Context context, byte b) {
            try {
                g(context);
                if (k != null) {
                    boolean dataMissing = false;
                    byte[] current = k;
                    int len = current.length;
                    for (int i = 0; i < len; i++) {
                        if (current[i] == b) {
                            // Set when b is already in k, which skips the append.
                            dataMissing = true;
                            break;
                        }
                    }
                    if (!dataMissing) {
                        byte[] newRoms = new byte[k.length + 1];
                        //old data added
                        System.arraycopy(k, 0, newRoms, 0, k.length);
                        //new data added
                        newRoms[k.length] = b;
                        k = newRoms;
                    }
                } else {
                    k = new byte[1];
                    k[0] = b;
                }
            } catch (Throwable th) {
            }

        }

        /**
         * Forwards a platform's token and ROM type to a core service action after making sure
         * discovery ran. Does nothing while THIRD_ENABLE is off, or when neither the given context
         * nor the application context is available.
         */
        public void reportNotificationAction(Context context, byte b, String token) {
            String tag = H54dd08ac._se_v1("").intern();
            String msg = H54dd08ac._se_v1("").intern();
            Logger.d(tag, msg);
            if (!JPushConstants.THIRD_ENABLE) {
                return;
            } else {
                if (context == null) {
                    context = JPushConstants.mApplicationContext;
                }
                if (context == null) {
                    Logger.e(tag, H54dd08ac._se_v1("").intern());
                    return;
                } else {
                    Logger.ii(tag, H54dd08ac._se_v1("").intern() + token);
                    a(context);
                    Bundle bundle = new Bundle();
                    bundle.putString(H54dd08ac._se_v1("").intern(), token);
                    bundle.putByte(H54dd08ac._se_v1("").intern(), b);
                    JCoreHelper.runActionWithService(context, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), bundle);
                }
            }
        }

        /**
         * Asks every supported platform to clear notification i; b stays empty until discovery
         * succeeds.
         */
        public void handleIntAction(Context context, int i, String action) {
            Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            if (!JPushConstants.THIRD_ENABLE) {
                return;
            }
            a(context);
            Iterator it = b.iterator();
            while (it.hasNext()) {
                ((JThirdPlatFormInterface) it.next()).clearNotification(context, i);
            }
        }

        /**
         * Entry point for intents. Any action other than the package-scoped command goes to c().
         * The command proceeds only with status 1 and only the first time: it runs
         * handleBundleAction with the intent extras, then hands every pending action to d.
         */
        public void a(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            String command = PushUtils.buildPackageScopedKey(context, H54dd08ac._se_v1("").intern());
            if (!action.equals(command)) {
                c(context, action, bundle);
                return;
            }

            // Both ints default to -2, so a missing extra never counts as status 1.
            int platformKey = intent.getIntExtra(H54dd08ac._se_v1("").intern(), -2);
            int status = intent.getIntExtra(H54dd08ac._se_v1("").intern(), -2);
            String deviceId = intent.getStringExtra(H54dd08ac._se_v1("").intern());
            String desc = H54dd08ac._se_v1("").intern()
                    + platformKey
                    + H54dd08ac._se_v1("").intern()
                    + status
                    + H54dd08ac._se_v1("").intern()
                    + deviceId;
            String tag = H54dd08ac._se_v1("").intern();
            Logger.d(tag, desc);
            if (status != 1 || started) return;
            // Set before the handling, so it stays set even if the handling below fails.
            started = true;

            handleBundleAction(context, bundle, action);

            Logger.d(tag, H54dd08ac._se_v1("").intern() + pendingActions);
            Set<Map.Entry<String, Bundle>> entrySet = pendingActions.entrySet();
            for (Map.Entry<String, Bundle> entry : entrySet) {
                // d posts each action to the executor as an ActionTask, so the actions run later
                // and in HashMap order, not insertion order.
                d(context, entry.getKey(), entry.getValue());
            }
            // Emptied after every entry has been posted, so each queued action is handed over
            // once.
            pendingActions.clear();
            Logger.d(tag, H54dd08ac._se_v1("").intern() + pendingActions);

        }

        /**
         * Replaces k with the byte array that the core service returned. A missing key leaves k
         * null, and the next g call rebuilds it with h.
         */
        public void handleResultBundle(Context context, Bundle bundle) {
            try {
                Logger.i(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + bundle);
                k = bundle.getByteArray(H54dd08ac._se_v1("").intern());
            } catch (Throwable th) {
            }

        }

        /**
         * Applies a config bundle. It needs THIRD_ENABLE and auth, runs discovery, and does
         * nothing more when SettingsCache.logStatusIfNeeded answers true. Otherwise it copies the
         * config object's credentials into the bundle and keeps the bundle as f. Then, for each
         * platform, it registers the platform (main process only) and, when the register type is
         * 2, reports its current token.
         */
        public void handleBundleAction(Context context, Bundle bundle, String action) {
            String tag = H54dd08ac._se_v1("").intern();
            Logger.d(tag, H54dd08ac._se_v1("").intern());
            if (!JPushConstants.THIRD_ENABLE) {
                return;
            } else {
                if (!JCoreHelper.isAuth(context)) {
                    Logger.e(tag, H54dd08ac._se_v1("").intern());
                    return;
                } else {
                    a(context);
                    if (SettingsCache.logStatusIfNeeded(context.getApplicationContext())) {
                        Logger.d(tag, H54dd08ac._se_v1("").intern());
                    } else {
                        try {
                            if (bundle != null) {
                                // The config may come as JPushConfigEx, or as a plain JPushConfig,
                                // which is wrapped; any other object leaves the bundle as it is.
                                Object obj = bundle.getSerializable(H54dd08ac._se_v1("").intern());
                                JPushConfigEx jPushConfigEx = null;
                                if (obj instanceof JPushConfigEx) {
                                    jPushConfigEx = (JPushConfigEx) obj;
                                } else if (obj instanceof JPushConfig) {
                                    jPushConfigEx = new JPushConfigEx((JPushConfig) obj);
                                }
                                if (jPushConfigEx != null) {
                                    // Flattens the credentials into string entries of the same
                                    // bundle, which becomes f and is passed to each platform's
                                    // register.
                                    bundle.putString(H54dd08ac._se_v1("").intern(), jPushConfigEx.getMzAppId());
                                    bundle.putString(H54dd08ac._se_v1("").intern(), jPushConfigEx.getMzAppKey());
                                    bundle.putString(H54dd08ac._se_v1("").intern(), jPushConfigEx.getOppoAppKey());
                                    bundle.putString(H54dd08ac._se_v1("").intern(), jPushConfigEx.getOppoAppId());
                                    bundle.putString(H54dd08ac._se_v1("").intern(), jPushConfigEx.getOppoAppSecret());
                                    bundle.putString(H54dd08ac._se_v1("").intern(), jPushConfigEx.getXmAppId());
                                    bundle.putString(H54dd08ac._se_v1("").intern(), jPushConfigEx.getXmAppKey());
                                    bundle.putString(H54dd08ac._se_v1("").intern(), jPushConfigEx.getVivoAppKey());
                                    bundle.putString(H54dd08ac._se_v1("").intern(), jPushConfigEx.getVivoAppId());
                                    bundle.putString(H54dd08ac._se_v1("").intern(), jPushConfigEx.getHwAppId());
                                    bundle.putString(H54dd08ac._se_v1("").intern(), jPushConfigEx.getHonorAppId());
                                }
                            }
                            // Assigned even when bundle is null, so later register calls then get
                            // a null config.
                            f = bundle;
                        } catch (Throwable ignored) {
                        }

                        Iterator it = b.iterator();
                        while (it.hasNext()) {
                            JThirdPlatFormInterface next = (JThirdPlatFormInterface) it.next();
                            try {
                                // Registers only where the current process name equals the package
                                // name, which is Android's default name for the app's main
                                // process.
                                if (TextUtils.equals(PushUtils.getProcessName(context), context.getPackageName())) {
                                    a(context, next);
                                }
                                // With register type 2, each platform's current token is reported
                                // right away; handleValueAction sets type 1 when it finds cached
                                // credentials.
                                if (SettingsCache.getRegisterTypeValue(context) == 2) {
                                    reportNotificationAction(context, next.getRomType(context), next.getToken(context));
                                }
                            } catch (Throwable th2) {
                                // A debug-mode marker error is rethrown on its own thread; the
                                // loop still goes on with the next platform.
                                if (a(th2)) {
                                    rethrow(th2);
                                }
                                Logger.ww(tag, H54dd08ac._se_v1("").intern(), th2);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Asks each supported platform to resume push, after discovery.
         */
        public void handleAction(Context context, String action) {
            Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            if (!JPushConstants.THIRD_ENABLE) {
                return;
            }
            a(context);
            Iterator it = b.iterator();
            while (it.hasNext()) {
                ((JThirdPlatFormInterface) it.next()).resumePush(context);
            }
        }

        /**
         * Forwards the bundle to a core service action; errors are swallowed.
         */
        public void disableThirdPush(Context context, String action, Bundle bundle) {
            try {
                JCoreHelper.runActionWithService(context, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), bundle);
            } catch (Throwable th) {
            }

        }

        /**
         * When THIRD_ENABLE is on, hands the action to d, which runs it later on the executor; a
         * failure in logging or posting is logged.
         */
        public void handleValueBundleAction(final Context context, final String action, final Bundle bundle, String extra) {
            String tag = H54dd08ac._se_v1("").intern();
            try {
                String desc = H54dd08ac._se_v1("").intern()
                        + action
                        + H54dd08ac._se_v1("").intern()
                        + bundle
                        + H54dd08ac._se_v1("").intern()
                        + JPushConstants.THIRD_ENABLE;
                Logger.d(tag, desc);
                if (!JPushConstants.THIRD_ENABLE) {
                    return;
                }
                d(context, action, bundle);
            } catch (Throwable th) {
                ErrorLogger.appendAndLog(th, ErrorLogger.builder(H54dd08ac._se_v1("").intern()), tag);
            }
        }

        /**
         * The md5 of the app key indexes the cached values. If an app key is cached under it, the
         * SDK starts at once with the cached credentials and register type 1. The config fetch
         * then always runs, and its answer goes to ResponseCallback together with the hash and the
         * cached key, which may be empty.
         */
        public void handleValueAction(Context context, String jgAppKey, String action) {
            String tag = H54dd08ac._se_v1("").intern();
            Logger.d(tag, H54dd08ac._se_v1("").intern());
            final String cacheKey = PushUtils.md5String(jgAppKey);
            final String cachedAppKey = SettingsCache.getJAppKey(context, cacheKey);
            if (!TextUtils.isEmpty(cachedAppKey)) {
                SettingsCache.setRegisterType(context, 1);
                Logger.d(tag, H54dd08ac._se_v1("").intern());
                final String platformKey = SettingsCache.getMAppKey(context, cacheKey);
                final String platformId = SettingsCache.getMAppId(context, cacheKey);
                final String platformSecret = SettingsCache.getMAppSecret(context, cacheKey);
                initJPush(context, cachedAppKey, platformKey, platformId, platformSecret);
            }

            ReportManager.fetchConfig(context, jgAppKey, new ResponseCallback(this, cacheKey, cachedAppKey));
        }

        /**
         * Answers the stored reg id of the first type in k that is not 8. Example: k={8,2} gives
         * type 2's id, while k={8} or a null k gives an empty string.
         */
        public String getRegId(Context context) {
            Logger.i(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());

            try {
                k = g(context);
                int len = k.length;
                for (int i = 0; i < len; i++) {
                    byte b = k[i];
                    // Type 8 is skipped; the loop returns at the first other type, so later types
                    // are never read.
                    if (b == 8) continue;

                    Object regId = Sp.get(context, Key.ThirdPush_RegID(b));
                    return (String) regId;
                }
            } catch (Throwable th) {
            }
            return "";
        }

        /**
         * Packs the message id and action into a bundle and passes it to
         * NotificationHelper.notifyResultWithExtra with the fixed arguments 10000, 0 and an empty
         * string.
         */
        public void b(Context context, int msgId, String action) {
            String tag = H54dd08ac._se_v1("").intern();
            try {
                String desc = H54dd08ac._se_v1("").intern()
                        + msgId
                        + H54dd08ac._se_v1("").intern()
                        + action;
                Logger.dd(tag, desc);
                Bundle bundle = new Bundle();
                bundle.putInt(H54dd08ac._se_v1("").intern(), msgId);
                bundle.putString(H54dd08ac._se_v1("").intern(), action);
                NotificationHelper.notifyResultWithExtra(context, 10000, 0, "", bundle);
            } catch (Throwable th) {
                ErrorLogger.appendAndLog(th, ErrorLogger.builder(H54dd08ac._se_v1("").intern()), tag);
            }
        }

        /**
         * Resets every known type: clears its upload flag and reg id, then sends a null token with
         * reset=true. A null k makes the loop throw, and that error is swallowed.
         */
        public void handleConfigBundle(Context context, Bundle bundle) {
            try {
                k = g(context);
                Logger.i(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + Arrays.toString(k));

                int count = k.length;
                for (int index = 0; index < count; index++) {
                    byte type = k[index];
                    Sp.set(context, Key.ThirdPush_RegUpload(type).set(Boolean.FALSE));
                    Sp.set(context, Key.ThirdPush_RegID(type).set(null));
                    sendTokenToService(context, type, null, true);
                }
            } catch (Throwable th) {
            }

        }

        /**
         * Asks each supported platform to clear all of its notifications, after discovery.
         */
        public void handleQueryAction(Context context, String action) {
            String tag = H54dd08ac._se_v1("").intern();
            Logger.d(tag, H54dd08ac._se_v1("").intern());
            if (!JPushConstants.THIRD_ENABLE) {
                return;
            } else {
                a(context);
                Iterator it = b.iterator();
                while (it.hasNext()) {
                    ((JThirdPlatFormInterface) it.next()).clearAllNotification(context);
                }
            }
        }

        /**
         * For each platform, reports the token if there is one, and otherwise registers the
         * platform (throttled), which needs auth. Missing auth returns from the whole method, so
         * the platforms after it in b are skipped as well.
         */
        public void enableThirdPush(Context context, String action, Bundle bundle) {
            String desc = H54dd08ac._se_v1("").intern() + bundle + H54dd08ac._se_v1("").intern() + JPushConstants.THIRD_ENABLE;
            String tag = H54dd08ac._se_v1("").intern();
            Logger.d(tag, desc);
            try {
                if (!JPushConstants.THIRD_ENABLE) {
                    return;
                }
                Logger.d(tag, H54dd08ac._se_v1("").intern());
                a(context);
                Logger.d(tag, H54dd08ac._se_v1("").intern() + b.size());
                Iterator it = b.iterator();
                while (it.hasNext()) {
                    JThirdPlatFormInterface platform = (JThirdPlatFormInterface) it.next();
                    byte romType = platform.getRomType(context);
                    String token = platform.getToken(context);
                    String tokenDesc = H54dd08ac._se_v1("").intern() + token + H54dd08ac._se_v1("").intern() + romType;
                    Logger.d(tag, tokenDesc);
                    if (TextUtils.isEmpty(token)) {
                        if (!JCoreHelper.isAuth(context)) {
                            Logger.w(tag, H54dd08ac._se_v1("").intern());
                            return;
                        }

                        a(context, platform);
                    } else {
                        reportNotificationAction(context, romType, token);
                    }
                }
            } catch (Throwable th) {
                // An error from any platform ends the loop; debug-mode marker errors are also
                // rethrown on their own thread.
                if (a(th)) {
                    rethrow(th);
                }
                ErrorLogger.logWithCause(H54dd08ac._se_v1("").intern(), th, tag);
            }
        }

        /**
         * Uses only the detected ROM type: 0 does nothing, an empty token resets that type with a
         * null token, and any other token is reported.
         */
        public void handleTextAction(Context context, String token, String action) {
            String tag = H54dd08ac._se_v1("").intern();
            Logger.d(tag, H54dd08ac._se_v1("").intern());
            byte detect = detectRomType(context);
            if (detect != 0) {
                if (TextUtils.isEmpty(token)) {
                    sendTokenToService(context, detect, null, true);
                } else {
                    String desc = H54dd08ac._se_v1("").intern() + detect;
                    Logger.d(tag, desc);
                    reportNotificationAction(context, detect, token);
                }
            }

        }

        /**
         * Resends the cached tokens first, then dispatches a fixed action through e. e runs it
         * here in the main process and sends it to the receiver otherwise.
         */
        public void onTcpConnected(Context context) {
            ThirdPushManager.getInstance().resendCached(context);
            Logger.i(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            e(context, H54dd08ac._se_v1("").intern());
        }

        /**
         * Sends a platform's token without reset; a missing type reads as 0. Needs a bundle and a
         * context, either the given one or the application one.
         */
        public void handleRegisterBundle(Context context, Bundle bundle) {
            String desc = H54dd08ac._se_v1("").intern() + bundle;
            String tag = H54dd08ac._se_v1("").intern();
            Logger.i(tag, desc);

            if (context == null) {
                context = JPushConstants.mApplicationContext;
            }

            if (context == null) {
                Logger.e(tag, H54dd08ac._se_v1("").intern());
                return;
            }

            if (bundle == null) {
                Logger.ww(tag, H54dd08ac._se_v1("").intern());
                return;
            }

            byte romType = bundle.getByte(H54dd08ac._se_v1("").intern(), (byte) 0);
            String token = bundle.getString(H54dd08ac._se_v1("").intern());
            sendTokenToService(context, romType, token, false);
        }

        /**
         * Stops push on each supported platform, after discovery.
         */
        public void handleResetAction(Context context, String action) {
            Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            if (!JPushConstants.THIRD_ENABLE) return;

            a(context);
            for (Object o : b) {
                ((JThirdPlatFormInterface) o).stopPush(context);
            }
        }

        /**
         * Routes an action by exact string match; the first matching branch runs, and unknown
         * actions are ignored.
         */
        public void c(Context context, String action, Bundle bundle) {
            String msg = H54dd08ac._se_v1("").intern() + action + H54dd08ac._se_v1("").intern() + bundle;
            Logger.d(H54dd08ac._se_v1("").intern(), msg);

            if (H54dd08ac._se_v1("").intern().equals(action)) {
                enableThirdPush(context, action, bundle);
            } else if (H54dd08ac._se_v1("").intern().equals(action)) {
                handleAction(context, action);
            } else if (H54dd08ac._se_v1("").intern().equals(action)) {
                handleResetAction(context, action);
            } else if (H54dd08ac._se_v1("").intern().equals(action)) {
                handleQueryAction(context, action);
            } else if (H54dd08ac._se_v1("").intern().equals(action)) {
                // Actions that need a bundle value are skipped when the bundle is null.
                if (bundle != null) {
                    int msgId = bundle.getInt(H54dd08ac._se_v1("").intern());
                    handleIntAction(context, msgId, action);
                }
            } else if (H54dd08ac._se_v1("").intern().equals(action)) {
                if (bundle != null) {
                    String token = bundle.getString(H54dd08ac._se_v1("").intern());
                    handleTextAction(context, token, action);
                }
            } else if (H54dd08ac._se_v1("").intern().equals(action)) {
                String jgAppKey = bundle.getString(H54dd08ac._se_v1("").intern());
                handleValueAction(context, jgAppKey, action);
            } else if (H54dd08ac._se_v1("").intern().equals(action)) {
                // A missing key counts as true. The flag is stored before the check, so false
                // turns the third-party paths off with no further work, and true enables push at
                // once.
                boolean thirdEnable = bundle.getBoolean(H54dd08ac._se_v1("").intern(), true);

                try {
                    JPushConstants.THIRD_ENABLE = thirdEnable;
                } catch (Throwable th) {
                }

                if (!thirdEnable) return;
                enableThirdPush(context, action, bundle);
            } else if (
                    H54dd08ac._se_v1("").intern().equals(action)
                            || H54dd08ac._se_v1("").intern().equals(action)
                            || H54dd08ac._se_v1("").intern().equals(action)
                            || H54dd08ac._se_v1("").intern().equals(action)
                            || H54dd08ac._se_v1("").intern().equals(action)
                            || H54dd08ac._se_v1("").intern().equals(action)) {
                // These six actions all go through handleValueBundleAction and run later on the
                // executor.
                handleValueBundleAction(context, action, bundle, "");
            }
        }

        /**
         * Packs the known types and their state into one byte. Each type is OR-ed in; type 8 adds
         * 0x20 when its id is uploaded, type 2 adds 0x40, and any other type missing an upload or
         * an id adds 0x80. Example: k={8,2}, type 8 uploaded with an id, type 2 not uploaded:
         * 8|0x20=0x28, then |2=0x2A, |0x40=0x6A, |0x80=0xEA, which is returned as the byte -22.
         */
        public byte computeRomFlags(Context context) {
            k = g(context);
            String tag = H54dd08ac._se_v1("").intern();
            byte flags = 0;

            try {
                // g leaves k either null or non-empty, so null here means h found no type.
                if (k == null) {
                    Logger.i(tag, H54dd08ac._se_v1("").intern());
                    return 0;
                }

                Logger.i(tag, H54dd08ac._se_v1("").intern() + k);
                byte[] current = k;
                int len = current.length;

                // combine the ROM types with bits for their registration state; stops at the first failure
                for (int i = 0; i < len; i++) {
                    try {
                        byte type = current[i];
                        flags = (byte) (flags | type);

                        //Read cache
                        String regId = (String) Sp.get(context, Key.ThirdPush_RegID(type));
                        // A null or non-Boolean stored value throws here; the catch below ends the
                        // loop, and the flags found so far are returned.
                        boolean uploaded = (Boolean) Sp.get(context, Key.ThirdPush_RegUpload(type));

                        Logger.i(tag, H54dd08ac._se_v1("").intern() + type);
                        Logger.i(tag, H54dd08ac._se_v1("").intern() + flags);
                        Logger.i(tag, H54dd08ac._se_v1("").intern() + regId);
                        Logger.i(tag, H54dd08ac._se_v1("").intern() + uploaded);

                        // Type 8 never sets 0x80; it gains 0x20 only when both the upload flag and
                        // a reg id are present.
                        if (type == 8) {
                            flags = (byte) (flags | 8);
                            if (uploaded && !TextUtils.isEmpty(regId)) {
                                flags = (byte) (flags | 0x20);
                            }
                            continue;
                        }

                        // Type 2 always adds 0x40, whatever its registration state.
                        if (type == 2) {
                            flags = (byte) (flags | 0x40);
                        }

                        if (!uploaded || TextUtils.isEmpty(regId)) {
                            Logger.i(tag, H54dd08ac._se_v1("").intern() + flags);
                            flags = (byte) (flags | 0x80);
                            Logger.i(tag, H54dd08ac._se_v1("").intern() + flags);
                        }
                    } catch (Throwable ignored) {
                        break;
                    }

                }
            } catch (Throwable th) {
            }

            Logger.i(tag, H54dd08ac._se_v1("").intern() + flags);
            return flags;
        }

        /**
         * Only for detected type 1: derives a number from appKey with
         * NotificationHelper.parseNotifyId, dispatches it through e under a fixed action and
         * returns 1. Other devices get -1, and nothing is sent.
         */
        public byte setBadgeCount(Context context, String appKey) {
            Logger.d(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            Bundle bundle = new Bundle();
            if (detectRomType(context) == 1) {
                int newBadgeCount = NotificationHelper.parseNotifyId(appKey, 1);
                bundle.putInt(H54dd08ac._se_v1("").intern(), newBadgeCount);
                e(context, H54dd08ac._se_v1("").intern(), bundle);
                return 1;
            }
            return -1;
        }

        /**
         * Matches the lower-cased manufacturer against fixed markers in order, and the first match
         * wins. The answer is 1, 2, 3, 4, 5, 7 (or 2 on that branch) or 16, and 0 when nothing
         * matches or the lookup fails, e.g. for a null manufacturer. Type 8 never comes from here.
         */
        public byte detectRomType(Context context) {
            try {
                String manufacturer = PushUtils.getManufacturer().toLowerCase();

                if (manufacturer.contains(H54dd08ac._se_v1("").intern())
                        || manufacturer.contains(H54dd08ac._se_v1("").intern())) {
                    return 1;
                }

                if (manufacturer.contains(H54dd08ac._se_v1("").intern())) {
                    return 2;
                }

                if (manufacturer.contains(H54dd08ac._se_v1("").intern())) {
                    return 3;
                }

                if (manufacturer.contains(H54dd08ac._se_v1("").intern())
                        || manufacturer.contains(H54dd08ac._se_v1("").intern())
                        || manufacturer.contains(H54dd08ac._se_v1("").intern())) {
                    return 4;
                }

                if (manufacturer.contains(H54dd08ac._se_v1("").intern())) {
                    return 5;
                }

                if (manufacturer.contains(H54dd08ac._se_v1("").intern())) {
                    // Answers 7 when the j probe holds or the d check fails, and 2 only when j is
                    // false and d is true.
                    if (i(context) || !c()) {
                        return 7;
                    }
                    return 2;
                }

                if (manufacturer.contains(H54dd08ac._se_v1("").intern())) {
                    return 16;
                }
            } catch (Throwable th) {
            }
            return 0;
        }

        private void e(Context context, String action) {
            e(context, action, new Bundle());
        }

        /**
         * Delivers an action. In the main process it calls c directly; elsewhere it sends an
         * explicit intent to the app's message receiver class, limited to this package. With no
         * receiver class configured the action is dropped, and failures are logged.
         */
        private void e(Context context, String action, Bundle bundle) {
            String tag = H54dd08ac._se_v1("").intern();
            try {
                if (PushUtils.isMainProcess(context)) {
                    String desc = H54dd08ac._se_v1("").intern() + action + H54dd08ac._se_v1("").intern() + bundle;
                    Logger.d(tag, desc);
                    c(context, action, bundle);
                } else {
                    String receiverClass = JPushConstants.getMessageReceiverClass(context);
                    if (TextUtils.isEmpty(receiverClass)) return;

                    Intent intent = new Intent(context, Class.forName(receiverClass));
                    intent.setAction(action);
                    // A null bundle is sent as an empty one.
                    intent.putExtras(bundle == null ? new Bundle() : bundle);
                    intent.setPackage(context.getPackageName());

                    String desc = H54dd08ac._se_v1("").intern() + intent;
                    Logger.ww(tag, desc);
                    cn.jpush.android.helper.IntentHelper.sendIntent(context, intent);
                }
            } catch (Throwable th) {
                String desc = H54dd08ac._se_v1("").intern() + action + H54dd08ac._se_v1("").intern() + th;
                Logger.ww(tag, desc);
            }
        }

        /**
         * Answers true when the class loads, and otherwise throws ClassNotFoundException, which l
         * turns into false.
         */
        private static boolean e() throws ClassNotFoundException {
            Class.forName(H54dd08ac._se_v1("").intern());
            return true;
        }

        /**
         * True only when the app declares a named service, a marker class loads, and a reflective
         * check through a factory instance returns 0. Any failure gives false; the cached result
         * decides whether h adds type 8.
         */
        private boolean l(Context context) {
            try {
                if (f(context, H54dd08ac._se_v1("").intern())) {
                    boolean hasClass = e();
                    Class clazz = Class.forName(H54dd08ac._se_v1("").intern());
                    Method factoryMethod = clazz.getMethod(H54dd08ac._se_v1("").intern());
                    Object instance = factoryMethod.invoke(null);
                    Method checkMethod = clazz.getMethod(H54dd08ac._se_v1("").intern(), Context.class);
                    // A result that is not an Integer makes the cast throw, and the probe answers
                    // false.
                    int result = (Integer) checkMethod.invoke(instance, context);
                    if (hasClass && result == 0) {
                        return true;
                    }
                }
            } catch (Throwable th) {
            }

            return false;
        }

        /**
         * Discovers the platforms. Without auth it returns false and leaves b alone. Otherwise
         * each c_3 entry is loaded, instantiated and initialised, then kept in b when it reports
         * support; a failure in one entry is reported and skipped. It then sets up channels,
         * reports the found types to the service, and returns true even when no platform was
         * found.
         */
        private boolean f(Context context) {
            String tag = H54dd08ac._se_v1("").intern();
            String msg = H54dd08ac._se_v1("").intern();
            Logger.d(tag, msg);

            if (!JCoreHelper.isAuth(context)) {
                msg = H54dd08ac._se_v1("").intern();
                Logger.w(tag, msg);
                return false;
            } else {
                Set entrySet = c_3.entrySet();
                for (Object item : entrySet) {
                    Map.Entry entry = (Map.Entry) item;
                    Class clazz;
                    try {
                        clazz = null;
                        if (((Byte) entry.getValue()).byteValue() == 6) {
                            PluginLoader loader = PluginLoader.load(context);
                            clazz = loader == null ? null : loader.loadPluginClass((String) entry.getKey());
                        }
                        if (clazz == null) {
                            // Loaded without running static initialisers; they run when
                            // newInstance creates the object.
                            clazz = Class.forName((String) entry.getKey(), false, context.getClassLoader());
                        }
                        if (clazz != null) {
                            // newInstance needs an accessible no-arg constructor; otherwise the
                            // exception goes to the catch below.
                            Object instance = clazz.newInstance();
                            // An instance that is not a JThirdPlatFormInterface is created and
                            // then dropped.
                            if (instance != null && (instance instanceof JThirdPlatFormInterface)) {
                                ((JThirdPlatFormInterface) instance).init(context);
                                if (((JThirdPlatFormInterface) instance).isSupport(context)) {
                                    b.add((JThirdPlatFormInterface) instance);
                                }
                            }
                        }
                    } catch (Throwable th) {
                        if (a(th)) {
                            rethrow(th);
                        }
                        ErrorLogger.appendAndReport(th, ErrorLogger.builder(H54dd08ac._se_v1("").intern()), tag);
                    }
                }
                // Notification channels exist only from API 26 (Android 8.0), and are set up only
                // when at least one platform was kept.
                if (android.os.Build.VERSION.SDK_INT >= 26 && !b.isEmpty()) {
                    NotificationChannelHelper.initChannels(context);
                }
                // Sent even when b is empty, as an empty type array.
                a(context, b);
                String desc = ErrorLogger.builder(H54dd08ac._se_v1("").intern())
                        .append(b.size())
                        .append(H54dd08ac._se_v1("").intern()).toString();
                Logger.d(tag, desc);
                return true;
            }
        }

        /**
         * Gets an instance from a hidden class's factory method by reflection, calls its Context
         * check and returns the Boolean result; any failure is logged and gives false.
         */
        private boolean j(Context context) {
            String tag = H54dd08ac._se_v1("").intern();
            try {
                Class clazz = Class.forName(H54dd08ac._se_v1("").intern());
                Method factoryMethod = clazz.getMethod(H54dd08ac._se_v1("").intern());
                Object instance = factoryMethod.invoke(null);
                Method checkMethod = clazz.getMethod(H54dd08ac._se_v1("").intern(), Context.class);
                boolean result = (Boolean) checkMethod.invoke(instance, context);
                Logger.d(tag, H54dd08ac._se_v1("").intern() + result);
                return result;
            } catch (Throwable th) {
                Logger.e(tag, H54dd08ac._se_v1("").intern() + th);
            }
            return false;
        }

        /**
         * True when this package's manifest declares a service with that class name;
         * getServiceInfo throws when it is absent, which gives false.
         */
        private static boolean f(Context context, String serviceName) {
            try {
                context.getPackageManager().getServiceInfo(
                        new ComponentName(context.getPackageName(), serviceName),
                        PackageManager.GET_META_DATA
                );
                return true;
            } catch (Throwable th) {
                return false;
            }
        }

        /**
         * Forwards a report bundle to a core service after tagging it under a_3. Needs
         * THIRD_ENABLE and a context; a null bundle makes the put throw, and that error is
         * swallowed.
         */
        void sendReportToServerBySdk(Context context, Bundle bundle) {
            try {
                if (!JPushConstants.THIRD_ENABLE) {
                    return;
                }
                if (context == null) {
                    context = JPushConstants.mApplicationContext;
                }
                if (context == null) {
                    Logger.e(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                    return;
                }
                a(context);
                bundle.putString(a_3, H54dd08ac._se_v1("").intern());
                JCoreHelper.runActionWithService(context, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), bundle);
            } catch (Throwable th) {
            }
        }

        /**
         * Posts the action as an ActionTask on the core's major executor, so it runs
         * asynchronously; a posting failure is only logged.
         */
        private void d(Context context, String action, Bundle bundle) {
            String tag = H54dd08ac._se_v1("").intern();
            try {
                JCoreHelper.majorExecutor(context, tag, new ActionTask(this, H54dd08ac._se_v1("").intern(), action, bundle, context));
            } catch (Throwable th) {
                ErrorLogger.appendAndLog(th, ErrorLogger.builder(H54dd08ac._se_v1("").intern()), tag);
            }
        }

        /**
         * Reads a value through a(String). An empty value gives false; otherwise the answer is
         * true when the lower-cased form contains either of two fixed markers.
         */
        private boolean d() {
            String value = a(H54dd08ac._se_v1("").intern());
            String desc = H54dd08ac._se_v1("").intern() + value;
            String tag = H54dd08ac._se_v1("").intern();
            Logger.kd(tag, desc);
            if (TextUtils.isEmpty(value)) {
                return false;
            }

            String lowerCase = value.toLowerCase();
            if (lowerCase.contains(H54dd08ac._se_v1("").intern())
                    || lowerCase.contains(H54dd08ac._se_v1("").intern())) {
                Logger.kd(tag, H54dd08ac._se_v1("").intern());
                return true;
            }
            return false;
        }

        /**
         * Loads k on demand: only a null or empty array is rebuilt by h. Since h may return null,
         * callers can still get null.
         */
        private byte[] g(Context context) {
            if (k == null || k.length == 0) {
                k = h(context);
            }

            return k;
        }

        /**
         * Builds the type list: {8, detected} when k(context) holds and a type is detected, {8}
         * when k(context) holds and none is, {detected} when k(context) is false, and null when
         * neither applies. Example: k true with detected 2 gives {8,2}; k false with detected 0
         * gives null.
         */
        private byte[] h(Context context) {
            byte[] types = null;
            try {
                byte detectRomType = detectRomType(context);
                if (k(context)) {
                    if (detectRomType != 0) {
                        types = new byte[2];
                        types[0] = 8;
                        types[1] = detectRomType;
                    } else {
                        types = new byte[1];
                        types[0] = 8;
                    }
                } else if (detectRomType != 0) {
                    types = new byte[1];
                    types[0] = detectRomType;
                }
            } catch (Throwable th) {
            }

            return types;
        }

}
