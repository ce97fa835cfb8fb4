/*
 * Plain holder for one customization choice: two ids, a name and a price, set through the
 * constructor and then read or replaced through getters and setters that do no checks. It has no
 * Parcelable or Serializable support, unlike DataModifiers.
 */
package com.ak.app.lpq.models;

public class DataOrderItemCustomize {
    //region[Конструктор]

    public DataOrderItemCustomize(Integer itemOptionGroupId, Integer salesItemOptionId, String name, Float price) {
        rItemOptionGroupId = itemOptionGroupId;
        rSalesItemOptionId = salesItemOptionId;
        rName = name;
        rPrice = price;
    }
    //endregion

    //region[Поля]

    Integer rItemOptionGroupId;

    Integer rSalesItemOptionId;

    String rName;

    /**
     * Boxed Float that may be null; it is stored exactly as given, with no rounding.
     */
    Float rPrice;
    //endregion

    //#region[Getter & Setter]

    public Integer getItemOptionGroupId() {
        return rItemOptionGroupId;
    }

    public void setItemOptionGroupId(Integer itemOptionGroupId) {
        rItemOptionGroupId = itemOptionGroupId;
    }

    public Integer getSalesItemOptionId() {
        return rSalesItemOptionId;
    }

    public void setSalesItemOptionId(Integer salesItemOptionId) {
        rSalesItemOptionId = salesItemOptionId;
    }

    public String getName() {
        return rName;
    }

    public void setName(String name) {
        rName = name;
    }

    public Float getPrice() {
        return rPrice;
    }

    public void setPrice(Float price) {
        rPrice = price;
    }
    //endregion
}
