package org.cocos2dx.lib;

/**
 * Each counter update is posted to the activity's UI thread, where the debug text views can be
 * changed.
 */
class DebugTextHolder {
    final Cocos2dxActivity activity;

    DebugTextHolder(Cocos2dxActivity activity) {
        this.activity = activity;
    }

    void onFpsUpdate(float fps) {
        activity.runOnUiThread(new FpsUpdateTask(this, fps));
    }

    void onJsbInvocationCount(int count) {
        activity.runOnUiThread(new JsbInvocationCountTask(this, count));
    }
}
