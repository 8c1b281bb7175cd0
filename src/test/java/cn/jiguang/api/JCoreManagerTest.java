package cn.jiguang.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.datashare.CoreInitializer;
import cn.jiguang.device.ContextHolder;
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
    public void startRegistersTheSdkPlugInsAndStartsAndBindsTheCoreService() {
        Application app = (Application) ContextHolder.getContext(RuntimeEnvironment.getApplication());
        cn.jiguang.facade.DeviceInfo.registerAction("JOB1", RecordingAction.class.getName());
        CoreInitializer.initSucceeded = null; // a start of an earlier test would make this one skip the service
        JCoreManager.init(app);
        assertTrue(ActionDispatcher.actionMap.get("JOB1") instanceof RecordingAction);
        Intent started = shadowOf(app).peekNextStartedService();
        assertEquals(JCommonService.class.getName(), started.getComponent().getClassName());
        assertTrue(DataShare.isBinding());
    }

    // The start registers the core's activity callbacks on the app: an activity's events reach each plug-in.
    @Test
    public void afterTheStartActivityEventsReachThePlugIns() {
        Application app = RuntimeEnvironment.getApplication();
        cn.jiguang.facade.DeviceInfo.registerAction("JOB1", RecordingAction.class.getName());
        boolean hookFailed = JConstants.isInstrumentationHookFailed;
        JConstants.isInstrumentationHookFailed = true; // a start of an earlier test registered them on its own app
        try {
            JCoreManager.init(app);
            Robolectric.buildActivity(Activity.class).create().start().resume();
            RecordingAction plugin = (RecordingAction) ActionDispatcher.actionMap.get("JOB1");
            assertTrue(plugin.activityEvents.contains("onActivityResumed"));
        } finally {
            JConstants.isInstrumentationHookFailed = hookFailed;
        }
    }
}
