package cn.jiguang.device;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.media.MediaDrm;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.remoteconfig.ValueFetcher;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.internal.JConstants;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.appinfo2.SwitchManager;
import cn.jpush.android.service.PushReceiver;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

/**
 * 设备、网络及应用相关信息
 */
public class DeviceInfo {
    private static DeviceInfo instance;
    // process name cache
    private static String processName;
    private static String filesDirPath = ""; // files 目录地址
    static String deviceSn = "";

    /**
     * 设备相关信息
     */
    String imei = "";
    String lastImei = "";
    String wifiSsidExtra = "";

    String meid = "";
    String androidSerial, serialCache, productName, brandName, oaid, serialNumber, bootId;
    String uuid, versionName, cachedImei, iccId;
    String deviceToken;
    String protocolInfo, defaultImei, secondaryImei, agent, resolution, timeZoneOffset, wifiBssid;
    Boolean privacyAllowed, sensorAllowed;

    /**
     * WiFi 相关信息
     */
    private int wifiRssi;
    private int wifiNetworkId;
    String wifiSsid;
    private String wifiMac;
    private WifiInfo wifiInfo;

    private static Boolean isMainProcess = null;
    private static int notificationId = 0;
    // 设备信息缓存时间，默认为10分钟，单位是毫秒
    private final int cacheTimeout = 10 * 60 * 1000;
    private final int retryCount = 3;


    private String serialBackup = "";

    private String manufacturer, model;

    String cacheKeyA = "", cacheKeyB = "", cacheKeyC = "";
    Boolean pendingUpload = null, pendingSync = null;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
        getInstance();
    }

    /**
     * 获取基础信息
     */
    public String getManufacturer(Context context) {
        if (!TextUtils.isEmpty(manufacturer)) {
            return manufacturer;
        }
        if (CodePolicy.getInstance().isEnabledForCode(2008)) {
            manufacturer = trimOrNull(Build.MANUFACTURER); }
        return manufacturer;
    }

    public String getModel(Context context) {
        if (!TextUtils.isEmpty(model)) {
            return model;
        }
        if (CodePolicy.getInstance().isEnabledForCode(2009)) {
            model = trimOrNull(Build.MODEL);
        }
        return model;
    }
    /**
     * 获取产品名
     */
    public String getProductName(Context applicationContext) {
        Object result = ValueFetcher.fetchOnce(applicationContext, 2009,true,false, new ProductNameLoader(this));
        if (result instanceof String) {
            productName = (String) result;
        }

        return productName;
    }

    public String getBrandName(Context applicationContext) {
        Object result = ValueFetcher.fetchOnce(applicationContext, 2002,true,false, new BrandNameLoader(this));
        if (result instanceof String) {
            brandName = (String) result;
        }

        return brandName;
    }

    public String getOaid(Context applicationContext) {
        Object result = ValueFetcher.fetchOnce(applicationContext, 2006,true,false, new OaidLoader(this,applicationContext));
        if (result instanceof String) {
            oaid = (String) result;
        }
        return oaid;
    }

    public String getSerialNumber(Context applicationContext) {
        Object result = ValueFetcher.fetchOnce(applicationContext, 2008,true,false, new SerialNumberLoader(this));
        if (result instanceof String) {
            serialNumber = (String) result;
        }
        return serialNumber;
    }

    public String getBootId(Context applicationContext) {
        Object result = ValueFetcher.fetchOnce(applicationContext, 2014,false,false, new BootIdLoader(this));
        if (result instanceof String) {
            bootId = (String) result;
        }
        return bootId;
    }

    public String getUuid(Context applicationContext) {
        Object result = ValueFetcher.fetchWithInterval(applicationContext, 1014, 1800000L, 259200000L, new UuidLoader(this));
        if (result instanceof String) {
            uuid = (String) result;
        }
        return uuid;
    }

    public String getCachedImei(Context appContext) {
        try {
            Object result = ValueFetcher.fetchWithInterval(appContext, 1030, 1800000L, 259200000L, new CachedImeiLoader(this));
            if (result instanceof String) {
                cachedImei = (String) result;
            }
        } catch (Throwable e) {
        }
        return cachedImei;
    }

    @TargetApi(18)
    public String getSerialCache(Context appContext) {
        try {
            Object result = ValueFetcher.fetchWithInterval(appContext, 1031, 1800000L, 259200000L, new SerialCacheLoader(this));
            if (result instanceof String) {
                serialCache = (String) result;
            }
        } catch (Throwable e) {
        }
        return serialCache;
    }

    public String getIccId(Context applicationContext) {
        try {
            Object result = ValueFetcher.fetchWithInterval(applicationContext, 1032, 1800000L, 259200000L, new IccIdLoader(this));
            if (result instanceof String) {
                iccId = (String) result;
            }
        } catch (Throwable e) {
        }
        return iccId;
    }

    public String getProtocolInfo(Context context, boolean checkTimeout) {
        String protocol = "";
        try {
          ProtocolLoader loader = new ProtocolLoader(this, context);
          boolean active = SwitchManager.isActive();
          LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + active);
          Object result;
          if (active) {
              result = ValueFetcher.fetchWithIntervalOrRefresh(context, 2000, 259200000L, checkTimeout, loader);
          } else {
              result = ValueFetcher.fetchWithInterval(context, 2000, 1800000L, 259200000L, loader);
          }
          if (result instanceof String){
              protocol = (String) result;
          }
        } catch (Throwable e) {
        }
        return protocol;
    }



    /**
     * 获取 IPv4 地址
     */
    public String getIpv4Address() {
        try {
            if (!CacheTimer.isThrottled(H54dd08ac._se_v1("").intern(), getPolicyCacheTime(1503), 1)) {
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface intf = en.nextElement();
                    Enumeration<InetAddress> ipAbse = intf.getInetAddresses();
                    while (ipAbse.hasMoreElements()) {
                        InetAddress inetAddress = ipAbse.nextElement();
                        if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                            ipv4Address = inetAddress.getHostAddress();
                            return ipv4Address;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(ipv4Address)) {
                return ipv4Address;
            }
        } catch (Exception e) {
            String s = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
            LogHelper.info(H54dd08ac._se_v1("").intern(), s);
        }
        return "";
    }

    private String ipv4Address = "";

    @SuppressLint("MissingPermission")
    public synchronized String getImeiOrDefault(Context context, String deviceId) {
        return fetchImei(context, deviceId, true);
    }

    public synchronized String fetchImei(Context context, String deviceId, boolean checkSimState) {
        String imei = "";
        Object result = ValueFetcher.fetchWithInterval(context, 2004, 1800000L, 864000000L, new DefaultImeiLoader(this, checkSimState, context));
        if (result instanceof String) {
            imei = (String) result;
        }
        return CommonUtils.isPatternMatch(imei) ? imei : deviceId;
    }


    public String getInterfaceMac(Context context) {
        String macAddress = "";
        String displayString = "";
        String flag = "";
        String nowTag = H54dd08ac._se_v1("").intern();
        boolean wifiOpen = false;
        try {
            if (PermissionHelper.isPermissionGranted(context, H54dd08ac._se_v1("").intern())) {
                WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(H54dd08ac._se_v1("").intern());
                wifiOpen = wm.isWifiEnabled();
            }
            if (wifiOpen == false) {
                LogHelper.debug(nowTag, H54dd08ac._se_v1("").intern());
                return flag;
            }

            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                if (H54dd08ac._se_v1("").intern().equalsIgnoreCase(ni.getName())) {
                    byte[] macs = ni.getHardwareAddress();
                    if (macs == null || macs.length == 0) {
                        macAddress = flag;
                    } else {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : macs) {
                            sb.append(String.format(Locale.ENGLISH, H54dd08ac._se_v1("").intern(), b));
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        macAddress = sb.toString();
                        displayString = H54dd08ac._se_v1("").intern()  + macAddress;
                        LogHelper.debug(nowTag, displayString);
                        break;
                    }
                }
            }

        } catch (Exception e) {
            LogHelper.info(nowTag, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
        }
        if (wifiOpen == false) {
            displayString = H54dd08ac._se_v1("").intern() + macAddress;
            LogHelper.debug(nowTag, displayString);
            return flag;
        }
        return macAddress;
    }


    final WifiInfo getWifiInfo(Context context) {
        boolean codeDisableWifiMac = CodePolicy.getInstance().shouldSkip(1608) ? true : false;
        boolean codeDisableWifiSsid = CodePolicy.getInstance().shouldSkip(1601);
        String sb = H54dd08ac._se_v1("").intern()  + codeDisableWifiMac + H54dd08ac._se_v1("").intern() + codeDisableWifiSsid;
        String nowTag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(nowTag, sb);
        // 黑名单：只要其中一个被禁用，就不再获取WIFI
        if (codeDisableWifiMac || codeDisableWifiSsid) {
            return wifiInfo;
        }

        int codeCacheTime = getPolicyCacheTime(1505);
        if (!CacheTimer.isThrottled(H54dd08ac._se_v1("").intern(), codeCacheTime)) {
            WifiManager wifiManager = null;
            try {
                wifiManager = (WifiManager) context.getApplicationContext().getSystemService(H54dd08ac._se_v1("").intern());
                if (wifiManager != null && PermissionHelper.isPermissionGranted(context, H54dd08ac._se_v1("").intern())) {
                    wifiInfo = wifiManager.getConnectionInfo();
                    LogHelper.debug(nowTag, H54dd08ac._se_v1("").intern()  + wifiInfo.toString());
                }
            } catch (Throwable t) {
            }
        }
        return wifiInfo;
    }


    public synchronized int getWifiRssi(Context context) {
        if (CodePolicy.getInstance().isEnabledForCode(1500) && CodePolicy.getInstance().isEnabledForCode(1505)) {
            WifiInfo wifiInfo = getWifiInfo(context);
            if (wifiInfo != null) {
                if (!CacheTimer.isThrottled(H54dd08ac._se_v1("").intern(), getPolicyCacheTime(1505), 3)) {
                    wifiRssi = wifiInfo.getRssi();
                    LogHelper.debug("",  H54dd08ac._se_v1("").intern() + wifiRssi);
                }
            }
            return wifiRssi;
        }
        return 0;
    }

    public synchronized int getWifiNetworkId(Context context) {
        if (CodePolicy.getInstance().isEnabledForCode(1500) && CodePolicy.getInstance().isEnabledForCode(1505)) {
            WifiInfo wifiInfo = getWifiInfo(context);
            if (wifiInfo != null) {
                if (!CacheTimer.isThrottled(H54dd08ac._se_v1("").intern(), getPolicyCacheTime(1505), 3)) {
                    wifiNetworkId = wifiInfo.getNetworkId();
                    LogHelper.debug("",  H54dd08ac._se_v1("").intern() + wifiNetworkId);
                }
            }
            return wifiNetworkId;
        }
        return -1;
    }

    @SuppressLint("HardwareIds")
    private String getWifiMacFromInfo(Context context) {
        if (!CodePolicy.getInstance().isEnabledForCode(2007) || !CodePolicy.getInstance().isEnabledForCode(1606)) {
            return "";
        }
        WifiInfo wifiInfo = getWifiInfo(context);
        if (wifiInfo != null && !CacheTimer.isThrottled(H54dd08ac._se_v1("").intern(), getPolicyCacheTime(1606), 3)) {

            wifiMac = wifiInfo.getMacAddress();
            LogHelper.debug(H54dd08ac._se_v1("").intern(),  ErrorLogger.newBuilder("").append(wifiMac).toString());
        }
        return wifiMac;
    }


    public boolean isPrivacyAllowed(Context context) {
        Object result = ValueFetcher.fetch(context, 2500, new DeviceStatusLoader(this, context));
        if (result instanceof Boolean)
            return (Boolean) result;
        else
            return false;
    }


    public boolean isSensorDataAllowed(Context context) {
        Object result = ValueFetcher.fetch(context, 1027, new AppStatusLoader(this, context));
        if (result instanceof Boolean)
            return (Boolean) result;
        else
            return false;
    }

    public String getDeviceSn(Context context, String deviceId, boolean forceRefresh) {
        Object result;
        DeviceSnLoader mObject = new DeviceSnLoader(this, context, deviceId);
        // Android 9 及以下
        if (Build.VERSION.SDK_INT <= 28) {
            result = ValueFetcher.fetchWithInterval(context, 2007, 1800000L, 864000000L, mObject);
        } else {
            // Android 10 及以上
            boolean recentUpdate = false;
            if (CodePolicy.getInstance().isEnabledForCode(2007)) {
                int codeCacheTime = getPolicyCacheTime(2007);
                recentUpdate = CacheTimer.isThrottled(H54dd08ac._se_v1("").intern(), codeCacheTime, 3);
            }
            result = ValueFetcher.fetchWithRefresh(context, 2007, forceRefresh, recentUpdate, mObject);
        }
        if (result != null && result instanceof String) {
            deviceSn = (String) result;
        }
        return deviceSn;
    }

    @SuppressLint("MissingPermission")
    public String getLegacyWifiMac(Context context) {
        String wifiMac = "";
        String nowTag = H54dd08ac._se_v1("").intern();
        if (Build.VERSION.SDK_INT < 23) {
            if (PermissionHelper.isPermissionGranted(context, H54dd08ac._se_v1("").intern())) {
                try {
                    wifiMac = getWifiMacFromInfo(context);
                    LogHelper.debug(nowTag,  H54dd08ac._se_v1("").intern() + wifiMac);
                } catch (Exception e) {
                    LogHelper.infoThrowable(nowTag,  H54dd08ac._se_v1("").intern(), e);
                }
            }
        }
        return wifiMac;
    }

    public final String getMacAddress(Context context, String defaultMac) {
        String mac = getLegacyWifiMac(context);
        if (!CommonUtils.isRegexMatch(mac)) {
            mac = getInterfaceMac(context);
        }
        if (CommonUtils.isRegexMatch(mac)) {
            defaultMac = mac;
        }
        String log = H54dd08ac._se_v1("").intern() + defaultMac;
        LogHelper.debug(H54dd08ac._se_v1("").intern(), log);
        return defaultMac;
    }

    public String getWifiSsid(Context context) {
        Object result = ValueFetcher.fetchWithInterval(context, 1036, 1800000L, 86400000L, new DeviceInfo$12(this, context));
        if (result instanceof String) {
            wifiSsid = (String) result;
        }
        return wifiSsid;
    }

    public String getAndroidSerial(Context applicationContext) {

        Object result = ValueFetcher.fetch(applicationContext, 1007, new AndroidSerialLoader(this));
        if (result instanceof String) {
            androidSerial = (String) result;
        }
        return androidSerial;
    }

    public synchronized String getImei(Context context, boolean checkSimState) {
        if (!CodePolicy.getInstance().isEnabledForCode(1600)) {
            LogHelper.debug("", "");
            return "";
        }

        boolean recentUpdate = false;
        if (CodePolicy.getInstance().isEnabledForCode(1608)) {
            int codeCacheTime = getPolicyCacheTime(1608);
            recentUpdate = CacheTimer.isThrottled(H54dd08ac._se_v1("").intern(), codeCacheTime, 3);
        }
        Object result = ValueFetcher.fetchWithRefresh(context, 1608, checkSimState, recentUpdate, new ImeiLoader(this, context));
        if (result instanceof String) {
            imei = (String) result;
        }
        LogHelper.debug(H54dd08ac._se_v1("").intern(),  H54dd08ac._se_v1("").intern() + lastImei + H54dd08ac._se_v1("").intern() + imei + H54dd08ac._se_v1("").intern() + checkSimState);
        if (TextUtils.isEmpty(lastImei) || TextUtils.isEmpty(imei)
            || TextUtils.equals(imei, lastImei) || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !checkSimState) {
            return imei;
        }

        LogHelper.debug("",  H54dd08ac._se_v1("").intern());
        getDeviceSn(context, "", true);
        return imei;
    }

    public String getVersionName(Context context) {
        Object result = ValueFetcher.fetchOnce(context, 1015,true,false, new VersionNameLoader(this));
        if (result instanceof String) {
            versionName = (String) result;
        }
        return versionName;
    }

    public synchronized String getMeid(Context context, boolean checkSimState) {
        if (!CodePolicy.getInstance().isEnabledForCode(1600)) {
            return "";
        }

        boolean recentUpdate = false;
        if (CodePolicy.getInstance().isEnabledForCode(1601)) {
            recentUpdate = CacheTimer.isThrottled(H54dd08ac._se_v1("").intern(), getPolicyCacheTime(1601), 3);
        }

        Object result = ValueFetcher.fetchWithRefresh(context, 1601, checkSimState, recentUpdate, new MeidLoader(this, context));
        if (result instanceof String) {
            meid = (String) result;
        }
        return meid;
    }

    public synchronized String getReservedValue(Context context, String value) {
        return "";
    }

    public String getLocalIpv6List(boolean refresh) {
        try {
            if (!refresh && !CodePolicy.getInstance().isEnabledForCode(2800)) {
                return localIpList;
            }
            if (CacheTimer.isThrottled(H54dd08ac._se_v1("").intern(), getPolicyCacheTime(2800), 1)) {
                return localIpList;
            }
            boolean wifiActive = NetworkUtils.isWifiConnected();
            boolean mobileActive = NetworkUtils.isMobileConnected();
            // 检查网络状态
            if (!wifiActive && !mobileActive) {
                return localIpList;
            }

            List<String> wifiIps = new ArrayList<>();
            List<String> mobileIps = new ArrayList<>();
            // 获取所有网络接口
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = intf.getName().toLowerCase();

                // 根据网络状态过滤接口
                if (!((wifiActive && (name.contains(H54dd08ac._se_v1("").intern())
                    || name.contains(H54dd08ac._se_v1("").intern())))
                    || (mobileActive && name.contains(H54dd08ac._se_v1("").intern())))) {
                    continue;
                }

                boolean hasIpv4 = false;
                List<String> ipv6List = new ArrayList<>();
                // 获取接口下所有IP地址
                for (InterfaceAddress ifAddr : intf.getInterfaceAddresses()) {
                    InetAddress inetAddr = ifAddr.getAddress();
                    if (inetAddr.isLoopbackAddress()) {
                        continue;
                    }
                    // 保存IPv6，并记录是否有IPv4
                    if (inetAddr instanceof Inet6Address) {
                        ipv6List.add(inetAddr.getHostAddress());
                    } else if (inetAddr instanceof Inet4Address) {
                        hasIpv4 = true;
                    }
                }

                if (hasIpv4) {
                    if (wifiActive) {
                        wifiIps.addAll(ipv6List);
                    } if (mobileActive) {
                        mobileIps.addAll(ipv6List);
                    }
                }
            }
            // 优先WiFi
            String separator = H54dd08ac._se_v1("").intern();
            if (wifiActive && !wifiIps.isEmpty()) {
                localIpList = TextUtils.join(separator, wifiIps);
            } else if (mobileActive && !mobileIps.isEmpty()) {
                localIpList = TextUtils.join(separator, mobileIps);
            }
        } catch (Throwable t) {
        }
        return localIpList;
    }
    private String localIpList = "";

    @SuppressLint("MissingPermission")
    public synchronized String getSecondaryImei(Context context, String deviceId) {
        String imei = "";
        Object result = ValueFetcher.fetchWithInterval(context, 2005, 1800000L, 259200000L, new SecondaryImeiLoader(this, context));
        if (result instanceof String) {
            imei = (String) result;
        }
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        return deviceId;
    }

    public String getDefaultProtocolInfo(Context context) {
        return getProtocolInfo(context, false);
    }

    public String getDrmIdHash() {
        UUID widevineUuid = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
        MediaDrm mediaDrm = null;
        try {
            mediaDrm = new MediaDrm(widevineUuid);
            byte[] widevineId = mediaDrm.getPropertyByteArray(H54dd08ac._se_v1("").intern());
            MessageDigest digest = MessageDigest.getInstance(CryptoUtil.constantThree);
            digest.update(widevineId);
            return CommonUtils.bytesToHex(digest.digest());

        } catch (Exception e) {
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (mediaDrm != null) {
                    mediaDrm.close();
                }
            } else {
                if (mediaDrm != null) {
                    mediaDrm.release();
                }
            }
        }
        return "";
    }

    public static String readPropertyOrFile() {
        String line = System.getProperty(H54dd08ac._se_v1("").intern());
        File file = new File(H54dd08ac._se_v1("").intern());
        String nowTag = H54dd08ac._se_v1("").intern();
        if (!file.canRead()) {
            LogHelper.debug(nowTag,  H54dd08ac._se_v1("").intern());
            return line;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String firstLine;
            try {
                firstLine = reader.readLine();
            } finally {
                reader.close();
            }
            return firstLine;
        } catch (IOException e) {
            LogHelper.debugThrowable(nowTag,  H54dd08ac._se_v1("").intern(), e);
        }
        return line;
    }

    public String getBootTime() {
        long bootTimeInMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        String timeOffset = String.valueOf(bootTimeInMillis);
        return timeOffset;
    }

    public static String getGlobalSetting(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                return Settings.Global.getString(context.getContentResolver(), H54dd08ac._se_v1("").intern());
            } catch (Throwable t) {
            }
        }
        return null;
    }

    public String readFirstLine() {
        String productName = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(H54dd08ac._se_v1("").intern()));
            try {
                productName = reader.readLine();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
        }
        return productName;
    }

    public String getAgentInfo(Context context) {
        String agent = H54dd08ac._se_v1("").intern();
        if (context == null || context.getResources() == null) {
            return agent;
        }

        Object result = ValueFetcher.fetchOnce(context, 2012,true,false, new AgentLoader(this,context));
        if (result instanceof String) {
            agent = (String) result;
        }
        return agent;
    }

    // Screen size as width and height in pixels
    public String getCustomId(Context context) {
        Object result = ValueFetcher.fetchOnce(context, 2010, true, false, new DeviceInfo$1(this, context));
        return result instanceof String ? (String) result : "";
    }

    public static boolean isSystemApp(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    final String getDeviceId(Context context) {
        String phoneNo = "";
        String nowTag = H54dd08ac._se_v1("").intern();
        try {
            if (JConstants.isAndroidQ(context, false, H54dd08ac._se_v1("").intern())) {
                return phoneNo;
            }

            if (PermissionHelper.isPermissionGranted(context, H54dd08ac._se_v1("").intern())) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(H54dd08ac._se_v1("").intern());

                phoneNo = tm.getDeviceId();
                String sb = H54dd08ac._se_v1("").intern()  + phoneNo;
                LogHelper.info(nowTag, sb);
            }
        } catch (Exception e) {
            LogHelper.error(nowTag, e.getMessage());
        }
        return phoneNo;
    }

    final String getSubscriberId(Context context) {
        String imsi = "";
        String nowTag = H54dd08ac._se_v1("").intern();
        try {
            if (JConstants.isAndroidQ(context, false, H54dd08ac._se_v1("").intern())) {
                return imsi;
            }

            if (PermissionHelper.isPermissionGranted(context, H54dd08ac._se_v1("").intern())) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(H54dd08ac._se_v1("").intern());
                imsi = tm.getSubscriberId();
                String sb = H54dd08ac._se_v1("").intern()  + imsi;
                LogHelper.info(nowTag, sb);
            }
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), nowTag);
        }
        return imsi;
    }

    public String getAndroidId(Context context) {
        String sb;
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), H54dd08ac._se_v1("").intern());
            sb = H54dd08ac._se_v1("").intern()  + androidId;
            LogHelper.debug(H54dd08ac._se_v1("").intern(), sb);
        } catch (Throwable e) {
        }
        if (CommonUtils.isPatternMatch(androidId)) {
            return androidId;
        } else {
            return "";
        }
    }

    /**
     * 通过反射读取系统服务中的值，状态为 0 或 1 时才返回
     */
    public static String getReflectedServiceValue(Context context) {
        String nowTag = H54dd08ac._se_v1("").intern();
        String value = null;
        int state = -1;
        if (context != null) {
            try {
                Object service = context.getApplicationContext().getSystemService(H54dd08ac._se_v1("").intern());
                if (service != null) {
                    Method method = service.getClass().getDeclaredMethod(H54dd08ac._se_v1("").intern());
                    if (method != null) {
                        Object result = method.invoke(service);
                        if (result != null) {
                            value = (String) result.getClass().getDeclaredMethod(H54dd08ac._se_v1("").intern()).invoke(result);
                            state = (Integer) result.getClass().getDeclaredMethod(H54dd08ac._se_v1("").intern()).invoke(result);
                        }
                    }
                } else {
                    LogHelper.debug(nowTag, H54dd08ac._se_v1("").intern());
                }
            } catch (Throwable e) {
                ErrorLogger.logError(H54dd08ac._se_v1("").intern(), e, nowTag);
            }
        }
        LogHelper.debug(nowTag, H54dd08ac._se_v1("").intern() + value + H54dd08ac._se_v1("").intern() + state);
        if (state != 0 && state != 1) {
            return "";
        }
        return value;
    }

    public static String getAppLabel(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            int labelRes = applicationInfo.labelRes;
            if (labelRes == 0) {
                CharSequence nonLocalizedLabel = applicationInfo.nonLocalizedLabel;
                if (nonLocalizedLabel != null) {
                    return nonLocalizedLabel.toString();
                }
                return context.getPackageManager().getApplicationLabel(applicationInfo).toString();
            }
            return context.getString(labelRes);
        } catch (Exception e) {
            LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
            return null;
        }
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    // Total memory in bytes, 0 when unknown
    public static long getTotalMemory(Context context) {
        try {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } catch (Throwable t) {
            return 0L;
        }
    }

    // 1 for a large-screen (tablet) device, 0 otherwise
    public static int getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
    }

    public static String getBuildKey(Context context) {
        return Build.FINGERPRINT;
    }

    // Free and total bytes of the data partition
    public static long[] getStorageInfo(Context context) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return new long[]{statFs.getAvailableBytes(), statFs.getTotalBytes()};
    }

    private String trimOrNull(String parameter) {
        return parameter != null ? parameter.trim() : null;
    }

    private int getPolicyCacheTime(int policyId) {
        int codeCacheTime = CodePolicy.getInstance().getTimeout(policyId);
        return codeCacheTime > 0 ? codeCacheTime : cacheTimeout;
    }

    public static long getFirstInstallTime(PackageInfo packageInfo) {
        if(packageInfo != null && CodePolicy.getInstance().isEnabledForCode(1034)){
            return packageInfo.firstInstallTime;
        }
        return 0L;
    }

    /**
     * 获取应用源目录
     *
     * @param info 应用信息
     * @return 开关关闭或信息为空时返回空
     */
    public static String getSourceDir(ApplicationInfo info) {
        if (info != null && CodePolicy.getInstance().isEnabledForCode(1033)) {
            return info.sourceDir;
        }
        return "";
    }

    /**
     * 根据应用安装目录判断
     *
     * @param context Context
     * @return boolean
     */
    public static boolean checkSourceDir(Context context) {
        String srcDir = context.getApplicationInfo().sourceDir;
        boolean blank = CommonUtils.isBlank(srcDir);
        String nowTag = H54dd08ac._se_v1("").intern();
        if (blank) {
            LogHelper.error(nowTag,  H54dd08ac._se_v1("").intern());
            return false; }
        LogHelper.debug(nowTag,  H54dd08ac._se_v1("").intern() + srcDir);
        if (srcDir.startsWith(H54dd08ac._se_v1("").intern())) {
            return true; } else if (srcDir.startsWith(H54dd08ac._se_v1("").intern())) {
            return false;
        } else {
            LogHelper.verbose(nowTag,  H54dd08ac._se_v1("").intern());
        }
        return false;
    }

    public static boolean checkSystemProperties(Context context) {
        String pckName = CommonUtils.callReflective(H54dd08ac._se_v1("").intern(), "");
        String sb = H54dd08ac._se_v1("").intern() + pckName;
        String nowTag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(nowTag, sb);
        String installer = CommonUtils.callReflective(H54dd08ac._se_v1("").intern(), "");
        if (!TextUtils.isEmpty(pckName) && H54dd08ac._se_v1("").intern().equals(pckName) && !TextUtils.isEmpty(installer)) {
            String applicationName = CommonUtils.callReflective(H54dd08ac._se_v1("").intern(), "");
            if (!TextUtils.isEmpty(applicationName) && applicationName.startsWith(H54dd08ac._se_v1("").intern())) {
                LogHelper.info(nowTag,  H54dd08ac._se_v1("").intern());
                return false;
            }
        }
        return true;
    }

    public static int getStickyIntExtra(Context context) {
        String nowTag = H54dd08ac._se_v1("").intern();
        if (context == null) {
            return -1;
        }
        if (CodePolicy.getInstance().shouldSkip(1200)) {
            return -1;
        }
        Intent intent = null;
        IntentFilter filter = new IntentFilter(H54dd08ac._se_v1("").intern());
        try {
            intent = ReceiverRegistrar.registerReceiver(context, null, filter, context.getPackageName() + CoreInitializer.actionSuffix, null, false);
        } catch (SecurityException e) {
            LogHelper.info(nowTag,  H54dd08ac._se_v1("").intern());
        } catch (Exception e) {
            LogHelper.info(nowTag, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
        }
        if (intent == null) {
            return -1;
        }
        int permission = intent.getIntExtra(H54dd08ac._se_v1("").intern(), -1);
        boolean canUploadOaid = (permission == 2 || permission == 5);
        return !canUploadOaid ? -1 : intent.getIntExtra(H54dd08ac._se_v1("").intern(), -1);
    }

    public static String getServiceName(Context context, Intent intent, String intentAction) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ResolveInfo resolveInfo = packageManager.resolveService(intent, 0);
            String name = "";
            PackageManager pm = context.getPackageManager();
            if (resolveInfo != null && resolveInfo.serviceInfo != null) {
                name = resolveInfo.serviceInfo.name;
                if (!TextUtils.isEmpty(name)) {
                    boolean hasPermission = true;
                    if (!TextUtils.isEmpty(intentAction)) {
                        hasPermission = (pm.checkPermission(intentAction, resolveInfo.serviceInfo.packageName) == PackageManager.PERMISSION_GRANTED);
                    }
                    if (hasPermission) {
                        return name; }
                }
            }
        } catch (Throwable t) {
        }
        return "";
    }

    private static List getReceiverNames(Context context, Intent intent, String permission) {
        List<String> ret = new ArrayList<>();
        try {
            List<ResolveInfo> resolves = context.getPackageManager().queryBroadcastReceivers(intent, 0);
            PackageManager pm = context.getPackageManager();
            for (ResolveInfo resolve : resolves) {
                if ((resolve != null) && (resolve.activityInfo != null)) {
                    String name = resolve.activityInfo.name;
                    if (!TextUtils.isEmpty(name)) {
                        boolean hasPermission = (TextUtils.isEmpty(permission) || pm.checkPermission(permission, resolve.activityInfo.packageName) == 0);
                        if (hasPermission) {
                            ret.add(name); }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return ret;
    }
    /**
     * 校验应用签名证书
     *
     * @param context
     * @return
     */
    public static boolean verifySignature(Context context) {
        String nowTag = H54dd08ac._se_v1("").intern();
        boolean isDebugPack = false;
        try {
            ApplicationInfo tempApp = context.getApplicationInfo();
            isDebugPack = (tempApp.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            LogHelper.debug(nowTag,  H54dd08ac._se_v1("").intern() + isDebugPack);

            X500Principal samplePrincipal = new X500Principal(H54dd08ac._se_v1("").intern());
            String[] patterns = new String[]{
                H54dd08ac._se_v1("").intern(),
                H54dd08ac._se_v1("").intern(),
                H54dd08ac._se_v1("").intern()
            };

            PackageInfo packageInfo = PackageHelper.getCurrentPackageInfo(context, PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return false; }

            Signature[] signatures = packageInfo.signatures;
            CertificateFactory certFactory = CertificateFactory.getInstance(H54dd08ac._se_v1("").intern());
            boolean validationSuccessful = false;
            for (final Signature signature : signatures) {
                InputStream certStream = new ByteArrayInputStream(signature.toByteArray());
                X509Certificate peerCertificate = (X509Certificate) certFactory.generateCertificate(certStream);
                X500Principal peerPrincipal = peerCertificate.getSubjectX500Principal();
                validationSuccessful = peerPrincipal.equals(samplePrincipal);
                LogHelper.debug(nowTag,  H54dd08ac._se_v1("").intern() + validationSuccessful);
                if (!validationSuccessful) {
                    // 主题不完全一致时，按主题名中的关键字段匹配
                    String subDN = null;
                    try {
                        subDN = peerCertificate.getSubjectX500Principal().getName(); } catch (Exception ignored) {
                    }
                    LogHelper.debug(nowTag,  H54dd08ac._se_v1("").intern() + subDN);
                    if (subDN != null && subDN.contains(patterns[0]) && subDN.contains(patterns[1]) && subDN.contains(patterns[2])) {
                        validationSuccessful = true;
                        break;
                    }
                } else {
                    break; }
            }
            return validationSuccessful;
        } catch (Throwable e) {
        }
        return false;
    }

    public static void cancelNotification(Context context) {
        try {
            if (notificationId != 0) {
                NotificationManager manager = (NotificationManager) context.getSystemService(H54dd08ac._se_v1("").intern());
                manager.cancel(notificationId);
            }
        } catch (Throwable throwable) {
            ErrorLogger.logThrowable(throwable, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
    }

    public static Intent parseIntentUri(String uri, int flags) throws URISyntaxException {
        if (TextUtils.isEmpty(uri)) {
            return null; }
        Intent sourceIntent = Intent.parseUri(uri, flags);

        Intent intent = new Intent(sourceIntent);
        intent.addCategory(H54dd08ac._se_v1("").intern());
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    public static void sendPushBroadcast(Context context, String actionName, String content) {
        try {
            Intent intentN = new Intent(context, PushReceiver.class);
            intentN.setAction(actionName);
            Bundle bundle = new Bundle();
            bundle.putString(H54dd08ac._se_v1("").intern(), content);
            intentN.putExtras(bundle);
            intentN.setPackage(context.getPackageName());
            LogHelper.debug(H54dd08ac._se_v1("").intern(),  H54dd08ac._se_v1("").intern() + intentN);
            context.sendBroadcast(intentN, context.getPackageName() + CoreInitializer.actionSuffix);
        } catch (Throwable throwable) {
        }
    }

    public static void sendExplicitBroadcast(Context context, Intent intent) {
        String nowTag = H54dd08ac._se_v1("").intern();
        try {
            List<String> list = getReceiverNames(context, intent, null);
            if (list == null || list.isEmpty()) {
                String log = H54dd08ac._se_v1("").intern() + intent.getAction();
                LogHelper.warn(nowTag, log);
                return;
            }
            for (String actionBroadcast : list) {
                try {
                    Intent broadcastIntent = (Intent) intent.clone();
                    broadcastIntent.setComponent(new ComponentName(context.getPackageName(), actionBroadcast));
                    context.sendBroadcast(broadcastIntent);
                } catch (Exception e) {
                    String log = H54dd08ac._se_v1("").intern()  + e.getMessage()
                            + H54dd08ac._se_v1("").intern() + intent.getAction();
                    LogHelper.warn(nowTag, log);
                }
            }
        } catch (Throwable t) {
            String log = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(t.getMessage()).toString();
            LogHelper.warn(nowTag, log);
        }
    }

    public static void sendBroadcast(Context context, Intent intent) {
        try {
            context.sendBroadcast(intent);
        } catch (Throwable t) {
            String sendBroadcastLog = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(t.getMessage()).toString();
            LogHelper.warn(H54dd08ac._se_v1("").intern(), sendBroadcastLog);
            sendExplicitBroadcast(context, intent);
        }
    }

    public static void showNotification(Context applicationContext, String push, int id) {
        boolean debugMode = verifySignature(applicationContext);
        String nowTag = H54dd08ac._se_v1("").intern();
        if (!debugMode) {
            LogHelper.debug(nowTag,  H54dd08ac._se_v1("").intern());
            return;
        }
        LogHelper.debug(nowTag,  H54dd08ac._se_v1("").intern());
        Intent pushIntent = new Intent(applicationContext, PushReceiver.class);
        pushIntent.setAction(H54dd08ac._se_v1("").intern());
        pushIntent.addCategory(applicationContext.getPackageName());

        pushIntent.putExtra(H54dd08ac._se_v1("").intern(), true);

        pushIntent.putExtra(H54dd08ac._se_v1("").intern(), push);

        pushIntent.putExtra(H54dd08ac._se_v1("").intern(), id);
        PendingIntent pushPendingIntent = null;
        pushPendingIntent = PendingIntent.getBroadcast(applicationContext, 0, pushIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notifyManager = (NotificationManager) applicationContext.getSystemService(H54dd08ac._se_v1("").intern());
        int smallIcon = android.R.drawable.ic_menu_share;
        try {
            ApplicationInfo appInfo = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getApplicationContext().getPackageName(), 0);
            smallIcon = appInfo.icon;
        } catch (Throwable getSmallIconError) {
            LogHelper.errorThrowable(nowTag, H54dd08ac._se_v1("").intern(), getSmallIconError);
        }
        long when = System.currentTimeMillis();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder = new Notification.Builder(applicationContext.getApplicationContext())
                    .setContentTitle(H54dd08ac._se_v1("").intern())
                    .setContentText(H54dd08ac._se_v1("").intern())
                    .setContentIntent(pushPendingIntent).setSmallIcon(smallIcon)
                    .setTicker(push).setWhen(when);
        } else {
            String channelId = H54dd08ac._se_v1("").intern();
            NotificationChannel channel = notifyManager.getNotificationChannel(channelId);
            if (channel == null) {
                notifyManager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT)); }
            builder = new Notification.Builder(applicationContext.getApplicationContext(), channelId)
                    .setContentTitle(H54dd08ac._se_v1("").intern())
                    .setContentText(H54dd08ac._se_v1("").intern())
                    .setContentIntent(pushPendingIntent).setSmallIcon(smallIcon)
                    .setTicker(push).setWhen(when);
        }
        Notification notify = builder.getNotification();
        int mFlag = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        notify.flags = mFlag;
        notificationId = 10000;
        notifyManager.notify(notificationId, notify);
    }

    public static String getReceiverProcessName(Context context, String serviceName) {
        String processNameStr = "";
        try {
            ActivityInfo sPackageInfo = context.getPackageManager().getReceiverInfo(new ComponentName(context.getPackageName(), serviceName), PackageManager.GET_META_DATA);
            processNameStr = sPackageInfo.processName;
        } catch (Throwable t) {
        }
        return processNameStr;
    }

    public static String getServiceProcessName(Context appContext, String serviceName) {
        String processNameStr = "";
        try {
            ServiceInfo sPackageInfo = appContext.getPackageManager().getServiceInfo(new ComponentName(appContext.getPackageName(), serviceName), PackageManager.GET_META_DATA);
            processNameStr = sPackageInfo.processName;
        } catch (Throwable t) {
        }
        return processNameStr;
    }

    public static String getDataSubPath(Context context) {
        String path = getFilesDirPath(context);
        return !TextUtils.isEmpty(path) ? ErrorLogger.concat(path, H54dd08ac._se_v1("").intern()) : path;
    }

    @TargetApi(19)
    public static String getFilesDirPath(Context context) {
        if (context == null) {
            return "";
        }

        try {
            if (TextUtils.isEmpty(filesDirPath)) {
                int timeOut = 30 * 1000;
                if (!CacheTimer.isThrottled(H54dd08ac._se_v1("").intern(), timeOut)) {
                    String packagePath = ContextHolder.getContext(context).getExternalFilesDir(null).getAbsolutePath();

                    File filesDir = findAncestorDir(new File(packagePath));

                    if (null != filesDir) {
                        filesDirPath = filesDir.getAbsolutePath();
                    }
                    LogHelper.debug("",  H54dd08ac._se_v1("").intern() + filesDirPath);
                }
            }
        } catch (Throwable e) {
        }
        if (TextUtils.isEmpty(filesDirPath)) {
            return "";
        }
        return filesDirPath;
    }

    private static File findAncestorDir(File file) {
        final String target = H54dd08ac._se_v1("").intern();
        File parentFile = file.getParentFile();
        if (parentFile != null) {
            String name = parentFile.getName();
            if (!name.equals(target)) {
                return findAncestorDir(parentFile); }
            return parentFile;
        }
        return null;
    }

    public static String readProcessNameFile() {
        StringBuilder processName = new StringBuilder();
        try {
            FileInputStream cmdlineIn = new FileInputStream(H54dd08ac._se_v1("").intern());
            try {
                final int bufferSize = 256;
                byte[] buffer = new byte[bufferSize];
                while (true) {
                    int readNum = cmdlineIn.read(buffer);
                    if (readNum <= 0) {
                        break; }
                    for (int readIdx = 0; readIdx < readNum; ++readIdx) {
                        byte rb = buffer[readIdx];
                        if (rb == 0) {
                            break; }
                        processName.append((char) rb);
                    }
                } return processName.toString();
            } finally {
                cmdlineIn.close();
            }
        } catch (IOException ignored) {
        }
        return "";
    }

    public static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            }
            processName = ReflectHelper.getCurrentProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
            processName = readProcessNameFile();
        } catch (Throwable e) {
            String stringBuilder = ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString();
            LogHelper.warn(H54dd08ac._se_v1("").intern(), stringBuilder);
        }
        return processName;
    }

    public static boolean isInMainProcess(Context context) {
        if (isMainProcess == null) {
            String packageName = context.getPackageName();
            String processName = getProcessName(context);
            isMainProcess = packageName.equals(processName) ? true : false;
        }
        return isMainProcess;
    }

    public static boolean isExternalStorageReady() {
        String state = Environment.getExternalStorageState();
        return (H54dd08ac._se_v1("").intern().equals(state) || H54dd08ac._se_v1("").intern().equals(state))
                && !Environment.isExternalStorageEmulated();
    }

    public static boolean hasLaunchableActivity(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false; }
            ResolveInfo resInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return resInfo != null;
        } catch (Throwable t) {
        }

        return false;
    }

    private static Intent parseUri(String uri) throws URISyntaxException {
        return parseIntentUri(uri, Build.VERSION.SDK_INT >= 22 ? 4 : 0);
    }

    public static boolean canResolveUri(Context context, String action) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent it = null;
            String[] actionArr = action.split(H54dd08ac._se_v1("").intern());

            if (actionArr.length <= 1) {
                return false; }

            it = parseUri(actionArr[1]);
            if (null == it) {
                return false; }

            it.setPackage(actionArr[0]);
            if (pm.resolveActivity(it, 0) == null) {
                return false; }

        } catch (Throwable t) {
            return false;
        }

        return true;
    }

    public static boolean isPackageInstalled(Context context, String targetPackage) {
        PackageManager pkgManager = context.getPackageManager();
        try {
            boolean isIn = (pkgManager.checkPermission(H54dd08ac._se_v1("").intern(), targetPackage) == PackageManager.PERMISSION_GRANTED);
            if (isIn) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        try {
            if (pkgManager.getApplicationInfo(targetPackage, 0) != null) {
                return true; }
        } catch (Throwable ignored) {
        }
        try {
            if (getLaunchIntent(pkgManager, targetPackage) != null) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    private static Intent getLaunchIntent(PackageManager pkgManager, String targetPackage) {
        Intent mainIntent = new Intent(H54dd08ac._se_v1("").intern());
        String category = H54dd08ac._se_v1("").intern();
        mainIntent.addCategory(category);
        mainIntent.setPackage(targetPackage);
        ResolveInfo resolveInfo = pkgManager.resolveActivity(mainIntent, 0);
        if (resolveInfo == null) {
            mainIntent.removeCategory(category);
            mainIntent.addCategory(H54dd08ac._se_v1("").intern());
            mainIntent.setPackage(targetPackage);
            resolveInfo = pkgManager.resolveActivity(mainIntent, 0);
        }
        if (resolveInfo == null) {
            return null; }
        Intent intent = new Intent(mainIntent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityInfo activityInfo = resolveInfo.activityInfo;
        intent.setClassName(activityInfo.packageName, activityInfo.name);
        return intent;
    }

    public static ProviderInfo findProviderInfo(Context context, String processName, String authority) {
        if (null == context || TextUtils.isEmpty(processName) || TextUtils.isEmpty(authority)) {
            return null; }
        try {
            PackageInfo pi = PackageHelper.getPackageInfo2(context, processName, PackageManager.GET_PROVIDERS);
            if (null == pi || null == pi.providers || pi.providers.length == 0) {
                return null; }
            for (ProviderInfo pp : pi.providers) {
                if (authority.equals(pp.authority)) {
                    return pp;
                }
            }
        } catch (Throwable t) {
        }
        return null;
    }

    public static ComponentInfo findComponentInfo(Context context, String pkg, Class clazz) {
        String nowTag = H54dd08ac._se_v1("").intern();
        if (null == context || TextUtils.isEmpty(pkg) || null == clazz) {
            String failMsg = H54dd08ac._se_v1("").intern() + context
                    + H54dd08ac._se_v1("").intern() + pkg
                    + H54dd08ac._se_v1("").intern() + clazz;
            LogHelper.info(nowTag, failMsg);
            return null;
        }

        try {
            int flag = 0;
            if (Service.class.isAssignableFrom(clazz)) {
                flag = PackageManager.GET_SERVICES;
            } else if (BroadcastReceiver.class.isAssignableFrom(clazz)) {
                flag = PackageManager.GET_RECEIVERS;
            } else if (Activity.class.isAssignableFrom(clazz)) {
                flag = PackageManager.GET_ACTIVITIES;
            } else if (ContentProvider.class.isAssignableFrom(clazz)) {
                flag = PackageManager.GET_PROVIDERS;
            }
            PackageInfo pi = PackageHelper.getPackageInfo2(context, pkg, flag);
            if (null == pi) {
                return null;
            }

            ComponentInfo[] cis = null;
            switch (flag) {
                case PackageManager.GET_SERVICES:
                    cis = pi.services;
                    break;
                case PackageManager.GET_RECEIVERS:
                    cis = pi.receivers;
                    break;
                case PackageManager.GET_ACTIVITIES:
                    cis = pi.activities;
                    break;
                case PackageManager.GET_PROVIDERS:
                    cis = pi.providers;
                    break;
                default:
                    break;

            }

            if (cis == null) {
                return null; }

            for (ComponentInfo ci : cis) {
                try {
                    if (clazz.isAssignableFrom(Class.forName(ci.name, false, clazz.getClassLoader()))) {
                        return ci;

                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable t) {
            String getComponentInfoError = H54dd08ac._se_v1("").intern() + t;
            LogHelper.warn(nowTag, getComponentInfoError);
        }
        return null;
    }
}
