/*
 * Shows the number of JS-bridge invocations in the owner activity's text view, after a fixed
 * prefix. It does nothing when that view is absent.
 */
package org.cocos2dx.lib;

import apkmanager.stringen.v1.H54dd08ac;

class JsbInvocationCountTask implements Runnable {
    final DebugTextHolder owner;
    final int count;

    JsbInvocationCountTask(DebugTextHolder owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        if (this.owner.activity.mJSBInvocationTextView != null) {
            this.owner.activity.mJSBInvocationTextView.setText(new StringBuilder(H54dd08ac._se_v1("").intern()).append(this.count).toString());
        }
    }
}
