package cn.jiguang.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {
    @Test
    public void fetchStopsWithoutBaseVersionAndIsNotDueAgain() {
        Context context = RuntimeEnvironment.getApplication();
        final List<File> results = new ArrayList<>();
        // The outside config map (hidden class name "") gives no base version, so the fetch stops at its
        // first check: the callback is told null, the request time is stored and no request is due after it.
        ResourceManager.getInstance().requestIfDue(context, 5, null, file -> results.add(file));
        assertEquals(1, results.size());
        assertNull(results.get(0));
        assertEquals(-1, ResourceManager.getInstance().getVersion(context, 5));
        ResourceManager.getInstance().requestIfDue(context, 5, null, file -> results.add(file));
        assertEquals(1, results.size());
    }
}
