/*
 * Holds a restaurant site's name, address and phone text; each getter turns a null value into an
 * empty string, so callers can use the result without null checks.
 */
package com.ak.app.lpq.models;

public class DataRestaurants {

    private String siteName,siteAddress,sitePhone;

    /**
     * For example, after new DataRestaurants(null, "a", "b") or setSiteName(null), this returns ""
     * rather than null.
     */
    public String getSiteName() {
        if (siteName==null){
            return "";
        }
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteAddress() {
        if(siteAddress==null){
            return "";
        }
        return siteAddress;
    }

    public void setSiteAddress(String siteAddress) {
        this.siteAddress = siteAddress;
    }

    public String getSitePhone() {
        if(sitePhone==null){
            return  "";
        }
        return sitePhone;
    }

    public void setSitePhone(String sitePhone) {
        this.sitePhone = sitePhone;
    }

    public DataRestaurants(String siteName, String siteAddress, String sitePhone) {
        this.siteName = siteName;
        this.siteAddress = siteAddress;
        this.sitePhone = sitePhone;
    }
}
