package com.taobao.accs.utl;

import android.content.Context;
import android.os.Build;

public class v {
    // True where a background service can't be started and must be bound (Android 8 and a target of 26 or more)
    public static boolean a(Context context) {
        return Build.VERSION.SDK_INT >= 26 && context.getApplicationInfo().targetSdkVersion >= 26;
    }
}
