/*
 * Adds mode, name, value and count to the timed body that TimedReport completes. Subclasses fill
 * these through the setters before the report is serialised.
 */
package cn.jiguang.metrics;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldReport extends TimedReport {
    /**
     * The empty-string and zero defaults keep these keys present even when a subclass never sets
     * them.
     */
    private String name = "";
    private int count = 0;
    private String value = "";
    /**
     * Read once per instance at construction, so a later change to ActionHelper2.enabled does not
     * affect an existing report; enabled gives 0 and disabled gives 1.
     */
    private int mode = ActionHelper2.enabled.get() ? 0 : 1;

    public FieldReport(Context context, String name) {
        super(context, name);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    JSONObject buildFields() throws JSONException {
        JSONObject jsonBody = new JSONObject();
        jsonBody.put(H54dd08ac._se_v1("").intern(), mode);
        jsonBody.put(H54dd08ac._se_v1("").intern(), name);
        jsonBody.put(H54dd08ac._se_v1("").intern(), value);
        jsonBody.put(H54dd08ac._se_v1("").intern(), count);
        return jsonBody;
    }
}
