/*
 * Checks that CacheManager.clearAll runs the registered tasks by priority and that a task that
 * throws does not stop the rest.
 */
package net.dralafen;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    @Test
    public void clearAllClearsByPriorityAndGoesOnAfterAFailure() {
        final List<String> cleared = new ArrayList<>();
        Owner owner = new Owner() {};
        CacheManager.addTask(() -> cleared.add("three"), owner, 3);
        // Priority 0 sorts first and throws. clearAll must catch it, so one, two and three still
        // run in ascending order, although they were added out of order.
        CacheManager.addTask(() -> { throw new IllegalStateException("broken cache"); }, owner, 0);
        CacheManager.addTask(() -> cleared.add("one"), owner, 1);
        CacheManager.addTask(() -> cleared.add("two"), owner, 2);

        CacheManager.clearAll();

        assertEquals(Arrays.asList("one", "two", "three"), cleared);
    }
}
