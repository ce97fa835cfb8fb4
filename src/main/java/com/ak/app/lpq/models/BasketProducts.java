/*
 * Serializable basket line with its options; choices starts as an empty list and amounts are
 * doubles defaulting to 0.
 */
package com.ak.app.lpq.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BasketProducts implements Serializable {
    public int id;
    public String name;
    public String specialinstructions;
    public int productId;
    public double basecost;
    public double totalcost;
    public int quantity;
    public List<BasketChoices> choices = new ArrayList<>();
}
