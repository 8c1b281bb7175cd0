/*
 * FieldReport with a fixed name that sets value, count, name and status in one call without
 * timing, so the duration is 0 unless markStart or markEnd is called separately.
 */
package cn.jiguang.metrics;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

public class EventReport extends FieldReport {

    public EventReport(Context context) {
        super(context, H54dd08ac._se_v1("").intern());
    }

    public void record(String value, int count, String name, int statusCode) {
        this.setValue(value);
        this.setCount(count);
        this.setName(name);
        this.setStatusCode(statusCode);
    }

}
