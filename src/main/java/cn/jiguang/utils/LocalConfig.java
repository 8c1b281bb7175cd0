package cn.jiguang.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

// The app's own settings for the SDKs (helper.ActionHelper's event 95): the meta-data of its manifest.
public class LocalConfig {
    private static final LocalConfig INSTANCE = new LocalConfig();

    public static LocalConfig getInstance() {
        return INSTANCE;
    }

    public Bundle readProperty(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Throwable e) {
            return null;
        }
    }
}
