/*
 * Sends a throttled status event. report() drops calls that arrive within two seconds of the last
 * accepted one, wraps the code in a JSONObject, and passes event 2021 through reportEvent() to
 * sendEvent(). sendEvent() notifies ActionDispatcher with 2008 if CoreInitializer reports it is
 * initialized, otherwise with 2009. The throttle timestamp is shared static state.
 */
package cn.jiguang.stats;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.report2.LogHelper;

import org.json.JSONObject;

public class StatReporter {
    private static long lastReportTime = 0;

    public static void report(Context ctx, int code) {
        LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + code);

        long now = System.currentTimeMillis();
        // Reports closer than two seconds apart are dropped
        if (now - lastReportTime < 2000) {
            LogHelper.debug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + code);
            return;
        }
        // Only accepted reports move the timestamp. Calls at 0, 1500 and 3000 ms send the first
        // and the third, since 3000 - 0 is not under 2000.
        lastReportTime = now;
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder._se_v1("").intern(), code);
        } catch (Throwable t) {
        }
        reportEvent(ctx, 2021, StringDecoder._se_v1("").intern(), obj);
    }

    public static void reportEvent(Context ctx, int id, String detail, JSONObject extra) {
        sendEvent(ctx, id, detail, extra);
    }

    public static void sendEvent(Context ctx, int evt, String file, JSONObject cnf) {
        // A null context is logged and the event is dropped. Failures during dispatch are
        // swallowed.
        if (ctx == null) {
            LogHelper.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }

        try {
            if (CoreInitializer.isInitialized()) {
                ActionDispatcher.getInstance().notifyEvent(ctx, 2008, evt, "");
            } else {
                ActionDispatcher.getInstance().notifyEvent(ctx, 2009, evt, "");
            }
        } catch (Throwable t) {
        }
    }
}
