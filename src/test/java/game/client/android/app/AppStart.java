package game.client.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

// The start: runs the launcher (create, start, resume), then does the host's part for the core service that the
// start asked for (Robolectric only records it): creates and starts it with the start intent, binds it with the
// bind intent and hands its binder to the app's connection. Lets the main looper run and prints the app's log.
// Not a test of its own (the name keeps it out of the suite); run it with: mvn -q -o test -Dtest=AppStart
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).create().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        Intent start = host.getNextStartedService();
        Intent bind = host.getNextStartedService();
        Class<Service> type = (Class<Service>) Class.forName(start.getComponent().getClassName());
        Log.i("AppStart", "creating and starting " + start.getComponent().getClassName());
        Service service = Robolectric.buildService(type, start).create().startCommand(0, 1).get();
        IBinder binder = service.onBind(bind);
        for (ServiceConnection connection : host.getBoundServiceConnections()) {
            Log.i("AppStart", "bound: binder " + binder + " handed to " + connection.getClass().getName());
            connection.onServiceConnected(bind.getComponent(), binder);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
