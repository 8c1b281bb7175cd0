/*
 * Holds a host and port pair that can be parsed from a string, printed back to one, and checked
 * for validity. A list string may carry a timestamp, and parseList() returns nothing once that
 * timestamp is more than three days away from now. Equality uses only host and port, so
 * LinkedHashSet drops duplicates while keeping the first-seen order. The resolved address is
 * transient and takes no part in equality.
 */
package cn.jiguang.dns;

import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

public class Endpoint implements Serializable {
    public String host;
    public int port;
    public transient InetAddress address;

    public Endpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public Endpoint(InetAddress address, int port) {
        this.host = address.getHostAddress();
        this.port = port;
        this.address = address;
    }

    /**
     * Splits at the last separator, so a host that contains the separator keeps its inner parts.
     * Integer.decode accepts hex and octal, so "0x50" gives 80 and "010" gives 8. A separator at
     * index 0 gives an empty host, which isValid() later rejects. A leading prefix and a ']' just
     * before the separator are removed from the host. A bad port returns null.
     */
    public static Endpoint parse(String addr) {
        if (TextUtils.isEmpty(addr)) {
            return null;
        }
        int index = addr.lastIndexOf(H54dd08ac._se_v1("").intern());
        if (index < 0) {
            return null;
        }

        try {
            int port = Integer.decode(addr.substring(index + 1));
            String host = index == 0 ? "" : addr.substring(addr.startsWith(H54dd08ac._se_v1("").intern()) ? 1 : 0, addr.charAt(index - 1) == ']' ? index - 1 : index);
            return new Endpoint(host, port);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for a null or empty set. deleteCharAt removes exactly one trailing character,
     * so this works only while the separator is one character long.
     */
    public static String join(LinkedHashSet<Endpoint> endpoints) {
        if (endpoints != null && !endpoints.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Endpoint endpoint : endpoints) {
                sb.append(endpoint.toString()).append(H54dd08ac._se_v1("").intern());
            }
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        return null;
    }

    /**
     * Entries that fail isValid() are skipped, and equal pairs collapse into one.
     */
    public static LinkedHashSet<Endpoint> fromMap(LinkedHashMap<String, Integer> hosts) {
        LinkedHashSet<Endpoint> endpoints = new LinkedHashSet<Endpoint>();
        for (Map.Entry<String, Integer> host : hosts.entrySet()) {
            final Endpoint endpoint = new Endpoint(host.getKey(), host.getValue());
            if (endpoint.isValid()) {
                endpoints.add(endpoint);
            }
        }
        return endpoints;
    }

    /**
     * Each piece goes through parse() and isValid(). Pieces that fail either check are dropped
     * without any error.
     */
    private static void parseInto(String host, LinkedHashSet<Endpoint> endpoints) {
        if (!TextUtils.isEmpty(host)) {
            final String hostSep = H54dd08ac._se_v1("").intern();
            String[] sp = host.split(hostSep);
            for (String str : sp) {
                Endpoint parsedHost = Endpoint.parse(str);
                if (parsedHost != null && parsedHost.isValid()) {
                    endpoints.add(parsedHost);
                }
            }
        }
    }

    /**
     * Applies the same rule as isValid() to separate arguments: a non-empty host and a port from 1
     * to 65535.
     */
    public static boolean isValidAddress(String host, int port) {
        return !TextUtils.isEmpty(host) && port > 0 && port <= 65535;
    }

    /**
     * The absolute difference means a timestamp more than three days in the future also counts as
     * expired. A string that is not a number counts as not expired.
     */
    public static boolean isExpired(String timeStr) {
        try {
            long time = Long.valueOf(timeStr);
            final long currentTime = System.currentTimeMillis();
            long diff = Math.abs(currentTime - time);
            // three days in milliseconds
            final long expiredTime = 259200000L;
            if (diff > expiredTime) {
                return true;
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    /**
     * The first part is the host list and an optional second part is a timestamp. An expired
     * timestamp returns an empty set, and without a second part there is no expiry check.
     */
    public static LinkedHashSet<Endpoint> parseList(String strList) {
        final String Tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(Tag, H54dd08ac._se_v1("").intern() + strList);
        LinkedHashSet<Endpoint> endpoints = new LinkedHashSet<Endpoint>();
        if (!TextUtils.isEmpty(strList)) {
            final String hostTimeSep = H54dd08ac._se_v1("").intern();
            String[] hosts = strList.split(hostTimeSep);
            LogHelper.debug(Tag, new StringBuilder(H54dd08ac._se_v1("").intern()).append(Arrays.toString(hosts)).toString());
            if (hosts != null) {
                if (hosts.length >= 2) {
                    if (isExpired(hosts[1])) {
                        return endpoints;
                    }
                    parseInto(hosts[0], endpoints);
                } else if (hosts.length >= 1) {
                    parseInto(hosts[0], endpoints);
                }
            }
        }
        LogHelper.debug(Tag, H54dd08ac._se_v1("").intern() + endpoints);
        return endpoints;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(host) && port > 0 && port <= 65535;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Endpoint endpoint = (Endpoint) o;

        if (port != endpoint.port) return false;
        // Compares the host safely when it is null, which keeps equals() consistent with
        // hashCode().
        return host == null ? endpoint.host == null : host.equals(endpoint.host);

    }

    @Override
    public int hashCode() {
        int result = host != null ? host.hashCode() : 0;
        result = 31 * result + port;
        return result;
    }

    @Override
    public String toString() {
        // A host containing the default separator gets a prefix and a different separator. Any
        // other host, including null (printed as "null"), is followed by the default separator and
        // then the port.
        String separator = H54dd08ac._se_v1("").intern();
        StringBuilder sb;
        if (!TextUtils.isEmpty(host) && host.contains(separator)) {
            sb = new StringBuilder(H54dd08ac._se_v1("").intern());
            sb.append(host);
            separator = H54dd08ac._se_v1("").intern();
        } else {
            sb = new StringBuilder();
            sb.append(host);
        }
        return sb.append(separator).append(port).toString();
    }
}
