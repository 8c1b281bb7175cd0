/*
 * Races three callables through one TaskExecutor and expects waitForResult to return the fast
 * answer, not the slow one or the null one.
 */
package cn.jiguang.dns;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {
    @Test
    public void theFirstAttemptThatAnswersWinsTheRace() {
        TaskExecutor race = new TaskExecutor(2, 0, null, "race");
        race.submit((Callable) () -> {
            // Two seconds keeps the slow task well behind the fast one but inside the 5000 ms
            // wait, so its late answer cannot win.
            Thread.sleep(2000);
            return "slow";
        });
        race.submit((Callable) () -> "fast");
        race.submit((Callable) () -> null);
        assertEquals("fast", race.waitForResult(5000L));
    }
}
