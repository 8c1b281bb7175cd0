/*
 * Holds one key, bundle and target package so that an executor thread can push the bundle through
 * MessageRouter with the owner's context. The result of the dispatch is thrown away.
 */
package cn.jiguang.appinfo2;

import android.content.Context;
import android.os.Bundle;

import apkmanager.stringen.v1.H54dd08ac;

class BundleWriteTask implements Runnable {
    final SettingCache owner;
    final String key;
    final Bundle bundle;
    final String packageName;

    BundleWriteTask(SettingCache owner, String key, Bundle bundle, String packageName) {
        this.owner = owner;
        this.key = key;
        this.bundle = bundle;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        MessageRouter router = MessageRouter.getInstance();
        Context context = owner.context;
        router.dispatchData(context, H54dd08ac._se_v1("").intern(), key, bundle, packageName);
    }
}
