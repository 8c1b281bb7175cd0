/*
 * Gathers device, app, system and version facts into org.json objects for reporting. Each public
 * build method creates a fresh JSONObject, fills it from helper classes and private probes, and
 * returns null if a JSONException escapes. buildDeviceInfo uses most of the private helpers: the
 * battery intent, memory info, StatFs figures for external storage, display metrics and an
 * emulator guess. Some of those groups are added only when CodePolicy enables codes 1005, 1016 or
 * 1018. Most probes catch their own exceptions and return null, and putting a null value into a
 * JSONObject removes that key, so a failed reading drops one field rather than the whole object.
 */
package cn.jiguang.root;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;
import cn.jiguang.model2.ScreenOrientation;
import cn.jiguang.model2.OrientationHelper;
import cn.jiguang.device.NetworkUtils;
import cn.jiguang.device.PackageHelper;
import cn.jiguang.device.ReceiverRegistrar;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.appinfo2.AppInfoHelper;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.deviceid.DeviceIdentifier;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigManager {
   /**
    * Returns a StatFs for an external files directory other than dir, and only when external
    * storage is ready; otherwise it logs the message chosen by the branch and returns null. For
    * example, with volumes [primary, removable] and dir on primary, the removable volume is
    * measured.
    */
   private static StatFs findStatFs(File dir, Context context) {
      String tag = H54dd08ac._se_v1("").intern();
      String message;
      if(DeviceInfo.isExternalStorageReady()) {
         message = H54dd08ac._se_v1("").intern();
         // If storage is ready but no other directory qualifies, control falls through to the log
         // call with the ready-branch message.
         File alternative = findAlternativeDir(dir, context);
         if(alternative != null) {
            return new StatFs(alternative.getPath());
         }
      } else {
         message = H54dd08ac._se_v1("").intern();
      }

      LogHelper.info(tag, message);
      return null;
   }

   /**
    * Converts the level and scale extras into a percentage, treating -1 as a missing extra. For
    * example, level 3 and scale 4 give 75.0, and level 45 and scale 100 give 45.0.
    */
   private static Float getBatteryLevel(Intent intent) {
      try {
         int level = intent.getIntExtra(H54dd08ac._se_v1("").intern(), -1);
         int scale = intent.getIntExtra(H54dd08ac._se_v1("").intern(), -1);
         if(level != -1 && scale != -1) {
            // Both operands are cast to float first; integer division would give 0 for any level
            // below the scale.
            float ratio = (float)level / (float)scale;
            return Float.valueOf(ratio * 100.0F);
         }

         return null;
      } catch (Exception e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         return null;
      }
   }

   /**
    * Free bytes are block size times available blocks, both as long, so 4096 × 1,000,000 gives
    * 4,096,000,000 without int overflow.
    */
   private static Long getFreeSpace(StatFs statFs) {
      try {
         long size = getBlockSize(statFs);
         size *= getAvailableBlocks(statFs);
         return Long.valueOf(size);
      } catch (Exception e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         return null;
      }
   }

   /**
    * Boxes the total memory figure so it can be put into the JSON like the other optional
    * readings.
    */
   private static Long getTotalMemory(ActivityManager.MemoryInfo info) {
      return Long.valueOf(info.totalMem);
   }

   /**
    * Total bytes are block size times block count; any exception from StatFs turns into a null
    * result, which buildDeviceInfo then omits.
    */
   private static Long getTotalSize(StatFs statFs) {
      try {
         long size = getBlockSize(statFs);
         size *= getBlockCount(statFs);
         return Long.valueOf(size);
      } catch (Exception e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         return null;
      }
   }

   /**
    * Maps the input to one of ten fixed result strings by testing substrings in a fixed priority
    * order and stopping at the first match. Null or empty input returns "", and so does input that
    * matches none of the tests. An input containing both the first and second test strings gets
    * category 1, because the first test wins.
    */
   public static String classifyString(String input) {
      if(TextUtils.isEmpty(input)) {
         return "";
      } else {
         byte category;
         String result;
         if(input.contains(H54dd08ac._se_v1("").intern())) {
            category = 1;
         } else if(input.contains(H54dd08ac._se_v1("").intern())) {
            category = 2;
         } else if(input.contains(H54dd08ac._se_v1("").intern())) {
            category = 3;
         } else if(!input.contains(H54dd08ac._se_v1("").intern()) && !input.contains(H54dd08ac._se_v1("").intern())) {
            if(input.contains(H54dd08ac._se_v1("").intern())) {
               category = 5;
            } else if(input.contains(H54dd08ac._se_v1("").intern())) {
               category = 6;
            } else if(input.contains(H54dd08ac._se_v1("").intern())) {
               category = 7;
            } else if(input.contains(H54dd08ac._se_v1("").intern())) {
               category = 8;
            } else if(!input.contains(H54dd08ac._se_v1("").intern()) && !input.contains(H54dd08ac._se_v1("").intern())) {
               // If neither of the last two substrings is present, the method returns "" directly
               // and skips the switch.
               if(!input.contains(H54dd08ac._se_v1("").intern()) && !input.contains(H54dd08ac._se_v1("").intern())) {
                  return "";
               }

               category = 10;
            } else {
               category = 9;
            }
         } else {
            category = 4;
         }

         // Category is always 1 to 10 when control reaches here, so each value picks its own
         // result string and the default only guards the switch.
         switch(category) {
         case 1:
            result = H54dd08ac._se_v1("").intern();
            break;
         case 2:
            result = H54dd08ac._se_v1("").intern();
            break;
         case 3:
            result = H54dd08ac._se_v1("").intern();
            break;
         case 4:
            result = H54dd08ac._se_v1("").intern();
            break;
         case 5:
            result = H54dd08ac._se_v1("").intern();
            break;
         case 6:
            result = H54dd08ac._se_v1("").intern();
            break;
         case 7:
            result = H54dd08ac._se_v1("").intern();
            break;
         case 8:
            result = H54dd08ac._se_v1("").intern();
            break;
         case 9:
            result = H54dd08ac._se_v1("").intern();
            break;
         case 10:
            result = H54dd08ac._se_v1("").intern();
            break;
         default:
            result = "";
         }

         return result;
      }
   }

   /**
    * Builds a fixed structure that does not depend on any input. The top level has a name/value
    * pair and an array of two more name/value objects, all using the same two keys and the same
    * value string.
    */
   public static JSONObject buildSampleInfo() {
      String defaultValue = H54dd08ac._se_v1("").intern();
      String valueKey = H54dd08ac._se_v1("").intern();
      String nameKey = H54dd08ac._se_v1("").intern();

      // The only failure path is a JSONException from put, which yields null.
      JSONObject result;
      try {
         result = new JSONObject();
         result.put(nameKey, H54dd08ac._se_v1("").intern());
         result.put(valueKey, defaultValue);
         JSONArray items = new JSONArray();
         JSONObject first = new JSONObject();
         first.put(nameKey, H54dd08ac._se_v1("").intern());
         first.put(valueKey, defaultValue);
         items.put(first);
         JSONObject second = new JSONObject();
         second.put(nameKey, H54dd08ac._se_v1("").intern());
         second.put(valueKey, defaultValue);
         items.put(second);
         result.put(H54dd08ac._se_v1("").intern(), items);
         return result;
      } catch (JSONException e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         result = null;
      }

      return result;
   }

   /**
    * Puts the version code, package name, app label, init date and version name into one object.
    * Only JSONException is caught here, so the cast of versionInfo.second to Long assumes
    * getVersionInfo returns a Long there.
    */
   public static JSONObject buildAppInfo(Context context) {
      JSONObject result;
      try {
         result = new JSONObject();
         Pair versionInfo = AppInfoHelper.getVersionInfo(context);
         // The numeric second element is stored as its decimal text, so 42 becomes "42", not a
         // JSON number.
         result.put(H54dd08ac._se_v1("").intern(), Long.toString(((Long)versionInfo.second).longValue()));
         result.put(H54dd08ac._se_v1("").intern(), PackageHelper.getCachedPackageName(context));
         result.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getAppLabel(context));
         result.put("", CoreInitializer.initDate);
         result.put("", versionInfo.first);
      } catch (JSONException e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         result = null;
      }

      return result;
   }

   /**
    * The long-returning StatFs getters exist only from API 18; older devices fall back to the int
    * getter widened to long.
    */
   private static long getBlockCount(StatFs statFs) {
      long count;
      if(Build.VERSION.SDK_INT >= 18) {
         count = statFs.getBlockCountLong();
      } else {
         count = (long)getBlockCountLegacy(statFs);
      }

      return count;
   }

   /**
    * Same API 18 split as getBlockCount, so block size and count are multiplied as long values on
    * every API level.
    */
   private static long getBlockSize(StatFs statFs) {
      long size;
      if(Build.VERSION.SDK_INT >= 18) {
         size = statFs.getBlockSizeLong();
      } else {
         size = (long)getBlockSizeLegacy(statFs);
      }

      return size;
   }

   // Returns the first external files dir whose path does not contain the given dir's path.
   private static File findAlternativeDir(File dir, Context context) {
      String tag = H54dd08ac._se_v1("").intern();
      File[] dirs = getExternalDirs(context);
      File found;
      if(dirs != null) {
         String excludedPath;
         // A null dir means nothing is excluded, so the first non-null entry is returned.
         if(dir != null) {
            excludedPath = dir.getAbsolutePath();
         } else {
            excludedPath = null;
         }

         int count = dirs.length;
         int index = 0;

         while(true) {
            if(index >= count) {
               found = null;
               break;
            }

            File candidate = dirs[index];
            // Null entries are skipped. The exclusion test is substring containment on absolute
            // paths: with excluded "/a/b", the candidate "/a/b/c" is skipped and "/x" is chosen.
            if(candidate != null && (excludedPath == null || excludedPath.isEmpty() || !candidate.getAbsolutePath().contains(excludedPath))) {
               found = candidate;
               break;
            }

            ++index;
         }
      } else {
         // dirs is null only below API 19 when there is no primary external files directory.
         LogHelper.info(tag, H54dd08ac._se_v1("").intern());
         found = null;
      }

      return found;
   }

   /**
    * Only plug values 1 and 2 count as charging. A missing extra (-1), 0 or any other value such
    * as 4 yields false, and null is returned only if reading the extra throws.
    */
   private static Boolean isCharging(Intent intent) {
      try {
         int plugged = intent.getIntExtra(H54dd08ac._se_v1("").intern(), -1);
         boolean charging;
         if(plugged != 1 && plugged != 2) {
            charging = false;
         } else {
            charging = true;
         }

         return Boolean.valueOf(charging);
      } catch (Exception e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         return null;
      }
   }

   /**
    * Read only on the pre-API-21 path of buildAbiArray.
    */
   private static String getPrimaryAbi() {
      return Build.CPU_ABI;
   }

   /**
    * Stores one field made of the app key, a separator and the channel. Java string concatenation
    * writes the text "null" for either part that is null, so the key is still present.
    */
   public static JSONObject buildVersionInfo(Context context) {
      JSONObject result;
      try {
         result = new JSONObject();
         String appKey = AppInfoHelper.getAppKey(context);
         String channel = AppInfoHelper.getChannel(context);
         result.put(H54dd08ac._se_v1("").intern(), appKey + H54dd08ac._se_v1("").intern() + channel);
      } catch (JSONException e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         result = null;
      }

      return result;
   }

   /**
    * Pre-API-18 int getter, widened to long by getBlockCount.
    */
   private static int getBlockCountLegacy(StatFs statFs) {
      return statFs.getBlockCount();
   }

   private static int getBlockSizeLegacy(StatFs statFs) {
      return statFs.getBlockSize();
   }

   /**
    * Divides the raw extra by ten, so 315 becomes 31.5; -1 means the extra is missing and yields
    * null.
    */
   private static Float getTemperature(Intent intent) {
      try {
         int raw = intent.getIntExtra(H54dd08ac._se_v1("").intern(), -1);
         if(raw == -1) {
            return null;
         } else {
            float temperature = (float)raw;
            temperature /= 10.0F;
            return Float.valueOf(temperature);
         }
      } catch (Exception e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         return null;
      }
   }

   /**
    * Paired with getPrimaryAbi on API levels below 21.
    */
   private static String getSecondaryAbi() {
      return Build.CPU_ABI2;
   }

   /**
    * Assembles the main device object from DeviceInfo getters, battery, network, orientation,
    * emulator, memory, storage, display and identifier readings.
    */
   public static JSONObject buildDeviceInfo(Context context) {
      JSONObject result;
      try {
         JSONObject info = new JSONObject();
         // The ABI list is added only when CodePolicy enables code 1005.
         if(CodePolicy.getInstance().isEnabledForCode(1005)) {
            info.put(H54dd08ac._se_v1("").intern(), buildAbiArray());
         }

         info.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getGlobalSetting(context));
         info.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getSerialNumber(context));
         info.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getBrandName(context));
         info.put(H54dd08ac._se_v1("").intern(), getSettingValue(context));
         info.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getProductName(context));
         info.put(H54dd08ac._se_v1("").intern(), Build.ID);
         // Battery fields are added only when a battery intent is returned; each reader still
         // returns null for missing extras, which drops that one key.
         Intent batteryIntent = getBatteryIntent(context);
         if(batteryIntent != null) {
            info.put(H54dd08ac._se_v1("").intern(), getBatteryLevel(batteryIntent));
            info.put(H54dd08ac._se_v1("").intern(), isCharging(batteryIntent));
            info.put(H54dd08ac._se_v1("").intern(), getTemperature(batteryIntent));
         }

         info.put(H54dd08ac._se_v1("").intern(), NetworkUtils.isNetworkConnected());
         info.put(H54dd08ac._se_v1("").intern(), resolveOrientation(context));
         info.put(H54dd08ac._se_v1("").intern(), isEmulator(context));
         // Memory figures are gated by code 1016 and skipped when getMemoryInfo returns null.
         if(CodePolicy.getInstance().isEnabledForCode(1016)) {
            ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);
            if(memoryInfo != null) {
               info.put(H54dd08ac._se_v1("").intern(), getTotalMemory(memoryInfo));
               info.put(H54dd08ac._se_v1("").intern(), memoryInfo.availMem);
               info.put(H54dd08ac._se_v1("").intern(), memoryInfo.lowMemory);
            }
         }

         // Storage figures for the primary external files directory; a null directory skips both
         // keys.
         File externalFilesDir = context.getExternalFilesDir((String)null);
         if(externalFilesDir != null) {
            StatFs statFs = new StatFs(externalFilesDir.getPath());
            info.put(H54dd08ac._se_v1("").intern(), getTotalSize(statFs));
            info.put(H54dd08ac._se_v1("").intern(), getFreeSize(statFs));
         }

         if(CodePolicy.getInstance().isEnabledForCode(1018)) {
            // Gated by code 1018, this measures a different external volume. externalFilesDir is
            // passed so that findAlternativeDir excludes it, and it may be null, in which case
            // nothing is excluded.
            StatFs otherStatFs = findStatFs(externalFilesDir, context);
            if(otherStatFs != null) {
               info.put(H54dd08ac._se_v1("").intern(), getTotalSpace(otherStatFs));
               info.put(H54dd08ac._se_v1("").intern(), getFreeSpace(otherStatFs));
            }
         }

         // The custom id is split into two fields. With no separator the array has one element, so
         // parts[0] is written and the parts[1] access throws; that throw is swallowed and only
         // the first field remains.
         String customId = DeviceInfo.getInstance().getCustomId(context);
         if(!TextUtils.isEmpty(customId)) {
            String[] parts = customId.split(H54dd08ac._se_v1("").intern());

            try {
               info.put(H54dd08ac._se_v1("").intern(), parts[0]);
               info.put(H54dd08ac._se_v1("").intern(), parts[1]);
            } catch (Throwable ignored) {
               ;
            }
         }

         // Density and density DPI are added only when the metrics lookup did not fail.
         DisplayMetrics metrics = getDisplayMetrics(context);
         if(metrics != null) {
            info.put(H54dd08ac._se_v1("").intern(), metrics.density);
            info.put(H54dd08ac._se_v1("").intern(), metrics.densityDpi);
         }

         // Identifier fields come last; each getter's result is written as-is, and null results
         // drop their key.
         info.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getIccId(context));
         info.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getBootId(context));
         info.put(H54dd08ac._se_v1("").intern(), DeviceIdentifier.getDeviceId(context));
         info.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getOaid(context));
         info.put("", NetworkUtils.getTransportType());
         // result is assigned only after every put succeeds, so a JSONException at any step
         // returns null, not a partial object.
         result = info;
      } catch (JSONException e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         result = null;
      }

      return result;
   }

   /**
    * Fills a new MemoryInfo from the ActivityManager. It returns null when the service lookup
    * returns null or any step throws, and both cases log the same tag and message.
    */
   private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
      String message = H54dd08ac._se_v1("").intern();
      String tag = H54dd08ac._se_v1("").intern();

      ActivityManager.MemoryInfo info;
      try {
         ActivityManager activityManager = (ActivityManager)context.getSystemService(H54dd08ac._se_v1("").intern());
         info = new ActivityManager.MemoryInfo();
         if(activityManager != null) {
            activityManager.getMemoryInfo(info);
         } else {
            LogHelper.debug(tag, message);
            info = null;
         }
      } catch (Exception e) {
         LogHelper.debugThrowable(tag, message, e);
         info = null;
      }

      return info;
   }

   /**
    * API 18 split as for block count; the int path covers older devices.
    */
   private static long getAvailableBlocks(StatFs statFs) {
      long blocks;
      if(Build.VERSION.SDK_INT >= 18) {
         blocks = statFs.getAvailableBlocksLong();
      } else {
         blocks = (long)getAvailableBlocksLegacy(statFs);
      }

      return blocks;
   }

   /**
    * Pre-API-18 int getter, widened by getAvailableBlocks.
    */
   private static int getAvailableBlocksLegacy(StatFs statFs) {
      return statFs.getAvailableBlocks();
   }

   // Reads the sticky battery broadcast without registering a receiver.
   private static Intent getBatteryIntent(Context context) {
      IntentFilter filter = new IntentFilter(H54dd08ac._se_v1("").intern());
      return ReceiverRegistrar.registerReceiver(context, null, filter, false);
   }

   /**
    * Returns the first segment of the product name split by a separator. Null is returned for an
    * empty name or on any exception.
    */
   private static String getSettingValue(Context context) {
      String value;
      try {
         String productName = DeviceInfo.getInstance().getProductName(context);
         if(TextUtils.isEmpty(productName)) {
            return null;
         }

         // The limit -1 keeps trailing empty strings, but index 0 exists for any non-empty input;
         // a name with no separator comes back whole.
         value = productName.split(H54dd08ac._se_v1("").intern(), -1)[0];
      } catch (Exception e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         value = null;
      }

      return value;
   }

   /**
    * Maps the configuration orientation to a ScreenOrientation. An unmapped value is logged and
    * returns null; an exception is logged and leaves orientation as it was when the throw
    * happened, null if fromConfiguration itself threw.
    */
   private static ScreenOrientation resolveOrientation(Context context) {
      String tag = H54dd08ac._se_v1("").intern();
      ScreenOrientation orientation = null;

      try {
         orientation = OrientationHelper.fromConfiguration(context.getResources().getConfiguration().orientation);
         if(orientation == null) {
            LogHelper.info(tag, H54dd08ac._se_v1("").intern());
            return null;
         }
      } catch (Exception e) {
         LogHelper.debugThrowable(tag, H54dd08ac._se_v1("").intern(), e);
      }

      return orientation;
   }

   /**
    * Same block size × block count computation as getTotalSize, used for the alternative volume
    * under code 1018.
    */
   private static Long getTotalSpace(StatFs statFs) {
      try {
         long size = getBlockSize(statFs);
         size *= getBlockCount(statFs);
         return Long.valueOf(size);
      } catch (Exception e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         return null;
      }
   }

   /**
    * Same block size × available blocks computation as getFreeSpace, used for the primary external
    * files directory.
    */
   private static Long getFreeSize(StatFs statFs) {
      try {
         long size = getBlockSize(statFs);
         size *= getAvailableBlocks(statFs);
         return Long.valueOf(size);
      } catch (Exception e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         return null;
      }
   }

   // Combines build properties and device identifiers into an emulator guess.
   private static Boolean isEmulator(Context context) {
      // The same prefix is tested on brand, device and fingerprint; brand and device must both
      // start with it, while fingerprint alone is enough.
      String prefix = H54dd08ac._se_v1("").intern();
      boolean emulator;
      String model;
      try {
         // The first phase uses only Build fields; if it or the model lookup throws, the method
         // returns null before any later test runs.
         emulator = (Build.BRAND.startsWith(prefix) && Build.DEVICE.startsWith(prefix))
               || Build.FINGERPRINT.startsWith(prefix)
               || Build.FINGERPRINT.startsWith(H54dd08ac._se_v1("").intern())
               || Build.HARDWARE.contains(H54dd08ac._se_v1("").intern())
               || Build.HARDWARE.contains(H54dd08ac._se_v1("").intern());
         model = DeviceInfo.getInstance().getModel(context);
      } catch (Exception e) {
         LogHelper.warnThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         return null;
      }

      // marker is shared by the model and product-name tests.
      String marker = H54dd08ac._se_v1("").intern();
      try {
         // Each later check is OR-ed with the current result, so once any test matches the result
         // stays true; empty model, serial or product values are not tested.
         if(!TextUtils.isEmpty(model)) {
            emulator = emulator
                  || model.contains(H54dd08ac._se_v1("").intern())
                  || model.contains(marker)
                  || model.contains(H54dd08ac._se_v1("").intern())
                  || model.contains(H54dd08ac._se_v1("").intern())
                  || model.contains(H54dd08ac._se_v1("").intern())
                  || model.contains(H54dd08ac._se_v1("").intern())
                  || model.contains(H54dd08ac._se_v1("").intern());
         }

         String serial = DeviceInfo.getInstance().getSerialNumber(context);
         if(!TextUtils.isEmpty(serial)) {
            emulator = emulator || serial.contains(H54dd08ac._se_v1("").intern());
         }

         String productName = DeviceInfo.getInstance().getProductName(context);
         if(!TextUtils.isEmpty(productName)) {
            emulator = emulator
                  || productName.contains(marker)
                  || productName.contains(H54dd08ac._se_v1("").intern())
                  || productName.contains(H54dd08ac._se_v1("").intern());
         }

         return emulator;
      } catch (Exception e) {
         // An exception in this second phase returns null and discards any earlier true result.
         LogHelper.warnThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         return null;
      }
   }

   /**
    * API 19 and later return one entry per external volume, and entries may be null. Older devices
    * return a one-element array, or null when there is no external files directory.
    */
   private static File[] getExternalDirs(Context context) {
      File[] dirs;
      if(Build.VERSION.SDK_INT >= 19) {
         dirs = context.getExternalFilesDirs((String)null);
      } else {
         File externalFilesDir = context.getExternalFilesDir((String)null);
         if(externalFilesDir != null) {
            dirs = new File[]{externalFilesDir};
         } else {
            dirs = null;
         }
      }

      return dirs;
   }

   /**
    * Returns the resources' display metrics, or null if the lookup throws.
    */
   private static DisplayMetrics getDisplayMetrics(Context context) {
      DisplayMetrics metrics;
      try {
         metrics = context.getResources().getDisplayMetrics();
      } catch (Exception e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         metrics = null;
      }

      return metrics;
   }

   /**
    * Puts the display build string, a property read, a constant string, the privacy flag and the
    * UUID into one object; a JSONException returns null.
    */
   public static JSONObject buildSystemInfo(Context context) {
      JSONObject result;
      try {
         result = new JSONObject();
         result.put(H54dd08ac._se_v1("").intern(), Build.DISPLAY);
         result.put(H54dd08ac._se_v1("").intern(), DeviceInfo.readPropertyOrFile());
         result.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
         result.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().isPrivacyAllowed(context));
         result.put(H54dd08ac._se_v1("").intern(), DeviceInfo.getInstance().getUuid(context));
      } catch (JSONException e) {
         LogHelper.debugThrowable(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern(), e);
         result = null;
      }

      return result;
   }

   /**
    * Lists the supported ABIs in the platform's order. Below API 21 the array always has two
    * slots, primary then secondary, and each value is written as returned.
    */
   private static JSONArray buildAbiArray() {
      JSONArray result = new JSONArray();
      String[] abis;
      if(Build.VERSION.SDK_INT >= 21) {
         abis = Build.SUPPORTED_ABIS;
      } else {
         String[] legacyAbis = new String[2];
         legacyAbis[0] = getPrimaryAbi();
         legacyAbis[1] = getSecondaryAbi();
         abis = legacyAbis;
      }

      int count = abis.length;

      for(int index = 0; index < count; ++index) {
         String abi = abis[index];
         result.put(abi);
      }

      return result;
   }
}
