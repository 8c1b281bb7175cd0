/*
 * FieldReport with a fixed name, filled in two calls: record(value, count) sets the fields and
 * starts the clock, then record(responseCode) stops it and stores the code.
 */
package cn.jiguang.metrics;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

public class CodeReport extends FieldReport {

    public CodeReport(Context context) {
        super(context, H54dd08ac._se_v1("").intern());
    }

    public void record(String value, int count) {
        this.setValue(value);
        this.setCount(count);
        this.markStart();
    }

    public void record(int responseCode) {
        this.markEnd();
        this.setResponseCode(responseCode);
    }

}
