/*
 * Produces a device identifier string that persists across calls. getDeviceId first returns a
 * cached Base64 value if it passes isValidId. Otherwise resolveId tries two fields of this
 * package's DeviceInfo and then a stored id. loadStoredId takes that stored id from a plain
 * preference, a prefixed preference, an id file under the files directory, or a random UUID. Each
 * fresh id is written back to preferences so later calls return the same value without recomputing
 * it.
 */
package cn.jiguang.deviceid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.config4.ConfigEntry;
import cn.jiguang.config4.PrefsStore;
import cn.jiguang.device.CommonUtils;
import cn.jiguang.device.DeviceInfo;
import cn.jiguang.device.PermissionHelper;
import cn.jiguang.device.SafeFileStore;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdentifier {
    /**
     * Ids starting with any of these four entries are rejected by isValidId.
     */
    private static List invalidPrefixes = new ArrayList();

    static {
        invalidPrefixes.add(H54dd08ac._se_v1("").intern());
        invalidPrefixes.add(H54dd08ac._se_v1("").intern());
        invalidPrefixes.add(H54dd08ac._se_v1("").intern());
        invalidPrefixes.add(H54dd08ac._se_v1("").intern());
    }

    public static String getDeviceId(Context ctx) {
        // the cached id is stored Base64-encoded
        String lastId = (String) PrefsStore.getValue(ctx, ConfigEntry.newDefaultPrefixEmptyC());
        if (!TextUtils.isEmpty(lastId)) {
            // Flag 2 is Base64.NO_WRAP, matching the encoding used when the id is written at the
            // end of this method.
            lastId = new String(Base64.decode(lastId, 2));
        }
        // A cached value that fails validation falls through to a full resolution instead of being
        // returned.
        if (isValidId(lastId)) {
            return lastId;
        }
        String realDeviceId = resolveId(ctx);
        // An empty result is not cached, so the next call tries to resolve again.
        if (!TextUtils.isEmpty(realDeviceId)) {
            PrefsStore.putValues(ctx, new ConfigEntry[]{ConfigEntry.newDefaultPrefixEmptyC().setValue(Base64.encodeToString(realDeviceId.getBytes(), 2))});
        }
        return realDeviceId;
    }

    /**
     * An id must pass the shared pattern check, be at least 10 characters long and not start with
     * any entry of invalidPrefixes; for example, a 9-character id is rejected even if it matches
     * the pattern.
     */
    private static boolean isValidId(String id) {
        if (!CommonUtils.isPatternMatch(id)) {
            return false;
        }
        if (id.length() < 10) {
            return false;
        }
        Iterator it = invalidPrefixes.iterator();
        while (it.hasNext()) {
            if (id.startsWith((String) it.next())) {
                return false;
            }
        }
        return true;
    }

    private static String resolveId(Context context) {
        try {
            // This DeviceInfo is the one in this package, not the imported
            // cn.jiguang.device.DeviceInfo; its language and carrier fields are tried as candidate
            // ids in that order.
            String id = cn.jiguang.deviceid.DeviceInfo.getInstance(context).language;
            if (isValidId(id)) {
                return id;
            }
            id = cn.jiguang.deviceid.DeviceInfo.getInstance(context).carrier;
            // The carrier value is also rejected when its lower-cased form equals one fixed
            // string.
            if (isValidId(id) && !H54dd08ac._se_v1("").intern().equals(id.toLowerCase(Locale.getDefault()))) {
                return id;
            }
            // getIdOrDefault substitutes a fixed string when no id is stored, and that string must
            // still pass isValidId, otherwise an empty id is returned.
            id = getIdOrDefault(context);
            if (isValidId(id)) {
                return id;
            }
            return "";
        } catch (Exception e) {
            LogHelper.errorThrowable(H54dd08ac._se_v1("").intern(), "", e);
            String tmpId = loadStoredId(context);
            return isValidId(tmpId) ? tmpId : "";
        }
    }

    private static String getIdOrDefault(Context context) {
        String id = loadStoredId(context);
        return id == null ? H54dd08ac._se_v1("").intern() : id;
    }

    private static String loadStoredId(Context context) {
        LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
        // A nonblank value in this plain entry wins; getOrCreateUuid writes the same entry, so a
        // UUID generated once is returned here on later calls.
        String id = (String) PrefsStore.loadValue(context, ConfigEntry.newEmptyPlainI());
        if (!CommonUtils.isBlank(id)) {
            return id;
        }
        // Without ready external storage neither the prefixed cache nor the file is consulted, and
        // a UUID is used.
        if (!DeviceInfo.isExternalStorageReady()) {
            return getOrCreateUuid(context);
        }
        id = (String) PrefsStore.getValue(context, ConfigEntry.newDefaultPrefixEmptyD());
        if (TextUtils.isEmpty(id)) {
            // without both permissions on API 23+, fall back to a random UUID
            if (Build.VERSION.SDK_INT < 23 || (PermissionHelper.isPermissionGranted(context, H54dd08ac._se_v1("").intern()) && PermissionHelper.isPermissionGranted(context, H54dd08ac._se_v1("").intern()))) {
                // getIdFromFile both reads the file and creates it when it is empty or missing.
                id = getIdFromFile(context);
            } else {
                return getOrCreateUuid(context);
            }
        }
        return id;
    }

    /**
     * Reads the id from the file and caches it in the prefixed entry; if nothing is read, it
     * derives a new id and persists it in both places.
     */
    private static String getIdFromFile(Context ctx) {
        File f;
        String idFilePath = getIdFilePath(ctx);
        if (!CommonUtils.isBlank(idFilePath)) {
            f = new File(idFilePath);
        } else {
            // A null file is passed to readFileText when no files directory is known, and nothing
            // is written back to disk in that case.
            f = null;
        }
        String id = SafeFileStore.readFileText(f);
        if (!TextUtils.isEmpty(id)) {
            PrefsStore.putValues(ctx, new ConfigEntry[]{ConfigEntry.newDefaultPrefixEmptyD().setValue(id)});
            LogHelper.info(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern() + id);
            return id;
        }
        // The new id is the SHA-1 hex of a name-based UUID built from the current time in
        // milliseconds, so two calls in the same millisecond yield the same id.
        String validId = CommonUtils.sha1Hex(UUID.nameUUIDFromBytes(("" + System.currentTimeMillis()).getBytes()).toString());
        PrefsStore.putValues(ctx, new ConfigEntry[]{ConfigEntry.newDefaultPrefixEmptyD().setValue(validId)});
        if (f != null) {
            SafeFileStore.writeFileAtomic(f, validId);
        }
        return validId;
    }

    private static String getIdFilePath(Context context) {
        String filesDir = DeviceInfo.getFilesDirPath(context);
        // Returns null when the files directory is unknown, which makes getIdFromFile skip the
        // file.
        return TextUtils.isEmpty(filesDir) ? null : ErrorLogger.concat(filesDir, H54dd08ac._se_v1("").intern());
    }

    private static String getOrCreateUuid(Context context) {
        ConfigEntry c = ConfigEntry.newEmptyPlainI();
        String uuid = (String) PrefsStore.loadValue(context, c);
        // Only a null value triggers generation; an empty stored string is returned as it is.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            PrefsStore.putValues(context, new ConfigEntry[]{c.setValue(uuid)});
        }
        return uuid;
    }
}
