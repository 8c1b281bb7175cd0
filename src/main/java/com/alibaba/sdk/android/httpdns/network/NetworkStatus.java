/*
 * Tracks the most recent network connection type and a label built from it. refresh asks the
 * platform ConnectivityManager for the active network, turns the answer into a small integer code,
 * and stores that code and its label in the two fields. The getters only read those fields. Until
 * refresh runs, getNetworkType returns 0, isWifi returns false, and getNetworkName returns the
 * initial string.
 */
package com.alibaba.sdk.android.httpdns.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

public class NetworkStatus {
    /**
     * Starts at 0, the code for an unrecognised type, so an instance that has never been refreshed
     * reads as unknown, not offline.
     */
    private int networkType = 0;
    private String networkName = H54dd08ac._se_v1("").intern();

    NetworkStatus() {}

    /**
     * Every caller gets the same InstanceHolder.INSTANCE, so a refresh from one caller is seen by
     * all.
     */
    public static NetworkStatus getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // 0: unrecognised type, 1: Wi-Fi, 2/3/4: 2G/3G/4G mobile, 255: no usable network
    private int detectNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(H54dd08ac._se_v1("").intern()));
            // If the connectivity service is missing, the result is 0 (unknown), not 255
            // (disconnected).
            if (connectivityManager == null) {
                return 0;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null) {
                return 255;
            } else {
                // An active network that reports itself unavailable or not connected is treated
                // the same as no network.
                if (!networkInfo.isAvailable() || !networkInfo.isConnected()) {
                    return 255;
                }
            }
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Examples: LTE returns 4, HSPA returns 3, EDGE returns 2, and any subtype not
                // listed here falls through to 0.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return 2;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return 3;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return 4;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    default:
                        return 0;
                }
            } else {
                return 0;
            }
        } catch (Exception e) {
            // Any exception during the query is reported as 255, no usable network.
            return 255;
        }
    }

    private void updateNetworkInfo(Context context) {
        this.networkType = detectNetworkType(context);
        // Must come after the line above, because the label is built from the type code just
        // stored.
        this.networkName = ErrorLogger.concat(H54dd08ac._se_v1("").intern(), networkType);
    }

    public void refresh(Context context) {
        updateNetworkInfo(context);
    }

    public int getNetworkType() {
        return networkType;
    }

    public boolean isWifi() {
        return networkType == 1;
    }

    public String getNetworkName() {
        return networkName;
    }
}
