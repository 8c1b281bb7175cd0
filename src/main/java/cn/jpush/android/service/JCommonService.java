package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jiguang.config.WakeRecordManager;
import cn.jiguang.datashare.CoreInitializer;

// The core service: started and bound by CoreInitializer.startCoreService; on its start the core's components
// begin (CoreInitializer.initComponents); each start intent is a wake of the app (WakeRecordManager.reportWake,
// event 1: a start of the service); its binder is DataShare.
public class JCommonService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        CoreInitializer.initComponents(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WakeRecordManager.reportWake(this, intent == null ? null : intent.getExtras(), 1);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DataShare();
    }
}
