package cn.jiguang.model2;

// Screen orientation of a device report (root.ConfigManager.buildDeviceInfo)
public enum ScreenOrientation {
    PORTRAIT,
    LANDSCAPE
}
