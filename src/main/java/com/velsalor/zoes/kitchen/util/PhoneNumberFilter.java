/*
 * Input filter for phone fields: each inserted span keeps only its digits and dashes, in order, so
 * typing "5a5-" inserts "55-".
 */
package com.velsalor.zoes.kitchen.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Admits only digits and dashes (the "ddd-ddd-dddd" form); other characters are dropped.
 */
public class PhoneNumberFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isDigit(c) || c == '-')
                kept.append(c);
        }
        // Returning null accepts the source unchanged when nothing was dropped; otherwise the kept
        // characters replace it.
        return kept.length() == end - start ? null : kept;
    }
}
