/*
 * Checks the host app's permission state: which names in a list are not granted, whether one is
 * granted, and whether the manifest requests one, the last through PackageHelper's cached package
 * info.
 */
package cn.jiguang.device;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.report2.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
   public static List getDeniedPermissions(Context context, List permissions) {
      // A null or empty list gives null rather than an empty list; otherwise denied names keep
      // their order and their duplicates.
      if (permissions != null && permissions.size() != 0) {
         List denied = new ArrayList();

         for(int i = 0; i < permissions.size(); ++i) {
            String permission = (String)permissions.get(i);
            if (!isPermissionGranted(context, permission)) {
               denied.add(permission);
            }
         }

         return denied;
      } else {
         return null;
      }
   }

   public static boolean isPermissionGranted(Context context, String permission) {
      try {
         // Below API 23 permissions are granted at install time, so the method returns true.
         if (Build.VERSION.SDK_INT >= 23) {
            boolean targetAllowed = context.getApplicationInfo().targetSdkVersion >= 23;
            if (targetAllowed) {
               int permVal = context.checkSelfPermission(permission);
               // Any result other than PERMISSION_GRANTED (0) counts as denied.
               if (permVal != 0) {
                  return false;
               }
            } else {
               // Apps targeting older SDKs are checked through app ops
               String op = AppOpsManager.permissionToOp(permission);
               // A permission with no matching app op is treated as granted.
               if (op != null) {
                  String serviceName = StringDecoder._se_v1("");
                  serviceName = serviceName.intern();
                  Object service = context.getSystemService(serviceName);
                  AppOpsManager opsManager = (AppOpsManager)service;
                  String pkg = context.getPackageName();
                  int res = opsManager.noteProxyOpNoThrow(op, pkg);
                  // Only MODE_ALLOWED (0) counts as granted; every other mode denies.
                  if (res != 0) {
                     return false;
                  }
               }
            }
         }

         return true;
      } catch (Throwable e) {
         StringBuilder builder = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern());
         ErrorLogger.logThrowable(e, builder, StringDecoder._se_v1("").intern());
         // An exception is logged and reported as not granted.
         return false;
      }
   }

   public static boolean isPermissionRequested(Context context, String permission) {
      if (context != null && !TextUtils.isEmpty(permission)) {
         try {
            // 4096 is GET_PERMISSIONS, which requestedPermissions needs in order to be filled; the
            // answer may come from PackageHelper's widened cache.
            PackageInfo packageInfo = PackageHelper.getCurrentPackageInfo(context, 4096);
            if (packageInfo != null) {
               String[] permissions = packageInfo.requestedPermissions;
               String[] requested = permissions;
               // A null array from an app that requests no permissions throws here and is caught,
               // giving false.
               int count = permissions.length;

               for(int i = 0; i < count; ++i) {
                  String perm = requested[i];
                  if (permission.equals(perm)) {
                     return true;
                  }
               }
            }
         } catch (Throwable e) {
            StringBuilder builder = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern());
            String errorMessage = e.getMessage();
            String message = builder.append(errorMessage).toString();
            LogHelper.warnQuiet(StringDecoder._se_v1("").intern(), message);
         }

         return false;
      } else {
         // A null context or an empty permission name is a caller error.
         throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
      }
   }
}
