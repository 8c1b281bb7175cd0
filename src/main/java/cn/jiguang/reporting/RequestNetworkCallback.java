/*
 * Holds the arguments of one pending request for NetworkRequestManager until the system decides on
 * a network. When a network is granted, it opens a connection through that network and passes it
 * to performRequest. When none is granted, it passes the same arguments to sendDirect. Both paths
 * report any failure through reportFailure and unregister the callback in finally.
 */
package cn.jiguang.reporting;

import android.net.ConnectivityManager;
import android.net.Network;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.event.EventReporter;
import cn.jiguang.report2.LogHelper;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

// Sends the request over the granted network, or directly when none becomes available.
class RequestNetworkCallback extends ConnectivityManager.NetworkCallback {
   /**
    * valueOf holds the target URL string, as onAvailable parses it with new URL. All arguments are
    * stored unchanged for whichever callback fires.
    */
   RequestNetworkCallback(NetworkRequestManager this$0, String valueOf, String appKey, JSONObject content, String path, String attemptedSendViaImAccess, ConnectivityManager connectivityManager) {
      this.this$0 = this$0;
      this.valueOf = valueOf;
      this.appKey = appKey;
      this.content = content;
      this.path = path;
      this.attemptedSendViaImAccess = attemptedSendViaImAccess;
      this.connectivityManager = connectivityManager;
   }

   @Override
   public void onAvailable(Network network) {
      try {
         LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + network);
         EventReporter.getInstance().reportInt(1049);
         // network.openConnection binds the connection to the granted network rather than the
         // default route; a malformed URL throws into the catch below.
         HttpURLConnection connection = (HttpURLConnection) network.openConnection(new URL(valueOf));
         this$0.performRequest(connection, appKey, valueOf, content, path, attemptedSendViaImAccess);
      } catch (Throwable e) {
         // Failures in opening the connection or in performRequest both end here.
         this$0.reportFailure();
      } finally {
         // Because this runs in finally, the callback is unregistered after its first result,
         // whether the request succeeded or failed.
         connectivityManager.unregisterNetworkCallback(this);
      }
   }

   @Override
   public void onUnavailable() {
      try {
         LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
         // The fallback gets the same arguments as performRequest, minus the connection.
         this$0.sendDirect(appKey, valueOf, content, path, attemptedSendViaImAccess);
      } catch (Throwable e) {
         this$0.reportFailure();
      } finally {
         connectivityManager.unregisterNetworkCallback(this);
      }
   }

   final NetworkRequestManager this$0;
   final String valueOf;
   final String appKey;
   final JSONObject content;
   final String path;
   final String attemptedSendViaImAccess;
   final ConnectivityManager connectivityManager;
}
