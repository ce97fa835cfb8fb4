/*
 * Watches an EditText and, on each text change, tells the hosting Activity whether the field holds
 * non-blank text, then updates the field's right-hand icon and touch handling. For plain fields it
 * shows a scaled clear icon only while the field has text and focus, and attaches a
 * ViewTouchListener that reacts to taps on that icon. For password fields it calls
 * Engine.hidePassword once per run of typed text, resetting when the field empties, and attaches
 * the same listener. The Activity passed in must implement ChangeButtonListener, or the casts in
 * onTextChanged throw ClassCastException.
 */
package com.velsalor.zoes.kitchen.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ak.app.lpq.activity.R;
import com.ak.app.lpq.interfaces.ChangeButtonListener;

public class SetTextWatcherForAmountEditView implements TextWatcher {

    private EditText editText;
    private Activity activity;
    private boolean isPassword;
    /**
     * True once hidePassword has run for the current non-empty text; it is reset to false when the
     * field becomes empty, so the next first character triggers the call again.
     */
    private boolean isPasswordTyped;

    public SetTextWatcherForAmountEditView(Activity activity, EditText editText, boolean isPassword) {
        this.activity = activity;
        this.editText = editText;
        this.isPassword = isPassword;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Whitespace-only input counts as empty because hasText trims, so typing "  " sends false
        // to the activity.
        if (hasText(editText)) {
            ((ChangeButtonListener) activity).onButtonChange(true);
        } else {
            ((ChangeButtonListener) activity).onButtonChange(false);
        }

        if (!isPassword) {
            Drawable clear = activity.getResources().getDrawable(R.drawable.icon_remove);
            // The cast assumes icon_remove is a bitmap image resource.
            Bitmap bitmap = ((BitmapDrawable) clear).getBitmap();
            float margin = activity.getResources().getDimension(R.dimen.global_margin);
            // The icon is scaled to a square whose side is global_margin truncated to int, e.g.
            // 16.7px gives a 16x16 bitmap.
            Drawable xClearDrawable = new BitmapDrawable(activity.getResources(), Bitmap.createScaledBitmap(bitmap, (int) margin, (int) margin, true));
            if (hasText(editText)) {
                if (editText.isFocused()) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, xClearDrawable, null);
                    // A fresh listener replaces the previous one on every change while the field
                    // has text and focus.
                    editText.setOnTouchListener(new ViewTouchListener(activity, editText, isPassword));
                } else {
                    // A field that has text but no focus loses the icon.
                    editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else {
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            if (hasText(editText)) {
                if (!isPasswordTyped) {
                    isPasswordTyped = true;
                    Engine.getInstance().hidePassword(activity, editText);
                }
                editText.setOnTouchListener(new ViewTouchListener(activity, editText, isPassword));
            } else {
                isPasswordTyped = false;
                editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns true when the trimmed text has at least two characters, e.g. "7 " trims to "7" and
     * gives false.
     */
    private boolean isCharactersTwoDigits(EditText editText) {
        boolean isMobile = false;
        String str = editText.getText().toString().trim();
        int size = str.length();
        if (size >= 2) {
            isMobile = true;
        }
        return isMobile;
    }

    private boolean hasText(EditText editText) {
        String str = editText.getText().toString().trim();
        return str != null && str.length() > 0;
    }

}
