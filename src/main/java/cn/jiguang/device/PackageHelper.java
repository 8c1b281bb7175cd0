package cn.jiguang.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.filter.CodePolicy;
import cn.jiguang.report2.LogHelper;
import common.util.log.helper.ErrorLogger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;

public class PackageHelper {
   // Only packages whose name is already present as a key get their results cached
   private static HashMap packageCache = new HashMap();
   private static String cachedPackageName;
   private static int cachedUid;
   private static PackageInfo cachedInfo;
   private static final HashMap fallbackInfos;
   private static int queryFlags;
   private static Object serviceObject;

   public static PackageInfo getCurrentPackageInfo(Context context, int flags) {
      String packageName = getCachedPackageName(context);
      return getPackageInfo2(context, packageName, flags);
   }

   private static PackageInfo getCachedInfo(int flags) {
      if (cachedInfo != null && (flags == 0 || (queryFlags & flags) == flags)) {
         return cachedInfo;
      } else if (fallbackInfos.containsKey(flags) && fallbackInfos.get(flags) != null) {
         return (PackageInfo)fallbackInfos.get(flags);
      } else if (flags == 0 && fallbackInfos.size() > 0) {
         Iterator iterator = fallbackInfos.keySet().iterator();

         while(iterator.hasNext()) {
            int key = (Integer)iterator.next();
            PackageInfo info = (PackageInfo)fallbackInfos.get(key);
            if (info != null) {
               return info;
            }
         }

         return null;
      } else {
         return null;
      }
   }

   public static String getCachedPackageName(Context context) {
      if (!TextUtils.isEmpty(cachedPackageName)) {
         return cachedPackageName;
      } else {
         cachedPackageName = context.getPackageName();
         return cachedPackageName;
      }
   }

   // Resolves an id for the calling uid through a reflectively loaded method
   private static int resolveUid() {
      if (cachedUid != Integer.MIN_VALUE) {
         return cachedUid;
      } else {
         if (Build.VERSION.SDK_INT >= 17) {
            try {
               String encoded = StringDecoder._se_v1("");
               encoded = encoded.intern();
               String className = new String(Base64.decode(encoded, 0));
               Class targetClass = Class.forName(className);
               encoded = StringDecoder._se_v1("");
               encoded = encoded.intern();
               String methodName = new String(Base64.decode(encoded, 0));
               Method method = targetClass.getDeclaredMethod(methodName, Integer.TYPE);
               method.setAccessible(true);
               cachedUid = (Integer)method.invoke(targetClass, Process.myUid());
               return cachedUid;
            } catch (Throwable e) {
               return 0;
            }
         } else {
            return 0;
         }
      }
   }

   public static PackageInfo getPackageInfo2(Context context, String packageName, int flags) {
      return queryPackageInfo(context, packageName, flags, false);
   }

   public static PackageInfo queryPackageInfo(Context context, String packageName, int flags, boolean forceService) {
      boolean serviceEnabled = isFeatureEnabled(context, 1109, true);
      PackageInfo info = null;
      if (forceService || serviceEnabled && Build.VERSION.SDK_INT >= 33) {
         info = queryPackageInfoFromService(packageName, flags);
      }

      if (info == null) {
         info = getCachedPackageInfo(context, packageName, flags);
      }

      return info;
   }

   // Asks the package manager service directly through its binder
   public static PackageInfo queryPackageInfoFromService(String packageName, int flags) {
      PackageInfo result = null;
      try {
         if (serviceObject == null) {
            String encoded = StringDecoder._se_v1("");
            encoded = encoded.intern();
            String className = new String(Base64.decode(encoded, 0));
            Class serviceClass = Class.forName(className);
            encoded = StringDecoder._se_v1("");
            encoded = encoded.intern();
            String methodName = new String(Base64.decode(encoded, 0));
            Method method = serviceClass.getMethod(methodName);
            serviceObject = method.invoke((Object)null);
         }

         IBinder binder = ((IInterface)serviceObject).asBinder();
         Parcel data = Parcel.obtain();
         Parcel reply = Parcel.obtain();
         String descriptor = binder.getInterfaceDescriptor();
         data.writeInterfaceToken(descriptor);
         data.writeString(packageName);
         long longFlags = (long)flags;
         data.writeLong(longFlags);
         int uid = resolveUid();
         data.writeInt(uid);
         binder.transact(3, data, reply, 0);
         reply.readException();
         int present = reply.readInt();
         if (present != 0) {
            result = (PackageInfo)PackageInfo.CREATOR.createFromParcel(reply);
         }

         reply.recycle();
         data.recycle();
      } catch (Throwable e) {
      }

      return result;
   }

   public static boolean isFeatureEnabled(Context context, int feature, boolean defaultValue) {
      return CodePolicy.getInstance().checkAllowed(feature, defaultValue);
   }

   private static synchronized PackageInfo loadSelfPackageInfo(Context context, int flags) {
      PackageInfo info = null;
      String packageName = getCachedPackageName(context);

      String tag;
      String message;
      try {
         PackageInfo cached = getCachedInfo(flags);
         if (cached != null) {
            return cached;
         } else {
            tag = StringDecoder._se_v1("");
            tag = tag.intern();
            message = StringDecoder._se_v1("");
            message = message.intern();
            LogHelper.debug(tag, message);
            // The first query widens the flags so that later requests can be served from the cache
            int requestFlags = flags;
            if (queryFlags == 0) {
               requestFlags = flags | 15 | 4288;
               if (Build.VERSION.SDK_INT >= 28) {
                  requestFlags |= 134217728;
               }
            }

            queryFlags |= requestFlags;
            PackageManager packageManager = context.getPackageManager();
            info = packageManager.getPackageInfo(packageName, queryFlags);
            if (info == null) {
               tag = StringDecoder._se_v1("");
               tag = tag.intern();
               message = StringDecoder._se_v1("");
               message = message.intern();
               LogHelper.warn(tag, message);
               packageManager = context.getPackageManager();
               info = packageManager.getPackageInfo(packageName, flags);
               if (info == null) {
                  return info;
               }

               fallbackInfos.put(flags, info);
               tag = StringDecoder._se_v1("");
               tag = tag.intern();
               StringBuilder builder = new StringBuilder();
               message = StringDecoder._se_v1("");
               message = message.intern();
               builder = builder.append(message);
               builder = builder.append(flags);
               message = builder.toString();
            } else {
               cachedInfo = info;
               tag = StringDecoder._se_v1("");
               tag = tag.intern();
               StringBuilder builder = new StringBuilder();
               message = StringDecoder._se_v1("");
               message = message.intern();
               builder = builder.append(message);
               builder = builder.append(flags);
               String separator = StringDecoder._se_v1("");
               separator = separator.intern();
               builder = builder.append(separator);
               builder = builder.append(queryFlags);
               message = builder.toString();
            }

            LogHelper.debug(tag, message);
            return info;
         }
      } catch (Throwable e) {
         tag = StringDecoder._se_v1("");
         tag = tag.intern();
         StringBuilder errorBuilder = new StringBuilder();
         message = StringDecoder._se_v1("");
         message = message.intern();
         errorBuilder = errorBuilder.append(message);
         String errorMessage = e.getMessage();
         StringBuilder errorResult = errorBuilder.append(errorMessage);
         message = errorResult.toString();
         LogHelper.warn(tag, message);

         try {
            tag = StringDecoder._se_v1("");
            tag = tag.intern();
            message = StringDecoder._se_v1("");
            message = message.intern();
            LogHelper.debug(tag, message);
            PackageManager packageManager = context.getPackageManager();
            info = packageManager.getPackageInfo(packageName, flags);
            if (info == null) {
               tag = StringDecoder._se_v1("");
               tag = tag.intern();
               message = StringDecoder._se_v1("");
               message = message.intern();
               LogHelper.warn(tag, message);
            } else {
               fallbackInfos.put(flags, info);
               tag = StringDecoder._se_v1("");
               tag = tag.intern();
               StringBuilder builder = new StringBuilder();
               message = StringDecoder._se_v1("");
               message = message.intern();
               builder = builder.append(message);
               builder = builder.append(flags);
               message = builder.toString();
               LogHelper.debug(tag, message);
            }
         } catch (Throwable e1) {
            tag = StringDecoder._se_v1("");
            tag = tag.intern();
            StringBuilder retryBuilder = new StringBuilder();
            String prefix = StringDecoder._se_v1("");
            prefix = prefix.intern();
            retryBuilder = retryBuilder.append(prefix);
            message = e1.getMessage();
            StringBuilder retryResult = retryBuilder.append(message);
            message = retryResult.toString();
            LogHelper.warn(tag, message);
         }

         return info;
      }
   }

   public static PackageInfo getCachedPackageInfo(Context context, String packageName, int flags) {
      String tag = StringDecoder._se_v1("");
      tag = tag.intern();
      String message;
      if (context != null && !TextUtils.isEmpty(packageName) && flags >= 0) {
         try {
            String separator = StringDecoder._se_v1("");
            separator = separator.intern();
            int index = packageName.indexOf(separator);
            if (index > 0) {
               String trimmed = packageName.substring(0, index);
               StringBuilder builder = new StringBuilder();
               String text = StringDecoder._se_v1("");
               text = text.intern();
               StringBuilder chain = builder.append(text);
               chain = chain.append(packageName);
               String middle = StringDecoder._se_v1("");
               middle = middle.intern();
               chain = chain.append(middle);
               chain = chain.append(trimmed);
               text = chain.toString();
               LogHelper.warn(tag, text);
               packageName = trimmed;
            }

            boolean allowed = TextUtils.equals(getCachedPackageName(context), packageName);
            if (allowed) {
               return loadSelfPackageInfo(context, flags);
            } else {
               allowed = isFeatureEnabled(context, 1105, true);
               if (allowed) {
                  allowed = isFeatureEnabled(context, 1100, true);
                  if (allowed) {
                     HashMap flagMap = (HashMap)packageCache.get(packageName);
                     PackageInfo info = null;
                     String keySeparator = StringDecoder._se_v1("");
                     keySeparator = keySeparator.intern();
                     if (flagMap != null) {
                        info = (PackageInfo)flagMap.get(flags);
                        if (info != null) {
                           if (TextUtils.isEmpty(info.packageName)) {
                              info = null;
                           }

                           StringBuilder hitBuilder = new StringBuilder();
                           String text = StringDecoder._se_v1("");
                           text = text.intern();
                           hitBuilder = hitBuilder.append(text);
                           hitBuilder = hitBuilder.append(packageName);
                           hitBuilder = hitBuilder.append(keySeparator);
                           hitBuilder = hitBuilder.append(flags);
                           text = StringDecoder._se_v1("");
                           text = text.intern();
                           hitBuilder = hitBuilder.append(text);
                           hitBuilder = hitBuilder.append(info);
                           text = hitBuilder.toString();
                           LogHelper.debug(tag, text);
                           return info;
                        }
                     }

                     PackageInfo result;
                     try {
                        result = context.getPackageManager().getPackageInfo(packageName, flags);
                     } catch (Throwable ignored) {
                        result = info;
                     }

                     boolean registered = packageCache.containsKey(packageName);

                     if (registered) {
                        HashMap newMap = new HashMap();
                        if (result != null) {
                           newMap.put(flags, result);
                        } else {
                           info = new PackageInfo();
                           newMap.put(flags, info);
                        }

                        packageCache.put(packageName, newMap);
                        StringBuilder logBuilder = new StringBuilder();
                        String text = StringDecoder._se_v1("");
                        text = text.intern();
                        logBuilder = logBuilder.append(text);
                        logBuilder = logBuilder.append(packageName);
                        logBuilder = logBuilder.append(keySeparator);
                        logBuilder = logBuilder.append(flags);
                        text = logBuilder.toString();
                        LogHelper.debug(tag, text);
                     }

                     return result;
                  } else {
                     return null;
                  }
               } else {
                  return null;
               }
            }
         } catch (Throwable e) {
            StringBuilder errorBuilder = ErrorLogger.newBuilder(StringDecoder._se_v1("").intern());
            String errorMessage = e.getMessage();
            message = errorBuilder.append(errorMessage).toString();
         }
      } else {
         message = StringDecoder._se_v1("");
         message = message.intern();
      }

      LogHelper.warn(tag, message);
      return null;
   }

   static {
      HashMap cache = packageCache;
      String key = StringDecoder._se_v1("");
      key = key.intern();
      cache.put(key, (Object)null);
      cachedPackageName = "";
      cachedUid = Integer.MIN_VALUE;
      fallbackInfos = new HashMap();
      queryFlags = 0;
   }
}
