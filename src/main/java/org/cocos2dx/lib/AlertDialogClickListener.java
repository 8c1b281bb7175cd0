/*
 * Handles the buttons of the alert built by AlertDialogTask: a click on any button dismisses the
 * dialog.
 */
package org.cocos2dx.lib;

import android.content.DialogInterface;

final class AlertDialogClickListener implements DialogInterface.OnClickListener {
    final AlertDialogTask task;

    AlertDialogClickListener(AlertDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
