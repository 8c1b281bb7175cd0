/*
 * Checks SelfChecker.doCheck with debug logging on and off: it returns true either way, and the
 * count of UMLog lines shows whether the check ran and reported.
 */
package com.umeng.commonsdk.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SelfCheckerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void debugCheckPassesAndReportsItsResult() {
        // The class names to look for are hidden (""), so none is looked up and the check passes.
        UMConfigure.setLogEnabled(true);
        assertTrue(SelfChecker.doCheck(context));
        // A passing check is expected to write exactly one line under each of the two tags.
        assertEquals(1, ShadowLog.getLogsForTag("").size());
        assertEquals(1, ShadowLog.getLogsForTag("UMLog").size());
    }

    @Test
    public void withoutDebugLogNothingIsChecked() {
        UMConfigure.setLogEnabled(false);
        // With logging off the check still answers true, but writes no UMLog line.
        assertTrue(SelfChecker.doCheck(context));
        assertEquals(0, ShadowLog.getLogsForTag("UMLog").size());
    }
}
