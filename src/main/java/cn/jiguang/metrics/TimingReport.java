/*
 * Report entry whose body holds an event name, an end time, a start time, a label and a duration,
 * all set by the caller. Unlike TimedReport it never reads the clock or computes the duration, so
 * the caller must keep the three times consistent.
 */
package cn.jiguang.metrics;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.entry.ReportEntry;

import common.util.log.helper.ErrorLogger;

import org.json.JSONObject;

public class TimingReport extends ReportEntry {
    private long startTime;
    private long endTime;
    private String eventName;
    private String label;
    private long duration;

    public TimingReport(Context context) {
        super(context, H54dd08ac._se_v1("").intern());
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDuration(long duration) {
        // Stored as given; nothing checks it against endTime minus startTime.
        this.duration = duration;
    }

    @Override
    public JSONObject buildBody() {
        // Failures are only logged and the partly filled object is still returned, so this body is
        // never null; null strings leave their keys out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(H54dd08ac._se_v1("").intern(), eventName);
            jsonObject.put(H54dd08ac._se_v1("").intern(), endTime);
            jsonObject.put(H54dd08ac._se_v1("").intern(), startTime);
            jsonObject.put(H54dd08ac._se_v1("").intern(), label);
            jsonObject.put(H54dd08ac._se_v1("").intern(), duration);
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.messageBuilder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
        return jsonObject;
    }
}
