/*
 * Holds the single DnsResolver shared with DnsLookupTask.
 */
package cn.jiguang.dns2;

final class DnsResolverHolder {
     static final DnsResolver instance = new DnsResolver();
}
