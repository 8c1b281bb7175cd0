/*
 * Runs one custom hit through the owner's tracker, with a fixed event string and no parameters.
 * Any exception is printed and swallowed, so it never leaves run.
 */
package com.alibaba.sdk.android.httpdns.tracking;

import apkmanager.stringen.v1.H54dd08ac;

class TrackerHitTask1 implements Runnable {
    final HttpDnsTracker owner;
    TrackerHitTask1(HttpDnsTracker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.tracker.sendCustomHit(H54dd08ac._se_v1("").intern(),null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
