package cn.jpush.android.service;

import org.json.JSONObject;

// One event for the vendor push service, sent from PushManager's executor.
class ReportTask implements Runnable {
    private final String action;
    private final long sequenceId;
    private final JSONObject attrs;

    ReportTask(String action, long sequenceId, JSONObject attrs) {
        this.action = action;
        this.sequenceId = sequenceId;
        this.attrs = attrs;
    }

    @Override
    public void run() {
        PushManager.sendReport(action, sequenceId, attrs);
    }
}
