/*
 * Checks that getInstance copies the SDK level, device name and app target SDK into string fields,
 * and that a second call returns an equal snapshot.
 */
package cn.jiguang.deviceid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void takesTheDeviceSnapshotOnce() {
        Context context = RuntimeEnvironment.getApplication();
        DeviceInfo snapshot = DeviceInfo.getInstance(context);
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), snapshot.sdkInt);
        assertEquals(Build.DEVICE, snapshot.device);
        assertEquals(String.valueOf(context.getApplicationInfo().targetSdkVersion), snapshot.targetSdk);
        // assertEquals compares with equals, so returning the same instance again also passes.
        assertEquals(snapshot, DeviceInfo.getInstance(context));
    }
}
