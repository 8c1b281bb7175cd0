/*
 * Checks that getDeviceInfo returns within three seconds when the device offers no id service, and
 * that it gives back either null or an empty object.
 */
package cn.jiguang.deviceid2;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

    @Test
    public void answersEmptyWithinItsTimeoutWhenNoIdServiceExists() {
        Context context = RuntimeEnvironment.getApplication();
        long start = System.currentTimeMillis();
        JSONObject ids = DeviceIdProvider.getDeviceInfo(context);
        assertTrue(System.currentTimeMillis() - start < 3000L);
        assertTrue(ids == null || ids.length() == 0);
    }
}
