/*
 * FieldReport with a fixed name that times one operation from the three-argument record to
 * record(statusCode).
 */
package cn.jiguang.metrics;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

public class WarningReport extends FieldReport {

    public WarningReport(Context context) {
        super(context, H54dd08ac._se_v1("").intern());
    }

    public void record(String value, int count, String name) {
        this.setValue(value);
        this.setCount(count);
        this.setName(name);
        this.markStart();
    }

    public void record(int statusCode) {
        this.markEnd();
        // A non-zero status sets responseCode to 1 and keeps the status; zero leaves both codes at
        // their earlier values, which are 0 unless set before.
        if(statusCode != 0) {
            this.setResponseCode(1);
            this.setStatusCode(statusCode);
        }
    }
}
