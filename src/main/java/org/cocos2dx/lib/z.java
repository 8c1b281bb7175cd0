package org.cocos2dx.lib;

import android.media.AudioManager;

final class z implements AudioManager.OnAudioFocusChangeListener {
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Posts each focus change, with its code, through runOnGLThread to B.b.
        Cocos2dxHelper.runOnGLThread(() -> B.b(focusChange));
    }
}
