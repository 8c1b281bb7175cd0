/*
 * Drives ChannelManager.dispatch with geofence messages and checks GeoCacheManager's count: a live
 * fence is stored and an expired copy is not. The application context is set on JPushConstants for
 * the dispatch and cleared afterwards.
 */
package cn.jpush.android.report2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.jpush.android.cache.SettingsReset;
import cn.jpush.android.local.JPushConstants;
import cn.jpush.android.location.GeoCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelManagerTest {
    @Before
    @After
    public void forgetCachedSettings() throws Exception {
        SettingsReset.forget();
    }
    @Test
    public void aGeofenceMessageIsStoredUnderTheMonitorAndAnExpiredOneIsNot() {
        Context context = RuntimeEnvironment.getApplication();
        JPushConstants.mApplicationContext = context;
        try {
        PushMessage fence = new PushMessage();
        fence.messageId = "fence-1";
        fence.sendTime = 300L;
        fence.latitude = 31.2;
        fence.longitude = 121.5;
        // Expiry is in seconds, so one hour from now keeps the fence live.
        fence.expireTime = System.currentTimeMillis() / 1000L + 3600L;
        ChannelManager.getInstance().dispatch(fence);
        assertEquals(1, GeoCacheManager.getInstance().count());

        // The copy is round-tripped through toJson and parse, so it differs from the first fence
        // only in its id and expiry.
        PushMessage expired = PushMessage.parse(fence.toJson());
        expired.messageId = "fence-2";
        expired.expireTime = 1L;
        ChannelManager.getInstance().dispatch(expired);
        // The count is still 1: the expired fence is not added, and the first fence stays.
        assertEquals(1, GeoCacheManager.getInstance().count());
        } finally {
            // the app context is process-wide; the next test has an application of its own
            JPushConstants.mApplicationContext = null;
        }
    }
}
