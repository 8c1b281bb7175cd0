package cn.jiguang.wifi;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {

    @Test
    public void takesTheScanSettingsOnlyFromAnAnswerWithoutError() {
        Context context = RuntimeEnvironment.getApplication();
        // every key of the answer is a hidden string, "" here, so the one "" entry is status and settings at once
        NetworkState.applyConfig(context, "{\"\":1}");
        assertEquals(-90, ScanConfig.minRssi);
        NetworkState.applyConfig(context, "{\"\":0}");
        assertEquals(0, ScanConfig.minRssi);
        assertEquals(0, ScanConfig.scanCount);
        ScanConfig.minRssi = -90;
        ScanConfig.scanCount = 20;
    }
}
