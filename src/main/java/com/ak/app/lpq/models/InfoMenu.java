package com.ak.app.lpq.models;

import com.ak.app.lpq.enums.InfoMenuType;

/**
 * One section of the info screen: its type (an InfoMenuType name), title and place.
 */
public class InfoMenu {
    private String typeName;
    private String title;
    private int order;

    public InfoMenu(String typeName, String title, int order) {
        this.typeName = typeName;
        this.title = title;
        this.order = order;
    }

    public InfoMenuType getMenuItemType() {
        return InfoMenuType.getTypeByName(typeName);
    }
}
