/*
 * Pairs each info-screen row kind with a fixed int code, so a kind can be stored as an int and
 * mapped back.
 */
package com.ak.app.lpq.enums;

public enum InfoScreenItemType {

    PROFILE_TYPE_TITLE(1),
    PROFILE_TYPE_ITEMS(2),
    ABOUT_US_TYPE_TITLE(3),
    ABOUT_US_TYPE_ITEMS(4),
    HELP_TYPE_TITLE(5),
    HELP_TYPE_ITEMS(6),
    UNKNOWN(0);

    /**
     * Codes 1 to 6 alternate between title and items for each section, and UNKNOWN holds 0.
     */
    int typeValue;

    InfoScreenItemType(int type) {
        this.typeValue = type;
    }

    public int getType() {
        return typeValue;
    }

    /**
     * Reverses getType: 4 gives ABOUT_US_TYPE_ITEMS, while 0, negatives and anything above 6 give
     * UNKNOWN.
     */
    public static InfoScreenItemType getByTypeValue(int value) {

        InfoScreenItemType type;
        switch (value) {
            case 1:
                type = PROFILE_TYPE_TITLE;
                break;
            case 2:
                type = PROFILE_TYPE_ITEMS;
                break;
            case 3:
                type = ABOUT_US_TYPE_TITLE;
                break;
            case 4:
                type = ABOUT_US_TYPE_ITEMS;
                break;
            case 5:
                type = HELP_TYPE_TITLE;
                break;
            case 6:
                type = HELP_TYPE_ITEMS;
                break;
            default:
                type = UNKNOWN;
                break;
        }

        return type;
    }
}
