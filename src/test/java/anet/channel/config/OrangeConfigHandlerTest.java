package anet.channel.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import anet.channel.AwcnConfig;
import anet.channel.NetworkSdkSetting;
import anet.channel.strategy.StrategyOptions.StrategyFlags;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrangeConfigHandlerTest {
    @Test
    public void updateOfItsNamespaceAppliesTheConfig() {
        // The namespace, the keys and the name of the Orange class the handler probes for are hidden strings,
        // "" here: the probe fails, so every value reads as missing and the boolean switches turn off.
        NetworkSdkSetting.init(RuntimeEnvironment.getApplication());
        OrangeConfigHandler handler = new OrangeConfigHandler();
        AwcnConfig.setHttpsSniEnable(true);
        StrategyFlags.flags.setValue(true);

        handler.onConfigUpdate("other");
        assertTrue(AwcnConfig.isHttpsSniEnable());

        handler.onConfigUpdate("");
        assertFalse(AwcnConfig.isHttpsSniEnable());
        assertFalse(StrategyFlags.flags.getValue());
        assertNull(handler.getConfig("", "", ""));
    }
}
