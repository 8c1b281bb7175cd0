package cn.jiguang.wifi;

import java.util.List;

/**
 * The Wi-Fi scan settings the server sends (NetworkState.applyConfig) and the BSSIDs of the last scan
 * (WifiScanner). Defaults are the ones applyConfig falls back to.
 */
public class ScanConfig {
    // Packages whose presence blocks the scan, and services that allow it
    public static String primaryHosts = "";
    public static String secondaryHosts = "";

    // The three switches; the first turns the scan on
    public static boolean firstMatch, secondMatch, thirdMatch;

    // Report intervals in seconds, and how long the config holds
    public static int intervalFirst, intervalSecond, intervalThird;
    public static int expireSeconds = 3600;

    public static int minRssi = -90;
    public static int scanCount = 20;
    public static int scanInterval = 30;
    public static int scanTimeout = 240;
    public static int maxScanAge = 800;

    // Share (percent) of new BSSIDs below which a scan counts as unchanged
    public static int minChangePercent;

    // Sorted BSSIDs of the last kept scan
    public static List lastBssids;
}
