/*
 * Obtains a persistent ID by checking three places in order: the app's config store, then a system
 * setting, then a file under the directory from DeviceInfo. The first value that passes
 * CommonUtils.isPatternMatch is used. If none passes, a new ID is derived from device values, a
 * random UUID and the current time, and a ReportRecord is sent. The chosen ID is then encrypted
 * with CryptoUtil and written back. idSource records where the ID came from and decides which
 * outside places are rewritten. After every write, clearAll blanks a setting, deletes a file and
 * nulls the unencrypted config entry.
 */
package cn.jiguang.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.deviceid.ReportRecord;
import cn.jiguang.internal.JConstants;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import java.io.File;
import java.util.UUID;

/**
 * ID存储类：在本地配置、系统设置和外部文件中读取与保存ID。
 */
public class NotificationIdStore {
    // ID来源：3 本地配置，1 系统设置，2 外部文件，0 新生成
    public static int idSource = 1;

    public static String obtainId(Context context) {
        int source;
        String iD = readStoredId(context);
        if (CommonUtils.isPatternMatch(iD)) {
            source = 3;
        } else {
            // The non-matching first value is passed down as the fallback that readSettingString
            // returns if reading throws, so a failed read reproduces a value that already failed
            // the check.
            iD = readStoredIdFromSettings(context, iD);
            if (CommonUtils.isPatternMatch(iD)) {
                source = 1;
            } else {
                iD = readLegacyId(context);
                if (CommonUtils.isPatternMatch(iD)) {
                    source = 2;
                } else {
                    String imsiSafe;
                    String str = "";
                    // Below API 23 a secondary IMEI from DeviceInfo joins the seed. From API 23
                    // on, that part is an empty literal.
                    if (Build.VERSION.SDK_INT < 23) {
                        imsiSafe = DeviceInfo.getInstance().getSecondaryImei(context, iD);
                    } else {
                        imsiSafe = str;
                    }
                    String androidId = DeviceInfo.getInstance().getAndroidId(context);
                    String uuid = UUID.randomUUID().toString();
                    long currentTimeMillis = System.currentTimeMillis();
                    // The seed is imei + androidId + uuid + millis concatenated and digested by
                    // digestHexOfChars. If the digest comes back empty, the raw UUID becomes the
                    // ID.
                    iD = CommonUtils.digestHexOfChars(imsiSafe + androidId + uuid + currentTimeMillis);
                    if (TextUtils.isEmpty(iD)) {
                        iD = uuid;
                    }
                    // Setting idSource to 0 makes persistId write both the setting and the file.
                    // The record carries the seed parts and the resulting ID.
                    idSource = 0;
                    new ReportRecord().setContent(imsiSafe).setSource(androidId).setExtra(uuid).setTimestamp(currentTimeMillis).setTag(iD).send(context);
                    persistId(context, iD);
                    return iD;
                }
            }
        }
        // Trace through storeId with clear=false: source 3 writes only the config entry, source 1
        // also rewrites the setting, and source 2 also rewrites the file.
        idSource = source;
        persistId(context, iD);
        return iD;
    }

    /**
     * Returns the setting named by str2; Settings.System.getString gives null when it is absent.
     * If the read throws, the error is logged and the caller's str is returned.
     */
    private static String readSettingString(Context context, String str, String str2) {
        try {
            return Settings.System.getString(context.getContentResolver(), str2);
        } catch (Throwable unused) {
            LogHelper.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return str;
        }
    }

    /**
     * An empty string or null is ignored. Passing clear=true writes the setting and the file
     * whatever idSource holds.
     */
    public static void storeId(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            storeId(context, str, true);
        }
    }

    private static void storeId(Context context, String str, boolean clear) {
        // The ID is encrypted once, and the same ciphertext goes to every location written below.
        String encryptedStr = CryptoUtil.encrypt(str, CoreInitializer.emptyKey);
        boolean isClean = clear || idSource == 1 || idSource == 0;
        if (isClean) {
            writeSettingId(context, encryptedStr);
        }

        isClean = clear || idSource == 2 || idSource == 0;
        if (isClean) {
            writeLegacyId(context, encryptedStr);
        }

        // The encrypted config entry is written on every call, regardless of the flags above.
        PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newEmptyEnabledD().setValue((Object) encryptedStr)});

        clearAll(context);
    }

    public static String readStoredId(Context context) {
        // The encrypted entry is tried first and decrypted. Otherwise the other entry is returned
        // as stored, and null results when both are empty.
        String readValueFromStore = (String)PrefsStore.getValue(context, ConfigEntry.newEmptyEnabledD());
        if (!TextUtils.isEmpty(readValueFromStore)) {
            return CryptoUtil.decrypt(readValueFromStore, CoreInitializer.emptyKey);
        }
        String readValueFromStore2 = (String)PrefsStore.getValue(context, ConfigEntry.newEmptyEnabledC());
        if (!TextUtils.isEmpty(readValueFromStore2)) {
            return readValueFromStore2;
        }
        return null;
    }

    private static String readStoredIdFromSettings(Context context, String str) {
        // Without the permission checked here, both setting reads are skipped and null is
        // returned. The first setting is decrypted, while the second is returned as stored.
        if (PermissionHelper.isPermissionGranted(context, StringDecoder._se_v1("").intern())) {
            String readSettingString = readSettingString(context, str, StringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(readSettingString)) {
                return CryptoUtil.decrypt(readSettingString, CoreInitializer.emptyKey);
            }
            String readSettingString2 = readSettingString(context, str, StringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(readSettingString2)) {
                return readSettingString2;
            }
        }
        return null;
    }

    // 清除旧位置保存的ID
    private static void clearAll(Context context) {
        // Each step below is guarded on its own and ignores errors, so a failure in one still lets
        // the others run.
        if (PermissionHelper.isPermissionGranted(context, StringDecoder._se_v1("").intern())) {
            try {
                Settings.System.putString(context.getContentResolver(), StringDecoder._se_v1("").intern(), "");
            } catch (Throwable unused) {
            }
        }
        // File deletion is skipped when JConstants.isAndroidQ reports true or the permission is
        // missing.
        if (!JConstants.isAndroidQ(context, true, StringDecoder._se_v1("").intern()) && PermissionHelper.isPermissionGranted(context, StringDecoder._se_v1("").intern())) {
            try {
                String filesDirPath = DeviceInfo.getFilesDirPath(context);
                if (!TextUtils.isEmpty(filesDirPath)) {
                    SafeFileStore.deleteRecursive(new File(filesDirPath + StringDecoder._se_v1("").intern()));
                }
            } catch (Throwable unused2) {
            }
        }
        // This nulls the entry that readStoredId returns without decryption, so later reads rely
        // on the encrypted entry written just before.
        PrefsStore.putValues(context, new ConfigEntry[]{ConfigEntry.newEmptyEnabledC().setValue((Object) null)});
    }

    private static void persistId(Context context, String str) {
        storeId(context, str, false);
    }

    private static String readLegacyId(Context context) {
        // When isAndroidQ reports true, the file source is skipped entirely and obtainId moves on
        // to generating a new ID.
        if (JConstants.isAndroidQ(context, true, StringDecoder._se_v1("").intern())) {
            return null;
        }
        if (PermissionHelper.isPermissionGranted(context, StringDecoder._se_v1("").intern())) {
            String readFileIdValue = readFileIdValue(context, StringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(readFileIdValue)) {
                return CryptoUtil.decrypt(readFileIdValue, CoreInitializer.emptyKey);
            }
            String readFileIdValue2 = readFileIdValue(context, StringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(readFileIdValue2)) {
                return readFileIdValue2;
            }
        }
        return null;
    }

    private static String writeSettingId(Context context, String str) {
        if (PermissionHelper.isPermissionGranted(context, StringDecoder._se_v1("").intern())) {
            try {
                // The ciphertext is returned only when putString reports success; a false result
                // or an exception gives null.
                if (Settings.System.putString(context.getContentResolver(), StringDecoder._se_v1("").intern(), str)) {
                    return str;
                }
            } catch (Throwable unused) {
                LogHelper.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        }
        return null;
    }

    private static String writeLegacyId(Context context, String str) {
        String filesDirPath;
       
        // On this path nothing is written, and the input is returned unchanged.
        if (JConstants.isAndroidQ(context,true, StringDecoder._se_v1("").intern())) {
            return str;
        }
        if (PermissionHelper.isPermissionGranted(context, StringDecoder._se_v1("").intern())) {
            try {
                filesDirPath = DeviceInfo.getFilesDirPath(context);
                if (!TextUtils.isEmpty(filesDirPath)) {
                    // writeFileAtomic writes to the path formed from the files directory plus a
                    // decoded suffix. Any throwable leads to a null return.
                    SafeFileStore.writeFileAtomic(new File(filesDirPath + StringDecoder._se_v1("").intern()), str);
                    return str;
                }
                LogHelper.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            } catch (Throwable unused) {
            }
        }
        return null;
    }

    private static String readFileIdValue(Context context, String str) {
        String filesDirPath = DeviceInfo.getFilesDirPath(context);
        if (!TextUtils.isEmpty(filesDirPath)) {
            String readFileText = SafeFileStore.readFileText(new File(ErrorLogger.concat(filesDirPath, str)));
            if (readFileText != null) {
                // The text is cut at the first occurrence of a decoded delimiter and trimmed. For
                // example, a delimiter at index 5 keeps characters 0 to 4; with no delimiter, the
                // whole text is trimmed.
                int indexOf = readFileText.indexOf(StringDecoder._se_v1("").intern());
                if (indexOf >= 0) {
                    return readFileText.substring(0, indexOf).trim();
                }
                return readFileText.trim();
            }
        } else {
            LogHelper.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        return null;
    }
}
