/*
 * Writes the frame rate into the FPS text view of the owner's activity. The rate is rounded up
 * after a fixed prefix, so 59.2 shows as 60.
 */
package org.cocos2dx.lib;

import apkmanager.stringen.v1.H54dd08ac;

class FpsUpdateTask implements Runnable {
    final DebugTextHolder owner;
    final float fps;

    FpsUpdateTask(DebugTextHolder owner, float fps) {
        this.owner = owner;
        this.fps = fps;
    }

    @Override
    public void run() {
        // Does nothing when the activity has no FPS view.
        if (this.owner.activity.mFPSTextView != null) {
            this.owner.activity.mFPSTextView.setText(new StringBuilder(H54dd08ac._se_v1("").intern()).append((int) Math.ceil((double) this.fps)).toString());
        }
    }
}
