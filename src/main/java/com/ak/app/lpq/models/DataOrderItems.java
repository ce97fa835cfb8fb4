/*
 * Holds one order line as plain mutable state: a sales item id and name, a menu item id, a
 * customization string, a price, a quantity, special instructions and a list of
 * DataOrderItemCustomize entries. Values come in through the eight-argument constructor and are
 * read or replaced through getter and setter pairs. No method computes, validates or defaults
 * anything.
 */
package com.ak.app.lpq.models;

import java.util.ArrayList;
import java.util.List;

public class DataOrderItems {

    /**
     * The fields have no access modifier, so any class in this package can read or change them
     * directly, bypassing the setters.
     */
    Integer  rSalesItemId;

    String rSalesItemName;

    Integer rMenuItemId;

    String rCustomize;

    /**
     * The only primitive field, so it reads 0.0 rather than null when never given; the boxed
     * Integer fields can be null and throw NullPointerException if auto-unboxed.
     */
    double rSalesItemPrice;

    Integer rQty;

    String rSpecialInstructions;

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this item's
     * customizations.
     */
    public List<DataOrderItemCustomize> getDataCustomize() {
        return rDataCustomize;
    }

    public void setDataCustomize(List<DataOrderItemCustomize> dataCustomize) {
        this.rDataCustomize = dataCustomize;
    }

    List<DataOrderItemCustomize> rDataCustomize;

    /**
     * Keeps the caller's dataCustomize list itself rather than a copy, so later changes through
     * either reference show in both; passing null leaves the field null.
     */
    public DataOrderItems(Integer salesItemId,String sItemName,Integer menuItemId,String customize,double sItemPrice,Integer qty, String specialInstructions,List<DataOrderItemCustomize> dataCustomize) {
        rDataCustomize=new ArrayList<DataOrderItemCustomize>();
        this.rSalesItemId=salesItemId;
        this.rSalesItemName=sItemName;
        this.rMenuItemId=menuItemId;
        this.rCustomize=customize;
        this.rSalesItemPrice=sItemPrice;
        this.rQty=qty;
        this.rSpecialInstructions=specialInstructions;
        this.rDataCustomize=dataCustomize;
    }

    public  Integer getSalesItemId() {
        return rSalesItemId;
    }

    public void setSalesItemId(Integer salesItemId) {
        this.rSalesItemId = salesItemId;
    }

    public  String getSalesItemName() {
        return rSalesItemName;
    }

    public void setSalesItemName(String salesItemName) {
        this.rSalesItemName = salesItemName;
    }

    public  Integer getMenuItemId() {
        return rMenuItemId;
    }

    public void setMenuItemId(Integer menuItemId) {
        this.rMenuItemId = menuItemId;
    }

    public  String getCustomize() {
        return rCustomize;
    }

    public void setCustomize(String customize) {
        this.rCustomize = customize;
    }

    public  double getSalesItemPrice() {
        return rSalesItemPrice;
    }

    public void setSalesItemPrice(double salesItemPrice) {
        this.rSalesItemPrice = salesItemPrice;
    }

    public  Integer getQty() {
        return rQty;
    }

    public void setQty(Integer qty) {
        this.rQty = qty;
    }

    public  String getSpecialInstructions() {
        return rSpecialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.rSpecialInstructions = specialInstructions;
    }



}
