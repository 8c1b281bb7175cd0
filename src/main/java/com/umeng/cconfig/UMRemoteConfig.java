package com.umeng.cconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import com.umeng.cconfig.d.a_2;
import com.umeng.cconfig.database.DatabaseManager;
import com.umeng.cconfig.database.SharedPrefs;
import com.umeng.commonsdk.statistics.common.ULog;

// Takes the results of the remote-config work: what 1 (config) or 2 (device info) is a fetch's reply, or, when
// the fetch got none, the request it sent; what 3 is whether the stored config was applied.
public final class UMRemoteConfig {
    private static final String TAG = "UMRemoteConfig";
    private static final UMRemoteConfig instance = new UMRemoteConfig();
    private Context context;

    private UMRemoteConfig() {
    }

    public static UMRemoteConfig getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void handlerMessage(int what, Object obj, String body) {
        if (what == 3) {
            ULog.i(TAG, "config applied: " + obj);
        } else if (obj instanceof String && !TextUtils.isEmpty((String) obj)) {
            ULog.i(TAG, "reply " + what + ": " + obj);
            if (context != null) {
                DatabaseManager.getInstance(context).insert((String) obj);
                new a_2(context).run();
            }
        } else if (what == 1 && body != null && context != null) {
            // no reply: the request goes out again with the next envelopes (EnvelopeBuilder reads this key)
            SharedPreferences prefs = SharedPrefs.getSharedPreferences(context);
            if (prefs != null) {
                prefs.edit().putString(H54dd08ac._se_v1("").intern(), body).commit();
            }
            ULog.i(TAG, "no reply, request kept");
        }
    }
}
