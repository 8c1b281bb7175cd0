package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jiguang.datashare.CoreInitializer;

// The core service: started and bound by CoreInitializer.startCoreService; on its start the core's components
// begin (CoreInitializer.initComponents); its binder is DataShare.
public class JCommonService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        CoreInitializer.initComponents(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DataShare();
    }
}
