/*
 * Same shape as DirectReport; the only difference is the fixed entry name it passes up.
 */
package cn.jiguang.message;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

public class IndirectReport extends BaseReport {
    public IndirectReport(Context context, String text) {
        super(context, H54dd08ac._se_v1("").intern());
        this.setText(text);
    }
}
