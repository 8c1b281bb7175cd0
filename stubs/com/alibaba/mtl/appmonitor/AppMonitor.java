// Stand-in for com.alibaba.mtl.appmonitor.AppMonitor of the AppMonitor statistics library (not on Maven Central):
// keeps every alarm it is given, as "module/point success|fail arg errCode errMsg".
package com.alibaba.mtl.appmonitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppMonitor {
    public static class Alarm {
        public static final List<String> alarms = new CopyOnWriteArrayList<>();

        public static void commitSuccess(String module, String point, String arg) {
            alarms.add(module + "/" + point + " success " + arg);
        }

        public static void commitFail(String module, String point, String arg, String errCode, String errMsg) {
            alarms.add(module + "/" + point + " fail " + arg + " " + errCode + " " + errMsg);
        }
    }
}
