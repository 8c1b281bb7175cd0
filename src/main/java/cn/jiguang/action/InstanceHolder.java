/*
 * Holds the single StatCache, created when this class first loads.
 */
package cn.jiguang.action;

final class InstanceHolder {
    static final StatCache instance = new StatCache();
}
