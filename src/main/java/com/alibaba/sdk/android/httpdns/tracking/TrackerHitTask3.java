/*
 * Runs one custom hit through the owner's tracker, using a fixed event string and the parameter
 * map passed in.
 */
package com.alibaba.sdk.android.httpdns.tracking;

import apkmanager.stringen.v1.H54dd08ac;

import java.util.Map;

class TrackerHitTask3 implements Runnable {
    final HttpDnsTracker owner;
    final Map params;
    TrackerHitTask3(HttpDnsTracker owner , Map params) {
        this.owner = owner;
        // Only the reference is stored, so changes made to the map before run executes reach the
        // tracker call.
        this.params = params;
    }

    @Override
    public void run() {
        try {
            owner.tracker.sendCustomHit(H54dd08ac._se_v1("").intern(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
