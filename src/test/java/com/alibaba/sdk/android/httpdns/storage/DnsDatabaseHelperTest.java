/*
 * Checks that DnsDatabaseHelper fails softly. It writes a host with one IPv4 record and one empty
 * IPv6 record, then queries and deletes it. Each call gives an empty answer and none throws.
 */
package com.alibaba.sdk.android.httpdns.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DnsDatabaseHelperTest {
    @Test
    public void storeKeepsNothingBecauseItsDatabaseNameIsHidden() {
        // The database name is a hidden string, "" here: the database never opens, and every call says so
        // by its empty answer instead of throwing.
        DnsDatabaseHelper helper = new DnsDatabaseHelper(RuntimeEnvironment.getApplication());
        HostRecord host = new HostRecord();
        host.host = "a.example.com";
        host.scope = "s";
        host.timestamp = "100";
        DnsRecord v4 = new DnsRecord();
        v4.ip = "192.0.2.1";
        host.ipv4Records = new ArrayList();
        host.ipv4Records.add(v4);
        host.ipv6Records = new ArrayList();
        // An IPv6 record with no fields set is added to the list as well.
        host.ipv6Records.add(new DnsRecord());

        // insertHost answers 0, queryHost answers null and queryAllHosts answers an empty list.
        assertEquals(0, helper.insertHost(host));
        assertNull(helper.queryHost("s", "a.example.com"));
        assertTrue(helper.queryAllHosts().isEmpty());
        // Delete returns nothing, so the test only requires that it does not throw.
        helper.deleteHostByKey("s", "a.example.com");
    }
}
