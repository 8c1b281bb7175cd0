package cn.jiguang.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ContextHolder;
import cn.jiguang.dns2.NetworkMonitor;
import cn.jiguang.internal.JConstants;
import cn.jpush.android.service.DataShare;
import cn.jpush.android.service.JCommonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JCoreManagerTest {
    @Test
    public void startRegistersTheSdkPlugInsStartsAndBindsTheCoreServiceAndPassesOnNetworkChanges() {
        Application app = (Application) ContextHolder.getContext(RuntimeEnvironment.getApplication());
        cn.jiguang.facade.DeviceInfo.registerAction("JOB1", RecordingAction.class.getName());
        CoreInitializer.initSucceeded = null; // a start of an earlier test would make this one skip the service
        boolean callInit = JConstants.isCallInit.get();
        try {
            JCoreManager.init(app);
            RecordingAction plugin = (RecordingAction) ActionDispatcher.actionMap.get("JOB1");
            assertTrue(plugin instanceof RecordingAction);
            Intent started = shadowOf(app).peekNextStartedService();
            assertEquals(JCommonService.class.getName(), started.getComponent().getClassName());
            assertTrue(DataShare.isBinding());

            // after the start a network change reaches the plug-ins with its bundle
            plugin.commands.clear();
            NetworkMonitor.getInstance().onAvailable(null);
            boolean reached = false;
            for (Object[] command : plugin.commands) {
                reached |= command[1] instanceof Bundle;
            }
            assertTrue(reached);
        } finally {
            JConstants.isCallInit.set(callInit);
        }
    }

    // The start registers the core's activity callbacks on the app: an activity's events reach each plug-in.
    @Test
    public void afterTheStartActivityEventsReachThePlugIns() {
        Application app = RuntimeEnvironment.getApplication();
        cn.jiguang.facade.DeviceInfo.registerAction("JOB1", RecordingAction.class.getName());
        boolean hookFailed = JConstants.isInstrumentationHookFailed;
        JConstants.isInstrumentationHookFailed = true; // a start of an earlier test registered them on its own app
        boolean callInit = JConstants.isCallInit.get();
        try {
            JCoreManager.init(app);
            Robolectric.buildActivity(Activity.class).create().start().resume();
            RecordingAction plugin = (RecordingAction) ActionDispatcher.actionMap.get("JOB1");
            // under the event names the plug-ins compare (hidden, so "")
            assertTrue(plugin.activityEvents.contains(""));
        } finally {
            JConstants.isInstrumentationHookFailed = hookFailed;
            JConstants.isCallInit.set(callInit);
        }
    }
}
