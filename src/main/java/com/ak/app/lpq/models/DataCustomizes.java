/*
 * Holds one option of a product's option group: its id, group id, name, price and a selected flag.
 * setSelected is the only setter, so the flag is the one value meant to change after construction.
 */
package com.ak.app.lpq.models;

/**
 * One option of a product's option group and whether the user picked it.
 */
public class DataCustomizes {

    Integer rCode;

    Integer rGroupCode;

    String rName;

    /**
     * Boxed Float, so a null price passes through the constructor and getPrice unchanged. Unboxing
     * it in arithmetic throws NullPointerException.
     */
    Float rPrice;

    boolean rSelected;

    public DataCustomizes(Integer id, Integer groupId, String name, Float amount, boolean selected) {
        rCode = id;
        rGroupCode = groupId;
        rName = name;
        rPrice = amount;
        rSelected = selected;
    }

    public Integer getCode() {
        return rCode;
    }

    public Integer getGroupCode() {
        return rGroupCode;
    }

    public String getName() {
        return rName;
    }

    public Float getPrice() {
        return rPrice;
    }

    public boolean isSelected() {
        return rSelected;
    }

    public void setSelected(boolean selected) {
        rSelected = selected;
    }
}
