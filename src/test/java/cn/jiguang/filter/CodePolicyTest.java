/*
 * Exercises CodePolicy.checkAllowed on the shared singleton: after reset and with no remote
 * config, codes 1015 and 2100 pass and 1000 is refused. A config that blocks code 1300 for an
 * interval of 3600 then keeps that code refused.
 */
package cn.jiguang.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.jiguang.device.ContextHolder;
import cn.jiguang.remoteconfig.CodeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CodePolicyTest {
    @Test
    public void withoutRemoteConfigOnlyTheDefaultCodesPassAndABlockedCodeWaitsItsInterval() {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.getContext(context);
        CodePolicy policy = CodePolicy.getInstance();
        // The policy is a singleton shared across the run, so reset drops configs an earlier test
        // may have added before the defaults are checked.
        policy.reset();
        assertTrue(policy.checkAllowed(1015, true));
        assertTrue(policy.checkAllowed(2100, true));
        // 1000 is not one of the codes that pass by default, so without a config it is refused.
        assertFalse(policy.checkAllowed(1000, true));

        CodeConfig config = new CodeConfig();
        config.setCode(1300);
        // setBlocked(1) marks code 1300 as blocked, and setInterval(3600) is the wait it must
        // serve before it may pass again.
        config.setBlocked(1);
        config.setInterval(3600);
        policy.addConfig(config);
        // no report time is stored yet, so a blocked code outside the special range stays blocked
        assertFalse(policy.checkAllowed(1300, false));
    }
}
