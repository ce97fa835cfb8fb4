package com.ak.app.lpq.models;

/**
 * One product to add to the ordering basket. Gson uses the field names as JSON keys; options is
 * the comma-separated list of chosen option ids.
 */
public class SubmitBasket {
    private Integer productid;
    private String options;
    private Integer quantity;
    private String specialinstructions;

    public SubmitBasket(Integer productid, String options, Integer quantity, String specialinstructions) {
        this.productid = productid;
        this.options = options;
        this.quantity = quantity;
        this.specialinstructions = specialinstructions;
    }
}
