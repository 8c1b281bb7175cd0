package cn.jiguang.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import cn.jiguang.action.ActionHelper2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void collectsIdsOnlyOnceTheCoreAllowsIt() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceInfo.reset();
        DeviceInfo info = DeviceInfo.getInstance();
        ActionHelper2.enabled.set(false);
        assertNull(info.getBrandName(context));
        // the core's flags (datashare.ActionTask) turn collection on
        ActionHelper2.enabled.set(true);
        try {
            assertEquals(Build.BRAND, info.getBrandName(context));
            // 2005 lies outside what CodePolicy allows without a remote config: the given id comes back
            assertEquals("fallback", info.getSecondaryImei(context, "fallback"));
        } finally {
            ActionHelper2.enabled.set(false);
        }
    }

    @Test
    public void knowsItsProcessAndPackages() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getPackageName(), DeviceInfo.getProcessName(context));
        assertTrue(DeviceInfo.isInMainProcess(context));
        assertTrue(DeviceInfo.isPackageInstalled(context, context.getPackageName()));
        assertFalse(DeviceInfo.isPackageInstalled(context, "com.example.absent"));
    }

    @Test
    public void anExpiryDaysAheadCarriesIntoTheNextYear() {
        // the SDK config's expiry (facade.DeviceInfo) lies this many days ahead, also late in December
        assertTrue(DateUtil.rollDays(365) - System.currentTimeMillis() > 364L * 24 * 3600 * 1000);
    }
}
