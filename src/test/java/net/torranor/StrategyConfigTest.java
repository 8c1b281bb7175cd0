/*
 * Tests StrategyConfig's version, switches and parsers against the default SharedPreferences and
 * HttpDispatcher. Before each test the network SDK is set up for that test's Application. Version
 * changes are seen through a CacheManager task, switches through stored booleans, and parsers
 * through the getters and HttpDispatcher's initial hosts.
 */
package net.torranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.NetworkSdkSetting;
import anet.channel.strategy.dispatch.HttpDispatcher;

import java.util.Arrays;
import java.util.Collections;

import net.dralafen.CacheManager;
import net.dralafen.Owner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StrategyConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        NetworkSdkSetting.init(app);
        // Robolectric makes a new Application for each test; the process keeps the first one
        GlobalAppRuntimeInfo.setContext(app);
    }

    @Test
    public void newVersionIsKeptAndClearsTheCaches() {
        final boolean[] cleared = {false};
        // This task lets the test see that setVersion sets off CacheManager clearing.
        CacheManager.addTask(() -> cleared[0] = true, new Owner() {}, 5);
        // nanoTime gives a value unlikely to match an earlier stored version, so setVersion sees a
        // change.
        long version = System.nanoTime();
        StrategyConfig.setVersion(version);
        assertTrue(cleared[0]);
        // the preference key is written as "" in the code
        assertEquals(version, PreferenceManager.getDefaultSharedPreferences(app).getLong("", 0));
    }

    @Test
    public void switchesAreSavedInThePreferences() {
        StrategyConfig.setDispatchEnabled(true);
        assertTrue(StrategyConfig.isDispatchEnabled());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("", false));
        // The read with default true must come back false, which shows that setEnabled(false)
        // wrote the preference.
        StrategyConfig.setEnabled(false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("", true));
    }

    @Test
    public void parsersKeepValidHostsOnly() {
        // Only the host name is expected among the initial hosts; the IPv4 literal is left out.
        StrategyConfig.addDispatchHosts("[\"api.example.com\", \"192.0.2.7\", \"not a host\"]");
        assertTrue(HttpDispatcher.getInstance().getInitHosts().contains("api.example.com"));
        assertFalse(HttpDispatcher.getInstance().getInitHosts().contains("192.0.2.7"));

        // the array's key is a hidden string, "" here
        StrategyConfig.parseHosts("{\"\": [\"a.example.com\", \"192.0.2.7\"]}");
        // The IP in the same array is dropped, leaving the single host name.
        assertEquals(Collections.singletonList("a.example.com"), StrategyConfig.getHosts());
        StrategyConfig.parseStringList("[\"b.example.com\", \"\"]");
        // The empty entry in the list is skipped.
        assertEquals(Collections.singletonList("b.example.com"), StrategyConfig.getDomainList());
    }

    @Test
    public void domainMapsTakeListsAndTheEmptyMarker() {
        // the marker for "no list" is a hidden string, "" here
        StrategyConfig.parseDomainMap("{\"a.example.com\": [\"b.example.com\", 3], \"c.example.com\": \"\", \"d.example.com\": []}");
        // A list keeps only its string entries, so the 3 is dropped; the marker value maps to an
        // empty list, and an empty array adds no key at all.
        assertEquals(Arrays.asList("b.example.com"), StrategyConfig.getDomainMap().get("a.example.com"));
        assertTrue(StrategyConfig.getDomainMap().get("c.example.com").isEmpty());
        assertFalse(StrategyConfig.getDomainMap().containsKey("d.example.com"));
        StrategyConfig.parseHostGroups("{\"g\": [\"e.example.com\"]}");
        assertEquals(Arrays.asList("e.example.com"), StrategyConfig.getHostGroups().get("g"));
        StrategyConfig.parseHostGroups("not json");
        // Input that isn't JSON leaves the groups parsed earlier in place.
        assertEquals(Arrays.asList("e.example.com"), StrategyConfig.getHostGroups().get("g"));
    }
}
