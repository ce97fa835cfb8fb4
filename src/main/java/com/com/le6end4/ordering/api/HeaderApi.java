package com.com.le6end4.ordering.api;

/**
 * One extra HTTP header of the ordering API: its name (def) and value (val).
 */
public class HeaderApi {
    private String def;
    private String val;

    public HeaderApi(String def, String val) {
        this.def = def;
        this.val = val;
    }

    public String getDef() {
        return def;
    }

    public String getVal() {
        return val;
    }
}
