package com.velsalor.zoes.kitchen.util;

/**
 * Admits only digits and the dashes that group a card number: the phone filter's rule.
 */
public class CardNumberFilter extends PhoneNumberFilter {
}
