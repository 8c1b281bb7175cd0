/*
 * Holds the single shared ConfigCache, created when this class initializes.
 */
package cn.jiguang.report3;

final class InstanceHolder {
	static final ConfigCache INSTANCE = new ConfigCache();
}
