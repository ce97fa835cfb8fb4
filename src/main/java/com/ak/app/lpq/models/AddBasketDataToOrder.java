/*
 * Gson-mapped data holders for a basket and for two small request bodies.
 * BasketDataToOrderResponse carries basket totals, flags and ids plus lists of nested Product,
 * Discount, Tax and Appliedreward objects, and each Product holds its own list of Choice objects,
 * so the JSON nests basket, then products, then choices. CreateOrderKey and CreateOrderKeyOloToken
 * are filled through their constructors and turned into JSON text by toJson, which builds a fresh
 * Gson on each call. No state is shared between the classes; every getter returns the stored
 * reference and every setter replaces it.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has no fields or methods of its own; it only groups the nested classes, so outside code refers
 * to them as AddBasketDataToOrder.BasketDataToOrderResponse, AddBasketDataToOrder.CreateOrderKey
 * and so on.
 */
public class AddBasketDataToOrder {

    public static class BasketDataToOrderResponse {

        /**
         * Boxed Boolean, so it stays null when the key is missing or JSON null, and unboxing it in
         * a condition then throws NullPointerException; the same holds for every Boolean field in
         * this class.
         */
        @SerializedName("allowstip")
        @Expose
        private Boolean allowstip;
        /**
         * Initialised to null, so when the key is absent the getter returns null rather than an
         * empty list; the element type is the inner Appliedreward class declared below.
         */
        @SerializedName("appliedrewards")
        @Expose
        private List<BasketDataToOrderResponse.Appliedreward> appliedrewards = null;
        @SerializedName("contactnumber")
        @Expose
        private String contactnumber;
        /**
         * Integer field: Gson accepts whole JSON numbers such as 3 or 3.0, but a fractional value
         * such as 3.5 fails the whole parse with JsonSyntaxException, whereas discount below is a
         * Float and takes any number.
         */
        @SerializedName("coupondiscount")
        @Expose
        private Integer coupondiscount;
        /**
         * Same whole-number rule as coupondiscount.
         */
        @SerializedName("customerhandoffcharge")
        @Expose
        private Integer customerhandoffcharge;
        /**
         * Elements are typed Object, so Gson fills them with its generic types: a JSON object
         * becomes a Map, a number a Double, text a String, and callers must cast each element.
         */
        @SerializedName("customfields")
        @Expose
        private List<Object> customfields = null;
        /**
         * Typed Object, so the Java type of the parsed value follows the JSON: null, String,
         * Double, List or Map.
         */
        @SerializedName("deliveryaddress")
        @Expose
        private Object deliveryaddress;
        @SerializedName("deliverymode")
        @Expose
        private String deliverymode;
        /**
         * Float: Gson reads the number as a double and narrows it, keeping only about seven
         * significant digits, so 19.99 is held as the nearest float rather than exactly 19.99; the
         * same applies to salestax, subtotal and total.
         */
        @SerializedName("discount")
        @Expose
        private Float discount;
        /**
         * Discount here is the inner class below; the list is null when the key is absent and each
         * entry pairs an amount with a description.
         */
        @SerializedName("discounts")
        @Expose
        private List<Discount> discounts = null;
        /**
         * Kept as raw JSON text; nothing in this class parses it into a date or time.
         */
        @SerializedName("earliestreadytime")
        @Expose
        private String earliestreadytime;
        /**
         * A String here although Product.id and Choice.id are Integer; Gson also accepts a JSON
         * number for a String field and keeps its text, so 42 arrives as "42".
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("isupsellenabled")
        @Expose
        private Boolean isupsellenabled;
        /**
         * Whole minutes as an Integer, with the same whole-number rule as coupondiscount and null
         * when absent.
         */
        @SerializedName("leadtimeestimateminutes")
        @Expose
        private Integer leadtimeestimateminutes;
        @SerializedName("mode")
        @Expose
        private String mode;
        /**
         * Each Product carries its own Choice list, which gives the two-level nesting; the list
         * itself is null when the key is absent.
         */
        @SerializedName("products")
        @Expose
        private List<Product> products = null;
        @SerializedName("salestax")
        @Expose
        private Float salestax;
        @SerializedName("subtotal")
        @Expose
        private Float subtotal;
        /**
         * Each Tax entry pairs a label with a Float amount; nothing here checks that the entries
         * add up to salestax.
         */
        @SerializedName("taxes")
        @Expose
        private List<Tax> taxes = null;
        @SerializedName("timemode")
        @Expose
        private String timemode;
        /**
         * Same generic Object mapping as deliveryaddress, so a JSON string arrives as a String and
         * an object as a Map.
         */
        @SerializedName("timewanted")
        @Expose
        private Object timewanted;
        /**
         * An Integer although the other money fields are Float, so a tip such as 2.5 in the JSON
         * fails the parse.
         */
        @SerializedName("tip")
        @Expose
        private Integer tip;
        /**
         * Each amount is stored exactly as received; nothing in this class recomputes total from
         * subtotal, salestax, tip, coupondiscount or discount.
         */
        @SerializedName("total")
        @Expose
        private Float total;
        /**
         * Elements are Gson's generic types, as with customfields, and the list is null when the
         * key is absent.
         */
        @SerializedName("validationmessages")
        @Expose
        private List<Object> validationmessages = null;
        /**
         * The same vendor id also goes into both request classes below, where it is likewise an
         * Integer.
         */
        @SerializedName("vendorid")
        @Expose
        private Integer vendorid;
        @SerializedName("vendoronline")
        @Expose
        private Boolean vendoronline;
        @SerializedName("wasupsold")
        @Expose
        private Boolean wasupsold;

        /**
         * The getters and setters below have no checks and copy nothing: a getter hands out the
         * live object or list, so changes made through it change this response.
         */
        public Boolean getAllowstip() {
            return allowstip;
        }

        public void setAllowstip(Boolean allowstip) {
            this.allowstip = allowstip;
        }

        /**
         * Appliedreward is the same type as the field's qualified
         * BasketDataToOrderResponse.Appliedreward.
         */
        public List<Appliedreward> getAppliedrewards() {
            return appliedrewards;
        }

        /**
         * Stores the caller's list reference as given, so the caller's later changes to that list
         * show through this object.
         */
        public void setAppliedrewards(List<Appliedreward> appliedrewards) {
            this.appliedrewards = appliedrewards;
        }

        public String getContactnumber() {
            return contactnumber;
        }

        public void setContactnumber(String contactnumber) {
            this.contactnumber = contactnumber;
        }

        public Integer getCoupondiscount() {
            return coupondiscount;
        }

        public void setCoupondiscount(Integer coupondiscount) {
            this.coupondiscount = coupondiscount;
        }

        public Integer getCustomerhandoffcharge() {
            return customerhandoffcharge;
        }

        public void setCustomerhandoffcharge(Integer customerhandoffcharge) {
            this.customerhandoffcharge = customerhandoffcharge;
        }

        public List<Object> getCustomfields() {
            return customfields;
        }

        public void setCustomfields(List<Object> customfields) {
            this.customfields = customfields;
        }

        public Object getDeliveryaddress() {
            return deliveryaddress;
        }

        public void setDeliveryaddress(Object deliveryaddress) {
            this.deliveryaddress = deliveryaddress;
        }

        public String getDeliverymode() {
            return deliverymode;
        }

        public void setDeliverymode(String deliverymode) {
            this.deliverymode = deliverymode;
        }

        public Float getDiscount() {
            return discount;
        }

        public void setDiscount(Float discount) {
            this.discount = discount;
        }

        public List<Discount> getDiscounts() {
            return discounts;
        }

        public void setDiscounts(List<Discount> discounts) {
            this.discounts = discounts;
        }

        public String getEarliestreadytime() {
            return earliestreadytime;
        }

        public void setEarliestreadytime(String earliestreadytime) {
            this.earliestreadytime = earliestreadytime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Boolean getIsupsellenabled() {
            return isupsellenabled;
        }

        public void setIsupsellenabled(Boolean isupsellenabled) {
            this.isupsellenabled = isupsellenabled;
        }

        public Integer getLeadtimeestimateminutes() {
            return leadtimeestimateminutes;
        }

        public void setLeadtimeestimateminutes(Integer leadtimeestimateminutes) {
            this.leadtimeestimateminutes = leadtimeestimateminutes;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        /**
         * Null when the key was absent, so loops over the result need a null check first.
         */
        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }

        public Float getSalestax() {
            return salestax;
        }

        public void setSalestax(Float salestax) {
            this.salestax = salestax;
        }

        public Float getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(Float subtotal) {
            this.subtotal = subtotal;
        }

        public List<Tax> getTaxes() {
            return taxes;
        }

        public void setTaxes(List<Tax> taxes) {
            this.taxes = taxes;
        }

        public String getTimemode() {
            return timemode;
        }

        public void setTimemode(String timemode) {
            this.timemode = timemode;
        }

        public Object getTimewanted() {
            return timewanted;
        }

        public void setTimewanted(Object timewanted) {
            this.timewanted = timewanted;
        }

        public Integer getTip() {
            return tip;
        }

        public void setTip(Integer tip) {
            this.tip = tip;
        }

        public Float getTotal() {
            return total;
        }

        public void setTotal(Float total) {
            this.total = total;
        }

        public List<Object> getValidationmessages() {
            return validationmessages;
        }

        public void setValidationmessages(List<Object> validationmessages) {
            this.validationmessages = validationmessages;
        }

        public Integer getVendorid() {
            return vendorid;
        }

        public void setVendorid(Integer vendorid) {
            this.vendorid = vendorid;
        }

        public Boolean getVendoronline() {
            return vendoronline;
        }

        public void setVendoronline(Boolean vendoronline) {
            this.vendoronline = vendoronline;
        }

        public Boolean getWasupsold() {
            return wasupsold;
        }

        public void setWasupsold(Boolean wasupsold) {
            this.wasupsold = wasupsold;
        }

        /**
         * A non-static inner class, so Java code must create one through an enclosing response
         * (response.new Appliedreward()); its fields follow the same key, null and number rules as
         * the outer class.
         */
        public class Appliedreward {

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
             * categories, description, expirationdate, externalreference, items, validminutes and
             * vendorrefs are all typed Object and receive Gson's generic types.
             */
            @SerializedName("categories")
            @Expose
            private Object categories;
            @SerializedName("description")
            @Expose
            private Object description;
            @SerializedName("expirationdate")
            @Expose
            private Object expirationdate;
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
             * quantityapplied and quantityavailable are stored independently; nothing here limits
             * one by the other.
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
             * An Integer, so a fractional JSON value fails the parse, as for the other Integer
             * fields.
             */
            @SerializedName("value")
            @Expose
            private Integer value;
            @SerializedName("vendorrefs")
            @Expose
            private Object vendorrefs;

            /**
             * Returns the boxed value, which is null when the key was absent.
             */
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

            public Object getExpirationdate() {
                return expirationdate;
            }

            public void setExpirationdate(Object expirationdate) {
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

            public Integer getRewardid() {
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

            public Object getValidminutes() {
                return validminutes;
            }

            public void setValidminutes(Object validminutes) {
                this.validminutes = validminutes;
            }

            public Integer getValue() {
                return value;
            }

            public void setValue(Integer value) {
                this.value = value;
            }

            public Object getVendorrefs() {
                return vendorrefs;
            }

            public void setVendorrefs(Object vendorrefs) {
                this.vendorrefs = vendorrefs;
            }
        }

        /**
         * One element of Product.choices; a non-static inner class like the others, so Java code
         * needs an enclosing response to create it.
         */
        public class Choice {

            /**
             * Float, as on the response; nothing here multiplies cost by quantity.
             */
            @SerializedName("cost")
            @Expose
            private Float cost;
            /**
             * Typed Object here although the response's customfields is a List<Object>, so the
             * JSON array arrives as a generic List.
             */
            @SerializedName("customfields")
            @Expose
            private Object customfields;
            @SerializedName("id")
            @Expose
            private Integer id;
            /**
             * indent and metric are plain Integers stored as received; no code here reads or
             * interprets them.
             */
            @SerializedName("indent")
            @Expose
            private Integer indent;
            @SerializedName("metric")
            @Expose
            private Integer metric;
            @SerializedName("name")
            @Expose
            private String name;
            @SerializedName("optionid")
            @Expose
            private Integer optionid;
            @SerializedName("quantity")
            @Expose
            private Integer quantity;

            public Float getCost() {
                return cost;
            }

            public void setCost(Float cost) {
                this.cost = cost;
            }

            public Object getCustomfields() {
                return customfields;
            }

            public void setCustomfields(Object customfields) {
                this.customfields = customfields;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public Integer getIndent() {
                return indent;
            }

            public void setIndent(Integer indent) {
                this.indent = indent;
            }

            public Integer getMetric() {
                return metric;
            }

            public void setMetric(Integer metric) {
                this.metric = metric;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getOptionid() {
                return optionid;
            }

            public void setOptionid(Integer optionid) {
                this.optionid = optionid;
            }

            public Integer getQuantity() {
                return quantity;
            }

            public void setQuantity(Integer quantity) {
                this.quantity = quantity;
            }
        }

        /**
         * One element of the response's discounts list.
         */
        public class Discount {

            @SerializedName("amount")
            @Expose
            private Float amount;
            @SerializedName("description")
            @Expose
            private String description;

            public Float getAmount() {
                return amount;
            }

            public void setAmount(Float amount) {
                this.amount = amount;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

        }

        /**
         * One element of the response's products list, holding its own Choice list.
         */
        public class Product {

            /**
             * basecost and totalcost are both stored as received; nothing here derives totalcost
             * from basecost, quantity and the choice costs.
             */
            @SerializedName("basecost")
            @Expose
            private Float basecost;
            @SerializedName("choices")
            @Expose
            private List<Choice> choices = null;
            @SerializedName("customdata")
            @Expose
            private String customdata;
            @SerializedName("id")
            @Expose
            private Integer id;
            @SerializedName("name")
            @Expose
            private String name;
            /**
             * The key "productId" is camelCase, unlike the all-lowercase keys around it, so the
             * JSON must spell it exactly this way or the field stays null.
             */
            @SerializedName("productId")
            @Expose
            private Integer productId;
            @SerializedName("quantity")
            @Expose
            private Integer quantity;
            @SerializedName("recipient")
            @Expose
            private String recipient;
            @SerializedName("specialinstructions")
            @Expose
            private String specialinstructions;
            @SerializedName("totalcost")
            @Expose
            private Float totalcost;

            public Float getBasecost() {
                return basecost;
            }

            public void setBasecost(Float basecost) {
                this.basecost = basecost;
            }

            /**
             * Null when the key was absent, not an empty list.
             */
            public List<Choice> getChoices() {
                return choices;
            }

            public void setChoices(List<Choice> choices) {
                this.choices = choices;
            }

            public String getCustomdata() {
                return customdata;
            }

            public void setCustomdata(String customdata) {
                this.customdata = customdata;
            }

            public Integer getId() {
                return id;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public Integer getProductId() {
                return productId;
            }

            public void setProductId(Integer productId) {
                this.productId = productId;
            }

            public Integer getQuantity() {
                return quantity;
            }

            public void setQuantity(Integer quantity) {
                this.quantity = quantity;
            }

            public String getRecipient() {
                return recipient;
            }

            public void setRecipient(String recipient) {
                this.recipient = recipient;
            }

            public String getSpecialinstructions() {
                return specialinstructions;
            }

            public void setSpecialinstructions(String specialinstructions) {
                this.specialinstructions = specialinstructions;
            }

            public Float getTotalcost() {
                return totalcost;
            }

            public void setTotalcost(Float totalcost) {
                this.totalcost = totalcost;
            }

        }

        /**
         * One element of the response's taxes list: a label and an amount.
         */
        public class Tax {

            @SerializedName("label")
            @Expose
            private String label;
            @SerializedName("tax")
            @Expose
            private Float tax;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public Float getTax() {
                return tax;
            }

            public void setTax(Float tax) {
                this.tax = tax;
            }

        }

    }


    /**
     * Carries no annotations, so Gson uses the field names vendorid and authtoken as the JSON
     * keys.
     */
    public static class CreateOrderKeyOloToken {
        private Integer vendorid;
        private String authtoken;

        public Integer getVendorid() {
            return vendorid;
        }
        public void setVendorid(Integer vendorid) {
            this.vendorid = vendorid;
        }
        public String getAuthtoken() {
            return authtoken;
        }
        public void setAuthtoken(String authtoken) {
            this.authtoken = authtoken;
        }

        /**
         * A default Gson leaves out null fields, so new CreateOrderKeyOloToken(12, null).toJson()
         * gives {"vendorid":12} with no authtoken key.
         */
        public String toJson()
        {
            return new Gson().toJson(this);
        }

        /**
         * The only constructor, so no no-argument constructor exists and every instance starts
         * with the two given values.
         */
        public CreateOrderKeyOloToken(Integer vendorid, String authtoken) {
            this.vendorid = vendorid;
            this.authtoken = authtoken;
        }
    }

    /**
     * The same pattern as CreateOrderKeyOloToken, with vendorid only.
     */
    public static class CreateOrderKey {
        private Integer vendorid;

        public Integer getVendorid() {
            return vendorid;
        }
        public void setVendorid(Integer vendorid) {
            this.vendorid = vendorid;
        }

        /**
         * new CreateOrderKey(7).toJson() gives {"vendorid":7}; with a null vendorid the default
         * Gson drops the key and returns {}.
         */
        public String toJson()
        {
            return new Gson().toJson(this);
        }

        /**
         * The only constructor; vendorid may be null, which then leaves the JSON empty.
         */
        public CreateOrderKey(Integer vendorid) {
            this.vendorid = vendorid;
        }
    }

}
