package cn.jiguang.report4;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.wifi.NetworkState;
import cn.jiguang.wifi.ScanConfig;
import cn.jpush.android.service.JCommonService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CoreStartReportersTest {
    // The screen reporter starts as the other reporters do (reportIfValid): its receiver is registered only past the
    // reporter's checks, and the uid check stops it (the uid lives in the store "" and reads 0).
    @Test
    public void theCoreServiceStartRunsTheScreenReporterThroughItsChecksAndReadiesTheScanCheck() throws Exception {
        ContextHolder.getContext(RuntimeEnvironment.getApplication());
        ScreenStateReporter reporter = ScreenStateReporter.getInstance();
        String blockingPackages = ScanConfig.primaryHosts;
        ScanConfig.primaryHosts = "";
        assertFalse(NetworkState.getInstance().isAllowed());
        try {
            // the reporter keeps the context it is asked its tag with, the first step of its checks
            Field asked = ScreenStateReporter.class.getDeclaredField("appContext");
            asked.setAccessible(true);
            asked.set(reporter, null);
            Robolectric.buildService(JCommonService.class).create();
            for (int i = 0; i < 200 && asked.get(reporter) == null; i++) {
                Thread.sleep(50);
            }
            assertNotNull(asked.get(reporter));
            Thread.sleep(500); // what passing checks would start runs on the core's executor: give it time
            assertFalse(ScreenStateReporter.registered);
            // with no blocking package set, the Wi-Fi scan check passes once the start gave it its context
            assertTrue(NetworkState.getInstance().isAllowed());
        } finally {
            if (ScreenStateReporter.registered) {
                ContextHolder.getContext().unregisterReceiver(reporter.receiver);
                ScreenStateReporter.registered = false;
            }
            ScanConfig.primaryHosts = blockingPackages;
            setField(CoreInitializer.class, null, "componentsInitialized", false);
            setField(NetworkState.class, NetworkState.getInstance(), "context", null);
        }
    }

    private static void setField(Class owner, Object target, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
