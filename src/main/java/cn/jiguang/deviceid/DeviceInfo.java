/*
 * Gathers a one-time snapshot of device and app attributes into public fields, held in a lazily
 * built, double-checked singleton. The constructor runs collect, which takes most values from the
 * cn.jiguang.device.DeviceInfo helper singleton and the rest from Build constants, the package
 * manager, the channel helper and the application info. Each field gets whatever the call on its
 * own assignment line returns, and that getter's name often differs from the field's name. The app
 * version name is cached in a separate static, so reset rebuilds the instance but keeps that
 * cached value.
 */
package cn.jiguang.deviceid;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.PackageHelper;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.report2.LogHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceInfo {

    /**
     * Volatile so the unlocked null check in getInstance never sees a reference to a partly built
     * object.
     */
    private static volatile DeviceInfo instance = null;
    private static final Object lock = new Object();
    public String androidId;
    public String appVersion;
    public String bootId;
    public String brand;
    public String carrier;
    public String channel;
    public String cpuAbi;
    public String device;
    public int isEmulator;
    public String language;
    public String oaid;
    public String phoneNumber;
    public String simSerial;
    public String subscriberId;
    public String systemInfo;
    public String timeZone;
    public String sdkInt;
    public String targetSdk;
    /**
     * Transient keeps this flag out of Java serialization; collect returns early once it is true.
     */
    private transient AtomicBoolean initialized = new AtomicBoolean(false);

    private DeviceInfo(Context context) {
        collect(context);
    }

    /**
     * Only the first caller's context is used. If that context is null, collect returns at once
     * and this fields-empty instance is kept until reset. If collect throws, the constructor
     * fails, instance stays null, and the next call tries again.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null)
            synchronized (lock) {
                if (instance == null)
                    instance = new DeviceInfo(context);
            }
        return instance;
    }

    private String trimOrNull(String value) {
        return value != null ? value.trim() : null;
    }

    private void collect(Context context) {
        // A null context leaves every field at its default: null, or 0 for isEmulator.
        if (initialized.get() || context == null)
            return;
        // systemInfo
        String uuid = trimOrNull(cn.jiguang.device.DeviceInfo.getInstance().getUuid(context));
        // String concatenation turns a null uuid into the text "null" here rather than throwing.
        this.systemInfo = uuid + H54dd08ac._se_v1("").intern() + Build.VERSION.SDK_INT;

        // androidId
        this.androidId = cn.jiguang.device.DeviceInfo.getInstance().getProductName(context);

        // oaid
        if (CodePolicy.getInstance().isEnabledForCode(2001)) {
            // Without policy code 2001 enabled, oaid stays null.
            this.oaid = CommonUtils.callReflective(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        }

        // simSerial
        this.simSerial = cn.jiguang.device.DeviceInfo.getInstance().getSerialNumber(context);

        // subscriberId
        this.subscriberId = cn.jiguang.device.DeviceInfo.getInstance().getBrandName(context);

        // phoneNumber
        this.phoneNumber = cn.jiguang.device.DeviceInfo.getInstance().getCustomId(context);

        // carrier
        this.carrier = cn.jiguang.device.DeviceInfo.getInstance().getAndroidId(context);

        // bootId
        this.bootId = H54dd08ac._se_v1("").intern();

        // device
        this.device = trimOrNull(Build.DEVICE);

        // cpuAbi
        this.cpuAbi = trimOrNull(cn.jiguang.device.DeviceInfo.getInstance().getVersionName(context));

        // brand
        this.brand = trimOrNull(cn.jiguang.device.DeviceInfo.getInstance().getAndroidSerial(context));

        // appVersion
        this.appVersion = getAppVersion(context);

        // channel
        this.channel = cn.jiguang.appinfo2.AppInfoHelper.getChannel(context);

        // isEmulator
        this.isEmulator = cn.jiguang.device.DeviceInfo.isSystemApp(context) ? 1 : 0;

        // TimeZone
        this.timeZone = cn.jiguang.device.DeviceInfo.getInstance().getImeiOrDefault(context, "");

        // Language
        this.language = cn.jiguang.device.DeviceInfo.getInstance().getSecondaryImei(context, "");

        //sdkInt
        this.sdkInt = Build.VERSION.SDK_INT + "";

        //targetSdk
        this.targetSdk = context.getApplicationInfo().targetSdkVersion + "";

        // Set only after every field is assigned; an exception earlier leaves it false and escapes
        // to the constructor.
        initialized.set(true);
    }

    /**
     * Static, so it is shared by every instance and survives reset; once set it is never looked up
     * again.
     */
    private static String appVersionName = null;

    private static String getAppVersion(Context context) {
        String message = H54dd08ac._se_v1("").intern();
        String LOG_TAG = H54dd08ac._se_v1("").intern();
        if (appVersionName == null) {
            try {
                PackageInfo pi = PackageHelper.getCurrentPackageInfo(context, 0);
                if (pi != null) {
                    String _appVersionName = pi.versionName;
                    // Example: a version name that encodes to 40 bytes keeps only its first 30
                    // bytes; 30 bytes or fewer are used unchanged.
                    byte[] bb = _appVersionName.getBytes(H54dd08ac._se_v1("").intern());
                    if (bb.length > 30) {
                        appVersionName = new String(bb, 0, 30);
                    } else {
                        appVersionName = _appVersionName;
                    }
                } else {
                    LogHelper.debugQuiet(LOG_TAG, message);
                }
            } catch (Throwable ignored) {
                LogHelper.debugQuiet(LOG_TAG, message);
            }
        }
        // A failed lookup leaves the cache null and returns "", so the next call retries the
        // package lookup.
        return appVersionName == null ? "" : appVersionName;
    }

    /**
     * Drops the singleton and builds a new one at once from this context.
     */
    public static void reset(Context context) {
        instance = null;
        getInstance(context);
    }
}
