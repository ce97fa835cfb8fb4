/*
 * Pairs a title with an InfoScreenItemType and exposes the type through the InfoScreenItemView
 * interface; neither value changes after construction, since there are no setters.
 */
package com.ak.app.lpq.models;

import com.ak.app.lpq.enums.InfoScreenItemType;
import com.ak.app.lpq.interfaces.InfoScreenItemView;

public class InfoScreenItem implements InfoScreenItemView {
    private String title;
    private InfoScreenItemType itemType;

    public InfoScreenItem(String title, InfoScreenItemType itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    @Override
    public InfoScreenItemType getInfoScreenItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }
}
