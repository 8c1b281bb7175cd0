package cn.jpush.android.location;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.jpush.android.cache.SettingsReset;
import cn.jpush.android.report2.PushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeoCacheManagerTest {
    @Before
    @After
    public void forgetCachedSettings() throws Exception {
        SettingsReset.forget();
    }
    private static PushMessage fence(String id, long expireSeconds) {
        PushMessage fence = new PushMessage();
        fence.messageId = id;
        fence.sendTime = 500L;
        fence.latitude = 31.2;
        fence.longitude = 121.5;
        fence.expireTime = expireSeconds;
        return fence;
    }

    @Test
    public void dropsExpiredFencesAndTrimsToCapacity() {
        Context context = RuntimeEnvironment.getApplication();
        GeoCacheManager store = GeoCacheManager.getInstance();
        store.init(context);
        final List<String> removed = new ArrayList<String>();
        store.setListener(new CacheListener() {
            public void onAdded(PushMessage msg) {
            }

            public void onRemoved(PushMessage msg) {
                removed.add(msg.messageId);
            }

            public void onUpdated(PushMessage oldMessage, PushMessage newMessage) {
            }

            public void onEmptyChanged(boolean empty) {
            }
        });
        long later = System.currentTimeMillis() / 1000L + 3600L;
        store.addEntry(fence("old", 1L));
        assertEquals(0, store.count());
        store.addEntry(fence("a", later));
        store.addEntry(fence("b", later));
        assertEquals(2, store.count());
        store.setCapacity(1);
        assertEquals(1, store.count());
        assertEquals("a", removed.get(0));

        // a priority fence is kept in its own map: the full normal map keeps its fence
        PushMessage priority = fence("p", later);
        priority.sendType = 2;
        store.addEntry(priority);
        assertEquals(1, removed.size());
    }
}
