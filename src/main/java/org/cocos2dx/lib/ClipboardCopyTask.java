/*
 * Copies the given text to the system clipboard as a plain-text clip. It gets the clipboard
 * service from Cocos2dxHelper.sActivity, so that activity must be set before this runs.
 */
package org.cocos2dx.lib;

import android.content.ClipData;
import android.content.ClipboardManager;

import apkmanager.stringen.v1.H54dd08ac;

final class ClipboardCopyTask implements Runnable {
    final String text;

    ClipboardCopyTask(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        ((ClipboardManager) Cocos2dxHelper.sActivity.getSystemService(H54dd08ac._se_v1("").intern())).setPrimaryClip(ClipData.newPlainText(H54dd08ac._se_v1("").intern(), this.text));
    }
}
