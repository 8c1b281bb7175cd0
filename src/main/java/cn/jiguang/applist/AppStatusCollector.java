package cn.jiguang.applist;

import android.content.Context;

import cn.jiguang.device.SafeFileStore;

// The app-status setting of the remote config (RemoteConfigClient.applyNetworkConfig): the package it is for,
// its tag and whether it is on; the tag is also kept in a cache file.
public class AppStatusCollector {
    private static final AppStatusCollector INSTANCE = new AppStatusCollector();
    private static final String FILE_NAME = "app_status";
    private Config config;

    public static AppStatusCollector getInstance() {
        return INSTANCE;
    }

    public void saveConfig(Context context, String tag) {
        SafeFileStore.writeCacheFile(FILE_NAME, tag);
    }

    public String loadConfig(Context context) {
        return SafeFileStore.readCacheText(FILE_NAME);
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public static class Config {
        private String packageName;
        private String tag;
        private boolean active;

        public String getPackage() {
            return packageName;
        }

        public Config setPackage(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Config setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Config setActive(boolean active) {
            this.active = active;
            return this;
        }
    }
}
