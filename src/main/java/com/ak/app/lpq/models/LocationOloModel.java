/*
 * A plain mutable record of one location's settings: its address, position, fees, limits, messages
 * and many yes/no capability flags, plus a nested key/value Label type. Every field is private and
 * reached only through its own public getter and setter, which read or assign the field with no
 * checks, conversion or side effects. So the object holds exactly what the last setter call
 * stored, and null means that setter was never called or was given null. Calls may come in any
 * order. Lists and other reference values are stored and returned as the same references, so
 * caller and model share them.
 */
package com.ak.app.lpq.models;

import java.util.List;

/**
 * equals and hashCode are not overridden, so two instances with identical field values are still
 * unequal, and a HashSet or HashMap key compares them by identity only.
 */
public class LocationOloModel {

    /**
     * Every flag below is a boxed Boolean, so it has three states: true, false and null (never
     * set). Code that unboxes it, as in if (m.getAdvanceonly()), throws NullPointerException while
     * it is still null; Boolean.TRUE.equals(m.getAdvanceonly()) treats null as false instead.
     */
    private Boolean advanceonly;
    /**
     * The boxed Integer fields also start as null rather than 0, so arithmetic such as
     * getAdvanceorderdays() + 1 throws NullPointerException until a value has been stored.
     */
    private Integer advanceorderdays;
    private Boolean allowhandoffchoiceatmanualfire;
    /**
     * The explicit null is the same value the field would get by default; the list fields start
     * out with no list at all, not an empty one, so callers must check for null before iterating.
     */
    private List<Object> attributes = null;
    /**
     * Fields typed as Object carry no declared shape, so readers must test the runtime type with
     * instanceof before casting; a wrong cast fails only at run time with ClassCastException.
     */
    private Object availabilitymessage;
    private String brand;
    private Boolean candeliver;
    private Boolean canpickup;
    private String city;
    private String country;
    private String crossstreet;
    private String customerfacingmessage;
    private Object customfields;
    private String deliveryarea;
    private Integer deliveryfee;
    /**
     * Elements of this list are untyped Objects, so each entry needs the same instanceof check
     * before use.
     */
    private List<Object> deliveryfeetiers = null;
    /**
     * Float keeps about seven significant decimal digits, so a distance value that is stored and
     * read back may differ slightly from the decimal it came from.
     */
    private Float distance;
    private String extref;
    private Boolean hasolopass;
    private Integer id;
    private Boolean isavailable;
    /**
     * Holds instances of the inner Label class declared at the end of this class.
     */
    private List<Label> labels = null;
    /**
     * Single precision limits coordinate resolution: between 32 and 64 degrees the gap between
     * adjacent float values is 2^-18, about 0.0000038 degrees or roughly 0.4 m of latitude, so
     * digits past about the sixth decimal place are lost.
     */
    private Float latitude;
    private Float longitude;
    private Integer maximumpayinstoreorder;
    private Object metadata;
    private Integer minimumdeliveryorder;
    private Object mobileurl;
    private String name;
    private String productrecipientnamelabel;
    private Boolean requiresphonenumber;
    private Boolean showcalories;
    private String slug;
    private Integer specialinstructionsmaxlength;
    private String state;
    private String storename;
    private String streetaddress;
    /**
     * Unlike supportedcountries and supportedtimemodes, this is one String, so any list of card
     * types it holds is not split into elements by this class.
     */
    private String supportedcardtypes;
    /**
     * Duplicate or empty entries are kept as given; nothing here deduplicates or validates the
     * strings.
     */
    private List<String> supportedcountries = null;
    private List<String> supportedtimemodes = null;
    private Boolean supportsbaskettransfers;
    private Boolean supportscoupons;
    private Boolean supportscurbside;
    private Boolean supportsdispatch;
    private Boolean supportsdrivethru;
    private Boolean supportsfeedback;
    private Boolean supportsgrouporders;
    private Boolean supportsguestordering;
    private Boolean supportsloyalty;
    private Boolean supportsmanualfire;
    private Boolean supportsnationalmenu;
    private Boolean supportsonlineordering;
    private Boolean supportsproductrecipientnames;
    private Boolean supportsspecialinstructions;
    private Boolean supportssplitpayments;
    private Boolean supportstip;
    private String telephone;
    private Object url;
    private Integer utcoffset;
    private String zip;

    public Boolean getAdvanceonly() {
        return advanceonly;
    }

    public void setAdvanceonly(Boolean advanceonly) {
        this.advanceonly = advanceonly;
    }

    public Integer getAdvanceorderdays() {
        return advanceorderdays;
    }

    public void setAdvanceorderdays(Integer advanceorderdays) {
        this.advanceorderdays = advanceorderdays;
    }

    public Boolean getAllowhandoffchoiceatmanualfire() {
        return allowhandoffchoiceatmanualfire;
    }

    public void setAllowhandoffchoiceatmanualfire(Boolean allowhandoffchoiceatmanualfire) {
        this.allowhandoffchoiceatmanualfire = allowhandoffchoiceatmanualfire;
    }

    /**
     * Returns the stored list itself, so adding or removing elements through the result changes
     * this model's contents too.
     */
    public List<Object> getAttributes() {
        return attributes;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * here; passing null clears the field.
     */
    public void setAttributes(List<Object> attributes) {
        this.attributes = attributes;
    }

    public Object getAvailabilitymessage() {
        return availabilitymessage;
    }

    public void setAvailabilitymessage(Object availabilitymessage) {
        this.availabilitymessage = availabilitymessage;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Returns null when the field was never set, so a caller must treat null as its own case
     * rather than as false.
     */
    public Boolean getCandeliver() {
        return candeliver;
    }

    public void setCandeliver(Boolean candeliver) {
        this.candeliver = candeliver;
    }

    public Boolean getCanpickup() {
        return canpickup;
    }

    public void setCanpickup(Boolean canpickup) {
        this.canpickup = canpickup;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCrossstreet() {
        return crossstreet;
    }

    public void setCrossstreet(String crossstreet) {
        this.crossstreet = crossstreet;
    }

    public String getCustomerfacingmessage() {
        return customerfacingmessage;
    }

    public void setCustomerfacingmessage(String customerfacingmessage) {
        this.customerfacingmessage = customerfacingmessage;
    }

    public Object getCustomfields() {
        return customfields;
    }

    public void setCustomfields(Object customfields) {
        this.customfields = customfields;
    }

    public String getDeliveryarea() {
        return deliveryarea;
    }

    public void setDeliveryarea(String deliveryarea) {
        this.deliveryarea = deliveryarea;
    }

    public Integer getDeliveryfee() {
        return deliveryfee;
    }

    public void setDeliveryfee(Integer deliveryfee) {
        this.deliveryfee = deliveryfee;
    }

    public List<Object> getDeliveryfeetiers() {
        return deliveryfeetiers;
    }

    public void setDeliveryfeetiers(List<Object> deliveryfeetiers) {
        this.deliveryfeetiers = deliveryfeetiers;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public String getExtref() {
        return extref;
    }

    public void setExtref(String extref) {
        this.extref = extref;
    }

    public Boolean getHasolopass() {
        return hasolopass;
    }

    public void setHasolopass(Boolean hasolopass) {
        this.hasolopass = hasolopass;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getIsavailable() {
        return isavailable;
    }

    public void setIsavailable(Boolean isavailable) {
        this.isavailable = isavailable;
    }

    /**
     * May return null, an empty list or a list shared with whoever passed it to setLabels.
     */
    public List<Label> getLabels() {
        return labels;
    }

    /**
     * Each Label in the list must have been created with an enclosing instance, as model.new
     * Label(), because Label is a non-static inner class; any LocationOloModel instance serves,
     * not only this one.
     */
    public void setLabels(List<Label> labels) {
        this.labels = labels;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Integer getMaximumpayinstoreorder() {
        return maximumpayinstoreorder;
    }

    public void setMaximumpayinstoreorder(Integer maximumpayinstoreorder) {
        this.maximumpayinstoreorder = maximumpayinstoreorder;
    }

    public Object getMetadata() {
        return metadata;
    }

    public void setMetadata(Object metadata) {
        this.metadata = metadata;
    }

    public Integer getMinimumdeliveryorder() {
        return minimumdeliveryorder;
    }

    public void setMinimumdeliveryorder(Integer minimumdeliveryorder) {
        this.minimumdeliveryorder = minimumdeliveryorder;
    }

    public Object getMobileurl() {
        return mobileurl;
    }

    public void setMobileurl(Object mobileurl) {
        this.mobileurl = mobileurl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductrecipientnamelabel() {
        return productrecipientnamelabel;
    }

    public void setProductrecipientnamelabel(String productrecipientnamelabel) {
        this.productrecipientnamelabel = productrecipientnamelabel;
    }

    public Boolean getRequiresphonenumber() {
        return requiresphonenumber;
    }

    public void setRequiresphonenumber(Boolean requiresphonenumber) {
        this.requiresphonenumber = requiresphonenumber;
    }

    public Boolean getShowcalories() {
        return showcalories;
    }

    public void setShowcalories(Boolean showcalories) {
        this.showcalories = showcalories;
    }

    public String getSlug() {
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public Integer getSpecialinstructionsmaxlength() {
        return specialinstructionsmaxlength;
    }

    public void setSpecialinstructionsmaxlength(Integer specialinstructionsmaxlength) {
        this.specialinstructionsmaxlength = specialinstructionsmaxlength;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getStreetaddress() {
        return streetaddress;
    }

    public void setStreetaddress(String streetaddress) {
        this.streetaddress = streetaddress;
    }

    public String getSupportedcardtypes() {
        return supportedcardtypes;
    }

    public void setSupportedcardtypes(String supportedcardtypes) {
        this.supportedcardtypes = supportedcardtypes;
    }

    public List<String> getSupportedcountries() {
        return supportedcountries;
    }

    public void setSupportedcountries(List<String> supportedcountries) {
        this.supportedcountries = supportedcountries;
    }

    public List<String> getSupportedtimemodes() {
        return supportedtimemodes;
    }

    public void setSupportedtimemodes(List<String> supportedtimemodes) {
        this.supportedtimemodes = supportedtimemodes;
    }

    public Boolean getSupportsbaskettransfers() {
        return supportsbaskettransfers;
    }

    public void setSupportsbaskettransfers(Boolean supportsbaskettransfers) {
        this.supportsbaskettransfers = supportsbaskettransfers;
    }

    public Boolean getSupportscoupons() {
        return supportscoupons;
    }

    public void setSupportscoupons(Boolean supportscoupons) {
        this.supportscoupons = supportscoupons;
    }

    public Boolean getSupportscurbside() {
        return supportscurbside;
    }

    public void setSupportscurbside(Boolean supportscurbside) {
        this.supportscurbside = supportscurbside;
    }

    public Boolean getSupportsdispatch() {
        return supportsdispatch;
    }

    public void setSupportsdispatch(Boolean supportsdispatch) {
        this.supportsdispatch = supportsdispatch;
    }

    public Boolean getSupportsdrivethru() {
        return supportsdrivethru;
    }

    public void setSupportsdrivethru(Boolean supportsdrivethru) {
        this.supportsdrivethru = supportsdrivethru;
    }

    public Boolean getSupportsfeedback() {
        return supportsfeedback;
    }

    public void setSupportsfeedback(Boolean supportsfeedback) {
        this.supportsfeedback = supportsfeedback;
    }

    public Boolean getSupportsgrouporders() {
        return supportsgrouporders;
    }

    public void setSupportsgrouporders(Boolean supportsgrouporders) {
        this.supportsgrouporders = supportsgrouporders;
    }

    public Boolean getSupportsguestordering() {
        return supportsguestordering;
    }

    public void setSupportsguestordering(Boolean supportsguestordering) {
        this.supportsguestordering = supportsguestordering;
    }

    public Boolean getSupportsloyalty() {
        return supportsloyalty;
    }

    public void setSupportsloyalty(Boolean supportsloyalty) {
        this.supportsloyalty = supportsloyalty;
    }

    public Boolean getSupportsmanualfire() {
        return supportsmanualfire;
    }

    public void setSupportsmanualfire(Boolean supportsmanualfire) {
        this.supportsmanualfire = supportsmanualfire;
    }

    public Boolean getSupportsnationalmenu() {
        return supportsnationalmenu;
    }

    public void setSupportsnationalmenu(Boolean supportsnationalmenu) {
        this.supportsnationalmenu = supportsnationalmenu;
    }

    public Boolean getSupportsonlineordering() {
        return supportsonlineordering;
    }

    public void setSupportsonlineordering(Boolean supportsonlineordering) {
        this.supportsonlineordering = supportsonlineordering;
    }

    public Boolean getSupportsproductrecipientnames() {
        return supportsproductrecipientnames;
    }

    public void setSupportsproductrecipientnames(Boolean supportsproductrecipientnames) {
        this.supportsproductrecipientnames = supportsproductrecipientnames;
    }

    public Boolean getSupportsspecialinstructions() {
        return supportsspecialinstructions;
    }

    public void setSupportsspecialinstructions(Boolean supportsspecialinstructions) {
        this.supportsspecialinstructions = supportsspecialinstructions;
    }

    public Boolean getSupportssplitpayments() {
        return supportssplitpayments;
    }

    public void setSupportssplitpayments(Boolean supportssplitpayments) {
        this.supportssplitpayments = supportssplitpayments;
    }

    public Boolean getSupportstip() {
        return supportstip;
    }

    public void setSupportstip(Boolean supportstip) {
        this.supportstip = supportstip;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public Object getUrl() {
        return url;
    }

    public void setUrl(Object url) {
        this.url = url;
    }

    /**
     * Returned boxed, so adding it to a primitive int throws NullPointerException when it was
     * never set.
     */
    public Integer getUtcoffset() {
        return utcoffset;
    }

    public void setUtcoffset(Integer utcoffset) {
        this.utcoffset = utcoffset;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * Being a non-static inner class, Label holds an implicit reference to the LocationOloModel it
     * was created with, and its only constructor takes that outer instance as a hidden parameter,
     * so it has no true no-argument constructor and cannot be created without one. The reference
     * also keeps the outer model reachable for as long as any of its labels is.
     */
    public class Label {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        /**
         * No check for null or for keys repeated across labels; a list may hold several labels
         * with the same key, and lookups must decide which one wins.
         */
        public void setKey(String key) {
            this.key = key;
        }

        /**
         * Returns null until setValue has been called, since the field has no initial value.
         */
        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
