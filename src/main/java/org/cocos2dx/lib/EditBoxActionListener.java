/*
 * Attached to the edit box's text field and reads its multiLine flag on each action.
 */
package org.cocos2dx.lib;

import android.view.KeyEvent;
import android.widget.TextView;

// The keyboard's action button closes a single-line box.
class EditBoxActionListener implements TextView.OnEditorActionListener {
    final EditBoxTextField field;

    EditBoxActionListener(EditBoxTextField field) {
        this.field = field;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (field.multiLine) {
            // Returning false leaves the action unconsumed, so the system's default handling
            // applies.
            return false;
        }
        field.hideEditBox();
        return true;
    }
}
