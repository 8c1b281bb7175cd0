/*
 * Holds one GeoCacheManager, built when this class is first initialized.
 */
package cn.jpush.android.location;

class InstanceHolder {
    static final GeoCacheManager INSTANCE = new GeoCacheManager();
}
