package cn.jiguang.device;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import apkmanager.stringen.v1.H54dd08ac;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
        }
    }

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        try {
            gzip.write(data);
        } finally {
            closeQuietly(gzip);
        }
        return out.toByteArray();
    }

    public static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) throws IOException {
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            return readFully(gzip);
        } finally {
            closeQuietly(gzip);
        }
    }

    // Text to a Base64 body, gzipped first when zip is set; decode is the way back.
    public static byte[] encode(String text, boolean zip) throws IOException {
        byte[] data = text.getBytes("UTF-8");
        return Base64.encode(zip ? compress(data) : data, Base64.NO_WRAP);
    }

    public static String decode(String body, boolean zip) throws IOException {
        byte[] data = Base64.decode(body, Base64.NO_WRAP);
        return new String(zip ? decompress(data) : data, "UTF-8");
    }

    public static void copyFileByPath(String src, String dst) {
        SafeFileStore.copyFile(new File(src), new File(dst));
    }

    // The current day, counted in days since 1970 in the local time zone.
    public static long currentVersion() {
        long now = System.currentTimeMillis();
        return (now + TimeZone.getDefault().getOffset(now)) / 86400000L;
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    // Whether the elapsed-realtime stamp lies less than interval ms back.
    public static boolean isWithin(long elapsedStamp, long interval) {
        return Math.abs(SystemClock.elapsedRealtime() - elapsedStamp) < interval;
    }

    public static LinkedList toLinkedList(Collection items) {
        return items == null ? new LinkedList() : new LinkedList(items);
    }

    // Entries whose text holds the preferred marker first, the others after, each in their order.
    public static List reorder(List items) {
        LinkedList matched = new LinkedList();
        LinkedList others = new LinkedList();
        for (Object item : items) {
            if (String.valueOf(item).contains(H54dd08ac._se_v1("").intern())) {
                matched.add(item);
            } else {
                others.add(item);
            }
        }
        matched.addAll(others);
        return matched;
    }

    // The report hosts in the order the cached switch flag picks, as the connection's addresses are ordered
    // (AddressLookupTask): with the flag set, the hosts holding the preferred marker first.
    public static LinkedHashSet filterHosts(Context context, LinkedHashSet hosts) {
        return SwitchConfig.readCachedFlag(context) ? new LinkedHashSet(reorder(toLinkedList(hosts))) : hosts;
    }

    // IPv4 addresses first, then the others, each in their order.
    public static List sortByContext(Context context, List addresses) {
        LinkedList ipv4 = new LinkedList();
        LinkedList others = new LinkedList();
        for (Object address : addresses) {
            if (address instanceof Inet4Address) {
                ipv4.add(address);
            } else {
                others.add(address);
            }
        }
        ipv4.addAll(others);
        return ipv4;
    }
}
