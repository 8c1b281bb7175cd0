/*
 * Finds the current process name by trying three sources in order and caches the first non-empty
 * answer in a static field. Android 9 (API 28) and later use Application.getProcessName; next, a
 * static no-argument method is invoked by reflection; last, a file is read byte by byte. Each
 * source yields null or an empty string on failure, so the chain falls through to the next.
 */
package cn.jpush.android.advert;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import common.util.log.helper.ErrorLogger;

import java.io.FileInputStream;
import java.lang.reflect.Method;

public class ProcessNameUtil {
   /**
    * An empty string is stored when every source fails, and since TextUtils.isEmpty treats it as
    * empty, the next call repeats the full lookup.
    */
   private static String processName;

   private static String readProcessNameApi28() {
      return Build.VERSION.SDK_INT >= 28?Application.getProcessName():null;
   }

   public static String getProcessName(Context context) {
      if(!TextUtils.isEmpty(processName)) {
         return processName;
      } else {
         processName = readProcessNameApi28();
         if(!TextUtils.isEmpty(processName)) {
            return processName;
         } else {
            processName = readProcessNameReflect();
            if(!TextUtils.isEmpty(processName)) {
               return processName;
            } else {
               processName = readProcessNameFromProc();
               if(!TextUtils.isEmpty(processName)) {
                  String name = processName;
                  return name;
               } else {
                  processName = "";
                  return processName;
               }
            }
         }
      }
   }

   private static String readProcessNameReflect() {
      String name = null;

      try {
         // Loads the class without initializing it (false), then calls a declared static
         // no-argument method, made accessible first in case it is non-public; a non-String result
         // leaves null.
         Class holder = Class.forName(StringDecryptor._se_v1("").intern(), false, Application.class.getClassLoader());
         Method method = holder.getDeclaredMethod(StringDecryptor._se_v1("").intern());
         method.setAccessible(true);
         Object result = method.invoke((Object)null, new Object[0]);
         if(result instanceof String) {
            name = (String)result;
         }
      } catch (Throwable e) {
         // Any failure is logged and null is returned, so getProcessName falls through to the next
         // source.
         ErrorLogger.logThrowable(e, ErrorLogger.newBuilder(StringDecryptor._se_v1("").intern()), StringDecryptor._se_v1("").intern());
      }

      return name;
   }

   private static String readProcessNameFromProc() {
      FileInputStream stream = null;

      try {
         String path = StringDecryptor._se_v1("").intern();
         stream = new FileInputStream(path);
         byte[] buffer = new byte[256];

         // read up to 256 bytes, stopping at the first zero byte or end of stream
         int read;
         int length;
         // For example, bytes 'a', 'b', 0 stop at length 2; read() returns -1 at end of stream,
         // which also ends the loop.
         for(length = 0; (read = stream.read()) > 0 && length < 256; ++length) {
            buffer[length] = (byte)read;
         }

         // An empty read or any exception gives an empty string; the finally block closes the
         // stream and ignores errors from close.
         if(length > 0) {
            return new String(buffer, 0, length, StringDecryptor._se_v1("").intern());
         }
      } catch (Throwable e) {
         return "";
      } finally {
         try {
            if(stream != null) {
               stream.close();
            }
         } catch (Throwable ignored) {
         }
      }

      return "";
   }
}
