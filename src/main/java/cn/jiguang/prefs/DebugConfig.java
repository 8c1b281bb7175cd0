package cn.jiguang.prefs;

import android.content.Intent;

// Build-time switches and keys of the core. The keys are not in the first commit; like the hidden keys
// elsewhere in the code (ReportSender.primaryKey, RemoteConfig.transportKey) they are empty here.
public class DebugConfig {
    // lets setServerUrls/setHostList replace the server lists
    public static boolean enabled = false;
    public static String buildTag = "";
    public static String cryptKey = "";
    public static String cipherKey = "";
    public static String key = "";
    public static String iv = "";
    // from API 28 on, the report hosts are used only with this prefix (no clear-text HTTP);
    // a run against a local clear-text endpoint sets "http://"
    public static String urlPrefix = "https://";
    public static final String PACKAGE_ADDED_ACTION = Intent.ACTION_PACKAGE_ADDED;
    public static final String PACKAGE_REMOVED_ACTION = Intent.ACTION_PACKAGE_REMOVED;
}
