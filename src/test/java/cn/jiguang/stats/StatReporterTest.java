/*
 * Places a listening plug-in in ActionDispatcher's map under "JOB6STAT", fires two StatReporter
 * reports back to back, and checks that only one event, with result 2021, reaches the plug-ins.
 * The second report falls inside the two-second gate the first one opens.
 */
package cn.jiguang.stats;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.api.JDispatchAction;
import cn.jiguang.device.ContextHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatReporterTest {
    @Test
    public void aStatEventReachesThePlugInsOnceWithinTwoSeconds() throws Exception {
        Context context = ContextHolder.getContext(RuntimeEnvironment.getApplication());
        ActionDispatcher.getInstance();
        // The list tolerates onEvent adding from another thread while the test thread reads it.
        List<int[]> events = new CopyOnWriteArrayList<>();
        JDispatchAction plugIn = new JDispatchAction() {
            @Override
            public void onEvent(Context c, String name, int type, int result, String info) {
                events.add(new int[]{type, result});
            }
        };
        // Writing straight into the static map puts the listener where dispatch looks, without
        // creating it by class name.
        ActionDispatcher.actionMap.put("JOB6STAT", plugIn);
        try {
            Thread.sleep(2100); // past the gate of any earlier report in this run
            StatReporter.report(context, 7);
            // Sent within the same two-second window as report 7, so it is held back and adds no
            // event.
            StatReporter.report(context, 8);
        } finally {
            // Removing the plug-in in finally keeps it from receiving events in later tests even
            // if a report throws.
            ActionDispatcher.actionMap.remove("JOB6STAT");
        }

        // The plug-in is removed before these asserts, so only events delivered while it was in
        // the map are counted.
        assertEquals(1, events.size());
        // Slot 1 holds the result argument of onEvent, and slot 0 the type.
        assertEquals(2021, events.get(0)[1]);
    }
}
