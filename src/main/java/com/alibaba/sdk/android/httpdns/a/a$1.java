package com.alibaba.sdk.android.httpdns.a;

import com.alibaba.sdk.android.beacon.Beacon;

import java.util.List;

// Hands the configs the beacon service pushes to the remote-switch poller.
final class a$1 implements Beacon.OnUpdateListener {
    final a_2 a;

    a$1(a_2 owner) {
        this.a = owner;
    }

    @Override
    public void onUpdate(List<Beacon.Config> configs) {
        a.b(configs);
    }
}
