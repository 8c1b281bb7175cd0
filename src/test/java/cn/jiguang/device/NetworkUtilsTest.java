/*
 * Checks that the network helpers report no Wi-Fi and no connection here, and that CacheTimer
 * throttles a key within its interval.
 */
package cn.jiguang.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void answersNotConnectedWhileTheServiceNameIsHidden() {
        // the connectivity service's name is a hidden string, "" here, so no ConnectivityManager is reached
        assertFalse(NetworkUtils.isWifiConnected());
        assertFalse(NetworkUtils.isNetworkConnected());
    }

    @Test
    public void keepsAValueForItsInterval() {
        // The first call for a key is not throttled and starts its 60-second window, and a second
        // call inside that window is throttled. A different key has a window of its own.
        assertFalse(CacheTimer.isThrottled("network-type", 60000L));
        assertTrue(CacheTimer.isThrottled("network-type", 60000L));
        assertFalse(CacheTimer.isThrottled("operator", 60000L));
    }
}
