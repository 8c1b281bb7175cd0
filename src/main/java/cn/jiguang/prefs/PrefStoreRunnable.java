/*
 * Writes one string into PrefStore's preferences for a numeric code. The key comes from the code
 * and PrefStore.getCodeKey. When useFlag is set, the value is passed through
 * DeviceInfo.encryptValue before it is stored.
 */
package cn.jiguang.prefs;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.facade.DeviceInfo;
import cn.jiguang.report2.LogHelper;

import common.util.log.helper.ErrorLogger;

class PrefStoreRunnable implements Runnable {
    final Context context;
    final int code;
    final String tag;
    final boolean useFlag;

    PrefStoreRunnable(int code, String tag, boolean useFlag, Context context) {
        this.code = code;
        this.tag = tag;
        this.useFlag = useFlag;
        this.context = context;
    }

    @Override
    public void run() {
        int code = this.code;
        // The key depends only on the code, so a later run with the same code overwrites the
        // earlier value.
        String tagName = PrefStore.buildCodeKey(code, PrefStore.getCodeKey(code));
        LogHelper.info(H54dd08ac._se_v1("").intern(), ErrorLogger.builderOf(H54dd08ac._se_v1("").intern()).append(this.code).append(H54dd08ac._se_v1("").intern()).append(this.tag).toString());
        Object storeValue = this.tag;

        // When useFlag is set, only the encrypted form is stored, never the raw tag.
        if (this.useFlag) {
            storeValue = DeviceInfo.encryptValue((String) this.tag);
        }

        ErrorLogger.putString(PrefStore.getPrefs(this.context), tagName, (String) storeValue);
    }
}
