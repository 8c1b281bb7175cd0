/*
 * Holds the single NetworkMonitor; its constructor builds the network request.
 */
package cn.jiguang.dns2;

final class NetworkMonitorHolder {
     static final NetworkMonitor instance = new NetworkMonitor();
}
