/*
 * Two static helpers sit here, and neither uses the other. isAllowedManufacturer checks the device
 * maker against the lower-case name held in c. findComponent looks in another package's manifest
 * for a component of a given kind. Each helper logs its failures and returns false or null rather
 * than throwing, so callers only need to check the result.
 */
package cn.jpush.android.component;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.log.Logger;

public final class ComponentUtil {
   private static String a = "";
   private static String b = "";
   private static final String c = "".toLowerCase();

   /**
    * Returns false for a null context or a blank manufacturer. If c is empty, any non-empty
    * manufacturer passes; otherwise the lower-cased manufacturer must equal c exactly. For
    * example, "Xiaomi" becomes "xiaomi" and passes only when c is "xiaomi".
    */
   public static boolean isAllowedManufacturer(Context context) {
      String tag = H54dd08ac._se_v1("").intern();
      String message;
      if(context == null) {
         message = H54dd08ac._se_v1("").intern();
         Logger.warnStrict(tag, message);
         return false;
      } else {
         String manufacturer = null;

         // If reading Build.MANUFACTURER throws, manufacturer stays null, so the method takes the
         // blank branch below and returns false.
         try {
            manufacturer = Build.MANUFACTURER;
            StringBuilder builder = new StringBuilder();
            message = H54dd08ac._se_v1("").intern();
            String text = builder.append(message).append(manufacturer).toString();
            Logger.debug(tag, text);
         } catch (Throwable e) {
            StringBuilder builder = new StringBuilder();
            String prefix = H54dd08ac._se_v1("").intern();
            String text = builder.append(prefix).append(e).toString();
            Logger.warnStrict(tag, text);
         }

         if(!TextUtils.isEmpty(manufacturer)) {
            String lowerManufacturer;
            // An empty c puts no limit on the maker.
            if(TextUtils.isEmpty(c)) {
               return true;
            }

            // c is lower-cased where it is set, so lower-casing only this side is enough to make
            // the match ignore case.
            lowerManufacturer = manufacturer.toLowerCase();
            String expected = c;
            if(TextUtils.equals(expected, lowerManufacturer)) {
               return true;
            }
         } else {
            String text = H54dd08ac._se_v1("").intern();
            Logger.warnStrict(tag, text);
         }

         return false;
      }
   }

   /**
    * Finds the first manifest entry of the given package whose class loads and is componentClass
    * or a subclass of it. The kind is tested in the order Service, BroadcastReceiver, Activity,
    * ContentProvider, and a class fitting none of them ends in null. Null also comes back for a
    * null context, an empty package name, a package with no entries of that kind, no match, or any
    * failure such as a package that is not installed.
    */
   public static ComponentInfo findComponent(Context context, String packageName, Class componentClass) {
      String tag = H54dd08ac._se_v1("").intern();
      if(context != null && !TextUtils.isEmpty(packageName)) {
         try {
            // Values match PackageManager.GET_ACTIVITIES, GET_RECEIVERS, GET_SERVICES and GET_PROVIDERS
            int flags;
            if(Service.class.isAssignableFrom(componentClass)) {
               flags = 4;
            } else if(BroadcastReceiver.class.isAssignableFrom(componentClass)) {
               flags = 2;
            } else if(Activity.class.isAssignableFrom(componentClass)) {
               flags = 1;
            } else if(ContentProvider.class.isAssignableFrom(componentClass)) {
               flags = 8;
            } else {
               flags = 0;
            }

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, flags);
            ComponentInfo[] infos;
            // The flag decides which single array the query filled, so the array is read with the
            // same flag. Flag 0 asked for none, which leaves infos null.
            if(flags == 1) {
               infos = packageInfo.activities;
            } else if(flags == 2) {
               infos = packageInfo.receivers;
            } else if(flags == 4) {
               infos = packageInfo.services;
            } else if(flags == 8) {
               infos = packageInfo.providers;
            } else {
               infos = null;
            }

            // The array is null when the package declares no components of that kind.
            if(infos == null) {
               return null;
            }

            int length = infos.length;

            for(int index = 0; index < length; ++index) {
               ComponentInfo info = infos[index];

               // Class.forName uses this class's own loader, so an entry it cannot load is logged
               // and skipped instead of stopping the scan.
               try {
                  Class found = Class.forName(info.name);
                  // The first entry in manifest order that matches wins, even if later entries
                  // also match.
                  if(componentClass.isAssignableFrom(found)) {
                     return info;
                  }
               } catch (Throwable e) {
                  StringBuilder builder = new StringBuilder();
                  String prefix = H54dd08ac._se_v1("").intern();
                  String text = builder.append(prefix).append(e).toString();
                  Logger.warn(tag, text);
               }
            }
         } catch (Throwable e) {
            StringBuilder builder = new StringBuilder();
            String prefix = H54dd08ac._se_v1("").intern();
            String text = builder.append(prefix).append(e).toString();
            Logger.warnStrict(tag, text);
         }

         return null;
      } else {
         // The log for bad input records the context, the package name and the class, so the cause
         // can be seen in the logs.
         StringBuilder builder = new StringBuilder();
         String prefix = H54dd08ac._se_v1("").intern();
         builder = builder.append(prefix).append(context);
         String packageLabel = H54dd08ac._se_v1("").intern();
         builder = builder.append(packageLabel).append(packageName);
         String classLabel = H54dd08ac._se_v1("").intern();
         String text = builder.append(classLabel).append(componentClass).toString();
         Logger.warn(tag, text);
         return null;
      }
   }
}
