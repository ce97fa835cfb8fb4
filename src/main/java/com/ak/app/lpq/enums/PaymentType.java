/*
 * Lists the accepted payment kinds, named in lower case.
 */
package com.ak.app.lpq.enums;

public enum PaymentType {
    billingaccount,
    creditcard,
    cash,
    giftcard,
}
