/*
 * Registers a vendor token for ROM type 1 while the connection is marked up, answers every request
 * sequence the registration used, and checks that the token is stored and the ROM flags fall from
 * 0x81 to 1. SettingsReset runs before and after each test so cached preferences from another
 * test's application are not reused.
 */
package cn.jpush.android.action;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.jpush.android.cache.Key;
import cn.jpush.android.cache.SettingsReset;
import cn.jpush.android.cache.Sp;
import cn.jpush.android.helper.NotificationQueue;
import cn.jpush.android.local.JPushConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThirdPushManagerTest {
    @Before
    @After
    public void forgetCachedSettings() throws Exception {
        SettingsReset.forget();
    }
    @Test
    public void vendorTokenIsSentOverTheConnectionAndStoredWhenTheServerAcceptsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // The test runs with the connection marked up and marks it down again at the end, so later
        // tests start disconnected.
        JPushConstants.setTcpConnected(true);
        // ROM type 1 (the detection's first match), its token neither registered nor uploaded yet
        assertEquals((byte) 0x81, ThirdPushManager2.getInstance().computeRomFlags(context));

        // nextId values taken before and after register bound the sequences register used. For
        // example, 10 before and 13 after means sequences 11 and 12 are answered.
        long before = NotificationQueue.nextId();
        ThirdPushManager.getInstance().register(context, (byte) 1, "vendor-token", true);
        long after = NotificationQueue.nextId();
        // the cmd 27 answer with code 0 names the request by its sequence
        for (long sequence = before + 1; sequence < after; sequence++) {
            ThirdPushManager.getInstance().onRegistered(context, sequence);
        }

        assertEquals("vendor-token", Sp.get(context, Key.ThirdPush_RegID((byte) 1)));
        // With the accepted token stored, the 0x80 bit is gone and only ROM type 1 remains in the
        // flags.
        assertEquals((byte) 1, ThirdPushManager2.getInstance().computeRomFlags(context));
        JPushConstants.setTcpConnected(false);
        // Clearing the static application context keeps this test's context out of later tests.
        JPushConstants.mApplicationContext = null;
    }
}
