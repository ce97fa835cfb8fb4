/*
 * Holds the parsed order-history reply. Gson maps the JSON keys onto fields through
 * @SerializedName, turning the orders array into Order objects; each Order carries its Product
 * lines and Taxis tax lines, and each Product carries its Choice entries. @Expose marks each
 * mapped field, which matters only when Gson is built to skip fields that lack it. No field is
 * defaulted or validated, so any key missing from the JSON leaves its field null. The outer type
 * implements Android's Parcelable through CREATOR, while the nested types implement Serializable.
 */
package com.ak.app.lpq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The nested Order, Product, Choice and Taxis types are inner, non-static classes, so code outside
 * must create them through an instance, as in response.new Order().
 */
public class OrderHistoryResponse implements Parcelable {

    private final static long serialVersionUID = 4748635700826873368L;
    /**
     * Null rather than an empty list when the key is absent or JSON null, so a loop over
     * getOrders() needs a null check first.
     */
    @SerializedName("orders")
    @Expose
    private List<Order> orders = null;

    protected OrderHistoryResponse(Parcel in) {
    }

    /**
     * Android's Parcel looks up this static field by name to rebuild instances. createFromParcel
     * hands the parcel to the protected constructor, and newArray only allocates: newArray(3)
     * gives an array of three null slots.
     */
    public static final Creator<OrderHistoryResponse> CREATOR = new Creator<OrderHistoryResponse>() {
        @Override
        public OrderHistoryResponse createFromParcel(Parcel in) {
            return new OrderHistoryResponse(in);
        }

        @Override
        public OrderHistoryResponse[] newArray(int size) {
            return new OrderHistoryResponse[size];
        }
    };

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    /**
     * A return of 0 reports that the parcel holds no file descriptors, which is the only flag
     * describeContents can set (CONTENTS_FILE_DESCRIPTOR).
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * One placed order. Fields typed Object take whatever JSON shape arrives: with Gson's default
     * adapters an object becomes a map, an array a list, a number a Double and null stays null.
     * Callers must check the runtime type before casting.
     */
    public class Order implements Serializable {

        /**
         * Pins the serialization id, so changing the class does not alter the computed value and
         * make earlier Serializable streams unreadable.
         */
        private final static long serialVersionUID = 3165865629787878215L;

        @SerializedName("arrivalstatus")
        @Expose
        private Object arrivalstatus;
        @SerializedName("billingaccountid")
        @Expose
        private Object billingaccountid;
        @SerializedName("billingaccountids")
        @Expose
        private Object billingaccountids;
        @SerializedName("customerhandoffcharge")
        @Expose
        private Double customerhandoffcharge;
        /**
         * Gson fills this list with untyped elements, so each entry needs the same runtime-type
         * check as the Object fields.
         */
        @SerializedName("customfields")
        @Expose
        private List<Object> customfields = null;
        @SerializedName("deliveryaddress")
        @Expose
        private Object deliveryaddress;
        @SerializedName("deliverymode")
        @Expose
        private String deliverymode;
        /**
         * The money fields arrive as JSON numbers into boxed Double. A missing key gives null, and
         * unboxing null in arithmetic such as getTotal() - getDiscount() throws
         * NullPointerException.
         */
        @SerializedName("discount")
        @Expose
        private Double discount;
        @SerializedName("discounts")
        @Expose
        private List<Object> discounts = null;
        /**
         * This Boolean has three states: true, false and null. A bare if (getHasolopass()) unboxes
         * and throws on null, while Boolean.TRUE.equals(getHasolopass()) treats null as false.
         */
        @SerializedName("hasolopass")
        @Expose
        private Boolean hasolopass;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("iseditable")
        @Expose
        private Boolean iseditable;
        @SerializedName("mode")
        @Expose
        private String mode;
        @SerializedName("oloid")
        @Expose
        private String oloid;
        @SerializedName("orderref")
        @Expose
        private String orderref;
        @SerializedName("posreferenceresponse")
        @Expose
        private Object posreferenceresponse;
        /**
         * Null when the order has no products key, so check for null before iterating.
         */
        @SerializedName("products")
        @Expose
        private List<Product> products = null;
        /**
         * The time is kept as the raw text the server sent; any parsing into a date is left to
         * callers.
         */
        @SerializedName("readytime")
        @Expose
        private String readytime;
        @SerializedName("salestax")
        @Expose
        private Double salestax;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("subtotal")
        @Expose
        private Double subtotal;
        /**
         * Each Taxis entry is one labelled tax line: {"label":"Tax","tax":0.85} yields label "Tax"
         * and tax 0.85.
         */
        @SerializedName("taxes")
        @Expose
        private List<Taxis> taxes = null;
        @SerializedName("timemode")
        @Expose
        private String timemode;
        /**
         * Raw text, like readytime, with no format enforced here.
         */
        @SerializedName("timeplaced")
        @Expose
        private String timeplaced;
        @SerializedName("total")
        @Expose
        private Double total;
        @SerializedName("vendorextref")
        @Expose
        private Object vendorextref;
        /**
         * A JSON value such as 42 parses to 42, but a fractional value such as 42.5 makes Gson's
         * Integer adapter fail the whole parse with a JsonSyntaxException.
         */
        @SerializedName("vendorid")
        @Expose
        private Integer vendorid;
        @SerializedName("vendorname")
        @Expose
        private String vendorname;

        public Object getArrivalstatus() {
            return arrivalstatus;
        }

        public void setArrivalstatus(Object arrivalstatus) {
            this.arrivalstatus = arrivalstatus;
        }

        public Object getBillingaccountid() {
            return billingaccountid;
        }

        public void setBillingaccountid(Object billingaccountid) {
            this.billingaccountid = billingaccountid;
        }

        public Object getBillingaccountids() {
            return billingaccountids;
        }

        public void setBillingaccountids(Object billingaccountids) {
            this.billingaccountids = billingaccountids;
        }

        public Double getCustomerhandoffcharge() {
            return customerhandoffcharge;
        }

        public void setCustomerhandoffcharge(Double customerhandoffcharge) {
            this.customerhandoffcharge = customerhandoffcharge;
        }

        /**
         * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
         * this Order.
         */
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

        public Double getDiscount() {
            return discount;
        }

        public void setDiscount(Double discount) {
            this.discount = discount;
        }

        public List<Object> getDiscounts() {
            return discounts;
        }

        public void setDiscounts(List<Object> discounts) {
            this.discounts = discounts;
        }

        public Boolean getHasolopass() {
            return hasolopass;
        }

        public void setHasolopass(Boolean hasolopass) {
            this.hasolopass = hasolopass;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Boolean getIseditable() {
            return iseditable;
        }

        public void setIseditable(Boolean iseditable) {
            this.iseditable = iseditable;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getOloid() {
            return oloid;
        }

        public void setOloid(String oloid) {
            this.oloid = oloid;
        }

        public String getOrderref() {
            return orderref;
        }

        public void setOrderref(String orderref) {
            this.orderref = orderref;
        }

        public Object getPosreferenceresponse() {
            return posreferenceresponse;
        }

        public void setPosreferenceresponse(Object posreferenceresponse) {
            this.posreferenceresponse = posreferenceresponse;
        }

        public List<Product> getProducts() {
            return products;
        }

        public void setProducts(List<Product> products) {
            this.products = products;
        }

        public String getReadytime() {
            return readytime;
        }

        public void setReadytime(String readytime) {
            this.readytime = readytime;
        }

        public Double getSalestax() {
            return salestax;
        }

        public void setSalestax(Double salestax) {
            this.salestax = salestax;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Double getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(Double subtotal) {
            this.subtotal = subtotal;
        }

        public List<Taxis> getTaxes() {
            return taxes;
        }

        public void setTaxes(List<Taxis> taxes) {
            this.taxes = taxes;
        }

        public String getTimemode() {
            return timemode;
        }

        public void setTimemode(String timemode) {
            this.timemode = timemode;
        }

        public String getTimeplaced() {
            return timeplaced;
        }

        public void setTimeplaced(String timeplaced) {
            this.timeplaced = timeplaced;
        }

        public Double getTotal() {
            return total;
        }

        public void setTotal(Double total) {
            this.total = total;
        }

        public Object getVendorextref() {
            return vendorextref;
        }

        public void setVendorextref(Object vendorextref) {
            this.vendorextref = vendorextref;
        }

        public Integer getVendorid() {
            return vendorid;
        }

        public void setVendorid(Integer vendorid) {
            this.vendorid = vendorid;
        }

        public String getVendorname() {
            return vendorname;
        }

        public void setVendorname(String vendorname) {
            this.vendorname = vendorname;
        }

    }

    /**
     * One line item of an order, holding its name, quantity and totalcost plus optional choices.
     * No relation between quantity and totalcost is computed or checked here.
     */
    public class Product implements Serializable {

        private final static long serialVersionUID = 2415894923397498239L;
        /**
         * Null when the item has no choices key, so check before iterating.
         */
        @SerializedName("choices")
        @Expose
        private List<Choice> choices = null;
        /**
         * Untyped, like Order's Object fields, so inspect the runtime type before use.
         */
        @SerializedName("custompassthroughdata")
        @Expose
        private Object custompassthroughdata;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * A boxed Integer that is null when absent. Unboxing it for arithmetic, such as quantity *
         * 2, throws NullPointerException.
         */
        @SerializedName("quantity")
        @Expose
        private Integer quantity;
        @SerializedName("specialinstructions")
        @Expose
        private String specialinstructions;
        @SerializedName("totalcost")
        @Expose
        private Double totalcost;

        public List<Choice> getChoices() {
            return choices;
        }

        public void setChoices(List<Choice> choices) {
            this.choices = choices;
        }

        public Object getCustompassthroughdata() {
            return custompassthroughdata;
        }

        public void setCustompassthroughdata(Object custompassthroughdata) {
            this.custompassthroughdata = custompassthroughdata;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public String getSpecialinstructions() {
            return specialinstructions;
        }

        public void setSpecialinstructions(String specialinstructions) {
            this.specialinstructions = specialinstructions;
        }

        public Double getTotalcost() {
            return totalcost;
        }

        public void setTotalcost(Double totalcost) {
            this.totalcost = totalcost;
        }

    }

    /**
     * One selected option on a Product, with its own name and quantity but no price field.
     */
    public class Choice implements Serializable {

        private final static long serialVersionUID = 3253768779481510684L;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("quantity")
        @Expose
        private Integer quantity;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

    }

    /**
     * One tax line of an order: a label and the amount as a Double, which is null when the key is
     * absent.
     */
    public class Taxis implements Serializable {

        private final static long serialVersionUID = -8073762244610318049L;
        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("tax")
        @Expose
        private Double tax;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public Double getTax() {
            return tax;
        }

        public void setTax(Double tax) {
            this.tax = tax;
        }

    }
}
