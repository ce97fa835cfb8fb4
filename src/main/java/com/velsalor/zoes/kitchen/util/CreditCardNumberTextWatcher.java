package com.velsalor.zoes.kitchen.util;

/**
 * Groups a card number in fours with dashes as it is typed, so sixteen digits read
 * "1234-5678-9012-3456" (19 characters, the field's cap).
 */
public class CreditCardNumberTextWatcher extends DashGroupingTextWatcher {

    @Override
    protected boolean dashBefore(int index) {
        return index > 0 && index % 4 == 0;
    }
}
