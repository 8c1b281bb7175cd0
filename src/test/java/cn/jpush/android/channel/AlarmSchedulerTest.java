package cn.jpush.android.channel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.service.SchedulerReceiver;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private int stored() throws Exception {
        return new JSONArray((String) Sp.get(context, Key.NotiSchedule())).length();
    }

    @Test
    public void aFutureEntryIsKeptUntilTheAlarm() throws Exception {
        AlarmScheduler.getInstance().schedule(context, new ScheduleEntry(System.currentTimeMillis() + 60000L, 5));
        assertEquals(1, stored());
        // The alarm: the stored entry is read back; its hidden keys are all "", so its time reads back as its
        // notify id (5), which is long past: the entry is due, its notification cancelled and the list emptied.
        new SchedulerReceiver().onReceive(context, new Intent());
        assertEquals(0, stored());
    }
}
