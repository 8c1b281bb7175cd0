/*
 * Watches connectivity changes on API 21 and later and forwards them as core events. The
 * constructor builds a NetworkRequest for transport types 0 and 1, which are cellular and Wi-Fi in
 * NetworkCapabilities. register attaches this callback at most once. onAvailable and onLost each
 * send event 80 to JCoreManager with a Bundle holding a boolean flag, true or false. Both
 * callbacks get a Context from ContextHolder and do nothing when it is null.
 */
package cn.jiguang.dns2;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Bundle;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

@TargetApi(value = 21)
public class NetworkMonitor extends ConnectivityManager.NetworkCallback {
    /**
     * Set only after registerNetworkCallback returns, so repeated register calls add no second
     * registration; nothing in this class sets it back to false.
     */
    private boolean registered = false;
    private NetworkRequest request;

    NetworkMonitor() {
        try {
            // If building the request throws, request stays null and register becomes a no-op.
            this.request = new NetworkRequest.Builder().addTransportType(0).addTransportType(1).build();
        } catch (Throwable th) {
            ErrorLogger.logError(th, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
    }

    public static NetworkMonitor getInstance() {
        return NetworkMonitorHolder.instance;
    }

    public void register(Context context) {
         String tag = H54dd08ac._se_v1("").intern();
        // Skipped when there is no context, no request, or the callback is already registered.
        if (context != null && this.request != null && !this.registered) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(H54dd08ac._se_v1("").intern());
                // A null manager leaves registered false, so a later register call can try again.
                if (connectivityManager != null) {
                    connectivityManager.registerNetworkCallback(this.request, this);
                    this.registered = true;
                    LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                }
            } catch (Throwable e) {
                ErrorLogger.logError(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), tag);
            }
        }
    }

    @Override
    public void onAvailable(Network network) {
         String tag = H54dd08ac._se_v1("").intern();
        // Every Throwable, including one from onEvent, is logged here rather than thrown back into
        // the system callback.
        try {
            String ret = "";
            if (network != null) {
                ret = network.toString();
            }
            LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + ret);
            Context context = ContextHolder.getContext(null);
            if (context == null) {
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(H54dd08ac._se_v1("").intern(), true);
            // Event code 80 with the flag true reports that a matching network became available;
            // onLost sends the same code with false.
            JCoreManager.onEvent(context, "", 80, null, bundle);
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), tag);
        }
    }

    @Override
    public void onLost(Network network) {
         String tag = H54dd08ac._se_v1("").intern();
        // Mirrors onAvailable, except that the network name is logged through warnQuiet and the
        // flag sent is false.
        try {
             String ret = "";
            if (network != null) {
                ret = network.toString();
            }
            LogHelper.warnQuiet(tag, H54dd08ac._se_v1("").intern() + ret);
            Context context = ContextHolder.getContext(null);
            if (context == null) {
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(H54dd08ac._se_v1("").intern(), false);
            JCoreManager.onEvent(context, "", 80, null, bundle);
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), tag);
        }
    }
}
