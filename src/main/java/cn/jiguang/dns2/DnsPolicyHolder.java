/*
 * Holds the single DnsPolicy returned by getInstance.
 */
package cn.jiguang.dns2;

final class DnsPolicyHolder {
     static final DnsPolicy instance = new DnsPolicy();
}
