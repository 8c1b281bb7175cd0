/*
 * Builds one hit map per event and sends it through the default UTAnalytics tracker.
 */
package com.taobao.accs.utl;

import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

// Sends ACCS events to the usage tracker.
public class UTMini {
    private static final UTMini instance = new UTMini();

    public static UTMini getInstance() {
        return instance;
    }

    public void commitEvent(int eventId, String page, String arg1, String arg2, String arg3, Map<String, String> args) {
        Map<String, String> hit = new HashMap<>();
        // Caller entries go in first, so PAGE, EVENTID and the ARG keys overwrite any caller
        // entries of the same name.
        if (args != null) hit.putAll(args);
        hit.put("PAGE", page);
        hit.put("EVENTID", String.valueOf(eventId));
        hit.put("ARG1", arg1);
        hit.put("ARG2", arg2);
        hit.put("ARG3", arg3);
        UTAnalytics.getInstance().getDefaultTracker().send(hit);
    }

    /**
     * Text for logs only, and it leaves out the page; for example, "eventId=7 arg1=a arg2=null
     * arg3=null args=null".
     */
    public static String getCommitInfo(int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        return "eventId=" + eventId + " arg1=" + arg1 + " arg2=" + arg2 + " arg3=" + arg3 + " args=" + args;
    }
}
