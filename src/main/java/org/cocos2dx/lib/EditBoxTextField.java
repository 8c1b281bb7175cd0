/*
 * Implements the on-screen text field for an engine edit box. showEditBox sets the length limit,
 * initial text, keyboard action and input type, then shows and focuses the field and attaches the
 * editor-action and text-change listeners; hideEditBox hides the edit box's text view and detaches
 * both. A global layout listener registered in the constructor drives layoutAboveKeyboard, which
 * records the keyboard top and places the field just above it. keyboardTop is cleared on a real
 * orientation change so the next layout recomputes it, and onDraw paints one underline as the
 * border beneath the text.
 */
package org.cocos2dx.lib;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import apkmanager.stringen.v1.H54dd08ac;

import game.client.android.app.R;

class EditBoxTextField extends EditText
{
    final Cocos2dxEditBox editBox;
    /**
     * Set on every showEditBox call; only the plain-text input mode adds the multi-line flag
     * because of it.
     */
    boolean multiLine = false;
    /**
     * Created once in the constructor and reused, so the instance added in showEditBox is the same
     * one hideEditBox removes.
     */
    private TextWatcher textWatcher = null;
    private int borderColor = Cocos2dxEditBox.DARK_GREEN;           // 边框颜色
    private float borderWidth = 2;     // 边框宽度
    private int orientation;
    private Paint borderPaint;

    boolean shown = false;
    int keyboardTop = 0; // reset to 0 when the orientation changes
    /**
     * Read once at construction from the default display and not refreshed when the screen
     * rotates.
     */
    int screenHeight;

    public EditBoxTextField(Cocos2dxEditBox editBox, Cocos2dxActivity context)
    {
        super(context);
        this.editBox = editBox;

        setBackground(null);
        setTextColor(0xff000000);
        screenHeight = ((WindowManager) context.getSystemService(H54dd08ac._se_v1("").intern())).getDefaultDisplay().getHeight();

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(borderWidth);
        // drawLine uses the stroke width, so the border line is borderWidth (2) pixels thick.
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(borderColor);

        Configuration config = getResources().getConfiguration();
        orientation = config.orientation;

        textWatcher = new EditBoxTextWatcher(this, editBox);

        // The listener gets this field so it can call layoutAboveKeyboard after layout passes.
        getViewTreeObserver().addOnGlobalLayoutListener(new EditBoxLayoutListener(this));
    }

    /**
     * Places the field's bottom edge on the keyboard's top y; e.g. triggerValue 1200 and height 80
     * give topMargin 1120. Params come from editBox.mEditText and must be RelativeLayout params,
     * or the cast throws.
     */
    static void layoutAboveKeyboard(EditBoxTextField field, int triggerValue)
    {
        field.keyboardTop = triggerValue;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) field.editBox.mEditText.getLayoutParams();
        params.topMargin = field.keyboardTop - field.getHeight();
        field.setLayoutParams(params);
        field.requestLayout();
    }

    public void hideEditBox()
    {
        editBox.mEditText.setVisibility(View.INVISIBLE);
        setOnEditorActionListener(null);
        removeTextChangedListener(textWatcher);
    }

    /**
     * defaultValue, returnType and inputMode must be non-null, since length() and contentEquals
     * are called on them.
     */
    public void showEditBox(String defaultValue, int maxLength, boolean isMultiline, String returnType, String inputMode)
    {
        multiLine = isMultiline;
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        // Replaces any earlier filters, so the limit from a previous show does not carry over.
        setFilters(FilterArray);

        setText(defaultValue);
        // The length filter can cut defaultValue short, so the cursor goes to the shorter length;
        // e.g. a 12-character default with maxLength 8 leaves 8 characters and the cursor at 8.
        setSelection(getText().length() >= defaultValue.length()?defaultValue.length():getText().length());

        String logTag = H54dd08ac._se_v1("").intern();

        // IME options combine IME_FLAG_NO_EXTRACT_UI with the matching action
        if(returnType.contentEquals(H54dd08ac._se_v1("").intern()))
        {
            setImeOptions(268435462);
            editBox.mButtonTitle = editBox.mActivity.getResources().getString(R.string.done);
        }
        else if(returnType.contentEquals(H54dd08ac._se_v1("").intern()))
        {
            setImeOptions(268435461);
            editBox.mButtonTitle = editBox.mActivity.getResources().getString(R.string.next);
        }
        else if(returnType.contentEquals(H54dd08ac._se_v1("").intern()))
        {
            setImeOptions(268435459);
            editBox.mButtonTitle = editBox.mActivity.getResources().getString(R.string.search);
        }
        else if(returnType.contentEquals(H54dd08ac._se_v1("").intern()))
        {
            setImeOptions(268435458);
            editBox.mButtonTitle = editBox.mActivity.getResources().getString(R.string.go);
        }
        else if(returnType.contentEquals(H54dd08ac._se_v1("").intern()))
        {
            setImeOptions(268435460);
            editBox.mButtonTitle = editBox.mActivity.getResources().getString(R.string.send);
        }
        else
        {
            // An unmatched return type clears the button title but leaves the IME options from the
            // previous show in place.
            editBox.mButtonTitle = null;
            Log.e(logTag, H54dd08ac._se_v1("").intern()+returnType);
        }

        int maskInputType = multiLine ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0;
        if(inputMode.contentEquals(H54dd08ac._se_v1("").intern()))
        {
            setInputType(InputType.TYPE_CLASS_TEXT | maskInputType);
        }
        else if(inputMode.contentEquals(H54dd08ac._se_v1("").intern()))
        {
            setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        else if(inputMode.contentEquals(H54dd08ac._se_v1("").intern()))
        {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        else if(inputMode.contentEquals(H54dd08ac._se_v1("").intern()))
        {
            setInputType(InputType.TYPE_CLASS_PHONE);
        }
        else if(inputMode.contentEquals(H54dd08ac._se_v1("").intern()))
        {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        else
        {
            // An unmatched input mode keeps whatever input type was set before.
            Log.e(logTag, H54dd08ac._se_v1("").intern()+inputMode);
        }

        setVisibility(View.VISIBLE);
        requestFocus();
        // A fresh action listener is attached on each show; hideEditBox clears it with null.
        setOnEditorActionListener(new EditBoxActionListener(this));
        addTextChangedListener(textWatcher);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        int o = newConfig.orientation;
        // Only a real change of orientation resets keyboardTop; other configuration changes keep
        // it.
        if(orientation != o)
        {
            orientation = o;
            keyboardTop = 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int paddingBottom = getPaddingBottom();
        float left = getScrollX();
        // Height minus half the bottom padding (truncated to int) minus the border width; e.g.
        // height 100, padding 9 gives 100 - 4 - 2 = 94. bottom2 matches, so the line is
        // horizontal, and adding scrollX keeps it under the visible text when it scrolls.
        float bottom = getHeight() - (int) ((float) paddingBottom / 2) - borderWidth;
        float right = getScrollX() + getWidth();
        float bottom2 = getHeight() - (int) ((float) paddingBottom / 2) - borderWidth;

        canvas.drawLine(left, bottom, right, bottom2, borderPaint);
        // Drawn after the line so the text paints over the border.
        super.onDraw(canvas);
    }
}
