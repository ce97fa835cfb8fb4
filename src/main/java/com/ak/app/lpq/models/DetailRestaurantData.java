/*
 * Receives one restaurant's details from JSON through Gson: each field's @SerializedName gives its
 * JSON key, and @Expose keeps the field included for both reading and writing when the Gson
 * instance is built to skip unannotated fields. There is no declared constructor, so Gson can use
 * the implicit no-argument one, which runs the field initializers. Every field is a boxed or
 * reference type, so a key missing from the JSON leaves that field null rather than false or zero.
 * Getters and setters pass values through unchanged, and the nested Label type holds the key and
 * value pairs of the labels list.
 */
package com.ak.app.lpq.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills instances by reflection, writing the private fields directly, so the setters play no
 * part in parsing.
 */
public class DetailRestaurantData {

    /**
     * A JSON true or false maps directly, yet getAdvanceonly() can still return null, and using it
     * in a condition then unboxes null and throws NullPointerException.
     */
    @SerializedName("advanceonly")
    @Expose
    private Boolean advanceonly;
    /**
     * Gson also accepts a quoted number for an Integer field, so "7" reads as 7, while non-numeric
     * text such as "abc" makes the parse throw.
     */
    @SerializedName("advanceorderdays")
    @Expose
    private Integer advanceorderdays;
    @SerializedName("allowhandoffchoiceatmanualfire")
    @Expose
    private Boolean allowhandoffchoiceatmanualfire;
    /**
     * Elements arrive in whatever shape each JSON value has: objects as maps, arrays as lists,
     * numbers as Double, plus strings, booleans and null. The explicit null initializer means an
     * absent key gives null, not an empty list, so callers must check before iterating.
     */
    @SerializedName("attributes")
    @Expose
    private List<Object> attributes = null;
    /**
     * Typed Object, so its runtime class follows the JSON: a string stays a String, an object
     * becomes a map and a number becomes a Double, and callers have to test the type before
     * casting.
     */
    @SerializedName("availabilitymessage")
    @Expose
    private Object availabilitymessage;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("candeliver")
    @Expose
    private Boolean candeliver;
    @SerializedName("canpickup")
    @Expose
    private Boolean canpickup;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("country")
    @Expose
    private String country;
    @SerializedName("crossstreet")
    @Expose
    private String crossstreet;
    @SerializedName("customerfacingmessage")
    @Expose
    private String customerfacingmessage;
    /**
     * Like availabilitymessage, may hold a map, list, String, Double, Boolean or null depending on
     * the JSON.
     */
    @SerializedName("customfields")
    @Expose
    private Object customfields;
    @SerializedName("deliveryarea")
    @Expose
    private String deliveryarea;
    /**
     * An Integer, so a whole JSON number such as 2.0 reads as 2, but 2.5 cannot be narrowed and
     * the parse throws.
     */
    @SerializedName("deliveryfee")
    @Expose
    private Integer deliveryfee;
    /**
     * Number elements come back as Double, so a tier value written as 3 is read as 3.0 and needs
     * converting before integer use.
     */
    @SerializedName("deliveryfeetiers")
    @Expose
    private List<Object> deliveryfeetiers = null;
    @SerializedName("distance")
    @Expose
    private Integer distance;
    @SerializedName("extref")
    @Expose
    private Object extref;
    @SerializedName("hasolopass")
    @Expose
    private Boolean hasolopass;
    /**
     * Only whole numbers in int range fit; a value such as 3000000000 makes the parse fail instead
     * of wrapping around.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Gson also reads a quoted string here with Boolean.parseBoolean, so "true" in any letter case
     * gives true and any other text, such as "yes", gives false.
     */
    @SerializedName("isavailable")
    @Expose
    private Boolean isavailable;
    /**
     * Each array element is read into a Label through its key and value names; an entry lacking
     * either keeps that Label field null.
     */
    @SerializedName("labels")
    @Expose
    private List<Label> labels = null;
    /**
     * Gson reads the number as a double and narrows it to float, which keeps about seven
     * significant digits, so 40.7127753 is stored as 40.712776.
     */
    @SerializedName("latitude")
    @Expose
    private Float latitude;
    @SerializedName("longitude")
    @Expose
    private Float longitude;
    @SerializedName("maximumpayinstoreorder")
    @Expose
    private Float maximumpayinstoreorder;
    @SerializedName("metadata")
    @Expose
    private Object metadata;
    /**
     * Null when the key is absent or the JSON value is null, so those two cases cannot be told
     * apart; a number is narrowed from double to float as with the coordinates.
     */
    @SerializedName("minimumdeliveryorder")
    @Expose
    private Float minimumdeliveryorder;
    @SerializedName("mobileurl")
    @Expose
    private Object mobileurl;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("productrecipientnamelabel")
    @Expose
    private String productrecipientnamelabel;
    @SerializedName("requiresphonenumber")
    @Expose
    private Boolean requiresphonenumber;
    @SerializedName("showcalories")
    @Expose
    private Boolean showcalories;
    @SerializedName("slug")
    @Expose
    private String slug;
    /**
     * Null when the key is absent, and nothing in this class applies a fallback length, so callers
     * decide how to treat that case.
     */
    @SerializedName("specialinstructionsmaxlength")
    @Expose
    private Integer specialinstructionsmaxlength;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("storename")
    @Expose
    private String storename;
    @SerializedName("streetaddress")
    @Expose
    private String streetaddress;
    @SerializedName("supportedcardtypes")
    @Expose
    private String supportedcardtypes;
    /**
     * Each element must be a string, number or boolean; an object or array inside the list makes
     * the parse fail, and an absent key leaves the list null.
     */
    @SerializedName("supportedcountries")
    @Expose
    private List<String> supportedcountries = null;
    /**
     * Follows the same element rules as supportedcountries; an empty JSON array gives an empty
     * list rather than null.
     */
    @SerializedName("supportedtimemodes")
    @Expose
    private List<String> supportedtimemodes = null;
    @SerializedName("supportsbaskettransfers")
    @Expose
    private Boolean supportsbaskettransfers;
    @SerializedName("supportscoupons")
    @Expose
    private Boolean supportscoupons;
    @SerializedName("supportscurbside")
    @Expose
    private Boolean supportscurbside;
    @SerializedName("supportsdispatch")
    @Expose
    private Boolean supportsdispatch;
    @SerializedName("supportsdrivethru")
    @Expose
    private Boolean supportsdrivethru;
    @SerializedName("supportsfeedback")
    @Expose
    private Boolean supportsfeedback;
    @SerializedName("supportsgrouporders")
    @Expose
    private Boolean supportsgrouporders;
    @SerializedName("supportsguestordering")
    @Expose
    private Boolean supportsguestordering;
    @SerializedName("supportsloyalty")
    @Expose
    private Boolean supportsloyalty;
    @SerializedName("supportsmanualfire")
    @Expose
    private Boolean supportsmanualfire;
    @SerializedName("supportsnationalmenu")
    @Expose
    private Boolean supportsnationalmenu;
    @SerializedName("supportsonlineordering")
    @Expose
    private Boolean supportsonlineordering;
    @SerializedName("supportsproductrecipientnames")
    @Expose
    private Boolean supportsproductrecipientnames;
    @SerializedName("supportsspecialinstructions")
    @Expose
    private Boolean supportsspecialinstructions;
    @SerializedName("supportssplitpayments")
    @Expose
    private Boolean supportssplitpayments;
    @SerializedName("supportstip")
    @Expose
    private Boolean supportstip;
    @SerializedName("telephone")
    @Expose
    private String telephone;
    /**
     * Kept as Object, so a string URL arrives as a String that must be cast, and a JSON null
     * leaves the field null.
     */
    @SerializedName("url")
    @Expose
    private Object url;
    /**
     * Same Integer rules as deliveryfee: a fractional value such as 5.5 makes the parse throw
     * rather than round.
     */
    @SerializedName("utcoffset")
    @Expose
    private Integer utcoffset;
    /**
     * String fields also take JSON numbers and booleans as their text, so a number 10001 becomes
     * "10001", while a JSON object or array here makes the parse fail.
     */
    @SerializedName("zip")
    @Expose
    private String zip;

    /**
     * Getters in this class return the field unchanged, including null; no defaults are
     * substituted, unlike DataRestaurants.
     */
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
     * this object.
     */
    public List<Object> getAttributes() {
        return attributes;
    }

    /**
     * Stores the given list by reference; passing null restores the same state as an absent key.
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

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Object getExtref() {
        return extref;
    }

    public void setExtref(Object extref) {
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

    /**
     * May return null as well as true or false, so Boolean.TRUE.equals(getIsavailable()) is the
     * form that avoids unboxing a null.
     */
    public Boolean getIsavailable() {
        return isavailable;
    }

    public void setIsavailable(Boolean isavailable) {
        this.isavailable = isavailable;
    }

    /**
     * Like getAttributes, returns the live list, which is null when the JSON had no labels key.
     */
    public List<Label> getLabels() {
        return labels;
    }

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

    public Float getMaximumpayinstoreorder() {
        return maximumpayinstoreorder;
    }

    public void setMaximumpayinstoreorder(Float maximumpayinstoreorder) {
        this.maximumpayinstoreorder = maximumpayinstoreorder;
    }

    public Object getMetadata() {
        return metadata;
    }

    public void setMetadata(Object metadata) {
        this.metadata = metadata;
    }

    public Float getMinimumdeliveryorder() {
        return minimumdeliveryorder;
    }

    public void setMinimumdeliveryorder(Float minimumdeliveryorder) {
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
     * A non-static inner class, so code outside DetailRestaurantData must write restaurant.new
     * Label() to create one, and each instance holds a reference to its enclosing object.
     */
    public class Label {

        /**
         * A label object without a key, or with a null key, leaves this field null.
         */
        @SerializedName("key")
        @Expose
        private String key;
        /**
         * Filled from the value property; a number there arrives as its text, so 5 becomes "5".
         */
        @SerializedName("value")
        @Expose
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
