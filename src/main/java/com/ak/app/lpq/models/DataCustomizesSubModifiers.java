package com.ak.app.lpq.models;

/**
 * One option of a sub-modifier group (a group hanging off a chosen option) and whether the user
 * picked it. groupCode is the parent option's id; the last constructor argument carries the
 * option's base calories.
 */
public class DataCustomizesSubModifiers {

    Integer rCode;

    Integer rGroupCode;

    Integer rSubModId;

    String rName;

    Float rPrice;

    boolean rSelected;

    String basecalories;

    public DataCustomizesSubModifiers(Integer id, Integer modifierId, Integer subModifierId, String name, Float amount, boolean selected, String basecalories) {
        rCode = id;
        rGroupCode = modifierId;
        rSubModId = subModifierId;
        rName = name;
        rPrice = amount;
        rSelected = selected;
        this.basecalories = basecalories;
    }

    public Integer getCode() {
        return rCode;
    }

    public Integer getGroupCode() {
        return rGroupCode;
    }

    public Integer getSubModId() {
        return rSubModId;
    }

    public String getName() {
        return rName;
    }

    public Float getPrice() {
        return rPrice;
    }

    public String getBasecalories() {
        return basecalories;
    }

    public boolean isSelected() {
        return rSelected;
    }

    public void setSelected(boolean selected) {
        rSelected = selected;
    }
}
