/*
 * Starts JCommonService under Robolectric and checks two effects. First, a start command reaches a
 * WakedResultReceiver the app declares. Second, creating the service registers a receiver for
 * package-added broadcasts and records the alive report's time. Both tests first set core static
 * fields by reflection, because the core keeps the package info, the receiver it found and its
 * started components across tests in one JVM. Each test puts the old values back in its finally
 * block.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import cn.jiguang.config.WakeRecordManager;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.device.PackageHelper;
import cn.jiguang.prefs.PrefStore;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JCommonServiceTest {
    // the app's wake receiver, as an app declares it
    public static class AppWakeReceiver extends WakedResultReceiver {
        /**
         * The list is static and copy-on-write, so it can be read while another thread appends to
         * it; the test clears it itself.
         */
        static final List<HashMap<String, Object>> wakes = new CopyOnWriteArrayList<>();

        @Override
        public void onWakeMap(HashMap<String, Object> wakeMap) {
            wakes.add(wakeMap);
        }
    }

    @Test
    public void eachStartIntentOfTheCoreServiceReachesTheAppsWakeReceiver() throws Exception {
        Application app = (Application) ContextHolder.getContext(RuntimeEnvironment.getApplication());
        // Robolectric's mutable package info lets the test add a receiver entry as if the manifest
        // declared AppWakeReceiver.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        ActivityInfo receiver = new ActivityInfo();
        receiver.name = AppWakeReceiver.class.getName();
        receiver.packageName = app.getPackageName();
        receiver.applicationInfo = info.applicationInfo;
        // Grows the receivers array by one and puts the new entry last, so any receivers already
        // declared are kept.
        info.receivers = Arrays.copyOf(info.receivers, info.receivers.length + 1);
        info.receivers[info.receivers.length - 1] = receiver;
        // the core keeps the app's package info of an earlier test: this one asks again
        Object cachedInfo = setStatic(PackageHelper.class, "cachedInfo", null);
        Object queryFlags = setStatic(PackageHelper.class, "queryFlags", 0);
        Object found = setStatic(WakeRecordManager.class, "receiver", null); // the core keeps the receiver it finds
        try {
            // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand, with an intent
            // that carries "from" = "job".
            Robolectric.buildService(JCommonService.class, new Intent().putExtra("from", "job")).startCommand(0, 1);
            // The single start command gives exactly one wake.
            assertEquals(1, AppWakeReceiver.wakes.size());
            // the map's keys are hidden (both ""), so the event is what it keeps
            assertTrue(AppWakeReceiver.wakes.get(0).containsValue(1));
        } finally {
            // The static list is cleared so later tests don't see this wake.
            AppWakeReceiver.wakes.clear();
            setStatic(WakeRecordManager.class, "receiver", found);
            setStatic(PackageHelper.class, "cachedInfo", cachedInfo);
            setStatic(PackageHelper.class, "queryFlags", queryFlags);
        }
    }

    @Test
    public void theCoreServicesCreateWatchesInstalledAppsAndSendsTheAliveReport() throws Exception {
        Application app = (Application) ContextHolder.getContext(RuntimeEnvironment.getApplication());
        // A package-added broadcast for some other package; before create, no registered receiver
        // matches it.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
        assertTrue(shadowOf(app).getReceiversForIntent(added).isEmpty());
        boolean reported = WakeRecordManager.reported; // the wake upload's start sets it
        // Setting componentsInitialized to false lets this create run the one-time start, even if
        // an earlier test already ran it.
        Object started = setStatic(CoreInitializer.class, "componentsInitialized", false); // they start once
        try {
            Robolectric.buildService(JCommonService.class).create();
            assertFalse(shadowOf(app).getReceiversForIntent(added).isEmpty());
            // the alive report keeps its time under its interval key (hidden, ""); the executor may still be busy
            for (int i = 0; i < 200 && PrefStore.getTimeForKey(app, "") == 0L; i++) {
                Thread.sleep(50L);
            }
            assertTrue(PrefStore.getTimeForKey(app, "") > 0L);
        } finally {
            WakeRecordManager.reported = reported;
            setStatic(CoreInitializer.class, "componentsInitialized", started);
        }
    }

    /**
     * Sets a static field by reflection and returns its previous value, so callers can restore it
     * in a finally block.
     */
    private static Object setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object previous = field.get(null);
        field.set(null, value);
        return previous;
    }
}
