/*
 * Holds one cached host entry, its row id and its IPv4 and IPv6 address lists, and renders it as a
 * labelled text line for logging.
 */
package com.alibaba.sdk.android.httpdns.storage;

import apkmanager.stringen.v1.H54dd08ac;

import java.util.ArrayList;

import common.util.log.helper.ErrorLogger;

public class HostRecord {
    /**
     * Row id of the host row, set by DnsDatabaseHelper.insertHost and used to find its address
     * rows; 0 when that insert threw.
     */
    public long id;
    public String host;
    public String scope;
    public String timestamp; // seconds since the epoch
    /**
     * Raw lists holding DnsRecord elements, cast back by DnsDatabaseHelper; null is allowed and
     * skipped by both insertHost and toString.
     */
    public ArrayList ipv4Records;
    public ArrayList ipv6Records;
    public String extraInfo;
    public String remark;

    @Override
    public String toString() {
        final StringBuilder s = new StringBuilder(128);
        s.append(H54dd08ac._se_v1("").intern());

        s.append(H54dd08ac._se_v1("").intern()).append(id);
        final String D = H54dd08ac._se_v1("").intern(); // delimiter
        s.append(D);
        s.append(H54dd08ac._se_v1("").intern()).append(host).append(D);
        s.append(H54dd08ac._se_v1("").intern()).append(scope).append(D);
        s.append(H54dd08ac._se_v1("").intern()).append(timestamp).append(D);

        s.append(H54dd08ac._se_v1("").intern());
        // Records are appended back to back using their own toString, with no separator between
        // them; a null or empty list adds nothing.
        if (ipv4Records != null && ipv4Records.size() > 0) {
            for (Object ipv4Record : ipv4Records) {
                s.append(ipv4Record);
            }
        }
        s.append(D);

        s.append(H54dd08ac._se_v1("").intern());
        if (ipv6Records != null && ipv6Records.size() > 0) {
            for (Object ipv6Record : ipv6Records) {
                s.append(ipv6Record);
            }
        }

        // The builder, the remark and the delimiter are handed to ErrorLogger.r, whose result
        // becomes the returned text.
        return ErrorLogger.r(s.append(D).append(H54dd08ac._se_v1("").intern())
                .append(extraInfo).append(D)
                .append(H54dd08ac._se_v1("").intern()), remark, D);
    }
}
