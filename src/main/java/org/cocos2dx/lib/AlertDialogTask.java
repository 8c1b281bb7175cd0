/*
 * Shows an alert on the web-view helper's activity, built from fixed title and button strings plus
 * the given message, with the button handled by AlertDialogClickListener.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;

import apkmanager.stringen.v1.H54dd08ac;

final class AlertDialogTask implements Runnable {
    final String message;

    AlertDialogTask(String msg) {
        this.message = msg;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Cocos2dxWebViewHelper.sCocos2dxActivity);
        builder.setTitle(H54dd08ac._se_v1("").intern());
        // The caller's text follows a fixed prefix.
        builder.setMessage(H54dd08ac._se_v1("").intern() + this.message);
        AlertDialogClickListener onClickListener = new AlertDialogClickListener(this);
        builder.setPositiveButton(H54dd08ac._se_v1("").intern(), onClickListener);
        AlertDialog ad = builder.create();
        // The dialog is always built but shown only while the activity is not finishing, because
        // showing a dialog on a finishing activity can throw a window token error.
        if (!Cocos2dxWebViewHelper.sCocos2dxActivity.isFinishing()) {
            ad.show();
        }
    }
}
