/*
 * Keeps the device id in SharedPreferences, creating a new one when none valid is stored or when a
 * disabled preference forces regeneration while online. getValue is the entry point: it returns
 * the in-memory value or calls loadOrGenerateUtdid, which tries a primary entry, then a backup
 * entry, then builds a fresh payload and Base64-encodes it. Server replies feed
 * saveUtdidAndExpiry, and shouldRefresh throttles requests using a stored interval. The single
 * instance is created with the application context, which it also hands to ContextHolder for code
 * such as ResponseResult.parse.
 */
package com.umeng.ut.utdid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.ut.core.ContextHolder;
import com.umeng.ut.crypto.Logger2;
import com.umeng.ut.core.util.NetworkUtils;
import com.umeng.ut.crypto.Rc4;
import com.umeng.ut.codec2.Base642;
import com.umeng.ut.codec2.ByteUtils;
import com.umeng.ut.codec2.ConfigManager;
import com.umeng.ut.codec2.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UtdidStore {
    /**
     * Stays null until getInstance is called with a non-null context.
     */
    private static UtdidStore instance;
    /**
     * Any match inside a 24-character candidate makes isValidUtdid reject it.
     */
    private static Pattern invalidPattern = Pattern.compile(H54dd08ac._se_v1("").intern());
    private static final Object lock = new Object();
    /**
     * Last loaded or generated id; once non-null, getValue returns it without rereading
     * preferences.
     */
    private String cachedValue = null;
    private Context context;
    /**
     * -1 means not yet read; shouldRefresh loads it from preferences on its first call and
     * afterwards keeps it in memory.
     */
    private long lastRequestTime = -1;

    private SharedPreferences getPreferences(String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    private UtdidStore(Context context) {
        // Keeping the application context means the long-lived instance holds no activity context.
        this.context = context.getApplicationContext();
        ContextHolder.getInstance().setContext(this.context);
    }

    /**
     * Double-checked creation: after the first build the lock is skipped and the context argument
     * is ignored; a null context before creation returns null.
     */
    public static UtdidStore getInstance(Context context) {
        if (context != null && instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UtdidStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * HMAC under the algorithm named by H54dd08ac, keyed with the output of Rc4.encrypt, returned
     * as Base64 text that generateUtdidPayload hashes into its check bytes.
     */
    private static String computeHmac(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac hmac = Mac.getInstance(H54dd08ac._se_v1("").intern());
        SecretKeySpec key = new SecretKeySpec(Rc4.encrypt(new byte[0]), hmac.getAlgorithm());
        hmac.init(key);
        return Base642.encodeToString(hmac.doFinal(data), 2);
    }

    /**
     * Writes only what isValidUtdid accepts, and drops the last character when the value ends with
     * the suffix, so a 25-character value carrying it is stored as its 24-character core.
     */
    private void saveValidUtdid(String utdid, boolean isNew) {
        if (isValidUtdid(utdid)) {
            String suffix = H54dd08ac._se_v1("").intern();
            if (utdid.endsWith(suffix)) {
                utdid = utdid.substring(0, utdid.length() - 1);
            }
            if (utdid.length() == 24) {
                saveUtdid(utdid, isNew);
            }
        }
    }

    // Layout: timestamp, random int, two fixed bytes, device id hash, hash of the HMAC over the preceding bytes
    private byte[] generateUtdidPayload() throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        Object[] args = { H54dd08ac._se_v1("").intern() };
        Logger2.logDebug(H54dd08ac._se_v1("").intern(), args);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Seconds since the epoch, truncated to int.
        int timestamp = (int) (System.currentTimeMillis() / 1000);
        int random = new Random().nextInt();
        byte[] timeBytes = ByteUtils.getBytes(timestamp);
        byte[] randomBytes = ByteUtils.getBytes(random);
        // seed only gathers the time and random bytes; they reach the stream as two 4-byte writes.
        byte[] seed = new byte[8];
        System.arraycopy(timeBytes, 0, seed, 0, 4);
        System.arraycopy(randomBytes, 0, seed, 4, 4);

        stream.write(seed, 0, 4);
        stream.write(seed, 4, 4);

        // write(int) emits a single byte, so these two calls add the bytes 3 and 0.
        int reserved = 3;
        stream.write(reserved);
        int counter = 0;
        stream.write(counter);

        String deviceId;
        try {
            deviceId = ConfigManager.getId();
        } catch (Exception e) {
            // If the id lookup throws, the decimal text of a random number is hashed instead, so
            // this part then differs between calls.
            deviceId = "" + new Random().nextInt();
        }

        byte[] idPart = ByteUtils.getBytes(StringUtils2.hash(deviceId));
        stream.write(idPart, 0, 4);

        // The HMAC covers the 14 bytes written so far (4 + 4 + 1 + 1 + 4). If getBytes yields four
        // bytes, the payload is 18 bytes, which Base64 turns into exactly 24 characters, the
        // length saveValidUtdid requires.
        String hmac = computeHmac(stream.toByteArray());
        byte[] checkBytes = ByteUtils.getBytes(StringUtils2.hash(hmac));
        stream.write(checkBytes);

        return stream.toByteArray();
    }

    /**
     * commit writes synchronously, but any failure is swallowed and the caller is not told.
     */
    @SuppressLint("ApplySharedPref")
    private void saveUtdid(String utdid, boolean isNew) {
        try {
            SharedPreferences prefs = getPreferences(H54dd08ac._se_v1("").intern());
            prefs.edit()
                    .putString(H54dd08ac._se_v1("").intern(), utdid)
                    .putBoolean(H54dd08ac._se_v1("").intern(), isNew)
                    .commit();
        } catch (Throwable ignored) {}
    }

    /**
     * Trims only a local copy: a 25-character value ending in the suffix is checked as 24
     * characters, a 24-character value is checked directly, and any other length returns false.
     */
    private boolean isValidUtdid(String utdid) {
        if (TextUtils.isEmpty(utdid)) {
            return false;
        }

        if (utdid.endsWith(H54dd08ac._se_v1("").intern())) {
            utdid = utdid.substring(0, utdid.length() - 1);
        }

        if (24 == utdid.length()) {
            Matcher matcher = invalidPattern.matcher(utdid);
            return !matcher.find();
        }
        return false;
    }

    /**
     * Stored value defaults to 604800 and is clamped to 600..7776000 before multiplying by 1000;
     * for example a stored 100 becomes 600000 ms, and a read failure leaves 0, which also becomes
     * 600000.
     */
    private long getRefreshIntervalMillis() {
        long interval = 0;
        try {
            SharedPreferences prefs = getPreferences(H54dd08ac._se_v1("").intern());
            interval = prefs.getLong(H54dd08ac._se_v1("").intern(), 604800);
        } catch (Throwable ignored) {}

        if (interval < 600) {
            interval = 600;
        } else if (interval > 7776000) {
            interval = 7776000;
        }
        return interval * 1000L;
    }

    /**
     * Missing or unreadable preferences count as enabled.
     */
    private boolean isEnabled() {
        boolean enabled = true;
        try {
            SharedPreferences prefs = getPreferences(H54dd08ac._se_v1("").intern());
            enabled = prefs.getBoolean(H54dd08ac._se_v1("").intern(), true);
        } catch (Throwable ignored) {}
        return enabled;
    }

    @SuppressLint("ApplySharedPref")
    private void removeStoredUtdid() {
        try {
            SharedPreferences prefs = getPreferences(H54dd08ac._se_v1("").intern());
            prefs.edit().remove(H54dd08ac._se_v1("").intern()).commit();
        } catch (Throwable ignored) {}
    }

    /**
     * useCache is true only when the preference is disabled and the device is connected; then both
     * stored entries are skipped, a new id is generated and saved, and removeStoredUtdid runs
     * afterwards. Returns null when generation throws.
     */
    private synchronized String loadOrGenerateUtdid() {
        boolean useCache = !isEnabled() && NetworkUtils.isConnected(context);
        // Stored values are only reused when a fresh id is not forced
        boolean needSave = !useCache;

        if (needSave) {
            cachedValue = readStoredUtdid();
            // A stored value failing validation falls through to the backup; cachedValue is
            // overwritten at each step.
            if (!StringUtils2.isEmpty(cachedValue) && isValidUtdid(cachedValue)) {
                return cachedValue;
            }

            cachedValue = readBackupUtdid();
            if (!StringUtils2.isEmpty(cachedValue) && isValidUtdid(cachedValue)) {
                // A valid backup is rewritten through saveValidUtdid with isNew false before being
                // returned.
                saveValidUtdid(cachedValue, false);
                return cachedValue;
            }
        }

        try {
            byte[] payload = generateUtdidPayload();
            if (payload != null) {
                cachedValue = Base642.encodeToString(payload, 2);
                saveValidUtdid(cachedValue, true);
                if (useCache) {
                    removeStoredUtdid();
                }
                return cachedValue;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the backup only when a marker string in the first preferences file is non-empty; if
     * the key is empty there, the same key is read from a second file. Returns null when the
     * marker is absent or on any error.
     */
    private String readBackupUtdid() {
        String key = H54dd08ac._se_v1("").intern();
        String backupValue = null;
        try {
            SharedPreferences prefs = getPreferences(H54dd08ac._se_v1("").intern());
            String name = prefs.getString(H54dd08ac._se_v1("").intern(), null);
            if (name != null && name.length() > 0) {
                backupValue = prefs.getString(key, null);
                if (backupValue == null || backupValue.length() == 0) {
                    prefs = getPreferences(H54dd08ac._se_v1("").intern());
                    backupValue = prefs.getString(key, null);
                }
            }
        } catch (Throwable ignored) {}
        return backupValue;
    }

    private String readStoredUtdid() {
        String value = null;
        try {
            SharedPreferences prefs = getPreferences(H54dd08ac._se_v1("").intern());
            value = prefs.getString(H54dd08ac._se_v1("").intern(), null);
        } catch (Throwable ignored) {}
        return value;
    }

    /**
     * Expiry and the current time are written only when expiry is positive; an id is written,
     * flagged false, only when it has 2 to 128 characters. Commits only if one of these applied,
     * so expiry 0 with a one-character id writes nothing.
     */
    @SuppressLint("ApplySharedPref")
    void saveUtdidAndExpiry(String utdid, long expiry) {
        try {
            SharedPreferences prefs = getPreferences(H54dd08ac._se_v1("").intern());
            SharedPreferences.Editor editor = prefs.edit();
            boolean shouldCommit = false;

            if (expiry > 0) {
                editor.putLong(H54dd08ac._se_v1("").intern(), expiry);
                editor.putLong(H54dd08ac._se_v1("").intern(), System.currentTimeMillis());
                shouldCommit = true;
            }

            if (utdid != null && !"".equals(utdid) && utdid.length() >= 2 && utdid.length() <= 128) {
                editor.putString(H54dd08ac._se_v1("").intern(), utdid);
                editor.putBoolean(H54dd08ac._se_v1("").intern(), false);
                shouldCommit = true;
            }

            if (shouldCommit) {
                editor.commit();
            }
        } catch (Throwable ignored) {}
    }

    /**
     * Returns true at most once per refresh interval and stores the new time. With the default
     * interval of 604800000 ms, a last request one hour ago gives false and one eight days ago
     * gives true; Math.abs also makes a clock moved back by more than the interval return true.
     * Any failure returns false.
     */
    @SuppressLint("ApplySharedPref")
    public boolean shouldRefresh() {
        try {
            SharedPreferences prefs = getPreferences(H54dd08ac._se_v1("").intern());
            long now;
            if (lastRequestTime == -1) {
                lastRequestTime = prefs.getLong(H54dd08ac._se_v1("").intern(), 0);
            }

            now = System.currentTimeMillis();
            long interval = getRefreshIntervalMillis();

            if (Math.abs(now - lastRequestTime) < interval) {
                return false;
            }

            lastRequestTime = now;
            prefs.edit()
                    .putLong(H54dd08ac._se_v1("").intern(), now)
                    .commit();
            Logger2.logDebug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return true;
        } catch (Throwable ignored) {}
        return false;
    }

    /**
     * Missing or unreadable preferences count as false.
     */
    boolean isFlagEnabled() {
        boolean flag = false;
        try {
            SharedPreferences prefs = getPreferences(H54dd08ac._se_v1("").intern());
            flag = prefs.getBoolean(H54dd08ac._se_v1("").intern(), false);
        } catch (Throwable ignored) {}
        return flag;
    }

    @SuppressLint("ApplySharedPref")
    void clearStoredData() {
        try {
            SharedPreferences prefs = getPreferences(H54dd08ac._se_v1("").intern());
            prefs.edit()
                    .remove(H54dd08ac._se_v1("").intern())
                    .remove(H54dd08ac._se_v1("").intern())
                    .commit();
        } catch (Throwable ignored) {}
    }

    /**
     * Shares its monitor with loadOrGenerateUtdid, so concurrent callers cannot generate two ids
     * at once; a non-null value is returned without revalidation.
     */
    synchronized String getValue() {
        if (cachedValue != null) {
            return cachedValue;
        } else {
            return loadOrGenerateUtdid();
        }
    }

    /**
     * Returns null when the entry is missing, equals a reserved string from H54dd08ac, or falls
     * outside 2 to 128 characters, the same length bounds saveUtdidAndExpiry applies on write.
     */
    String getStoredValue() {
        String value = null;
        try {
            SharedPreferences prefs = getPreferences(H54dd08ac._se_v1("").intern());
            value = prefs.getString(H54dd08ac._se_v1("").intern(), null);
        } catch (Throwable ignored) {}

        if (value == null) {
            return null;
        } else if (H54dd08ac._se_v1("").intern().equals(value)) {
            return null;
        } else if (value.length() >= 2 && value.length() <= 128) {
            return value;
        } else {
            return null;
        }
    }
}
