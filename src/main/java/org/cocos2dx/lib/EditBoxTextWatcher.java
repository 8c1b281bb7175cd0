/*
 * After each edit, the whole current text is sent to the engine through runOnGLThread.
 */
package org.cocos2dx.lib;

import android.text.Editable;
import android.text.TextWatcher;

class EditBoxTextWatcher implements TextWatcher {
    final EditBoxTextField field;
    final Cocos2dxEditBox editBox;

    EditBoxTextWatcher(EditBoxTextField field, Cocos2dxEditBox editBox) {
        this.field = field;
        this.editBox = editBox;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Copied to a String now, because the Editable may change again before the posted runnable
        // runs.
        String text = s.toString();
        Cocos2dxHelper.runOnGLThread(() -> Cocos2dxEditBox.onKeyboardInputNative(text));
    }
}
