package cn.jiguang.action2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import cn.jiguang.api.RecordingAction;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.taskqueue.TaskScheduler;
import cn.jpush.android.service.AlarmReceiver;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    @Test
    public void theKeepAliveAlarmSchedulesTheReconnect() throws Exception {
        Context context = ContextHolder.getContext(RuntimeEnvironment.getApplication());
        ActionDispatcher.getInstance().registerAction("JOB17-ALARM", RecordingAction.class.getName());
        RecordingAction plugin = (RecordingAction) ActionDispatcher.actionMap.get("JOB17-ALARM");
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
        // no heartbeat asked for: the connection is checked again (task 1007)
        assertTrue(TaskScheduler.getInstance().isScheduled(1007));

        // when it is due, the controller's handler posts its action to the action table; the action's name is
        // hidden, so the table takes its first branch, the start, which asks the SDKs' plug-ins before it connects
        for (int i = 0; i < 100 && plugin.commands.isEmpty(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertFalse(plugin.commands.isEmpty());
        assertEquals("", plugin.commands.get(0)[0]);
        assertNull(plugin.commands.get(0)[1]);
    }
}
