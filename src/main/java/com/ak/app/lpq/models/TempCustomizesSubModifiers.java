/*
 * Stores sub-modifier entries in one static list: constructing an instance appends a
 * DataCustomizesSubModifiers, so entries pile up across instances until ClearAll.
 */
package com.ak.app.lpq.models;

import java.util.ArrayList;
import java.util.List;

public class TempCustomizesSubModifiers {

    private static List<DataCustomizesSubModifiers> myArrayList = new ArrayList<>();

    public TempCustomizesSubModifiers(Integer id, Integer modifierId, Integer subModifierId, String name, Float amount, boolean selected, String basecalories) {

        myArrayList.add(new DataCustomizesSubModifiers(id, modifierId, subModifierId, name, amount, selected, basecalories));
    }

    /**
     * Returns the live list itself, so changes by a caller show up for everyone.
     */
    public static List<DataCustomizesSubModifiers> getArrayList() {
        return myArrayList;
    }

    public static void ClearAll() {
        myArrayList.clear();
    }
}
