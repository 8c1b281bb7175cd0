/*
 * Runs one queued push action on a background thread and routes it by comparing the action string
 * against a fixed set of values. Three of the actions turn the extras into a PushInfo through the
 * manager and hand it to NotificationDispatcher, each with its own mode flag. Two others need the
 * manager to be started first; until then the extras are parked in
 * ThirdPushManager2.pendingActions under the action. Any Throwable raised along the way is
 * reported through ErrorLogger instead of escaping the task.
 */
package cn.jpush.android.action;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import common.util.log.helper.ErrorLogger;

import cn.jiguang.threadpool.BaseTask;
import cn.jpush.android.helper.Logger;

class ActionTask extends BaseTask {
    /**
     * Shared manager that parses extras into PushInfo, holds the started flag and sends tokens and
     * reports.
     */
    final ThirdPushManager2 outer;
    final String action;
    final Bundle extras;
    final Context context;

    ActionTask(ThirdPushManager2 outer, String name,
               String action, Bundle extras, Context context) {
        // The name is handed to BaseTask, which identifies the task to the thread pool.
        super(name);
        this.outer = outer;
        this.action = action;
        this.extras = extras;
        this.context = context;
    }

    @Override
    public void runTask() {
        String pa;
        String tag;

        // The same tag is used both for the debug logs and for the error report in the catch
        // block.
        tag = StringDecryptor._se_v1("").intern();

        try {
            // A null or empty action ends the task here, so the equals calls below are never made
            // on null.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals(StringDecryptor._se_v1("").intern())) {
                PushInfo pi;

                // A null PushInfo means the extras could not be turned into a message, and nothing
                // is dispatched.
                pi = outer.generatePushInfo(extras);
                if (pi != null) {
                    // The three dispatch branches are the same except for the last argument, which
                    // is 1 here, 0 and 2 in the next two.
                    NotificationDispatcher.dispatch(context, pi.message, pi.token,
                                                    pi.sequence, pi.kind, 1);
                }
                return;
            }
            if (action.equals(StringDecryptor._se_v1("").intern())) {
                PushInfo pi;

                pi = outer.generatePushInfo(extras);
                if (pi != null) {
                    NotificationDispatcher.dispatch(context, pi.message, pi.token,
                                                    pi.sequence, pi.kind, 0);
                }
                return;
            }
            if (action.equals(StringDecryptor._se_v1("").intern())) {
                PushInfo pi;

                pi = outer.generatePushInfo(extras);
                if (pi != null) {
                    NotificationDispatcher.dispatch(context, pi.message, pi.token,
                                                    pi.sequence, pi.kind, 2);
                }
                return;
            }
            // This action is accepted but needs no work, so it returns before the gated branches
            // below.
            if (action.equals(StringDecryptor._se_v1("").intern())) {
                return;
            }

            pa = StringDecryptor._se_v1("").intern();
            if (action.equals(pa)) {
                // Not started yet: keep the action until it can be handled
                if (!outer.started) {
                    String message;
                    String sp;

                    sp = StringDecryptor._se_v1("").intern();
                    message = StringDecryptor._se_v1("").intern();
                    Logger.d(tag, message
                            + action
                            + sp
                            + extras);

                    // The bundle is kept, not dropped, so that it can be handled once the manager
                    // has started.
                    ThirdPushManager2.pendingActions.put(action, extras);
                    return;
                }
                if (extras != null) {
                    String token;
                    byte t;

                    token = extras.getString(StringDecryptor._se_v1("").intern());
                    // The type byte falls back to -1 when the extras carry no such entry.
                    t = extras.getByte(StringDecryptor._se_v1("").intern(),
                            (byte) -1);
                    // Runs only after start and only with non-null extras; the final false is
                    // passed through unchanged.
                    outer.sendTokenToService(context, t, token, false);
                }
                return;
            }

            pa = StringDecryptor._se_v1("").intern();
            // Gated the same way as the token branch: queued before start, then sent as a report
            // only when extras exist.
            if (action.equals(pa)) {
                if (!outer.started) {
                    String message;
                    String sp;

                    message = StringDecryptor._se_v1("").intern();
                    sp = StringDecryptor._se_v1("").intern();
                    Logger.d(tag, message
                            + action
                            + sp
                            + extras);

                    ThirdPushManager2.pendingActions.put(action, extras);
                    return;
                }

                if (extras != null) {
                    outer.sendReportToServerBySdk(context, extras);
                }

                return;
            }
        }
        catch (Throwable throwable) {
            // Catching Throwable means even Errors end the task normally after being reported.
            pa = StringDecryptor._se_v1("").intern();
            ErrorLogger.reportThrowable(throwable, ErrorLogger.newBuilder(pa), tag);
        }

        return;
    }
}
