/*
 * Handles finger-up touches on an EditText, treating a tap within the right compound drawable's
 * width from the right edge as a press on that icon. For plain fields the press empties the text;
 * for password fields it switches between Engine.showPassword and Engine.hidePassword depending on
 * whether the input type is 129. Returning true consumes the event; returning false lets the
 * EditText handle the tap normally.
 */
package com.velsalor.zoes.kitchen.util;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ViewTouchListener implements View.OnTouchListener {
    private Activity activity;
    private EditText editText;
    private boolean isPassword;

    public ViewTouchListener(Activity activity, EditText editText, boolean isPassword) {
        this.activity = activity;
        this.editText = editText;
        this.isPassword = isPassword;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (v == editText && !isPassword) {
                try {
                    // With width 300 and a 40px icon, taps at x of 260 or more hit the icon.
                    if (event.getX() >= (editText.getWidth() - editText.getCompoundDrawables()[2].getBounds().width())) {
                        editText.setText("");
                        return true;
                    }
                } catch (Exception ex) {
                    // With no right drawable, getCompoundDrawables()[2] is null and getBounds
                    // throws, so the tap only shows the keyboard and falls through to return
                    // false.
                    Engine.getInstance().showKeyboard(activity, editText);
                    ex.printStackTrace();
                }
            } else if (v == editText && isPassword) {
                try {
                    if (event.getX() >= (editText.getWidth() - editText.getCompoundDrawables()[2].getBounds().width())) {
                        // Input type 129 leads to showPassword; any other type is first set to
                        // 129, then hidePassword is called.
                        if (editText.getInputType() == (129)) {
                            Engine.getInstance().showPassword(activity, editText);
                            return true;
                        } else {
                            editText.setInputType(129);
                            Engine.getInstance().hidePassword(activity, editText);
                            return true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Engine.getInstance().showKeyboard(activity, editText);
                }
            }
        }
        return false;
    }
}
