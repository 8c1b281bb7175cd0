/*
 * Report entry whose body is a two-key object holding the text set through setText and a constant
 * 1; subclasses only choose the entry name and supply the text.
 */
package cn.jiguang.message;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.entry.ReportEntry;

import common.util.log.helper.ErrorLogger;

import org.json.JSONObject;

public class BaseReport extends ReportEntry {
    private String text;

    public BaseReport(Context context, String name) {
        super(context, name);
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public JSONObject buildBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null text leaves this key out, because JSONObject.put with a null value removes
            // the mapping.
            jsonObject.put(H54dd08ac._se_v1("").intern(), text);
            jsonObject.put(H54dd08ac._se_v1("").intern(), 1);
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.messageBuilder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson() {
        return super.toJson();
    }

    @Override
    public String getEntryId() {
        return super.getEntryId();
    }
}
