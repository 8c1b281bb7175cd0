/*
 * Checks the app-key length rule: a 23-character key is rejected with code 1008 and a 24-character
 * key passes with 0. The static key is saved and restored so other tests keep theirs.
 */
package cn.jiguang.appinfo2;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.jiguang.internal.JConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoHelperTest {
    @Test
    public void theAppKeyMustHave24Characters() {
        Context context = RuntimeEnvironment.getApplication();
        String previous = JConstants.APP_KEY;
        try {
            // Sixteen characters plus "0123456" makes 23, one short of the required length.
            JConstants.APP_KEY = "0123456789abcdef0123456";
            assertEquals(1008, AppInfoHelper.checkAppKey(context));
            JConstants.APP_KEY = "0123456789abcdef01234567";
            assertEquals(0, AppInfoHelper.checkAppKey(context));
        } finally {
            JConstants.APP_KEY = previous;
        }
    }
}
