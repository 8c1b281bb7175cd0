package cn.jiguang.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.facade.TrafficStats;
import cn.jiguang.device.CacheTimer;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.device.PermissionHelper;
import cn.jiguang.event.EventReporter;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.wifi.bean.WifiEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WifiScanner {

    private static List wifiList = new ArrayList();

    public static List getWifiList(Context context, int limit, boolean boost) {
        String msg = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()).append(wifiList).toString();
        String tag = StringDecoder._se_v1("").intern();
        LogHelper.debug(tag, msg);

        boolean throttled = CacheTimer.isThrottled(StringDecoder._se_v1("").intern(), 900000L, Integer.MAX_VALUE);
        LogHelper.debug(tag, StringDecoder._se_v1("").intern() + throttled);
        if (throttled) {
            EventReporter.getInstance().reportInt(2037);
        }
        if (boost || !throttled) {
            LogHelper.debug(tag, StringDecoder._se_v1("").intern());
            scanWifi(context, boost);
        }

        if (wifiList != null && wifiList.size() > 0) {
            if (limit > wifiList.size()) {
                limit = wifiList.size();
            }
            List rsts = wifiList.subList(0, limit);
            LogHelper.debug(tag, rsts + "");
            return rsts;
        }

        LogHelper.debug(tag, ErrorLogger.newBuilder("").append(wifiList).toString());
        return wifiList;
    }

    /**
     * WiFi与当前网络连接的有关信息
     */
    private static String resolveSsid(Context context) {
        String ssid = "";
        try {
            if (Build.VERSION.SDK_INT < 29) {
                return "";
            }
            if (!CodePolicy.getInstance().isAllowed(1608)) {
                return "";
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder._se_v1("").intern());
            if (null == wifiManager) return "";
            ssid = DeviceInfo.getInstance().getImei(context, false);
            int wifiNetworkId = DeviceInfo.getInstance().getWifiNetworkId(context);
            List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration network : networks) {
                if (network.networkId == wifiNetworkId) {
                    ssid = network.SSID;
                }
            }
        } catch (Throwable ignore) {
        }

        String msg = StringDecoder._se_v1("").intern() + ssid;
        LogHelper.debug(StringDecoder._se_v1("").intern(), msg);

        return ssid.replace(StringDecoder._se_v1("").intern(), "");
    }

    /**
     * 扫描WiFi信息
     */
    public static List scanWifi(Context ctx, boolean boost) {
        if (!CodePolicy.getInstance().isEnabledForCode(1500)) {
            EventReporter.getInstance().reportInt(2038);
            return null;
        }
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(StringDecoder._se_v1("").intern());
        String tag = StringDecoder._se_v1("").intern();
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            EventReporter.getInstance().reportInt(2039);
            LogHelper.warn(tag, StringDecoder._se_v1("").intern());
            return null;
        }
        wifiList.clear();

        WifiEntry wifiEntry = new WifiEntry();
        wifiEntry.timestamp = TrafficStats.getElapsedNow(ctx);
        if (CodePolicy.getInstance().isAllowed(1608)) {
            String imei = DeviceInfo.getInstance().getImei(ctx, boost);
            wifiEntry.ssid = CommonUtils.stripMatches(TextUtils.isEmpty(imei) || StringDecoder._se_v1("").intern().equals(imei) ? resolveSsid(ctx) : imei);
        }

        PrefStore.saveStringC(ctx, wifiEntry.ssid);
        String series = NetworkUtils.getNetworkTypeName(ctx);
        if (!TextUtils.isEmpty(series) && StringDecoder._se_v1("").intern().equalsIgnoreCase(series)) {
            wifiEntry.connectedMark = StringDecoder._se_v1("").intern();
        }

        wifiEntry.level = DeviceInfo.getInstance().getWifiRssi(ctx);

        if (CodePolicy.getInstance().isAllowed(1601)) {
            wifiEntry.bssid = DeviceInfo.getInstance().getMeid(ctx, boost);
        }

        LogHelper.debug(tag, ErrorLogger.newBuilder(StringDecoder._se_v1("").intern()).append(wifiEntry.toString()).toString());
        wifiList.add(wifiEntry);

        if (Build.VERSION.SDK_INT >= 23) {
            boolean firstGranted = PermissionHelper.isPermissionGranted(ctx, StringDecoder._se_v1("").intern());
            boolean secondGranted = PermissionHelper.isPermissionGranted(ctx, StringDecoder._se_v1("").intern());
            if (!firstGranted) {
                EventReporter.getInstance().reportInt(2041);
            }
            if (!secondGranted) {
                EventReporter.getInstance().reportInt(2040);
            }
            if (!firstGranted && !secondGranted) {
                LogHelper.warn(tag, StringDecoder._se_v1("").intern());
                // 即使没有权限，我们也上报当前连接的WIFI
                return wifiList;
            }
        }

        EventReporter.getInstance().reportInt(2056);
        List scanRsts = wifiManager.getScanResults();
        if (scanRsts == null || scanRsts.size() == 0) {
            LogHelper.warn(tag, StringDecoder._se_v1("").intern());
            EventReporter.getInstance().reportInt(2046);
            return wifiList;
        } else {
            LogHelper.debug(tag, StringDecoder._se_v1("").intern() + scanRsts);
            List snapRst = new ArrayList(scanRsts);
            for (ScanResult entry : (ArrayList<ScanResult>) snapRst) {
                //去除dev wifi
                if ((!TextUtils.isEmpty(wifiEntry.ssid) && wifiEntry.ssid.equals(CommonUtils.stripMatches(entry.SSID)) && !TextUtils.isEmpty(wifiEntry.bssid) && wifiEntry.bssid.equals(entry.BSSID))
                        || entry.level < -200) {
                    scanRsts.remove(entry);
                    continue;
                }

                //去除重复wifi
                for (ScanResult entry2 : (ArrayList<ScanResult>) snapRst) {
                    if (entry2 == entry) {
                        continue;
                    }
                    if (entry.SSID.equals(entry2.SSID) && entry.BSSID.equals(entry2.BSSID)) {
                        scanRsts.remove(entry);
                    }
                }
            }
            snapRst.clear();

            Collections.sort(scanRsts, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    ScanResult pre = (ScanResult) o1;
                    ScanResult next = (ScanResult) o2;
                    if (pre != null && next != null) {
                        return next.level - pre.level;
                    }
                    return 0;
                }
            });

            for (int i = 0; i < scanRsts.size(); i++) {
                ScanResult scanResult = (ScanResult) scanRsts.get(i);
                String ssid = CommonUtils.stripMatches(scanResult.SSID);
                WifiEntry item = new WifiEntry();
                item.timestamp = TrafficStats.getElapsedNow(ctx);
                item.ssid = ssid;
                item.connectedMark = null;
                if (i == 0) {
                    item.connectedMark = StringDecoder._se_v1("").intern();
                }
                item.level = scanResult.level;
                item.bssid = scanResult.BSSID;
                wifiList.add(item);
            }
            return wifiList;
        }
    }

}
