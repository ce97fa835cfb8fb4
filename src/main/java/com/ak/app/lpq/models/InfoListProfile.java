package com.ak.app.lpq.models;

import com.ak.app.lpq.enums.InfoScreenItemType;
import com.ak.app.lpq.interfaces.InfoScreenItemView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of the info screen's profile section, read from an element of the raw file's "items"
 * array; "item" is the row text.
 */
public class InfoListProfile implements InfoScreenItemView {
    private String item;

    public InfoListProfile(JSONObject json) throws JSONException {
        item = json.getString("item");
    }

    @Override
    public InfoScreenItemType getInfoScreenItemType() {
        return InfoScreenItemType.PROFILE_TYPE_ITEMS;
    }

    public String getItem() {
        return item;
    }
}
