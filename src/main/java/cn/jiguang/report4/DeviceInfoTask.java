/*
 * A thread-pool task that builds the device JSON and passes it to DeviceInfo.persist; any
 * Throwable is logged and does not leave runTask.
 */
package cn.jiguang.report4;

import android.content.Context;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jiguang.collect.DeviceInfo;
import cn.jiguang.threadpool.BaseTask;
import common.util.log.helper.ErrorLogger;

public class DeviceInfoTask extends BaseTask {
    private Context context;

    DeviceInfoTask(Context context) {
        this.context = context;
        // Sets the name the BaseTask machinery can use for this task.
        this.taskName = H54dd08ac._se_v1("")
                .intern();
    }

    @Override
    public void runTask() {
        try {
            Context context = this.context;
            // The build and the persist run in one try, so a failed build skips persisting.
            DeviceInfo.persist(context, DeviceInfo.buildDeviceJson(context));
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e,
                    ErrorLogger.newBuilder(H54dd08ac._se_v1("")
                    .intern()), H54dd08ac._se_v1("").intern());
        }
    }
}
