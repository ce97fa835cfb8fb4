/*
 * Keeps customization entries in one static list shared app-wide: each constructor call appends a
 * DataCustomizes built from its arguments, and ClearAll empties it.
 */
package com.ak.app.lpq.models;

import java.util.ArrayList;
import java.util.List;

public class TempCustomizes {

    private static List<DataCustomizes> myArrayList = new ArrayList<>();

    public TempCustomizes(Integer id, Integer groupId, String name, Float amount, boolean selected) {

        myArrayList.add(new DataCustomizes(id, groupId, name, amount, selected));
    }

    public static List<DataCustomizes> getArrayList() {
        return myArrayList;
    }

    public static void ClearAll() {
        myArrayList.clear();
    }
}
