/*
 * Small string and map helpers: a 31-based hash, a key-sorted map copy, removal of matches for a
 * regex taken from StringDecryptor, and an empty check.
 */
package com.umeng.ut.codec2;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class StringUtils2 {
    private static final Pattern pattern;

    static {
        pattern = Pattern.compile(StringDecryptor._se_v1("").intern());
    }

    public static int hash(String text) {
        int result = 0;
        // Uses the same recurrence as String.hashCode, so "ab" gives 97*31+98 = 3105. Empty text
        // gives 0, and null text throws.
        if (text.length() > 0) {
            char[] chars = text.toCharArray();
            int i = 0;
            for (char c : chars) {
                i = (i * 31) + c;
            }
            result = i;
        }
        return result;
    }

    public static Map sortedCopy(Map map) {
        // Null or empty input returns null, not an empty map. Keys must be Strings, or the
        // comparator throws ClassCastException.
        if (map == null || map.isEmpty()) {
            return null;
        }
        TreeMap treeMap = new TreeMap(new Comparator<String>() {
            public int compare(String str, String str2) {
                return str.compareTo(str2);
            }
        });
        treeMap.putAll(map);
        return treeMap;
    }

    public static String removeMatches(String text) {
        // Null and "" are returned unchanged.
        return (text == null || "".equals(text)) ? text : pattern.matcher(text).replaceAll("");
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() <= 0;
    }
}
