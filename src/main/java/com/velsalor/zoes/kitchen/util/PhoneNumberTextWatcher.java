package com.velsalor.zoes.kitchen.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a phone field in the "ddd-ddd-dddd" form: the digits are regrouped after every change,
 * with a dash after the third and sixth digit once more digits follow, so "5551234567" becomes
 * "555-123-4567".
 */
public class PhoneNumberTextWatcher implements TextWatcher {

    private boolean formatting;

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
            if (i == 3 || i == 6)
                formatted.append('-');
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString()))
            s.replace(0, s.length(), formatted);
        formatting = false;
    }
}
