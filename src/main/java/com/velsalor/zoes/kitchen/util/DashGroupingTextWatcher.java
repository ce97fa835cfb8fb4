package com.velsalor.zoes.kitchen.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Regroups the digits of a field after every change, with a dash before each digit index that
 * dashBefore names; other characters are dropped.
 */
public abstract class DashGroupingTextWatcher implements TextWatcher {

    private boolean formatting;

    /** Whether a dash goes before the digit at this index (0-based). */
    protected abstract boolean dashBefore(int index);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting)
            return;
        formatting = true;
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (dashBefore(i))
                formatted.append('-');
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString()))
            s.replace(0, s.length(), formatted);
        formatting = false;
    }
}
