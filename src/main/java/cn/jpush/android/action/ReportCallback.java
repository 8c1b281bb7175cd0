package cn.jpush.android.action;

import android.content.Context;

// Answer of the daily third-party config fetch (ReportTask).
interface ReportCallback {
    void onResponse(Context context, String content);

    void onNoResponse();
}
