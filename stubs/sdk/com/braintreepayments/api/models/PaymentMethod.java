// Stand-in for the Braintree SDK's PaymentMethod (billing, which can't be had here). The stand-in
// drop-in screen never creates one.
package com.braintreepayments.api.models;

public abstract class PaymentMethod {
}
