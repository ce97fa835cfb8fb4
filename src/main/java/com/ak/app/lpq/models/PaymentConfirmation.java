/*
 * Two request bodies for submitting a basket. The outer class carries the buyer details plus
 * either card fields (number, expiry, CVV, ZIP, save flag) or a saved billing account id. The
 * nested cash class carries only the buyer details. Neither defines toJson; when serialized, the
 * field names become the keys.
 */
package com.ak.app.lpq.models;

/**
 * Body of the ordering API's basket submit with a card, entered or saved (billingmethod
 * "creditcard" or "billingaccount"). Gson uses the field names as JSON keys.
 */
public class PaymentConfirmation {
    private String billingmethod;
    private String usertype;
    private String firstname;
    private String lastname;
    private String emailaddress;
    private String contactnumber;
    private String authtoken;
    /**
     * saveonfile, expiryyear and expirymonth are primitives, so they are always written, as false
     * and 0 when unset, even when a saved account is used.
     */
    private boolean saveonfile;
    private String cardnumber;
    private int expiryyear;
    private int expirymonth;
    private String cvv;
    private String zip;
    /**
     * Boxed Integer so it can be null for an entered card, and Gson then leaves the key out.
     */
    private Integer billingaccountid;

    /**
     * Fourteen positional arguments. The two ints come year first, then month, so passing the
     * month first still compiles and silently swaps them.
     */
    public PaymentConfirmation(String billingmethod, String usertype, String firstname, String lastname, String emailaddress,
                               String contactnumber, String authtoken, boolean saveonfile, String cardnumber, int expiryyear,
                               int expirymonth, String cvv, String zip, Integer billingaccountid) {
        this.billingmethod = billingmethod;
        this.usertype = usertype;
        this.firstname = firstname;
        this.lastname = lastname;
        this.emailaddress = emailaddress;
        this.contactnumber = contactnumber;
        this.authtoken = authtoken;
        this.saveonfile = saveonfile;
        this.cardnumber = cardnumber;
        this.expiryyear = expiryyear;
        this.expirymonth = expirymonth;
        this.cvv = cvv;
        this.zip = zip;
        this.billingaccountid = billingaccountid;
    }

    /**
     * Submit without card data: pay in store ("cash"), or an order with nothing to pay.
     */
    public static class PaymentConfirmationCash {
        private String billingmethod;
        private String usertype;
        private String firstname;
        private String lastname;
        private String emailaddress;
        private String contactnumber;
        private String authtoken;

        public PaymentConfirmationCash(String billingmethod, String usertype, String firstname, String lastname,
                                       String emailaddress, String contactnumber, String authtoken) {
            this.billingmethod = billingmethod;
            this.usertype = usertype;
            this.firstname = firstname;
            this.lastname = lastname;
            this.emailaddress = emailaddress;
            this.contactnumber = contactnumber;
            this.authtoken = authtoken;
        }
    }
}
