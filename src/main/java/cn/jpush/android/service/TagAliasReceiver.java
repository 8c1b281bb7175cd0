package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H54dd08ac;

import cn.jpush.android.tagalias.TagAliasManager;

// Receives the results of old-style tag/alias calls (registered by TagAliasManager while one is pending) and
// hands each to TagAliasManager with its sequence number and result code.
public class TagAliasReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long sequence = intent.getLongExtra(H54dd08ac._se_v1("").intern(), -1L);
        int code = intent.getIntExtra(H54dd08ac._se_v1("").intern(), 0);
        TagAliasManager.getInstance().onReceive(context.getApplicationContext(), sequence, code, intent);
    }
}
