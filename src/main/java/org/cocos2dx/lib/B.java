/*
 * Requests and abandons audio focus for music playback through one shared listener, logging
 * whether the system granted each call. After abandoning, it posts A to the GL thread so native
 * code receives a focus-change value of 0.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

class B {

    /**
     * The same listener instance has to be passed to both requestAudioFocus and abandonAudioFocus,
     * because the system matches the abandon call to the request by its listener.
     */
    private static AudioManager.OnAudioFocusChangeListener a = new z();

    static native void b(int focusChange);

    static boolean c(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(StringDecryptor._se_v1("").intern());
        // STREAM_MUSIC with AUDIOFOCUS_GAIN asks for lasting focus, and the method returns true
        // only when it is granted.
        int requestResult = am.requestAudioFocus(a, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        String tag = StringDecryptor._se_v1("").intern();
        if (requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(tag, StringDecryptor._se_v1("").intern());
            return true;
        } else {
            Log.e(tag, StringDecryptor._se_v1("").intern());
            return false;
        }
    }

    static void d(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(StringDecryptor._se_v1("").intern());
        int abandonRequestResult = am.abandonAudioFocus(a);
        String tag = StringDecryptor._se_v1("").intern();

        if (abandonRequestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(tag, StringDecryptor._se_v1("").intern());
        } else {
            Log.e(tag, StringDecryptor._se_v1("").intern());
        }

        // Runs on the GL thread, whether or not the abandon was granted.
        Cocos2dxHelper.runOnGLThread(new A());
    }
}
