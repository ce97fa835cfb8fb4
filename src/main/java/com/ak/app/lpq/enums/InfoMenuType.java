/*
 * Maps a string to one of the menu constants by its exact name, falling back to UNDEFINED.
 */
package com.ak.app.lpq.enums;

public enum InfoMenuType {
    PROFILE_TYPE,
    ABOUT_US_TYPE,
    HELP_TYPE,
    UNDEFINED;

    /**
     * Matching is case-sensitive: "help_type" yields UNDEFINED, while "HELP_TYPE" yields
     * HELP_TYPE.
     */
    public static InfoMenuType getTypeByName(String str) {
        InfoMenuType type;
        try {
            if (str == null) {
                type = UNDEFINED;
            } else {
                type = valueOf(str);
            }
        } catch (Exception ex) {
            //if name not found in enum
            type = UNDEFINED;
        }
        return type;
    }

}
