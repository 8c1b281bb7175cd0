/*
 * Drives UMRemoteConfig's fetch cycle. EnvelopeBuilder turns a ConfigManager record into a JSON
 * array of envelopes, RemoteConfigTask sends them, and handlerMessage takes a reply. The tests
 * read the UMRemoteConfig log tag to see which step ran. They count envelopes to see whether an
 * unanswered request is kept for the next build. setUp turns logging on, initialises
 * UMRemoteConfig and fills the record before each test; setUpIds adds the appkey and umid that
 * envelopes need.
 */
package com.umeng.cconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.umeng.cconfig.envelope.ConfigManager;
import com.umeng.cconfig.envelope.EnvelopeBuilder;
import com.umeng.cconfig.network.RemoteConfigTask;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConfigManager config = new ConfigManager();

    @Before
    public void setUp() {
        // Logging must be on, since every test asserts on UMRemoteConfig log lines.
        UMConfigure.setLogEnabled(true);
        UMRemoteConfig.getInstance().init(context);
        config.type = "1";
        config.scope = "2";
        config.key = "k";
        config.value = "v";
    }

    private void setUpIds() {
        // Supplies the appkey. Without it and the umid stored below, buildEnvelopes returns null,
        // as envelopesNeedUmidAndAppkey shows.
        UMConfigure.init(context, "appkey", "channel", 1, null);
        // the umid comes with the server's imprint
        context.getSharedPreferences("umeng_imprint", Context.MODE_PRIVATE).edit().putString("umid", "umid1").commit();
    }

    private String remoteConfigLog() {
        StringBuilder log = new StringBuilder();
        // A newline follows each message, so expected strings end in \n and an empty log gives "".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMRemoteConfig")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    @Test
    public void fetchWithoutReplyKeepsTheRequestForTheNextEnvelopes() throws Exception {
        setUpIds();
        JSONArray envelopes = EnvelopeBuilder.buildEnvelopes(config, context);
        assertEquals(1, envelopes.length());
        assertEquals("v", envelopes.getJSONObject(0).getString("")); // hidden keys collide: the last value stays
        new RemoteConfigTask("", envelopes).run(); // the server's host is hidden: no reply
        assertEquals("no reply, request kept\n", remoteConfigLog());
        // The kept request travels with the next build only: two envelopes here, then one again on
        // the build after, so it is resent once.
        assertEquals(2, EnvelopeBuilder.buildEnvelopes(config, context).length());
        assertEquals(1, EnvelopeBuilder.buildEnvelopes(config, context).length());
    }

    @Test
    public void replyRunsTheApplyStepWhichFindsNoStoredRecord() {
        // the reply goes to DatabaseManager.insert first, but the store's name is hidden ("") and never opens
        UMRemoteConfig.getInstance().handlerMessage(1, "{}", null);
        // The reply is logged with its code and body before the apply step reports its false
        // result.
        assertEquals("reply 1: {}\nconfig applied: false\n", remoteConfigLog());
    }

    @Test
    public void emptyReplyChangesNothing() {
        setUpIds();
        // An empty reply body writes no log line and leaves no request behind, so the next build
        // holds one envelope.
        UMRemoteConfig.getInstance().handlerMessage(2, "", "{}");
        assertEquals("", remoteConfigLog());
        assertEquals(1, EnvelopeBuilder.buildEnvelopes(config, context).length());
    }

    @Test
    public void envelopesNeedUmidAndAppkey() {
        // setUpIds is not called, so with no umid or appkey both builders return null; a null
        // record also yields null.
        assertNull(EnvelopeBuilder.buildEnvelopes(config, context));
        assertNull(EnvelopeBuilder.buildDeviceInfo(context));
        assertNull(EnvelopeBuilder.buildEnvelopes(null, context));
    }
}
