package com.taobao.accs.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficsDbHelperTest {
    @Test
    public void trafficIsQueuedWhileTheDatabaseCannotOpen() {
        // The database name is a hidden string, "" here, so the database never opens: nothing is loaded,
        // and each statement stays queued for a later write.
        TrafficsDbHelper db = TrafficsDbHelper.getInstance(RuntimeEnvironment.getApplication());
        int queued = db.pendingStatements.size();
        db.recordTraffic("svc", "cfg", "default", true, 120L, "20261215");
        db.flush();
        assertTrue(db.loadRecords(false).isEmpty());
        assertTrue(db.loadRecords(true).isEmpty());
        assertEquals(queued + 2, db.pendingStatements.size());
    }
}
