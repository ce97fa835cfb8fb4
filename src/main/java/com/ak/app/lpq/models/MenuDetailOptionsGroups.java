/*
 * Maps a menu item's option-group JSON into a typed tree that Gson fills by reflection. The root
 * holds Optiongroup entries. Each group holds Option choices, each Option holds Modifier
 * sub-groups, and each Modifier holds SimpleOption leaves. A leaf's own modifiers field is a plain
 * Object, so the typed nesting ends after four levels. No method holds logic: getters return the
 * stored field or list as-is and setters replace it, so callers share and can mutate the same
 * lists. Any key absent from the JSON leaves its field null.
 */
package com.ak.app.lpq.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the tree. The four nested types are non-static inner classes, so Java code that builds
 * one directly needs an enclosing instance, for example groups.new Optiongroup().
 */
public class MenuDetailOptionsGroups {

    /**
     * The JSON key is fixed by SerializedName, so renaming the Java field keeps the wire name.
     * Expose matters only when the Gson instance is built to skip unannotated fields. The null
     * initializer means a response without this key gives a null list rather than an empty one, so
     * check for null before iterating.
     */
    @SerializedName("optiongroups")
    @Expose
    private List<Optiongroup> optiongroups = null;

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries changes
     * this object for every holder.
     */
    public List<Optiongroup> getOptiongroups() {
        return optiongroups;
    }

    /**
     * Replaces the whole list reference; null is accepted and makes the groups absent again.
     */
    public void setOptiongroups(List<Optiongroup> optiongroups) {
        this.optiongroups = optiongroups;
    }

    /**
     * Leaf choice inside a Modifier, with the same keys as Option but two different types. Here
     * basecalories is a String, and modifiers is a plain Object. Any modifiers nested under a leaf
     * therefore stay in Gson's generic form (maps, lists, strings, doubles, booleans) instead of
     * typed objects.
     */
    public class SimpleOption {

        /**
         * Boxed Boolean fields are null when the key is missing or JSON null. Unboxing one in a
         * condition, as in if (opt.getAdjustsparentcalories()), then throws NullPointerException,
         * so compare with Boolean.TRUE instead.
         */
        @SerializedName("adjustsparentcalories")
        @Expose
        private Boolean adjustsparentcalories;
        /**
         * Held as text, so any calorie arithmetic needs an explicit parse that also handles null
         * and non-numeric text.
         */
        @SerializedName("basecalories")
        @Expose
        private String basecalories;
        /**
         * An Object-typed field takes whatever JSON shape arrives: a number becomes a Double, an
         * object a map, an array a list. Check the runtime type before casting.
         */
        @SerializedName("caloriesseparator")
        @Expose
        private Object caloriesseparator;
        @SerializedName("chainoptionid")
        @Expose
        private Integer chainoptionid;
        @SerializedName("children")
        @Expose
        private Boolean children;
        /**
         * Stored as a Float, so a price such as 0.1 is kept in binary float precision. Summing
         * many costs can drift by tiny fractions and needs rounding before display.
         */
        @SerializedName("cost")
        @Expose
        private Float cost;
        @SerializedName("displayid")
        @Expose
        private Object displayid;
        @SerializedName("fields")
        @Expose
        private Object fields;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("isdefault")
        @Expose
        private Boolean isdefault;
        @SerializedName("maxcalories")
        @Expose
        private Object maxcalories;
        /**
         * Elements are typed Object, so each label arrives in Gson's generic form. The list is
         * null, not empty, when the key is missing.
         */
        @SerializedName("menuitemlabels")
        @Expose
        private List<Object> menuitemlabels = null;
        @SerializedName("metadata")
        @Expose
        private Object metadata;
        /**
         * Unlike Option.modifiers this is not a typed list, which is where the typed tree stops.
         */
        @SerializedName("modifiers")
        @Expose
        private Object modifiers;
        @SerializedName("name")
        @Expose
        private String name;

        public Boolean getAdjustsparentcalories() {
            return adjustsparentcalories;
        }

        public void setAdjustsparentcalories(Boolean adjustsparentcalories) {
            this.adjustsparentcalories = adjustsparentcalories;
        }

        public String getBasecalories() {
            return basecalories;
        }

        public void setBasecalories(String basecalories) {
            this.basecalories = basecalories;
        }

        public Object getCaloriesseparator() {
            return caloriesseparator;
        }

        public void setCaloriesseparator(Object caloriesseparator) {
            this.caloriesseparator = caloriesseparator;
        }

        public Integer getChainoptionid() {
            return chainoptionid;
        }

        public void setChainoptionid(Integer chainoptionid) {
            this.chainoptionid = chainoptionid;
        }

        public Boolean getChildren() {
            return children;
        }

        public void setChildren(Boolean children) {
            this.children = children;
        }

        /**
         * Returns null when the JSON has no cost; assigning the result to a primitive float then
         * throws on unboxing.
         */
        public Float getCost() {
            return cost;
        }

        public void setCost(Float cost) {
            this.cost = cost;
        }

        public Object getDisplayid() {
            return displayid;
        }

        public void setDisplayid(Object displayid) {
            this.displayid = displayid;
        }

        public Object getFields() {
            return fields;
        }

        public void setFields(Object fields) {
            this.fields = fields;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Boolean getIsdefault() {
            return isdefault;
        }

        public void setIsdefault(Boolean isdefault) {
            this.isdefault = isdefault;
        }

        public Object getMaxcalories() {
            return maxcalories;
        }

        public void setMaxcalories(Object maxcalories) {
            this.maxcalories = maxcalories;
        }

        public List<Object> getMenuitemlabels() {
            return menuitemlabels;
        }

        public void setMenuitemlabels(List<Object> menuitemlabels) {
            this.menuitemlabels = menuitemlabels;
        }

        public Object getMetadata() {
            return metadata;
        }

        public void setMetadata(Object metadata) {
            this.metadata = metadata;
        }

        /**
         * The result is whatever generic structure Gson produced, or null, and must be inspected
         * before use.
         */
        public Object getModifiers() {
            return modifiers;
        }

        public void setModifiers(Object modifiers) {
            this.modifiers = modifiers;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Sub-group of choices hanging off an Option. Its keys match Optiongroup's one for one. The
     * only difference is that its options list holds SimpleOption leaves instead of Option, which
     * ends the nesting one level down.
     */
    public class Modifier {

        @SerializedName("chainmodifierid")
        @Expose
        private Integer chainmodifierid;
        /**
         * The choice-quantity values (increment, min, max) are typed String, while min/max selects
         * and the aggregate quantities are typed Object, so numeric checks on either set need
         * conversion first.
         */
        @SerializedName("choicequantityincrement")
        @Expose
        private String choicequantityincrement;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * Null (key absent) and false are distinct values here, and unboxing null throws.
         */
        @SerializedName("mandatory")
        @Expose
        private Boolean mandatory;
        @SerializedName("maxaggregatequantity")
        @Expose
        private Object maxaggregatequantity;
        @SerializedName("maxchoicequantity")
        @Expose
        private String maxchoicequantity;
        @SerializedName("maxselects")
        @Expose
        private Object maxselects;
        @SerializedName("metadata")
        @Expose
        private Object metadata;
        @SerializedName("minaggregatequantity")
        @Expose
        private Object minaggregatequantity;
        @SerializedName("minchoicequantity")
        @Expose
        private String minchoicequantity;
        @SerializedName("minselects")
        @Expose
        private Object minselects;
        /**
         * Holds this sub-group's leaf choices; null when the key is absent, empty when the JSON
         * sends an empty array, so both cases need handling.
         */
        @SerializedName("options")
        @Expose
        private List<SimpleOption> options = null;
        /**
         * Untyped, so whatever JSON value arrives, including null, is stored unchanged.
         */
        @SerializedName("parentchoiceid")
        @Expose
        private Object parentchoiceid;
        @SerializedName("supportschoicequantities")
        @Expose
        private Boolean supportschoicequantities;

        public Integer getChainmodifierid() {
            return chainmodifierid;
        }

        public void setChainmodifierid(Integer chainmodifierid) {
            this.chainmodifierid = chainmodifierid;
        }

        public String getChoicequantityincrement() {
            return choicequantityincrement;
        }

        public void setChoicequantityincrement(String choicequantityincrement) {
            this.choicequantityincrement = choicequantityincrement;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Boolean getMandatory() {
            return mandatory;
        }

        public void setMandatory(Boolean mandatory) {
            this.mandatory = mandatory;
        }

        public Object getMaxaggregatequantity() {
            return maxaggregatequantity;
        }

        public void setMaxaggregatequantity(Object maxaggregatequantity) {
            this.maxaggregatequantity = maxaggregatequantity;
        }

        public String getMaxchoicequantity() {
            return maxchoicequantity;
        }

        public void setMaxchoicequantity(String maxchoicequantity) {
            this.maxchoicequantity = maxchoicequantity;
        }

        public Object getMaxselects() {
            return maxselects;
        }

        public void setMaxselects(Object maxselects) {
            this.maxselects = maxselects;
        }

        public Object getMetadata() {
            return metadata;
        }

        public void setMetadata(Object metadata) {
            this.metadata = metadata;
        }

        public Object getMinaggregatequantity() {
            return minaggregatequantity;
        }

        public void setMinaggregatequantity(Object minaggregatequantity) {
            this.minaggregatequantity = minaggregatequantity;
        }

        public String getMinchoicequantity() {
            return minchoicequantity;
        }

        public void setMinchoicequantity(String minchoicequantity) {
            this.minchoicequantity = minchoicequantity;
        }

        public Object getMinselects() {
            return minselects;
        }

        public void setMinselects(Object minselects) {
            this.minselects = minselects;
        }

        /**
         * Returns the live list; edits made through it are visible to every holder of this
         * Modifier.
         */
        public List<SimpleOption> getOptions() {
            return options;
        }

        public void setOptions(List<SimpleOption> options) {
            this.options = options;
        }

        public Object getParentchoiceid() {
            return parentchoiceid;
        }

        public void setParentchoiceid(Object parentchoiceid) {
            this.parentchoiceid = parentchoiceid;
        }

        /**
         * Null when the key is absent; compare with Boolean.TRUE rather than unboxing.
         */
        public Boolean getSupportschoicequantities() {
            return supportschoicequantities;
        }

        public void setSupportschoicequantities(Boolean supportschoicequantities) {
            this.supportschoicequantities = supportschoicequantities;
        }

    }

    /**
     * Second tier: one selectable entry inside an Optiongroup. Its modifiers list is typed as
     * Modifier, so each choice can open its own nested sub-groups. Here basecalories is Object,
     * while SimpleOption types it as String, so code handling both tiers cannot read that value
     * the same way.
     */
    public class Option {

        @SerializedName("adjustsparentcalories")
        @Expose
        private Boolean adjustsparentcalories;
        /**
         * Untyped: a numeric JSON value arrives as a Double and a quoted one as a String, so
         * readers must check which they got.
         */
        @SerializedName("basecalories")
        @Expose
        private Object basecalories;
        @SerializedName("caloriesseparator")
        @Expose
        private Object caloriesseparator;
        @SerializedName("chainoptionid")
        @Expose
        private Integer chainoptionid;
        @SerializedName("children")
        @Expose
        private Boolean children;
        @SerializedName("cost")
        @Expose
        private Float cost;
        @SerializedName("displayid")
        @Expose
        private Object displayid;
        @SerializedName("fields")
        @Expose
        private Object fields;
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("isdefault")
        @Expose
        private Boolean isdefault;
        @SerializedName("maxcalories")
        @Expose
        private Object maxcalories;
        @SerializedName("menuitemlabels")
        @Expose
        private List<Object> menuitemlabels = null;
        @SerializedName("metadata")
        @Expose
        private Object metadata;
        /**
         * Null when the JSON omits the key and empty when it sends an empty array; a choice with
         * no sub-groups can show up either way.
         */
        @SerializedName("modifiers")
        @Expose
        private List<Modifier> modifiers = null;
        @SerializedName("name")
        @Expose
        private String name;

        public Boolean getAdjustsparentcalories() {
            return adjustsparentcalories;
        }

        public void setAdjustsparentcalories(Boolean adjustsparentcalories) {
            this.adjustsparentcalories = adjustsparentcalories;
        }

        public Object getBasecalories() {
            return basecalories;
        }

        public void setBasecalories(Object basecalories) {
            this.basecalories = basecalories;
        }

        public Object getCaloriesseparator() {
            return caloriesseparator;
        }

        public void setCaloriesseparator(Object caloriesseparator) {
            this.caloriesseparator = caloriesseparator;
        }

        public Integer getChainoptionid() {
            return chainoptionid;
        }

        public void setChainoptionid(Integer chainoptionid) {
            this.chainoptionid = chainoptionid;
        }

        public Boolean getChildren() {
            return children;
        }

        public void setChildren(Boolean children) {
            this.children = children;
        }

        public Float getCost() {
            return cost;
        }

        public void setCost(Float cost) {
            this.cost = cost;
        }

        public Object getDisplayid() {
            return displayid;
        }

        public void setDisplayid(Object displayid) {
            this.displayid = displayid;
        }

        public Object getFields() {
            return fields;
        }

        public void setFields(Object fields) {
            this.fields = fields;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Boolean getIsdefault() {
            return isdefault;
        }

        public void setIsdefault(Boolean isdefault) {
            this.isdefault = isdefault;
        }

        public Object getMaxcalories() {
            return maxcalories;
        }

        public void setMaxcalories(Object maxcalories) {
            this.maxcalories = maxcalories;
        }

        public List<Object> getMenuitemlabels() {
            return menuitemlabels;
        }

        public void setMenuitemlabels(List<Object> menuitemlabels) {
            this.menuitemlabels = menuitemlabels;
        }

        public Object getMetadata() {
            return metadata;
        }

        public void setMetadata(Object metadata) {
            this.metadata = metadata;
        }

        /**
         * Returns the live list rather than a copy.
         */
        public List<Modifier> getModifiers() {
            return modifiers;
        }

        public void setModifiers(List<Modifier> modifiers) {
            this.modifiers = modifiers;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }

    /**
     * Top tier: one group of choices for the menu item. Its fields match Modifier's key for key,
     * differing only in holding Option entries. A key added to one class is not read at the other
     * tier unless added there too.
     */
    public class Optiongroup {

        @SerializedName("chainmodifierid")
        @Expose
        private Integer chainmodifierid;
        @SerializedName("choicequantityincrement")
        @Expose
        private String choicequantityincrement;
        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("id")
        @Expose
        private Integer id;
        /**
         * Boxed, so a missing key gives null rather than false; unboxing null throws.
         */
        @SerializedName("mandatory")
        @Expose
        private Boolean mandatory;
        @SerializedName("maxaggregatequantity")
        @Expose
        private Object maxaggregatequantity;
        /**
         * Quantity limits are text here; parse before comparing, for example "2" must become 2
         * before checking a count against it.
         */
        @SerializedName("maxchoicequantity")
        @Expose
        private String maxchoicequantity;
        @SerializedName("maxselects")
        @Expose
        private Object maxselects;
        @SerializedName("metadata")
        @Expose
        private Object metadata;
        @SerializedName("minaggregatequantity")
        @Expose
        private Object minaggregatequantity;
        @SerializedName("minchoicequantity")
        @Expose
        private String minchoicequantity;
        @SerializedName("minselects")
        @Expose
        private Object minselects;
        /**
         * Null when the key is absent; check before iterating the group's choices.
         */
        @SerializedName("options")
        @Expose
        private List<Option> options = null;
        @SerializedName("parentchoiceid")
        @Expose
        private Object parentchoiceid;
        @SerializedName("supportschoicequantities")
        @Expose
        private Boolean supportschoicequantities;

        public Integer getChainmodifierid() {
            return chainmodifierid;
        }

        public void setChainmodifierid(Integer chainmodifierid) {
            this.chainmodifierid = chainmodifierid;
        }

        public String getChoicequantityincrement() {
            return choicequantityincrement;
        }

        public void setChoicequantityincrement(String choicequantityincrement) {
            this.choicequantityincrement = choicequantityincrement;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public Boolean getMandatory() {
            return mandatory;
        }

        public void setMandatory(Boolean mandatory) {
            this.mandatory = mandatory;
        }

        public Object getMaxaggregatequantity() {
            return maxaggregatequantity;
        }

        public void setMaxaggregatequantity(Object maxaggregatequantity) {
            this.maxaggregatequantity = maxaggregatequantity;
        }

        public String getMaxchoicequantity() {
            return maxchoicequantity;
        }

        public void setMaxchoicequantity(String maxchoicequantity) {
            this.maxchoicequantity = maxchoicequantity;
        }

        public Object getMaxselects() {
            return maxselects;
        }

        public void setMaxselects(Object maxselects) {
            this.maxselects = maxselects;
        }

        public Object getMetadata() {
            return metadata;
        }

        public void setMetadata(Object metadata) {
            this.metadata = metadata;
        }

        public Object getMinaggregatequantity() {
            return minaggregatequantity;
        }

        public void setMinaggregatequantity(Object minaggregatequantity) {
            this.minaggregatequantity = minaggregatequantity;
        }

        public String getMinchoicequantity() {
            return minchoicequantity;
        }

        public void setMinchoicequantity(String minchoicequantity) {
            this.minchoicequantity = minchoicequantity;
        }

        public Object getMinselects() {
            return minselects;
        }

        public void setMinselects(Object minselects) {
            this.minselects = minselects;
        }

        /**
         * Returns the stored list itself, so sorting or filtering it in place changes this group.
         */
        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        public Object getParentchoiceid() {
            return parentchoiceid;
        }

        public void setParentchoiceid(Object parentchoiceid) {
            this.parentchoiceid = parentchoiceid;
        }

        /**
         * Null when the key is absent; compare with Boolean.TRUE rather than unboxing.
         */
        public Boolean getSupportschoicequantities() {
            return supportschoicequantities;
        }

        public void setSupportschoicequantities(Boolean supportschoicequantities) {
            this.supportschoicequantities = supportschoicequantities;
        }

    }
}
