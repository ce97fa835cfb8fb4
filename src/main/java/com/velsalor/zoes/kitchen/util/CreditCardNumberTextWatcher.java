package com.velsalor.zoes.kitchen.util;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Groups a card number in fours with dashes as it is typed, so sixteen digits read
 * "1234-5678-9012-3456" (19 characters, the field's cap).
 */
public class CreditCardNumberTextWatcher implements TextWatcher {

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
            if (i > 0 && i % 4 == 0)
                formatted.append('-');
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(s.toString()))
            s.replace(0, s.length(), formatted);
        formatting = false;
    }
}
