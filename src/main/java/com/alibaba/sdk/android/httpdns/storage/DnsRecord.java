/*
 * Holds one resolved host-to-IP record with an id and a TTL. toString prints the four fields in
 * the order id, ttl, host, ip, each after its own label string.
 */
package com.alibaba.sdk.android.httpdns.storage;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

public class DnsRecord {
    public String host;
    public String ip;
    public long id;
    public long ttl;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(128);
        builder.append(H54dd08ac._se_v1("").intern()).append(H54dd08ac._se_v1("").intern());
        builder.append(id);
        // The same separator string goes between every pair of fields, so the output is delimited
        // the same way throughout.
        String separator = H54dd08ac._se_v1("").intern();
        builder.append(separator).append(H54dd08ac._se_v1("").intern());
        builder.append(ttl).append(separator).append(H54dd08ac._se_v1("").intern()).append(host).append(separator);
        return ErrorLogger.appendAndBuild(builder.append(H54dd08ac._se_v1("").intern()), ip, separator);
    }
}
