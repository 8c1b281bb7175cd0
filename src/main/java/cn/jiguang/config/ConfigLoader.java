package cn.jiguang.config;

import android.content.Context;

import cn.jiguang.model.SyncConfig;

// The wake and usage settings (model.SyncConfig); nothing in the tree fills them, so they keep their defaults.
public class ConfigLoader {
    private static final SyncConfig config = new SyncConfig();

    public static SyncConfig getConfig(Context context) {
        return config;
    }
}
