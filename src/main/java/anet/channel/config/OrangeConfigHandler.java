/*
 * Connects the OrangeConfig remote key-value service to the networking library's runtime settings.
 * A static check records once whether a class can be loaded, and every call into OrangeConfig is
 * gated on that flag. register subscribes an OrangeConfigListener wrapping this handler to one
 * namespace, and unRegister removes a namespace subscription. When onConfigUpdate is called with
 * the matching namespace, it reads many keys through getConfig and pushes each parsed value into
 * StrategyFlags, StrategyConfig, AwcnConfig, SessionPolicy, ThreadPoolExecutorFactory or the
 * default SharedPreferences.
 */
package anet.channel.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.policy.SessionPolicy;
import anet.channel.strategy.StrategyOptions.StrategyFlags;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;

import apkmanager.stringen.v1.H54dd08ac;

import com.taobao.orange.OrangeConfig;

import net.torranor.ConfigListener;
import net.torranor.StrategyConfig;
import net.defaults.DefaultValues;

public class OrangeConfigHandler implements ConfigListener {
    /**
     * Set once by the static initializer and shared by all instances. When false, getConfig,
     * register and unRegister never touch OrangeConfig; they only log a warning, and getConfig
     * returns null.
     */
    private static boolean available;

    static {
        try {
            // Class.forName loads and initializes the named class. If it throws an Exception such
            // as ClassNotFoundException, the flag stays false and the whole handler runs in its
            // no-op mode.
            Class.forName(H54dd08ac._se_v1("").intern());
            available = true;
        } catch (Exception e) {
            available = false;
        }
    }

    /**
     * Treats its arguments as namespace, key and default, in that order, and forwards them to
     * OrangeConfig.getConfig. With fewer than three arguments, strArr[2] throws
     * ArrayIndexOutOfBoundsException, which is caught and logged, and null is returned. Null also
     * comes back when OrangeConfig is unavailable, so callers can get null even when they passed a
     * non-null default.
     */
    public String getConfig(String... strArr) {
        // The same tag is used for both the error log and the warning log below.
        String str = H54dd08ac._se_v1("").intern();
        if (available) {
            try {
                return OrangeConfig.getInstance().getConfig(strArr[0], strArr[1], strArr[2]);
            } catch (Exception e) {
                ALog.e(str, H54dd08ac._se_v1("").intern(), null, e, new Object[0]);
            }
        } else {
            ALog.w(str, H54dd08ac._se_v1("").intern(), null, new Object[0]);
        }
        return null;
    }

    /**
     * str is the namespace whose values changed. Every key below is read from that namespace, and
     * defaultValue is the fallback passed for most boolean keys.
     */
    public void onConfigUpdate(String str) {
        String defaultValue = H54dd08ac._se_v1("").intern();
        boolean equals = H54dd08ac._se_v1("").intern().equals(str);
        // Any other namespace falls through, and nothing is read or changed.
        if (equals) {
            ALog.i(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), null, H54dd08ac._se_v1("").intern(), str);
            try {
                // Each setting sits in its own try/catch, so a bad value or a failing setter skips
                // only that one setting and the rest still apply. Boolean.valueOf yields true only
                // for "true" in any case, so "TRUE" gives true, while "1" or a null lookup result
                // gives false. These unguarded flags are therefore switched off whenever getConfig
                // fails.
                StrategyFlags.flags.setValue(Boolean.valueOf(getConfig(str, H54dd08ac._se_v1("").intern(), defaultValue)).booleanValue());
            } catch (Exception ignored) {
            }
            try {
                StrategyConfig.logEnabled(Boolean.valueOf(getConfig(str, H54dd08ac._se_v1("").intern(), defaultValue)).booleanValue());
            } catch (Exception ignored) {
            }
            try {
                StrategyConfig.setTracing(Boolean.valueOf(getConfig(str, H54dd08ac._se_v1("").intern(), defaultValue)).booleanValue());
            } catch (Exception ignored) {
            }
            try {
                // A null default means an absent key leaves the version untouched. A value like
                // "abc" makes Long.valueOf throw NumberFormatException, which is swallowed, so the
                // old version stays.
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (config != null) {
                    StrategyConfig.setVersion(Long.valueOf(config).longValue());
                }
            } catch (Exception ignored) {
            }
            try {
                AwcnConfig.setHttpsSniEnable(Boolean.valueOf(getConfig(str, H54dd08ac._se_v1("").intern(), defaultValue)).booleanValue());
            } catch (Exception ignored) {
            }
            try {
                AwcnConfig.setAccsSessionCreateForbiddenInBg(Boolean.valueOf(getConfig(str, H54dd08ac._se_v1("").intern(), defaultValue)).booleanValue());
            } catch (Exception ignored) {
            }
            try {
                // The default is a string here, so it must itself parse as an int. A null result
                // or a non-numeric value throws NumberFormatException inside the try, and the
                // timeout keeps its previous value.
                StrategyConfig.setTimeout(Integer.valueOf(getConfig(str, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern())).intValue());
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                // From here on, most keys are guarded by TextUtils.isEmpty, which treats null and
                // "" alike. A missing or blank key leaves the current setting as it is, unlike the
                // unguarded flags above that fall to false.
                if (!TextUtils.isEmpty(config)) {
                    StrategyConfig.setDebug(Boolean.valueOf(config).booleanValue());
                }
            } catch (Exception ignored) {
            }
            try {
                // The value is passed through without an emptiness check, so parseHostGroups can
                // receive null when the key is absent.
                StrategyConfig.parseHostGroups(getConfig(str, H54dd08ac._se_v1("").intern(), null));
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    StrategyConfig.parseStringList(config);
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    StrategyConfig.addDispatchHosts(config);
                }
            } catch (Exception ignored) {
            }
            try {
                AwcnConfig.setHorseRaceEnable(Boolean.valueOf(getConfig(str, H54dd08ac._se_v1("").intern(), defaultValue)).booleanValue());
            } catch (Exception ignored) {
            }
            try {
                AwcnConfig.setTnetHeaderCacheEnable(Boolean.valueOf(getConfig(str, H54dd08ac._se_v1("").intern(), defaultValue)).booleanValue());
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    boolean booleanValue = Boolean.valueOf(config).booleanValue();
                    // read but not used further
                    int state = DefaultValues.value;
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background. The flag is stored before the runtime switches below change.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GlobalAppRuntimeInfo.getContext()).edit();
                    editor.putBoolean(H54dd08ac._se_v1("").intern(), booleanValue);
                    editor.apply();
                    AwcnConfig.setHttp3OrangeEnable(booleanValue);
                    // Only the off case also forces HTTP/3 itself off. A true value merely records
                    // the remote permission through setHttp3OrangeEnable and never turns HTTP/3 on
                    // here.
                    if (!booleanValue) {
                        AwcnConfig.setHttp3Enable(false);
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                StrategyConfig.setVerbose(Boolean.valueOf(getConfig(str, H54dd08ac._se_v1("").intern(), defaultValue)).booleanValue());
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    boolean booleanValue = Boolean.valueOf(config).booleanValue();
                    int state = DefaultValues.value;
                    // This key, and the two handled the same way further down, is only persisted
                    // to the default SharedPreferences. No runtime setter is called for it in this
                    // method.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GlobalAppRuntimeInfo.getContext()).edit();
                    editor.putBoolean(H54dd08ac._se_v1("").intern(), booleanValue);
                    editor.apply();
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    int intValue = Integer.valueOf(config).intValue();
                    // Negative counts are clamped, so "-5" becomes 0 and "12" stays 12. A
                    // non-numeric value such as "x" throws before setLimit, and the limit is not
                    // changed.
                    if (intValue < 0) {
                        intValue = 0;
                    }
                    StrategyConfig.setLimit(intValue);
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    // The parsed size is passed on without any range check in this method.
                    ThreadPoolExecutorFactory.setNormalExecutorPoolSize(Integer.valueOf(config).intValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    AwcnConfig.setIdleSessionCloseEnable(Boolean.valueOf(config).booleanValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    StrategyConfig.parseHosts(config);
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    // The raw string is handed over unparsed, so its format is whatever
                    // registerPresetSessions accepts.
                    AwcnConfig.registerPresetSessions(config);
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    AwcnConfig.setIpv6BlackListEnable(Boolean.valueOf(config).booleanValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    // The TTL is parsed as a long, so "600" becomes 600L. Values outside the long
                    // range throw NumberFormatException and are skipped.
                    AwcnConfig.setIpv6BlackListTtl(Long.valueOf(config).longValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    // Like parseHosts above, this receives the raw non-empty string and does its
                    // own parsing.
                    StrategyConfig.parseDomainMap(config);
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    StrategyConfig.setPersistent(Boolean.valueOf(config).booleanValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    boolean booleanValue = Boolean.valueOf(config).booleanValue();
                    int state = DefaultValues.value;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GlobalAppRuntimeInfo.getContext()).edit();
                    editor.putBoolean(H54dd08ac._se_v1("").intern(), booleanValue);
                    editor.apply();
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    boolean booleanValue = Boolean.valueOf(config).booleanValue();
                    int state = DefaultValues.value;
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(GlobalAppRuntimeInfo.getContext()).edit();
                    editor.putBoolean(H54dd08ac._se_v1("").intern(), booleanValue);
                    editor.apply();
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    AwcnConfig.setNetworkDetectEnable(Boolean.valueOf(config).booleanValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    AwcnConfig.setPing6Enable(Boolean.valueOf(config).booleanValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    AwcnConfig.setIpv6Enable(Boolean.valueOf(config).booleanValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    // The congestion-control choice is parsed as an int. A decimal such as "1.5"
                    // fails to parse and is ignored.
                    AwcnConfig.setXquicCongControl(Integer.valueOf(config).intValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    // The idle timeout is parsed as a long and passed to SessionPolicy with no
                    // bounds check in this method.
                    SessionPolicy.setIdleTimeout(Long.valueOf(config).longValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    AwcnConfig.setIpStackDetectByUdpConnect(Boolean.valueOf(config).booleanValue());
                }
            } catch (Exception ignored) {
            }
            try {
                // value is fetched but not applied
                TextUtils.isEmpty(getConfig(str, H54dd08ac._se_v1("").intern(), null));
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    AwcnConfig.setCookieHeaderRedundantFix(Boolean.valueOf(config).booleanValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    // The guarded boolean pattern again: a non-empty value other than "true", in
                    // any case, switches this setting off.
                    StrategyConfig.setDispatchEnabled(Boolean.valueOf(config).booleanValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    StrategyConfig.setEnabled(Boolean.valueOf(config).booleanValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    AwcnConfig.setSendConnectInfoByService(Boolean.valueOf(config).booleanValue());
                }
            } catch (Exception ignored) {
            }
            try {
                String config = getConfig(str, H54dd08ac._se_v1("").intern(), null);
                if (!TextUtils.isEmpty(config)) {
                    // The white list is passed as the raw string, without parsing here.
                    AwcnConfig.setHttpDnsNotifyWhiteList(config);
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Subscribes this handler, wrapped in an OrangeConfigListener, to a single namespace, then
     * reads one key from it once through getConfig; the returned value is not kept. Any exception
     * from OrangeConfig is logged rather than thrown, so a failure here never reaches the caller.
     */
    @Override // net.torranor.ConfigListener
    public void register() {
        String namespace = H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("").intern();
        if (available) {
            try {
                OrangeConfig instance = OrangeConfig.getInstance();
                // registerListener takes an array of namespaces, and this one holds only the
                // namespace read above.
                String[] strArr = new String[1];
                strArr[0] = namespace;
                instance.registerListener(strArr, new OrangeConfigListener(this));
                getConfig(namespace, H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            } catch (Exception e) {
                ALog.e(tag, H54dd08ac._se_v1("").intern(), null, e, new Object[0]);
            }
        } else {
            ALog.w(tag, H54dd08ac._se_v1("").intern(), null, new Object[0]);
        }
    }

    @Override // net.torranor.ConfigListener
    public void unRegister() {
        if (available) {
            // Unlike register and getConfig, this branch has no try/catch, so an exception thrown
            // by OrangeConfig here reaches the caller.
            OrangeConfig instance = OrangeConfig.getInstance();
            String[] strArr = new String[1];
            // The namespace string is obtained separately here instead of being shared with
            // register.
            strArr[0] = H54dd08ac._se_v1("").intern();
            instance.unregisterListener(strArr);
            return;
        }
        // When the class check failed, nothing was ever registered, so only a warning is logged.
        ALog.w(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), null, new Object[0]);
    }
}
