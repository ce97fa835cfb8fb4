/*
 * Maps a rewards JSON response into a list of Reward objects that Gson fills by reflection. The
 * outer class only wraps the list; each Reward is a flat set of keys with getters and setters and
 * no logic. Keys missing from the JSON leave their fields null, the list included, and each getter
 * returns the stored value without copying.
 */
package com.ak.app.lpq.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OloRewardsData {
    /**
     * Null, not empty, when the response has no rewards key; iterate only after a null check.
     */
    @SerializedName("rewards")
    @Expose
    private List<Reward> rewards = null;

    /**
     * Returns the live list; removing a Reward from it changes this object for every holder.
     */
    public List<Reward> getRewards() {
        return rewards;
    }

    public void setRewards(List<Reward> rewards) {
        this.rewards = rewards;
    }

    /**
     * Non-static inner class, so Java code that builds one directly needs an enclosing instance,
     * as in data.new Reward().
     */
    public class Reward {

        /**
         * The three availability flags are boxed Booleans; null (key absent) differs from false,
         * and unboxing null throws.
         */
        @SerializedName("applied")
        @Expose
        private Boolean applied;
        @SerializedName("availableoffline")
        @Expose
        private Boolean availableoffline;
        @SerializedName("availableonline")
        @Expose
        private Boolean availableonline;
        /**
         * Object-typed fields such as this take any JSON shape: numbers become Double, objects
         * maps, arrays lists. Check the runtime type before casting.
         */
        @SerializedName("categories")
        @Expose
        private Object categories;
        @SerializedName("description")
        @Expose
        private Object description;
        /**
         * Kept as raw text; comparing it against the current time needs the caller to parse the
         * format the server sends.
         */
        @SerializedName("expirationdate")
        @Expose
        private String expirationdate;
        @SerializedName("externalreference")
        @Expose
        private Object externalreference;
        @SerializedName("fineprint")
        @Expose
        private String fineprint;
        @SerializedName("imageurl")
        @Expose
        private String imageurl;
        @SerializedName("items")
        @Expose
        private Object items;
        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("membershipid")
        @Expose
        private Integer membershipid;
        /**
         * Both quantity counts are boxed Integers and are null when absent. No check here relates
         * applied to available.
         */
        @SerializedName("quantityapplied")
        @Expose
        private Integer quantityapplied;
        @SerializedName("quantityavailable")
        @Expose
        private Integer quantityavailable;
        @SerializedName("reference")
        @Expose
        private String reference;
        @SerializedName("rewardid")
        @Expose
        private Integer rewardid;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("validminutes")
        @Expose
        private Object validminutes;
        /**
         * Read as a whole number, so Gson rejects a fractional JSON value such as 2.5 and fails
         * the whole parse.
         */
        @SerializedName("value")
        @Expose
        private Integer value;
        /**
         * Untyped and stored exactly as parsed, null included.
         */
        @SerializedName("vendorrefs")
        @Expose
        private Object vendorrefs;

        public Boolean getApplied() {
            return applied;
        }

        public void setApplied(Boolean applied) {
            this.applied = applied;
        }

        public Boolean getAvailableoffline() {
            return availableoffline;
        }

        public void setAvailableoffline(Boolean availableoffline) {
            this.availableoffline = availableoffline;
        }

        public Boolean getAvailableonline() {
            return availableonline;
        }

        public void setAvailableonline(Boolean availableonline) {
            this.availableonline = availableonline;
        }

        public Object getCategories() {
            return categories;
        }

        public void setCategories(Object categories) {
            this.categories = categories;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public String getExpirationdate() {
            return expirationdate;
        }

        public void setExpirationdate(String expirationdate) {
            this.expirationdate = expirationdate;
        }

        public Object getExternalreference() {
            return externalreference;
        }

        public void setExternalreference(Object externalreference) {
            this.externalreference = externalreference;
        }

        public String getFineprint() {
            return fineprint;
        }

        public void setFineprint(String fineprint) {
            this.fineprint = fineprint;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public Object getItems() {
            return items;
        }

        public void setItems(Object items) {
            this.items = items;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Integer getMembershipid() {
            return membershipid;
        }

        public void setMembershipid(Integer membershipid) {
            this.membershipid = membershipid;
        }

        public Integer getQuantityapplied() {
            return quantityapplied;
        }

        public void setQuantityapplied(Integer quantityapplied) {
            this.quantityapplied = quantityapplied;
        }

        public Integer getQuantityavailable() {
            return quantityavailable;
        }

        public void setQuantityavailable(Integer quantityavailable) {
            this.quantityavailable = quantityavailable;
        }

        public String getReference() {
            return reference;
        }

        public void setReference(String reference) {
            this.reference = reference;
        }

        public Object getRewardid() {
            return rewardid;
        }

        public void setRewardid(Integer rewardid) {
            this.rewardid = rewardid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * A JSON number here arrives as a Double, so cast to Double or Number, not Integer.
         */
        public Object getValidminutes() {
            return validminutes;
        }

        public void setValidminutes(Object validminutes) {
            this.validminutes = validminutes;
        }

        /**
         * Returns null when the key is absent; assigning to a primitive int then throws.
         */
        public Integer getValue() {
            return value;
        }

        public void setValue(Integer value) {
            this.value = value;
        }

        /**
         * Returns whatever generic structure Gson produced, or null.
         */
        public Object getVendorrefs() {
            return vendorrefs;
        }

        public void setVendorrefs(Object vendorrefs) {
            this.vendorrefs = vendorrefs;
        }

    }
}
