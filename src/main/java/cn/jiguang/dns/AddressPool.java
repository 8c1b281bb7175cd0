/*
 * Holds candidate server endpoints split by IP family and hands them out one at a time, removing
 * each endpoint when it is picked. addAddress files a valid endpoint into the IPv4 or IPv6 set
 * according to its address type. nextAddress turns a mode into a preferred family and a flag
 * saying whether the other family may be used, takes the first entry through pickAddress, and
 * appends the family it returned to recentFamilies. With both families allowed, that history makes
 * a pick switch to the other family after two picks in a row from the preferred one. clear empties
 * both sets but keeps the history.
 */
package cn.jiguang.dns;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.report2.LogHelper;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class AddressPool {

    /**
     * Insertion-ordered sets, so repeated endpoints are dropped and picks follow the order in
     * which endpoints were added.
     */
    private LinkedHashSet ipv4Addresses;

    private LinkedHashSet ipv6Addresses;

    /**
     * One Boolean per endpoint that nextAddress returned: TRUE for IPv6, FALSE for IPv4. It only
     * grows, and only its last two entries are ever read.
     */
    private List recentFamilies;

    public AddressPool() {
        this.ipv4Addresses = new LinkedHashSet();
        this.ipv6Addresses = new LinkedHashSet();
        this.recentFamilies = new ArrayList();
    }

    // Takes from the other family when the preferred one is empty or was used for the last two picks
    private Endpoint pickAddress(boolean preferIpv6, boolean singleFamily) {
        LinkedHashSet primary;
        if(preferIpv6) {
            primary = this.ipv6Addresses;
        } else {
            primary = this.ipv4Addresses;
        }

        // secondary stays null when singleFamily is set, so only the preferred set can be drawn
        // from.
        LinkedHashSet secondary = null;
        if(!singleFamily) {
            if(preferIpv6) {
                secondary = this.ipv4Addresses;
            } else {
                secondary = this.ipv6Addresses;
            }
        }

        if(secondary != null) {
            if(!secondary.isEmpty()) {
                if(primary != null && !primary.isEmpty() && !this.allRecentMatch(preferIpv6)) {
                    return (Endpoint)removeFirst(primary);
                }

                // Also reached when the preferred set is empty. Example: preferIpv6 is false, both
                // sets hold entries and the last two picks were IPv4, so allRecentMatch is true
                // and the IPv6 entry is taken.
                return (Endpoint)removeFirst(secondary);
            }
        } else if(primary != null) {
            if(primary.isEmpty()) {
                return null;
            }
        } else {
            return null;
        }

        // Reached when the other family's set is empty, or in single-family mode with a non-empty
        // preferred set; removeFirst returns null if this set is empty as well.
        return (Endpoint)removeFirst(primary);
    }

    /**
     * Removes and returns the head in iteration order, or returns null for a null or empty
     * collection.
     */
    private static Object removeFirst(Collection collection) {
        Object first;
        if(collection != null) {
            Iterator iterator;
            if(!collection.isEmpty()) {
                iterator = collection.iterator();
            } else {
                iterator = null;
            }

            if(iterator != null && iterator.hasNext()) {
                first = iterator.next();
                iterator.remove();
            } else {
                first = null;
            }
        } else {
            first = null;
        }

        return first;
    }

    /**
     * True only when at least two picks are recorded and the last two both equal the given family;
     * the loop checks exactly the indexes size-1 and size-2.
     */
    private boolean allRecentMatch(boolean ipv6) {
        if(this.recentFamilies.size() < 2) {
            return false;
        } else {
            for(int index = this.recentFamilies.size() - 1; index >= this.recentFamilies.size() - 2; --index) {
                Object family = this.recentFamilies.get(index);
                Boolean expected;
                if(ipv6) {
                    expected = Boolean.TRUE;
                } else {
                    expected = Boolean.FALSE;
                }

                if(!family.equals(expected)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Mode 0 prefers IPv4 and falls back to IPv6, 1 is IPv4 only, 2 is IPv6 only, and 3 prefers
     * IPv6 and falls back to IPv4; any other mode returns null and leaves the pool unchanged.
     */
    public Endpoint nextAddress(int mode) {
        StringBuilder builder = new StringBuilder(H54dd08ac._se_v1("").intern());
        builder.append(this.ipv4Addresses);
        builder.append(H54dd08ac._se_v1("").intern());
        builder.append(this.ipv6Addresses);
        String message = builder.toString();
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.verbose(tag, message);
        Endpoint endpoint;
        if(mode != 0) {
            if(mode != 1) {
                if(mode != 2) {
                    if(mode != 3) {
                        endpoint = null;
                    } else {
                        endpoint = this.pickAddress(true, false);
                    }
                } else {
                    endpoint = this.pickAddress(true, true);
                }
            } else {
                endpoint = this.pickAddress(false, true);
            }
        } else {
            endpoint = this.pickAddress(false, false);
        }

        LogHelper.verbose(tag, H54dd08ac._se_v1("").intern() + endpoint);
        // The family is recorded after the pick so that the next call's alternation sees it; a
        // null result records nothing.
        if(endpoint != null) {
            InetAddress address = endpoint.address;
            if(address instanceof Inet4Address) {
                this.recentFamilies.add(Boolean.FALSE);
            } else if(address instanceof Inet6Address) {
                this.recentFamilies.add(Boolean.TRUE);
            }
        }

        return endpoint;
    }

    /**
     * Any throwable is swallowed, and recentFamilies is left as it was.
     */
    public void clear() {
        try {
            this.ipv4Addresses.clear();
            this.ipv6Addresses.clear();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns false for a null or invalid endpoint, for an address of neither family, and, as
     * LinkedHashSet.add does, for an endpoint equal to one already held.
     */
    public boolean addAddress(Endpoint endpoint) {
        if(endpoint != null && endpoint.isValid()) {
            InetAddress address = endpoint.address;
            LinkedHashSet target;
            if(address instanceof Inet4Address) {
                target = this.ipv4Addresses;
            } else {
                if(!(address instanceof Inet6Address)) {
                    return false;
                }

                target = this.ipv6Addresses;
            }

            return target.add(endpoint);
        } else {
            return false;
        }
    }
}
