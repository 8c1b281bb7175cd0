/*
 * Static helpers that turn byte arrays and message digests into hex text, copy Bundle contents
 * into a HashMap or JSONObject, test strings against patterns whose text comes from
 * H54dd08ac._se_v1, and call a static method looked up by reflection. The digest helpers share one
 * shape: get a MessageDigest for CryptoUtil.digestAlgorithm, digest some bytes, then write each
 * byte as two hex digits. They differ in how the string becomes bytes and in what they return on
 * failure. The reflective class and method are resolved once and kept in static fields for later
 * calls.
 */
package cn.jiguang.device;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * CommonUtils.java
 * <p>
 * 公共方法工具类
 */
public class CommonUtils {

    /**
     * Filled by callReflective on first use; a failed lookup leaves it null, so the next call
     * tries again.
     */
    private static Class reflectClass;
    private static Method reflectMethod;
    /**
     * Compiled once when the class loads and used by matchesPattern; an invalid pattern here would
     * make class initialization fail, unlike the patterns compiled per call inside try blocks
     * below.
     */
    private static Pattern validPattern = Pattern.compile(H54dd08ac._se_v1("").intern());


    /**
     * Null gives ""; otherwise each byte becomes two characters, so a 20-byte digest yields 40
     * characters, which is why the buffer is sized at twice the length.
     */
    public static String bytesToHex(byte[] bArr) {
        if (bArr == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bArr.length * 2);
        for (byte appendHex : bArr) {
            appendHex(stringBuffer, appendHex);
        }
        return stringBuffer.toString();
    }

    private static SimpleDateFormat dateFormat = new SimpleDateFormat(H54dd08ac._se_v1("").intern(), Locale.ENGLISH);

    private static void appendHex(StringBuffer stringBuffer, byte b) {
        String intern = H54dd08ac._se_v1("").intern();
        // Masking with 15 after the shift drops sign extension, so byte -1 (0xFF) gives indices 15
        // and 15 rather than a negative index; the digit string must therefore hold at least 16
        // characters.
        stringBuffer.append(intern.charAt((b >> 4) & 15)).append(intern.charAt(b & 15));
    }

    /**
     * Null, empty and whitespace-only text are all blank; trim strips characters up to U+0020, so
     * a string of only spaces and tabs counts as blank.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        if (str.length() == 0) {
            return true;
        }
        return str.trim().length() == 0;
    }

    /**
     * Copies each key and value as they are; a null bundle gives an empty map, and any Throwable
     * while reading stops the copy and returns the entries gathered so far.
     */
    public static HashMap bundleToMap(Bundle bundle) {
        Object obj;
        HashMap hashMap = new HashMap();
        if (bundle != null) {
            try {
                for (String str : bundle.keySet()) {
                    obj = bundle.get(str);
                    hashMap.put(str, obj);
                }
            } catch (Throwable th) {
            }
        }
        return hashMap;
    }

    /**
     * Keeps String, Integer, Boolean, Double, Float and Long values unchanged, turns nested
     * Bundles into nested JSONObjects by recursion, and stores anything else as String.valueOf
     * text, so a null value becomes "null". A key whose put throws, such as a NaN or infinite
     * Double that JSONObject rejects, is skipped and the loop carries on.
     */
    public static JSONObject bundleToJson(Bundle bundle) {
        Object obj;
        JSONObject jSONObject = new JSONObject();
        if (bundle != null) {
            for (String str : bundle.keySet()) {
                obj = bundle.get(str);
                try {
                    if (!(obj instanceof String) && !(obj instanceof Integer) && !(obj instanceof Boolean) && !(obj instanceof Double) && !(obj instanceof Float) && !(obj instanceof Long)) {
                        if (obj instanceof Bundle) {
                            obj = bundleToJson((Bundle) obj);
                        } else {
                            obj = String.valueOf(obj);
                        }
                    }
                    jSONObject.put(str, obj);
                } catch (Exception e) {
                    continue;
                }
            }
        }
        return jSONObject;
    }

    /**
     * Uses no charset: each char is narrowed to its low 8 bits, so 'A' becomes 0x41 and U+4E2D
     * becomes 0x2D. A null str or an unavailable algorithm makes it return null.
     */
    public static byte[] digestBytes(String str) {
        try {
            char[] toCharArray = str.toCharArray();
            byte[] bArr = new byte[toCharArray.length];
            for (int i = 0; i < toCharArray.length; i++) {
                bArr[i] = (byte) toCharArray[i];
            }
            return MessageDigest.getInstance(CryptoUtil.digestAlgorithm).digest(bArr);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Integer.toHexString drops leading zeros, so values below 16 get a prefix string first to
     * keep two characters per byte. If the digest fails it logs and returns "".
     */
    public static String digestHex(byte[] bArr) {
        try {
            byte[] digest = MessageDigest.getInstance(CryptoUtil.digestAlgorithm).digest(bArr);
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : digest) {
                // Masking to 0..255 keeps negative bytes from printing as a sign-extended string;
                // byte -16 becomes 240, which prints as "f0".
                int i = b & 255;
                if (i < 16) {
                    stringBuffer.append(H54dd08ac._se_v1("").intern());
                }
                stringBuffer.append(Integer.toHexString(i));
            }
            return stringBuffer.toString();
        } catch (Throwable th) {
            String intern = H54dd08ac._se_v1("").intern();
            LogHelper.debug(intern, H54dd08ac._se_v1("").intern());
            return "";
        }
    }

    /**
     * Null or empty input gives a zero-length array; if encoding with the charset named by the
     * H54dd08ac string throws, it logs and falls back to the platform default charset.
     */
    public static byte[] toBytes(String str) {
        if (TextUtils.isEmpty(str)) {
            return new byte[0];
        }
        try {
            return str.getBytes(H54dd08ac._se_v1("").intern());
        } catch (Throwable e) {
            LogHelper.errorQuiet(H54dd08ac._se_v1("").intern(), ErrorLogger.newMessage(H54dd08ac._se_v1("").intern()).append(e.getMessage()).toString());
            return str.getBytes();
        }
    }

    /**
     * Blank input, null included, returns "" rather than the input itself; otherwise every match
     * of a freshly compiled pattern is removed.
     */
    public static String stripMatches(String str) {
        String str2 = "";
        return !isBlank(str) ? Pattern.compile(H54dd08ac._se_v1("").intern()).matcher(str).replaceAll(str2) : str2;
    }

    /**
     * Returns null for null or empty input and also when the digest throws; it encodes with the
     * platform default charset and formats through bytesToHex.
     */
    public static String sha1Hex(String str) {
        if (str != null && !"".equals(str)) {
            try {
                MessageDigest instance = MessageDigest.getInstance(CryptoUtil.digestAlgorithm);
                instance.update(str.getBytes());
                return bytesToHex(instance.digest());
            } catch (Throwable e) {
            }
        }
        return null;
    }

    /**
     * Narrows chars the same way as digestBytes, then formats like digestHex; any failure,
     * including a null str, returns "" without logging.
     */
    public static String digestHexOfChars(String str) {
        String str2 = "";
        try {
            MessageDigest instance = MessageDigest.getInstance(CryptoUtil.digestAlgorithm);
            char[] toCharArray = str.toCharArray();
            byte[] bArr = new byte[toCharArray.length];
            for (int i = 0; i < toCharArray.length; i++) {
                bArr[i] = (byte) toCharArray[i];
            }
            bArr = instance.digest(bArr);
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bArr) {
                int i2 = b & 255;
                if (i2 < 16) {
                    stringBuffer.append(H54dd08ac._se_v1("").intern());
                }
                stringBuffer.append(Integer.toHexString(i2));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            return str2;
        }
    }

    public static String digestHexUtf8(String str) {
        try {
            // Encodes with the charset named by the H54dd08ac string before digesting; on any
            // failure it logs and returns "".
            byte[] digest = MessageDigest.getInstance(CryptoUtil.digestAlgorithm).digest(str.getBytes(H54dd08ac._se_v1("").intern()));
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int i2 = digest[i] & 255;
                if (i2 < 16) {
                    stringBuffer.append(H54dd08ac._se_v1("").intern());
                }
                stringBuffer.append(Integer.toHexString(i2));
            }
            return stringBuffer.toString();
        } catch (Throwable th) {
            LogHelper.debug(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
            return "";
        }
    }

    /**
     * Null or empty input is returned unchanged, and so is the input when encoding throws;
     * otherwise the result comes from digestHex, which is "" if the digest itself fails.
     */
    public static String hashString(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        try {
            return digestHex(str.getBytes(H54dd08ac._se_v1("").intern()));
        } catch (Throwable th) {
            return str;
        }
    }

    /**
     * A marker string may appear at most once. With exactly one occurrence, only the text before
     * it is checked against validPattern; if the marker first and only appears at index 3, just
     * characters 0 to 2 are matched. Two or more occurrences return false at once.
     */
    public static boolean matchesPattern(String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String intern = H54dd08ac._se_v1(str2).intern();
        int indexOf = str.indexOf(intern);
        if (indexOf >= 0 && indexOf == str.lastIndexOf(intern)) {
            str = str.substring(0, indexOf);
        } else if (indexOf >= 0) {
            return false;
        }
        return validPattern.matcher(str).matches();
    }

    /**
     * True only when the marker occurs at least twice, which shows up as its first and last index
     * differing; null, empty or marker-free input gives false.
     */
    public static boolean hasRepeatedMarker(String str) {
        String str2 = "";
        boolean z = false;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String intern = H54dd08ac._se_v1(str2).intern();
        int indexOf = str.indexOf(intern);
        if (indexOf == -1) {
            return false;
        }
        if (str.lastIndexOf(intern) != indexOf) {
            z = true;
        }
        return z;
    }

    /**
     * Only null or empty input returns false without trying the pattern; an exception while
     * compiling or matching counts as a match and returns true.
     */
    public static boolean isPatternMatch(String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            return Pattern.compile(H54dd08ac._se_v1(str2).intern()).matcher(str).matches();
        } catch (Throwable th) {
            return true;
        }
    }

    /**
     * Same structure as isPatternMatch, with its own pattern string.
     */
    public static boolean isRegexMatch(String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            return Pattern.compile(H54dd08ac._se_v1(str2).intern()).matcher(str).matches();
        } catch (Throwable th) {
            return true;
        }
    }

    /**
     * Acts only when SwitchConfig.readCachedFlag is true and the list holds two or more elements.
     * If the first element lacks the marker string, the first two trade places, so [x, y, z]
     * becomes [y, x, z]. The first element is cast to String.
     */
    public static void swapFirstTwo(Context context, List list) {
        String str = "";
        if (SwitchConfig.readCachedFlag(context) && list != null && list.size() >= 2) {
            String intern = H54dd08ac._se_v1(str).intern();
            if (!((String) list.get(0)).contains(intern)) {
                Collections.swap(list, 0, 1);
            }
        }
    }

    /**
     * The empty string is the value callReflective falls back to on any failure.
     */
    public static String callWithEmptyDefault(String str) {
        return callReflective(str, "");
    }

    /**
     * Resolves a class and its method taking two Strings by name, caches both, then invokes it
     * with (str, str2). Any Throwable during lookup, invocation or the cast of a non-String result
     * returns str2, so str2 also acts as the default.
     */
    public static String callReflective(String str, String str2) {
        try {
            if (reflectClass == null) {
                reflectClass = Class.forName(H54dd08ac._se_v1("").intern());
            }
            if (reflectMethod == null) {
                String intern = H54dd08ac._se_v1("").intern();
                Class cls = reflectClass;
                Class[] clsArr = new Class[]{String.class, String.class};
                reflectMethod = cls.getMethod(intern, clsArr);
            }
            // The null receiver means the method has to be static; on an instance method, invoke
            // throws and the call returns the default.
            return (String) reflectMethod.invoke(null, new Object[]{str, str2});
        } catch (Throwable th) {
            return str2;
        }
    }
}
