/*
 * A singleton reporter that takes the intent returned when registering with no receiver for one
 * intent filter, copies five integer extras into a JSON object and sends that object when asked to
 * report. collect fills the shared eventJson field and report sends it and then sets it to null,
 * so a report sends something only after a collect that succeeded. Both steps return early when
 * CodePolicy says code 1200 is to be skipped.
 */
package cn.jiguang.report4;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.action.ActionHelper2;
import cn.jiguang.device.ReceiverRegistrar;
import cn.jiguang.filter.CodePolicy;
import cn.jiguang.prefs.BaseReporter;
import cn.jiguang.report2.LogHelper;
import common.util.log.helper.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryInfoReporter extends BaseReporter {
    private Context appContext;
    /**
     * Holds the pending event between collect and report; null means nothing is waiting. It is
     * reused across collects, and each collect overwrites all five keys.
     */
    private JSONObject eventJson;

    /**
     * Package-private, so callers outside the package go through getInstance.
     */
    BatteryInfoReporter() {
    }

    /**
     * The holder class is initialized on the first call, so INSTANCE is built lazily, and only
     * once, by class loading.
     */
    public static BatteryInfoReporter getInstance() {
        return BatteryInfoReporterHolder.INSTANCE;
    }

    @Override
    protected String getTag(Context context) {
        this.appContext = context;
        return H54dd08ac._se_v1("")
                .intern();
    }

    @Override
    protected void collect(Context context, String reportKey) {
        String fifthKey = H54dd08ac._se_v1("").intern();
        String fourthKey = H54dd08ac._se_v1("").intern();
        String stateKey = H54dd08ac._se_v1("").intern();
        String secondKey = H54dd08ac._se_v1("").intern();
        String firstKey = H54dd08ac._se_v1("").intern();
        String tag = H54dd08ac._se_v1("")
                .intern();
        // Checked before any work, so a skipped code touches neither the receiver nor the stored
        // JSON.
        if (CodePolicy.getInstance().shouldSkip(1200)) {
            return;
        }
        try {
            String permission = context.getPackageName()
                    + H54dd08ac._se_v1("")
                    .intern();
            // No receiver is passed, so only the returned intent is used; a null result ends
            // collect with nothing stored.
            Intent intent = ReceiverRegistrar.registerReceiver(context, null,
                    new IntentFilter(H54dd08ac._se_v1("")
                    .intern()), permission, null, false);
            if (intent == null) {
                return;
            }
            // Each missing extra reads as -1.
            int firstValue = intent.getIntExtra(firstKey, -1);
            int secondValue = intent.getIntExtra(secondKey, -1);
            int state = intent.getIntExtra(stateKey, -1);
            // map the raw state onto the reported codes: 1 -> 0, 2 -> 2, 3 and 4 -> 1, 5 -> 3
            if (state != 1) {
                if (state != 2) {
                    if (state != 3 && state != 4) {
                        // Any other value, including the -1 default, is stored unchanged; for
                        // example 6 stays 6 and -1 stays -1.
                        if (state == 5) {
                            state = 3;
                        }
                    } else {
                        state = 1;
                    }
                } else {
                    state = 2;
                }
            } else {
                state = 0;
            }
            int fourthValue = intent.getIntExtra(fourthKey, -1);
            int fifthValue = intent.getIntExtra(fifthKey, -1);
            // Created once and then reused, so values from an earlier collect stay until they are
            // overwritten here.
            if (this.eventJson == null) {
                this.eventJson = new JSONObject();
            }
            this.eventJson.put(firstKey, firstValue);
            this.eventJson.put(secondKey, secondValue);
            this.eventJson.put(stateKey, state);
            this.eventJson.put(fourthKey, fourthValue);
            this.eventJson.put(fifthKey, fifthValue);
            LogHelper.debug(tag,
                    H54dd08ac._se_v1("")
                    .intern() + this.eventJson);
            // The base collect runs only after all five puts have succeeded.
            super.collect(context, reportKey);
        } catch (JSONException e) {
            LogHelper.warn(tag,
                    ErrorLogger.newBuilder(H54dd08ac._se_v1("")
                    .intern()).append(e.getMessage()).toString());
        }
    }

    @Override
    protected void report(Context context, String reportKey) {
        if (CodePolicy.getInstance().shouldSkip(1200)) {
            return;
        }
        JSONObject eventJson = this.eventJson;
        // Report before any successful collect, or twice in a row, ends here with a warning.
        if (eventJson == null) {
            LogHelper.warn(H54dd08ac._se_v1("")
                    .intern(),
                    H54dd08ac._se_v1("")
                    .intern());
            return;
        }
        ActionHelper2.sendJson(context, eventJson, H54dd08ac._se_v1("").intern());
        super.report(context, reportKey);
        // Cleared after sending, so the next report needs a new collect.
        this.eventJson = null;
    }

    private static class BatteryInfoReporterHolder {
        private static final BatteryInfoReporter INSTANCE = new BatteryInfoReporter();
    }
}
