package com.velsalor.zoes.kitchen.util;

/**
 * Keeps a phone field in the "ddd-ddd-dddd" form: the digits are regrouped after every change,
 * with a dash after the third and sixth digit once more digits follow, so "5551234567" becomes
 * "555-123-4567".
 */
public class PhoneNumberTextWatcher extends DashGroupingTextWatcher {

    @Override
    protected boolean dashBefore(int index) {
        return index == 3 || index == 6;
    }
}
