/*
 * Robolectric test checking that the cache and both analysis adapters behave as no-ops once their
 * probe fails. Reads return null, and writes, removals and commits finish without throwing.
 */
package anet.channel.cache;

import static org.junit.Assert.assertNull;

import anet.channel.analysis.FlowAnalysisAdapter;
import anet.channel.analysis.FullTraceAdapter;
import anet.channel.flow.FlowStat;
import anet.channel.statist.RequestStatistic;

import net.dralafen.CacheState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvfsCacheTest {
    @Test
    public void cacheAndAdaptersStayOffWhenTheirLibraryProbeFails() {
        // Each class probes for its library by a hidden class name, "" here, which no class has.
        AvfsCache cache = new AvfsCache();
        cache.configure();
        cache.put("https://example.com/a", new CacheState());
        // The earlier put stored nothing, so the same key reads back null.
        assertNull(cache.get("https://example.com/a"));
        cache.remove("https://example.com/a");
        cache.clear();

        FullTraceAdapter trace = new FullTraceAdapter();
        assertNull(trace.createRequest());
        assertNull(trace.getSceneInfo());
        // No assertion follows: the test passes as long as these commit calls do not throw.
        trace.commitRequest("id", new RequestStatistic());
        new FlowAnalysisAdapter().commitFlow(new FlowStat());
    }
}
