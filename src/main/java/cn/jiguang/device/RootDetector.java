package cn.jiguang.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.report2.LogHelper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class RootDetector {
    private final Context context;
    private boolean enabled = true;
    @SuppressLint("StaticFieldLeak")
    private static RootDetector instance = null;

    private static final String[] suPaths = {
            H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()};
    private static final String[] rootPaths = {
            H54dd08ac._se_v1("").intern(),
            H54dd08ac._se_v1("").intern(),
    };
    private static final String[] hookPaths = {
            H54dd08ac._se_v1("").intern(),
            H54dd08ac._se_v1("").intern(),
            H54dd08ac._se_v1("").intern()
    };

    private static final String[] systemPaths = {
            H54dd08ac._se_v1("").intern(),
            H54dd08ac._se_v1("").intern(),
    };
    private boolean checkLaunchApps = false;
    private boolean checkProperties = false;
    private boolean checkSensor = false;
    private final List<String> launchPackages = new ArrayList<String>();
    private static final String[] propNames = {H54dd08ac._se_v1("").intern()};
    private static final String[] extraPaths = {H54dd08ac._se_v1("").intern(),
            H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(),
            H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(),
            H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()};

    private static final PropItem[] checkItems = {
            new PropItem(H54dd08ac._se_v1("").intern(), null),
            new PropItem(H54dd08ac._se_v1("").intern(), null),
            new PropItem(H54dd08ac._se_v1("").intern(), null),
            new PropItem(H54dd08ac._se_v1("").intern(), null),
            new PropItem(H54dd08ac._se_v1("").intern(), null),
            new PropItem(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()),
            new PropItem(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()),
            new PropItem(H54dd08ac._se_v1("").intern(), propNames[0]),
            new PropItem(H54dd08ac._se_v1("").intern(), null),
            new PropItem(H54dd08ac._se_v1("").intern(), null),
            new PropItem(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()),
            new PropItem(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()),
            new PropItem(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern()),
            new PropItem(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern())
    };

    private RootDetector(Context context) {
        this.context = context;
        launchPackages.add(H54dd08ac._se_v1("").intern());
        launchPackages.add(H54dd08ac._se_v1("").intern());
        launchPackages.add(H54dd08ac._se_v1("").intern());
    }

    public static RootDetector getInstance(Context context) {
        if (null == context) {
            throw new IllegalArgumentException(H54dd08ac._se_v1("").intern());
        }
        if (instance == null) {
            instance = new RootDetector(context.getApplicationContext());
        }
        return instance;
    }

    // Returns true as soon as any of the given paths exists.
    private boolean fileExistsIn(final String[] paths, final String name) {
        for (String path : paths) {
            File targetFile = new File(path);
            if (targetFile.exists()) {
                String msg = H54dd08ac._se_v1("").intern() + name + H54dd08ac._se_v1("").intern();
                LogHelper.debug(H54dd08ac._se_v1("").intern(), msg);
                return true;
            }
        }
        return false;
    }

    public static Boolean lacksLightSensor(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(H54dd08ac._se_v1("").intern());
        Sensor lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor == null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isRiskyEnvironment() {
        final String tag = H54dd08ac._se_v1("").intern();
        long beginTime = System.currentTimeMillis();
        boolean risk = false;
        try {
            risk = detectRisk();
            long expenseTime = System.currentTimeMillis() - beginTime;
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + expenseTime + H54dd08ac._se_v1("").intern() + risk);
        } catch (Throwable e) {
            String msg = H54dd08ac._se_v1("").intern();
            ErrorLogger.report(e, ErrorLogger.prefix(msg), tag);
        }
        return risk;
    }

    private boolean detectRisk() {
        boolean detectResult = false;
        if (isEmulatorBuild() || hasEmulatorSignal()
                || fileExistsIn(suPaths, H54dd08ac._se_v1("").intern())
                || fileExistsIn(rootPaths, H54dd08ac._se_v1("").intern())
                || fileExistsIn(hookPaths, H54dd08ac._se_v1("").intern())
                || fileExistsIn(systemPaths, H54dd08ac._se_v1("").intern())
                || checkHook() || hasSuspiciousProcess()) {
            detectResult = true;
        }

        // Optional checks; any enabled one that is positive marks the risk.
        if (!detectResult) {
            if (checkProperties) {
                detectResult = matchesFingerprintItems()
                        && fileExistsIn(extraPaths, H54dd08ac._se_v1("").intern());
            }
            if (checkLaunchApps && !detectResult) {
                detectResult = hasLaunchableApp();
            }
            if (checkSensor && !detectResult) {
                detectResult = RootDetector.lacksLightSensor(context);
            }
        }
        return detectResult;
    }

    private boolean isEmulatorBuild() {
        String genericPrefix = H54dd08ac._se_v1("").intern();
        boolean result = Build.FINGERPRINT.startsWith(genericPrefix);
        String productName = DeviceInfo.getInstance().getProductName(context);
        String sdkName = H54dd08ac._se_v1("").intern();
        if (!TextUtils.isEmpty(productName)) {
            result = result || productName.contains(sdkName)
                    || productName.toLowerCase().contains(H54dd08ac._se_v1("").intern())
                    || productName.contains(H54dd08ac._se_v1("").intern())
                    || productName.contains(H54dd08ac._se_v1("").intern());
        }
        String sN = DeviceInfo.getInstance().getSerialNumber(context);
        if (!TextUtils.isEmpty(sN)) {
            result = result || sN.contains(H54dd08ac._se_v1("").intern());
        }
        String versionName = DeviceInfo.getInstance().getVersionName(context);
        String emulatorMarker = H54dd08ac._se_v1("").intern();
        if (!TextUtils.isEmpty(versionName)) {
            result = result
                    || versionName.equals(H54dd08ac._se_v1("").intern())
                    || versionName.equals(sdkName)
                    || versionName.equals(H54dd08ac._se_v1("").intern())
                    || versionName.equals(H54dd08ac._se_v1("").intern())
                    || versionName.toLowerCase().contains(emulatorMarker);
        }
        result = result || Build.HARDWARE.equals(H54dd08ac._se_v1("").intern())
                || Build.HARDWARE.equals(H54dd08ac._se_v1("").intern())
                || Build.BOARD.toLowerCase().contains(emulatorMarker)
                || Build.BOOTLOADER.toLowerCase().contains(emulatorMarker)
                || Build.HARDWARE.toLowerCase().contains(emulatorMarker);

        if (result) return true;
        String brandName = DeviceInfo.getInstance().getBrandName(context);
        if (!TextUtils.isEmpty(brandName)) {
            result |= brandName.startsWith(genericPrefix)
                    && Build.DEVICE.startsWith(genericPrefix);
        }
        if (result) return true;
        result |= sdkName.equals(versionName);
        return result;
    }

    private boolean hasLaunchableApp() {
        if (checkLaunchApps && !launchPackages.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();
            for (String pkgName : launchPackages) {
                try {
                    Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
                    if (intent != null) {
                        ResolveInfo infos = packageManager.resolveActivity(intent,
                                PackageManager.MATCH_DEFAULT_ONLY);
                        return infos != null;
                    }
                } catch (Throwable e) {
                }
            }
        }
        return false;
    }

    private boolean hasEmulatorSignal() {
        boolean result = false;
        if (PermissionHelper.isPermissionGranted(context,
                H54dd08ac._se_v1("").intern())
                && hasFeatureFlag()) {
            String operatorName = NetworkInfoUtils
                    .getNetworkOperatorName2(context, false);
            if (operatorName.equalsIgnoreCase(H54dd08ac._se_v1("").intern())) {
                result = true;
                LogHelper.debug(H54dd08ac._se_v1("").intern(),
                        H54dd08ac._se_v1("").intern());
            }
        }
        return result;
    }

    // Counts matching system properties; five or more indicate an emulator.
    private boolean matchesFingerprintItems() {
        int item = 0;
        for (PropItem target : RootDetector.checkItems) {
            if (H54dd08ac._se_v1("").intern().equals(target.prop)) {
                if (!CodePolicy.getInstance().isEnabledForCode(1015)) {
                    continue;
                }
            }
            if (H54dd08ac._se_v1("").intern().equals(target.prop)) {
                if (!CodePolicy.getInstance().isEnabledForCode(2009)) {
                    continue;
                }
            }
            String propValue = CommonUtils.callReflective(
                    target.prop, "");
            if (target.expected == null && propValue != null) {
                item++;
            }
            if (target.expected != null && propValue != null) {
                if (propValue.contains(target.expected)) {
                    item++;
                }
            }
        }
        if (item >= 5) {
            String msg = H54dd08ac._se_v1("").intern();
            LogHelper.debug(H54dd08ac._se_v1("").intern(), msg);
            return true;
        }
        return false;
    }

    private boolean checkHook() {
        return false;
    }

    private boolean hasSuspiciousProcess() {
        final String tag = H54dd08ac._se_v1("").intern();
        CommonUtils.callReflective(H54dd08ac._se_v1("").intern(), "");
        boolean result = false;

        if (!PermissionHelper.isPermissionGranted(context,
                H54dd08ac._se_v1("").intern())) {
            return result;
        }
        StringBuilder psXInfo = new StringBuilder();
        {
            Process process = null;
            try {
                String[] args = {H54dd08ac._se_v1("").intern()};
                ProcessBuilder pb = new ProcessBuilder(args);
                pb.directory(new File(H54dd08ac._se_v1("").intern()));
                pb.redirectErrorStream(true);
                process = pb.start();
                InputStream in = process.getInputStream();
                byte[] re = new byte[1024];
                int len;
                while ((len = in.read(re)) != -1) {
                    psXInfo.append(new String(re, 0, len));
                }
                in.close();
            } catch (Throwable e) {
                LogHelper.debug(tag, e.getMessage());
            }
        }

        final String psxInfor = psXInfo.toString();
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + psxInfor);
        if (!TextUtils.isEmpty(psxInfor)) {
            String[] psInfo = psxInfor.split(H54dd08ac._se_v1("").intern());
            for (String inf : psInfo) {
                if (inf.contains(H54dd08ac._se_v1("").intern())
                        || inf.contains(H54dd08ac._se_v1("").intern())
                        || inf.contains(H54dd08ac._se_v1("").intern())) {
                    if (!inf.contains(H54dd08ac._se_v1("").intern())) {
                        continue;
                    }
                    LogHelper.debug(tag,
                            H54dd08ac._se_v1("").intern());
                    return true;
                }
            }
        }
        return result;
    }

    private boolean hasFeatureFlag() {
        PackageManager pm = context.getPackageManager();
        boolean result = pm.hasSystemFeature(H54dd08ac._se_v1("").intern());
        String msg = H54dd08ac._se_v1("").intern() + result;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), msg);
        return result;
    }

    public RootDetector setCheckLaunchApps(boolean checkLaunchApps) {
        this.checkLaunchApps = checkLaunchApps;
        return this;
    }

    public RootDetector setCheckProperties(boolean checkProperties) {
        this.checkProperties = checkProperties;
        return this;
    }
    public RootDetector setCheckSensor(boolean checkSensor) {
        this.checkSensor = checkSensor;
        return this;
    }

    static class PropItem {
        final String prop;
        final String expected;

        PropItem(String prop, String expected) {
            this.prop = prop;
            this.expected = expected;
        }
    }
}
