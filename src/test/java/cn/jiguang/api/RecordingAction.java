package cn.jiguang.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// A plug-in of the tests: supports command 3, keeps what the core hands it (packets, actions, events, commands,
// activity events).
public class RecordingAction extends JDispatchAction {
    public final List<Object[]> messages = new CopyOnWriteArrayList<>();
    public final List<Object[]> actions = new CopyOnWriteArrayList<>();
    public final List<Object[]> events = new CopyOnWriteArrayList<>();
    public final List<String> activityEvents = new CopyOnWriteArrayList<>();
    public final List<Object[]> commands = new CopyOnWriteArrayList<>();

    @Override
    public Object handleAction(Context context, String action, Object param) {
        commands.add(new Object[]{action, param});
        return null;
    }

    @Override
    public void dispatchMessage(Context context, String name, int cmd, long sid, long eventId, long requestId,
                                ByteBuffer body) {
        // every plug-in of the command gets the same buffer: read it without moving it
        ByteBuffer copy = body.duplicate();
        byte[] data = new byte[copy.remaining()];
        copy.get(data);
        messages.add(new Object[]{name, cmd, eventId, requestId, data});
    }

    @Override
    public boolean isSupportedCMD(String name, int cmd) {
        return cmd == 3;
    }

    @Override
    public void onEvent(Context context, String name, int type, int result, String info) {
        events.add(new Object[]{type, result, info});
    }

    // waits up to ten seconds for the core's event (type, result): the core's tasks share one executor
    public boolean awaitEvent(int type, int result) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            for (Object[] event : events) {
                if ((Integer) event[0] == type && (Integer) event[1] == result) {
                    return true;
                }
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Override
    public void onActivityLifeCallback(Activity activity, String event) {
        activityEvents.add(event);
    }

    @Override
    public void onActionRun(Context context, String name, String action, Bundle bundle) {
        actions.add(new Object[]{name, bundle});
    }
}
