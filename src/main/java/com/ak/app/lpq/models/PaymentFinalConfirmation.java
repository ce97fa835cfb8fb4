/*
 * Represents an order confirmation that Gson decodes from a JSON object whose lower-case keys
 * match the field names, with lists of Product, Discount and Taxis nested inside. The class also
 * implements Android's Parcelable, so it can be passed between components. writeToParcel and the
 * Parcel constructor copy only the ten String fields, in one fixed order. Numbers, booleans, lists
 * and Object-typed fields are not carried through a parcel and come back null on the rebuilt copy.
 * The nested types are non-static inner classes with plain getters and setters.
 */
package com.ak.app.lpq.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentFinalConfirmation implements Parcelable {
    /**
     * Android finds this static CREATOR field by name when rebuilding instances. createFromParcel
     * hands the parcel to the protected constructor, and newArray returns a typed array of the
     * requested size with every slot null.
     */
    public static final Creator<PaymentFinalConfirmation> CREATOR = new Creator<PaymentFinalConfirmation>() {
        @Override
        public PaymentFinalConfirmation createFromParcel(Parcel in) {
            return new PaymentFinalConfirmation(in);
        }

        @Override
        public PaymentFinalConfirmation[] newArray(int size) {
            return new PaymentFinalConfirmation[size];
        }
    };

    /**
     * Object-typed fields accept any JSON shape: an object becomes a LinkedTreeMap, an array an
     * ArrayList and a number a Double. Null or an absent key leaves null, so callers must check
     * the runtime type before casting.
     */
    @SerializedName("arrivalstatus")
    @Expose
    private Object arrivalstatus;
    @SerializedName("billingaccountid")
    @Expose
    private Object billingaccountid;
    @SerializedName("billingaccountids")
    @Expose
    private Object billingaccountids;
    /**
     * Boxed Integer, so an absent key gives null instead of 0. A fractional JSON number here makes
     * Gson throw JsonSyntaxException while decoding.
     */
    @SerializedName("customerhandoffcharge")
    @Expose
    private Integer customerhandoffcharge;
    /**
     * Starts as null and stays null when the key is absent, so each list field needs a null check
     * before iteration. A JSON [] yields an empty list instead.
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
     * Float amounts are parsed straight from JSON numbers. discount, salestax, subtotal and total
     * are all null when their key is missing, so unboxing them without a check throws
     * NullPointerException.
     */
    @SerializedName("discount")
    @Expose
    private Float discount;
    @SerializedName("discounts")
    @Expose
    private List<Discount> discounts = null;
    /**
     * Boxed Boolean, so a missing key gives null rather than false.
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
    @SerializedName("products")
    @Expose
    private List<Product> products = null;
    @SerializedName("readytime")
    @Expose
    private String readytime;
    @SerializedName("salestax")
    @Expose
    private Float salestax;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("subtotal")
    @Expose
    private Float subtotal;
    @SerializedName("taxes")
    @Expose
    private List<Taxis> taxes = null;
    @SerializedName("timemode")
    @Expose
    private String timemode;
    @SerializedName("timeplaced")
    @Expose
    private String timeplaced;
    @SerializedName("total")
    @Expose
    private Float total;
    @SerializedName("vendorextref")
    @Expose
    private Object vendorextref;
    @SerializedName("vendorid")
    @Expose
    private Integer vendorid;
    @SerializedName("vendorname")
    @Expose
    private String vendorname;

    /**
     * Reads back exactly what writeToParcel wrote, in the same order: deliverymode, id, mode,
     * oloid, orderref, readytime, status, timemode, timeplaced, vendorname. Swapping two reads, or
     * adding a field on one side only, shifts every later value; reading id first would put the
     * deliverymode string into id. Fields not read here stay null on the rebuilt object.
     */
    protected PaymentFinalConfirmation(Parcel in) {
        deliverymode = in.readString();
        id = in.readString();
        mode = in.readString();
        oloid = in.readString();
        orderref = in.readString();
        readytime = in.readString();
        status = in.readString();
        timemode = in.readString();
        timeplaced = in.readString();
        vendorname = in.readString();
    }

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

    public Float getSalestax() {
        return salestax;
    }

    public void setSalestax(Float salestax) {
        this.salestax = salestax;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Float getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(Float subtotal) {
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

    public Float getTotal() {
        return total;
    }

    public void setTotal(Float total) {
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

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten String fields in the order the Parcel constructor reads them. A null string
     * is written as a null marker and read back as null. flags is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deliverymode);
        dest.writeString(id);
        dest.writeString(mode);
        dest.writeString(oloid);
        dest.writeString(orderref);
        dest.writeString(readytime);
        dest.writeString(status);
        dest.writeString(timemode);
        dest.writeString(timeplaced);
        dest.writeString(vendorname);
    }

    /**
     * One ordered product. quantity (Integer) and totalcost (Float) are null if their key is
     * missing. choices holds untyped elements, which Gson fills with maps, lists, Doubles or
     * strings as the JSON dictates.
     */
    public class Product {
        @SerializedName("choices")
        @Expose
        private List<Object> choices = null;
        @SerializedName("custompassthroughdata")
        @Expose
        private String custompassthroughdata;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("quantity")
        @Expose
        private Integer quantity;
        @SerializedName("specialinstructions")
        @Expose
        private String specialinstructions;
        @SerializedName("totalcost")
        @Expose
        private Float totalcost;

        public List<Object> getChoices() {
            return choices;
        }

        public void setChoices(List<Object> choices) {
            this.choices = choices;
        }

        public String getCustompassthroughdata() {
            return custompassthroughdata;
        }

        public void setCustompassthroughdata(String custompassthroughdata) {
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

        public Float getTotalcost() {
            return totalcost;
        }

        public void setTotalcost(Float totalcost) {
            this.totalcost = totalcost;
        }

    }

    /**
     * One entry of the "discounts" array: a nullable Float amount and free-text description.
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
     * One entry of the "taxes" array. For example, {"label":"x","tax":0.8} fills label with "x"
     * and tax with 0.8f.
     */
    public class Taxis {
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
