/*
 * Holds one selectable item's ids, name, price, selected flag and a basecalories value, and can be
 * passed between Android components as a Parcel. writeToParcel writes the fields in a fixed order,
 * and the private Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so any added or moved field must change both lists together. The public constructor, getters and
 * setters store and return values as given, with no checks.
 */
package com.ak.app.lpq.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Модификатор.
 */
public class DataModifiers implements Parcelable {
    //region[Конструктор]
    public DataModifiers(Integer id, Integer pOSItemId, String name, Integer salesItemId, Integer modifierGroupId, Float price, Boolean selected, Object basecalories)
    {
        // Values are stored as given, with no null checks; any nulls stay in place until
        // writeToParcel unboxes them.
        rId = id;
        rPOSItemId = pOSItemId;
        rName = name;
        rSalesItemId = salesItemId;
        rModifierGroupId = modifierGroupId;
        rPrice = price;
        rSelected = selected;
        this.basecalories = basecalories;
    }

    /**
     * Конструктор Parcel. Извлекаем данные в порядке записи!
     */
    private DataModifiers(Parcel in)
    {
        // Each read consumes the next written value, so a single read out of step shifts every
        // later field.
        rId = in.readInt();
        rPOSItemId = in.readInt();
        rName = in.readString();
        rSalesItemId = in.readInt();
        rModifierGroupId = in.readInt();
        rPrice = in.readFloat();
        // Any nonzero byte becomes true; writeToParcel only writes 1 or 0.
        rSelected = in.readByte() != 0;
        // Comes back as an Integer boxed into the Object field, whatever object it held before it
        // was written.
        basecalories = in.readInt();
    }
    //endregion

    //region[Parcel]

    @Override
    public int describeContents()
    {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int i)
    {
        // Записываем данные также в порядке извлечения!
        dest.writeInt(rId);
        // writeInt and writeFloat take primitives, so each Integer and Float field must be
        // non-null when this runs.
        dest.writeInt(rPOSItemId);
        dest.writeString(rName);
        dest.writeInt(rSalesItemId);
        dest.writeInt(rModifierGroupId);
        dest.writeFloat(rPrice);
        // The Boolean is unboxed into one byte, 1 for true and 0 for false, so it also has to be
        // non-null.
        dest.writeByte((byte)(rSelected ? 1 : 0));
        // basecalories is cast to Integer, so it has to hold an Integer here; any other object
        // throws ClassCastException.
        dest.writeInt((Integer)basecalories);
    }

    /**
     * Android rebuilds a parcelled object through this public static CREATOR; newArray returns an
     * array of the given size with every slot null.
     */
    public static final Parcelable.Creator<DataModifiers> CREATOR = new Parcelable.Creator<DataModifiers>() {
        @Override
        public DataModifiers createFromParcel(Parcel in) {return new DataModifiers(in);}
        @Override
        public DataModifiers[] newArray(int size) {return new DataModifiers[size];}
    };
    //endregion

    //region[Поля]

    Integer rId;

    Integer rPOSItemId;

    String rName;

    Integer rSalesItemId;

    Integer rModifierGroupId;

    Float rPrice;

    Boolean rSelected;

    Object basecalories;
    //endregion

    //#region[Getter & Setter]

    public Integer getId() {
        return rId;
    }

    public Integer getPOSItemId() {
        return rPOSItemId;
    }

    public String getName() {
        return rName;
    }

    public Integer getSalesItemId() {
        return rSalesItemId;
    }

    public Integer getModifierGroupId() {
        return rModifierGroupId;
    }

    public Float getPrice() {
        return rPrice;
    }

    /**
     * Returns the boxed value, so it is null when the constructor was given null.
     */
    public Boolean isSelected() {
        return rSelected;
    }

    public void setId(Integer id) {
        rId = id;
    }

    public void setPOSItemId(Integer pOSItemId) {
        rPOSItemId = pOSItemId;
    }

    public void setName(String name) {
        rName = name;
    }

    public void setSalesItemId(Integer salesItemId) {
        rSalesItemId = salesItemId;
    }

    public void setModifierGroupId(Integer modifierGroupId) {
        rModifierGroupId = modifierGroupId;
    }

    public void setPrice(Float price) {
        rPrice = price;
    }

    public void setSelected(Boolean selected) {
        rSelected = selected;
    }

    /**
     * After a Parcel round trip this is always an Integer.
     */
    public Object getBasecalories() {
        return basecalories;
    }

    public void setBasecalories(Object basecalories) {
        this.basecalories = basecalories;
    }
    //endregion
}
