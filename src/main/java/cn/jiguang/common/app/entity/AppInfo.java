package cn.jiguang.common.app.entity;

// One installed app as the app-list reports see it; two entries are the same app when their packages match.
public class AppInfo {
    public String packageName;
    public String appName;
    public int appType = -1;
    public long installTime = -1L;
    public long updateTime = -1L;

    @Override
    public boolean equals(Object other) {
        return other instanceof AppInfo && packageName != null && packageName.equals(((AppInfo) other).packageName);
    }

    @Override
    public int hashCode() {
        return packageName == null ? 0 : packageName.hashCode();
    }
}
