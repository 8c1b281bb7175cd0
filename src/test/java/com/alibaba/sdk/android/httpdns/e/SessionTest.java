package com.alibaba.sdk.android.httpdns.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.sdk.android.httpdns.network.NetworkStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Test
    public void networkTypeAndSessionId() {
        // The connectivity service's name and the session id's alphabet are hidden strings, "" here: no
        // service answers, so the type is 0 (unrecognised), and no character can be picked, so there is no id.
        NetworkStatus.getInstance().refresh(RuntimeEnvironment.getApplication());
        assertEquals(0, NetworkStatus.getInstance().getNetworkType());
        assertEquals("0", NetworkStatus.getInstance().getNetworkName());
        assertEquals("", a_2.a().l());
        assertNull(a_2.a().getSessionId());
    }
}
