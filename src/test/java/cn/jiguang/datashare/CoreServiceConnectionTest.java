package cn.jiguang.datashare;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.api.RecordingAction;
import cn.jiguang.appinfo2.ComponentRouter;
import cn.jiguang.device.ContextHolder;
import cn.jpush.android.service.DataShare;
import cn.jpush.android.service.JCommonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CoreServiceConnectionTest {
    // The command goes to the core's service task as the hidden action "", which is also the first action that task
    // compares (the app-key start): it finds no app key in the bundle and answers 10003 to the SDKs' plug-ins.
    @Test
    public void aCommandSentThroughTheBoundCoreServiceRunsInTheCore() throws Exception {
        Application app = (Application) ContextHolder.getContext(RuntimeEnvironment.getApplication());
        ActionDispatcher.getInstance().registerAction("JOB7", RecordingAction.class.getName());
        RecordingAction action = (RecordingAction) ActionDispatcher.actionMap.get("JOB7");

        // the core service hands out DataShare as its binder; the core's connection keeps it
        new CoreServiceConnection().onServiceConnected(new ComponentName(app, JCommonService.class), new DataShare());
        String process = ComponentRouter.getProcessName(app);
        for (int i = 0; i < 50 && DataShare.getInstance(process) == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        DataShare.getInstance(process).onAction(JCommonService.class.getName(), "", new Bundle());

        assertTrue(action.awaitEvent(0, 10003));
    }
}
