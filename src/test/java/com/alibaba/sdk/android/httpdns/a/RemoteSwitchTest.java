/*
 * Checks that a_2's switch, read through f(), follows the configs a local beacon server serves,
 * and ignores configs under other keys or with values that aren't JSON. The first test points the
 * beacon client at the local server through a system property and clears the property afterwards.
 */
package com.alibaba.sdk.android.httpdns.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.beacon.Beacon;
import com.alibaba.sdk.android.beacon.BeaconServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RemoteSwitchTest {
    @Test
    public void switchesFollowTheBeaconService() throws Exception {
        BeaconServer server = new BeaconServer();
        try {
            // The app key, the config key and the switch names are hidden strings, "" here; the value ""
            // turns the switches off.
            server.putConfig("", "", "{\"\":\"\"}");
            System.setProperty("beacon.server", server.url());
            a_2.a().c(RuntimeEnvironment.getApplication(), "account-1");
            // The fetch that c() starts is asynchronous, so the test polls up to 300 times at 10
            // ms, about 3 s, until f() turns false.
            for (int i = 0; i < 300 && a_2.a().f(); i++) Thread.sleep(10);

            assertFalse(a_2.a().f());
            assertFalse(com.alibaba.sdk.android.httpdns.b_2.a());
            // The account passed to c() reaches the server in the poll's "extra." field.
            assertEquals("account-1", server.polls.get(0).get("extra."));
        } finally {
            System.clearProperty("beacon.server");
            server.stop();
        }
    }

    @Test
    public void otherKeysAndBadValuesChangeNothing() {
        // A value of "on" under the switch name turns the switch on, which is the baseline for the
        // next step.
        a_2.a().b(Arrays.asList(new Beacon.Config("", "{\"\":\"on\"}")));
        assertTrue(a_2.a().f());
        // A config under another key and one with invalid JSON both leave the switch on, without
        // an exception.
        a_2.a().b(Arrays.asList(new Beacon.Config("other", "{\"\":\"\"}"), new Beacon.Config("", "not json")));
        assertTrue(a_2.a().f());
        assertTrue(com.alibaba.sdk.android.httpdns.b_2.a());
    }
}
