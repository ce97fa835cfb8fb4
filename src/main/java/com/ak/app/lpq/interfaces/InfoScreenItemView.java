package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.enums.InfoScreenItemType;

/**
 * Implemented by views that must expose their InfoScreenItemType.
 */
public interface InfoScreenItemView {

    /**
     * Returns the info screen item type of this view.
     */
    InfoScreenItemType getInfoScreenItemType();
}
