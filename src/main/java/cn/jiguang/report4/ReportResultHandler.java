/*
 * A ReportCallBack that acts only on error code 0: it records a timestamp under the key given as
 * the third constructor argument and saves the second argument if that is non-empty.
 */
package cn.jiguang.report4;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.api.ReportCallBack;
import cn.jiguang.prefs.PrefStore;
import cn.jiguang.report2.LogHelper;

public class ReportResultHandler implements ReportCallBack {

    private Context context;
    private String extraData;
    private String signature;

    public ReportResultHandler(Context context, String extraData, String signature) {
        this.context = context;
        this.extraData = extraData;
        this.signature = signature;
    }

    @Override
    public void onFinish(int errorCode) {
        String message = H54dd08ac._se_v1("")
                .intern() + errorCode;
        LogHelper.debug(H54dd08ac._se_v1("")
                .intern(), message);
        // Any non-zero code only gets logged, so nothing is recorded and the same data can be
        // reported again.
        if (errorCode != 0) {
            return;
        }
        PrefStore.recordTimestamp(this.context, this.signature);
        // An empty value skips the save but keeps the recorded timestamp.
        if (TextUtils.isEmpty(this.extraData)) {
            return;
        }
        PrefStore.saveStringE(this.context, this.extraData);
    }
}
