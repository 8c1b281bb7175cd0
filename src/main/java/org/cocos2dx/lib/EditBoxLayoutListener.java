/*
 * Runs on every layout pass of the field's window. It sets the field's shown flag and moves the
 * field when the keyboard top changes.
 */
package org.cocos2dx.lib;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

// Keeps the shown text field just above the soft keyboard.
class EditBoxLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final EditBoxTextField field;

    EditBoxLayoutListener(EditBoxTextField field) {
        this.field = field;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        field.getWindowVisibleDisplayFrame(r);
        // Example: with screenHeight 2000, a bottom of 1400 leaves 600 > 500, so the keyboard
        // counts as shown. A bottom of 1600 leaves 400, so it does not.
        field.shown = field.screenHeight - r.bottom > field.screenHeight / 4;
        // Relayout only when the keyboard top moved, so repeated layout passes do not trigger it
        // again.
        if (field.shown && r.bottom != field.keyboardTop) {
            EditBoxTextField.layoutAboveKeyboard(field, r.bottom);
        }
    }
}
