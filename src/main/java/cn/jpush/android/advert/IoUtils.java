/*
 * Static helpers for pixel sizes, geographic distance, number extraction, and conversion between
 * JSON arrays, lists and joined strings; parseList is what lets init turn stored JSON text back
 * into a list.
 */
package cn.jpush.android.advert;

import android.content.Context;
import android.location.Location;
import android.util.DisplayMetrics;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class IoUtils {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive sizes: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5, not 4.
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static double distanceMeters(double lon1, double lat1, double lon2, double lat2) {
        float[] result = new float[1];
        // Location.distanceBetween takes latitude first, so the arguments are swapped from this
        // method's longitude-first order; the distance in meters comes back in result[0] as a
        // float.
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        return result[0];
    }

    // The first whole number in the text, or -1 when there is none.
    public static int extractNumber(String text) {
        Matcher matcher = Pattern.compile("\\d+").matcher(text == null ? "" : text);
        // Null counts as empty text; for "ab12c34" the result is 12, and a digit run beyond int
        // range makes parseInt throw.
        return matcher.find() ? Integer.parseInt(matcher.group()) : -1;
    }

    public static ArrayList jsonArrayToList(JSONArray array) {
        ArrayList list = new ArrayList();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public static List parseList(String json) {
        try {
            return jsonArrayToList(new JSONArray(json));
        } catch (Throwable th) {
            // Null or malformed JSON gives null rather than an empty list, so callers can tell
            // unreadable text from an empty array.
            return null;
        }
    }

    public static String listToString(List list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list != null && i < list.size(); i++) {
            // The separator goes only between items: [a, b, c] with "," gives "a,b,c"; a null or
            // empty list gives an empty string.
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    // Loads the list that saveList kept (the config fetch's URLs) back into action.ReportManager.
    public static void init(Context context) {
        List list = parseList(context.getSharedPreferences(StringDecryptor._se_v1("").intern(), Context.MODE_PRIVATE)
                .getString(StringDecryptor._se_v1("").intern(), null));
        if (list != null) {
            cn.jpush.android.action.ReportManager.processName.addAll(list);
        }
    }

    // Keeps the list (the config fetch's URLs) as a JSON array in the app's prefs.
    public static void saveList(Context context, Collection list) {
        context.getSharedPreferences(StringDecryptor._se_v1("").intern(), Context.MODE_PRIVATE).edit()
                .putString(StringDecryptor._se_v1("").intern(), new JSONArray(list).toString()).apply();
    }
}
