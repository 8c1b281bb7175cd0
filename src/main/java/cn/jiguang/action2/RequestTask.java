/*
 * Carries one unit of dispatcher work, either run directly as a Runnable chosen by action or
 * handled as a scheduled message chosen by its id. As a Runnable, action 1 connects to an endpoint
 * and reads from it, action 2 writes its queued requests, and action 3 passes a request's
 * resultCode to ReportSender. As a message, ids from 60000 up close an idle endpoint with result
 * 0, and ids from 50000 to 59999 handle a request timeout by redispatching.
 */
package cn.jiguang.action2;

import android.content.Context;
import android.os.Message;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.dns.Endpoint;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.report3.ReportSender;
import cn.jiguang.taskqueue.MessageTask;

import common.util.log.helper.ErrorLogger;

class RequestTask extends MessageTask implements Runnable {
    private Context context;
    private final Object target;
    private int action;
    /**
     * Set by the creator before posting; only action 3 reads it.
     */
    int resultCode;

    RequestTask(Context context, int action, Object target) {
        this.context = context;
        this.action = action;
        this.target = target;
    }

    /**
     * Leaves action at 0, which run ignores, so tasks built this way act only when handled as
     * scheduled messages.
     */
    RequestTask(Context context, Object target) {
        this.context = context;
        this.target = target;
    }

    @Override
    public void handle(Message msg) {
        int taskId = msg.what;
        String tag = H54dd08ac._se_v1("").intern();
        // The 60000 range is tested first because it also passes the 50000 test. Request ids below
        // 10000 keep 50000 + id under 60000.
        if (taskId >= 60000) {
            if (target instanceof Endpoint) {
                LogHelper.debug(tag, ErrorLogger.builder(H54dd08ac._se_v1("").intern()).append(target).toString());
                RequestDispatcher.getInstance().closeEndpoint(context, (Endpoint) target, 0);
            }
        } else if (taskId >= 50000) {
            if (target instanceof PendingRequest) {
                PendingRequest pendingRequest = (PendingRequest) target;
                LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + pendingRequest);
                // Takes the request out of its old endpoint's queue first, so a late response
                // there finds nothing, then dispatch tries the next candidate.
                RequestDispatcher.getInstance().removePending(pendingRequest.endpoint, pendingRequest.id);
                RequestDispatcher.getInstance().dispatch(context, pendingRequest);
            }
        }
    }

    @Override
    public void run() {
        String tag = H54dd08ac._se_v1("").intern();
        try {
            switch (action) {
                case 1: {
                    if (this.target instanceof Endpoint) {
                        RequestDispatcher.getInstance().connectOrSend(context, (Endpoint) this.target);
                    }
                }
                break;
                case 2: {
                    if (this.target instanceof Endpoint) {
                        RequestDispatcher.getInstance().retryPending(context, (Endpoint) this.target);
                    }
                }
                break;
                case 3: {
                    if (this.target instanceof PendingRequest) {
                        PendingRequest request = (PendingRequest) this.target;
                        LogHelper.debug(tag, H54dd08ac._se_v1("").intern() + request + H54dd08ac._se_v1("").intern() + this.resultCode);
                        ReportSender.onSendResult(context, this.resultCode, request.payload, request.data, request.type, request.file, request.endpoints, request.callback, request.tag);
                    }
                }
                break;
            }
        } catch (Throwable th) {
        }
    }
}
