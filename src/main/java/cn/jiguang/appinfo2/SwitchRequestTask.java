/*
 * Background task that asks the endpoints in SdkSwitch.pendingActions for the switch state and
 * passes the first successful reply to SdkSwitch.handleResponse. SdkSwitch.refresh queues it when
 * the cached state has expired, and its numeric outcome is only logged.
 */
package cn.jiguang.appinfo2;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.device.CommonUtils;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report3.HttpSender;
import cn.jiguang.report3.SendResult;
import cn.jiguang.threadpool.BaseTask;

import org.json.JSONObject;

class SwitchRequestTask extends BaseTask {
    /**
     * Held for the life of the task and passed to the sender and to handleResponse.
     */
    private Context context;

    SwitchRequestTask(Context context) {
        this.context = context;
        this.taskName = H54dd08ac._se_v1("").intern();
    }

    /**
     * Returns 0 after a successful reply and -2 when the sender reports -3. It returns -1
     * otherwise: no app key, version info not wrapped, an empty endpoint, every endpoint failing,
     * or any exception.
     */
    private int sendRequests(Context context) {
        String applicationKey;
        try {
            applicationKey = AppInfoHelper.getAppKey(context);
            String string = H54dd08ac._se_v1("").intern();
            if (!TextUtils.isEmpty(applicationKey)) {
                // The shared list goes to CommonUtils.swapFirstTwo before the loop, so the order
                // it leaves decides which endpoint is tried first on this run and on later ones.
                CommonUtils.swapFirstTwo(context, SdkSwitch.pendingActions);
                for (Object item : SdkSwitch.pendingActions) {
                    String action = (String) item;
                    JSONObject jSONObject = new JSONObject();
                    // Failing to build the body ends the whole run rather than moving on to the
                    // next endpoint.
                    if (ActionManager.getInstance().wrapSdkVersionInfo(jSONObject)) {
                        // The app key and the second field are added only when wrapping produced
                        // at least one field.
                        if (jSONObject.length() > 0) {
                            jSONObject.put(H54dd08ac._se_v1("").intern(), applicationKey);
                            jSONObject.put(H54dd08ac._se_v1("").intern(), H54dd08ac._se_v1("").intern());
                        }
                        LogHelper.debug(string, H54dd08ac._se_v1("").intern() + action + H54dd08ac._se_v1("").intern() + jSONObject.toString());
                        if (!TextUtils.isEmpty(action)) {
                            SendResult sendCompressed = HttpSender.sendCompressed(action, jSONObject.toString(), context, false, 3, 3);
                            int a = sendCompressed.getCode();
                            String b = sendCompressed.getBody();
                            LogHelper.debug(string, H54dd08ac._se_v1("").intern() + a + H54dd08ac._se_v1("").intern() + b);
                            int a2 = sendCompressed.getCode();
                            // -3 ends the run with -2 without trying the remaining endpoint; -1
                            // and unrecognized codes fall through to the next endpoint.
                            if (a2 != -3) {
                                if (a2 != -1) {
                                    // Code 0 counts as success even with an empty body; then the
                                    // stored state is left as it is and requesting stays set.
                                    if (a2 == 0) {
                                        if (!TextUtils.isEmpty(b)) {
                                            SdkSwitch.handleResponse(context, new JSONObject(b));
                                        }
                                        return 0;
                                    } else if (a2 == 3006) {
                                        // clear the request flag and go on with the next endpoint
                                        SdkSwitch.requesting = null;
                                    } else {
                                        LogHelper.debug(string, H54dd08ac._se_v1("").intern() + jSONObject.toString() + H54dd08ac._se_v1("").intern());
                                    }
                                } else {
                                    LogHelper.debug(string, H54dd08ac._se_v1("").intern() + jSONObject.toString() + H54dd08ac._se_v1("").intern() + sendCompressed.getBody());
                                }
                            } else {
                                return -2;
                            }
                        } else {
                            LogHelper.warn(string, H54dd08ac._se_v1("").intern());
                            return -1;
                        }
                    } else {
                        LogHelper.warn(string, H54dd08ac._se_v1("").intern());
                        return -1;
                    }
                }
                // Reached when no endpoint returned 0.
                return -1;
            }
            LogHelper.warn(string, H54dd08ac._se_v1("").intern());
            return -1;
        } catch (Throwable th) {
            // any failure counts as an unsuccessful request
        }
        return -1;
    }

    @Override // cn.jiguang.threadpool.BaseTask
    public void runTask() {
        String tag = H54dd08ac._se_v1("").intern();
        LogHelper.debug(tag, H54dd08ac._se_v1("").intern());
        // The result is logged only when it is non-zero; nothing is retried here.
        int sendRequests = sendRequests(this.context);
        if (sendRequests != 0) {
            LogHelper.warn(tag, H54dd08ac._se_v1("").intern() + sendRequests);
        }
    }
}
