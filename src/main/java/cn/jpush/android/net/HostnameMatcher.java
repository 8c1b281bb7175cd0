/*
 * HostnameVerifier that accepts a TLS peer only when its hostname exactly equals expectedHost,
 * logging both values first; the session itself is never examined.
 */
package cn.jpush.android.net;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.helper.Logger;
import common.util.log.helper.ErrorLogger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class HostnameMatcher implements HostnameVerifier {
   public String expectedHost = null;

   public HostnameMatcher(String expectedHost) {
      this.expectedHost = expectedHost;
   }

   @Override
   public boolean verify(String hostname, SSLSession session) {
      String message = ErrorLogger.joinToBuilder(H54dd08ac._se_v1("").intern(), hostname, H54dd08ac._se_v1("").intern()).append(this.expectedHost).toString();
      Logger.d(H54dd08ac._se_v1("").intern(), message);
      // Null or empty hostnames are rejected. The comparison is case-sensitive, and a null
      // expectedHost matches no non-empty hostname.
      return TextUtils.isEmpty(hostname)?false:TextUtils.equals(this.expectedHost, hostname);
   }
}
