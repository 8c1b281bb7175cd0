package com.taobao.accs.utl;

import com.alibaba.mtl.appmonitor.AppMonitor;

// Success and failure alarms of a module's monitor point.
public class k {
    public static void a(String module, String point, String arg) {
        AppMonitor.Alarm.commitSuccess(module, point, arg);
    }

    public static void a(String module, String point, String arg, String errCode, String errMsg) {
        AppMonitor.Alarm.commitFail(module, point, arg, errCode, errMsg);
    }
}
