package com.taobao.agoo.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.taobao.accs.utl.UtilityImpl;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushRequestTest {
    private static String lastLogged(int priority) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).type == priority) return logs.get(i).msg;
        }
        return null;
    }

    @Test
    public void switchRequestIsBuiltButNotEncoded() {
        // Keys and the charset name are hidden strings, "" here: the JSON holds one pair under "" (the last
        // value set), and getBytes("") fails, so no bytes come back.
        assertNull(PushSwitchCommand.createSwitchRequest("key", "token-1", "fallback", true));
        assertEquals(" :{\"\":\"token-1\"}", lastLogged(android.util.Log.INFO));
        assertTrue(lastLogged(android.util.Log.ERROR) != null);

        PushSwitchCommand.createSwitchRequest("key", "", "fallback", false);
        assertEquals(" :{\"\":\"fallback\"}", lastLogged(android.util.Log.INFO));
    }

    @Test
    public void registerRequestNeedsKeyTokenAndVersion() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(RegisterCommand.createRequest(app, "key", "tag"));
        // key, token and the version the manifest gives
        assertEquals(" :key :null :1.0", lastLogged(android.util.Log.ERROR));

        UtilityImpl.a(app, "deviceId", "token-1");
        assertNull(RegisterCommand.createRequest(app, "key", "tag"));
        assertTrue(lastLogged(android.util.Log.INFO).startsWith(" :{\"\":"));
        // the family's device id (com.umeng.ut, "" while it can't be made) was kept under the hidden key ""
        assertEquals("", app.getSharedPreferences("ACCS_SDK", 0).getString("", null));
    }
}
