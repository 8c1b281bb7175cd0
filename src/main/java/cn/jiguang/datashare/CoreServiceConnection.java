/*
 * Handles bind and unbind callbacks for the core service. On connect it logs the component and
 * posts a task that wraps the binder as IDataShare, passes it with the current process name to
 * DataShare.init and then calls CoreInitializer.notifyStateChange. On disconnect it logs the
 * component and clears CoreInitializer.stateSent.
 */
package cn.jiguang.datashare;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import apkmanager.stringen.v1.StringDecoder;

import common.util.log.helper.ErrorLogger;
import cn.jiguang.action.ActionHelper2;
import cn.jiguang.android.IDataShare;
import cn.jiguang.appinfo2.ComponentRouter;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.report2.LogHelper;
import cn.jiguang.threadpool.BaseTask;
import cn.jpush.android.service.DataShare;

class CoreServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        String connectedPrefix = StringDecoder._se_v1("").intern();
        String src = new StringBuilder().append(connectedPrefix).append(name).toString();
        String tag = StringDecoder._se_v1("").intern();
        LogHelper.debug(tag, src);
        try {
            String taskPrefix = StringDecoder._se_v1("").intern();

            // Hands the bound binder to DataShare on the worker thread.
            BaseTask actionTask = new BaseTask(new StringBuilder().append(taskPrefix).append(name).toString()) {

                @Override
                public void runTask() {
                    String taskTag = StringDecoder._se_v1("").intern();
                    try {
                        String initMessage = StringDecoder._se_v1("").intern();
                        LogHelper.info(taskTag, initMessage);
                        // The process name comes from the context held by ContextHolder, looked up
                        // with a null argument.
                        DataShare.init(IDataShare.Stub.asInterface(service), ComponentRouter.getProcessName(
                                ContextHolder.getContext(null)));
                        // Runs only after DataShare.init returns normally; if init throws, the
                        // catch below logs the error and the state change is not announced.
                        CoreInitializer.notifyStateChange();
                    } catch (Throwable e) {
                        String errorMessage = StringDecoder._se_v1("").intern();
                        ErrorLogger.logThrowable(errorMessage, e, taskTag);
                    }
                }
            };
            // The outer try covers only building and posting the task; errors inside the task are
            // caught by its own handler.
            ActionHelper2.postAction(actionTask);

        } catch (Throwable ex) {
            String errorMessage = StringDecoder._se_v1("").intern();
            ErrorLogger.logThrowable(errorMessage, ex, tag);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        String disconnectedPrefix = StringDecoder._se_v1("").intern();
        String src = new StringBuilder().append(disconnectedPrefix).append(name).toString();
        String tag = StringDecoder._se_v1("").intern();
        LogHelper.debug(tag, src);
        // Clearing stateSent is the only state this callback changes; the DataShare set up on
        // connect is not touched here.
        CoreInitializer.stateSent = false;
    }
}
