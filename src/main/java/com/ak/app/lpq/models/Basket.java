/*
 * Serializable basket held in public fields with no methods; amounts are primitive doubles that
 * default to 0 rather than null, and each product is a BasketProducts.
 */
package com.ak.app.lpq.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Basket implements Serializable {
    public String id;
    public String deliverymode;
    public String couponcode;
    public String timewanted;
    public String earliestreadytime;
    public int leadtimeestimateminutes;
    /**
     * Both lists start empty, not null, unlike the lists in the Gson response model.
     */
    public List<CustomField> customfields = new ArrayList<>();
    public List<BasketProducts> products = new ArrayList<>();
    public double coupondiscount;
    public double salestax;
    public double subtotal;
    public double customerhandoffcharge;
    public double tip;
    public double total;
    public boolean isupsellenabled;
    public int vendorid;
    public boolean vendoronline;
    public boolean wasupsold;
}
