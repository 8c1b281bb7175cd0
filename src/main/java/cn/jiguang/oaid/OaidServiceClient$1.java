package cn.jiguang.oaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import apkmanager.stringen.v1.H54dd08ac;

import common.util.log.helper.ErrorLogger;

class OaidServiceClient$1 implements ServiceConnection {
    final OaidServiceClient client;

    OaidServiceClient$1(OaidServiceClient client) {
        this.client = client;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            this.client.connection.binderQueue.put(binder);
        } catch (Throwable e) {
            ErrorLogger.logError(e, ErrorLogger.newBuilder(H54dd08ac._se_v1("").intern()), H54dd08ac._se_v1("").intern());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {}
}
