package cn.jiguang.device;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RootDetectorTest {

    @Test
    public void flagsEveryBuildWhileTheEmulatorMarkersAreEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        // the generic-build prefix is a hidden string, "" here, and every fingerprint starts with ""
        assertTrue(RootDetector.getInstance(context).isRiskyEnvironment());
    }
}
