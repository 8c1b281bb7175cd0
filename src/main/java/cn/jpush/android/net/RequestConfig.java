/*
 * Mutable holder for one HTTP request's settings: url, name, priority, caching and redirect flags,
 * a header map, a retry count and a status code. Both constructors create the header map, so
 * putHeader stores entries. The url constructor sets priority, caching and redirects to the same
 * values Java's field defaults already give. retryCount and statusCode stay -1 until their setters
 * change them. toString reports only the name and status code.
 */
package cn.jpush.android.net;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

public class RequestConfig {
   private boolean cacheEnabled;
   private boolean followRedirects;
   private Map headers;
   private String name;
   private int priority;
   private int retryCount = -1;
   private int statusCode = -1;
   private String url;

   public RequestConfig() {
      this.headers = new HashMap();
   }

   public RequestConfig(String url) {
      this.url = url;
      this.priority = 0;
      this.cacheEnabled = false;
      this.followRedirects = false;
      this.headers = new HashMap();
   }

   public String getName() {
      return this.name;
   }

   public int getStatusCode() {
      return this.statusCode;
   }

   public void putHeader(String key, String value) {
      Map headers = this.headers;
      // The check keeps putHeader from throwing if the map is ever null.
      if(headers != null) {
         headers.put(key, value);
      }

   }

   public void setName(String name) {
      this.name = name;
   }

   public void setRetryCount(int retryCount) {
      this.retryCount = retryCount;
   }

   public void setStatusCode(int statusCode) {
      this.statusCode = statusCode;
   }

   @Override
   public String toString() {
      StringBuilder builder = ErrorLogger.builderOf(H54dd08ac._se_v1("").intern());
      ErrorLogger.appendQuoted(builder, this.name, '\'', H54dd08ac._se_v1("").intern());
      // A status code never set prints as -1.
      return builder.append(this.statusCode).append('}').toString();
   }
}
