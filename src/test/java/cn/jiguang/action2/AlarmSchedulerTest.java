package cn.jiguang.action2;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import cn.jiguang.device.ContextHolder;
import cn.jiguang.taskqueue.TaskScheduler;
import cn.jpush.android.service.AlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    @Test
    public void theKeepAliveAlarmSchedulesTheReconnect() {
        Context context = ContextHolder.getContext(RuntimeEnvironment.getApplication());
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
        // no heartbeat asked for: the connection is checked again (task 1007, then connect)
        assertTrue(TaskScheduler.getInstance().isScheduled(1007));
    }
}
