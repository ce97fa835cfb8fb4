/*
 * Maps a JSON document with a top-level status, notice and nested check onto Java objects, and can
 * write that tree back out as JSON. @SerializedName gives the JSON key for each field. The tree
 * runs from this class to Check, then Check_, which branches into Meal, Payment and MenuItems, and
 * MenuItems holds a list of MenuItem. Each nested type is a non-static inner class, so its
 * instances belong to an enclosing PayReceiptsCodeModel. Apart from toJson, the members are plain
 * getters and setters with no checks or copying.
 */
package com.ak.app.lpq.models;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayReceiptsCodeModel {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("notice")
    @Expose
    private String notice;
    /**
     * Holds the outer "check" object, but the check body sits one level deeper. A document reads
     * {"status":true,"notice":"n","check":{"check":{"code":"c"}}}, and the code is reached through
     * getCheck().getCheck().getCode(), where any step may be null.
     */
    @SerializedName("check")
    @Expose
    private Check check;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public Check getCheck() {
        return check;
    }

    public void setCheck(Check check) {
        this.check = check;
    }
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Wrapper with a single field, so that the doubled "check" key in the JSON lands on Check_.
     * When the inner key is absent, getCheck() returns null.
     */
    public class Check {

        @SerializedName("check")
        @Expose
        private Check_ check;

        public Check_ getCheck() {
            return check;
        }

        public void setCheck(Check_ check) {
            this.check = check;
        }

    }

    /**
     * Body of the check: identifiers and codes kept as raw strings, the meal, payment and menu
     * item sub-objects, and three fields typed as Object.
     */
    public class Check_ {
        @SerializedName("xmlns:xsi")
        @Expose
        private String xmlnsXsi;
        @SerializedName("xmlns:xsd")
        @Expose
        private String xmlnsXsd;
        /**
         * Codes and numbers in this block are held as the strings the JSON carries, so "12" and
         * "012" stay distinct. Any numeric comparison needs explicit parsing first.
         */
        @SerializedName("code")
        @Expose
        private String code;
        @SerializedName("code_type")
        @Expose
        private String codeType;
        @SerializedName("obj_num")
        @Expose
        private String objNum;
        @SerializedName("seq_num")
        @Expose
        private String seqNum;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("check_id")
        @Expose
        private String checkId;
        @SerializedName("xmlns")
        @Expose
        private String xmlns;
        /**
         * Each sub-object is null when its key is missing, so read meal, payment and menuItems
         * only after a null check.
         */
        @SerializedName("meal")
        @Expose
        private Meal meal;
        @SerializedName("payment")
        @Expose
        private Payment payment;
        @SerializedName("menu_items")
        @Expose
        private MenuItems menuItems;
        /**
         * Typed as Object, so Gson keeps whatever shape arrives: an object becomes a
         * LinkedTreeMap, an array an ArrayList, a number a Double and a string a String. Null or a
         * missing key stays null. tenders and serviceCharges below follow the same rule, so
         * callers must test the runtime type before casting.
         */
        @SerializedName("discounts")
        @Expose
        private Object discounts;
        @SerializedName("tenders")
        @Expose
        private Object tenders;
        @SerializedName("service_charges")
        @Expose
        private Object serviceCharges;

        public String getXmlnsXsi() {
            return xmlnsXsi;
        }

        public void setXmlnsXsi(String xmlnsXsi) {
            this.xmlnsXsi = xmlnsXsi;
        }

        public String getXmlnsXsd() {
            return xmlnsXsd;
        }

        public void setXmlnsXsd(String xmlnsXsd) {
            this.xmlnsXsd = xmlnsXsd;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCodeType() {
            return codeType;
        }

        public void setCodeType(String codeType) {
            this.codeType = codeType;
        }

        public String getObjNum() {
            return objNum;
        }

        public void setObjNum(String objNum) {
            this.objNum = objNum;
        }

        public String getSeqNum() {
            return seqNum;
        }

        public void setSeqNum(String seqNum) {
            this.seqNum = seqNum;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCheckId() {
            return checkId;
        }

        public void setCheckId(String checkId) {
            this.checkId = checkId;
        }

        public String getXmlns() {
            return xmlns;
        }

        public void setXmlns(String xmlns) {
            this.xmlns = xmlns;
        }

        public Meal getMeal() {
            return meal;
        }

        public void setMeal(Meal meal) {
            this.meal = meal;
        }

        public Payment getPayment() {
            return payment;
        }

        public void setPayment(Payment payment) {
            this.payment = payment;
        }

        public MenuItems getMenuItems() {
            return menuItems;
        }

        public void setMenuItems(MenuItems menuItems) {
            this.menuItems = menuItems;
        }

        public Object getDiscounts() {
            return discounts;
        }

        public void setDiscounts(Object discounts) {
            this.discounts = discounts;
        }

        public Object getTenders() {
            return tenders;
        }

        public void setTenders(Object tenders) {
            this.tenders = tenders;
        }

        public Object getServiceCharges() {
            return serviceCharges;
        }

        public void setServiceCharges(Object serviceCharges) {
            this.serviceCharges = serviceCharges;
        }

    }


    /**
     * Header and totals of the meal. All amounts stay as JSON strings, so summing or comparing
     * them needs parsing first. For example, "12.50" and "12.5" are unequal as strings but equal
     * as numbers.
     */
    public class Meal {

        @SerializedName("open_time")
        @Expose
        private String openTime;
        /**
         * Typed as Object, like tblNum below, so a string, a number, a nested structure or null
         * can land here. Check the type with instanceof before use.
         */
        @SerializedName("close_time")
        @Expose
        private Object closeTime;
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("meal_period")
        @Expose
        private String mealPeriod;
        @SerializedName("cover_count")
        @Expose
        private String coverCount;
        @SerializedName("tbl_num")
        @Expose
        private Object tblNum;
        @SerializedName("emp_num")
        @Expose
        private String empNum;
        @SerializedName("rvc_num")
        @Expose
        private String rvcNum;
        @SerializedName("rvc_name")
        @Expose
        private String rvcName;
        @SerializedName("order_type_num")
        @Expose
        private String orderTypeNum;
        @SerializedName("order_type_name")
        @Expose
        private String orderTypeName;
        /**
         * The five totals below are independent strings. Nothing here checks that they add up, for
         * example that dueTotal equals salesTotal plus taxTotal minus paymentTotal.
         */
        @SerializedName("payment_total")
        @Expose
        private String paymentTotal;
        @SerializedName("tax_total")
        @Expose
        private String taxTotal;
        @SerializedName("tip_total")
        @Expose
        private String tipTotal;
        @SerializedName("discount_total")
        @Expose
        private String discountTotal;
        @SerializedName("sales_total")
        @Expose
        private String salesTotal;
        @SerializedName("due_total")
        @Expose
        private String dueTotal;

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public Object getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(Object closeTime) {
            this.closeTime = closeTime;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getMealPeriod() {
            return mealPeriod;
        }

        public void setMealPeriod(String mealPeriod) {
            this.mealPeriod = mealPeriod;
        }

        public String getCoverCount() {
            return coverCount;
        }

        public void setCoverCount(String coverCount) {
            this.coverCount = coverCount;
        }

        public Object getTblNum() {
            return tblNum;
        }

        public void setTblNum(Object tblNum) {
            this.tblNum = tblNum;
        }

        public String getEmpNum() {
            return empNum;
        }

        public void setEmpNum(String empNum) {
            this.empNum = empNum;
        }

        public String getRvcNum() {
            return rvcNum;
        }

        public void setRvcNum(String rvcNum) {
            this.rvcNum = rvcNum;
        }

        public String getRvcName() {
            return rvcName;
        }

        public void setRvcName(String rvcName) {
            this.rvcName = rvcName;
        }

        public String getOrderTypeNum() {
            return orderTypeNum;
        }

        public void setOrderTypeNum(String orderTypeNum) {
            this.orderTypeNum = orderTypeNum;
        }

        public String getOrderTypeName() {
            return orderTypeName;
        }

        public void setOrderTypeName(String orderTypeName) {
            this.orderTypeName = orderTypeName;
        }

        public String getPaymentTotal() {
            return paymentTotal;
        }

        public void setPaymentTotal(String paymentTotal) {
            this.paymentTotal = paymentTotal;
        }

        public String getTaxTotal() {
            return taxTotal;
        }

        public void setTaxTotal(String taxTotal) {
            this.taxTotal = taxTotal;
        }

        public String getTipTotal() {
            return tipTotal;
        }

        public void setTipTotal(String tipTotal) {
            this.tipTotal = tipTotal;
        }

        public String getDiscountTotal() {
            return discountTotal;
        }

        public void setDiscountTotal(String discountTotal) {
            this.discountTotal = discountTotal;
        }

        public String getSalesTotal() {
            return salesTotal;
        }

        public void setSalesTotal(String salesTotal) {
            this.salesTotal = salesTotal;
        }

        public String getDueTotal() {
            return dueTotal;
        }

        public void setDueTotal(String dueTotal) {
            this.dueTotal = dueTotal;
        }

    }
    /**
     * Another single-field wrapper: the list sits under "menu_item" inside "menu_items", as in
     * {"menu_items":{"menu_item":[{"id":"1"}]}}.
     */
    public class MenuItems {

        /**
         * Starts null and stays null when "menu_item" is missing, so iterate only after a null
         * check. An empty JSON array gives an empty list instead.
         */
        @SerializedName("menu_item")
        @Expose
        private List<MenuItem> menuItem = null;

        public List<MenuItem> getMenuItem() {
            return menuItem;
        }

        public void setMenuItem(List<MenuItem> menuItem) {
            this.menuItem = menuItem;
        }

    }
    /**
     * Amount fields of the payment block, all held as raw strings. A missing key leaves the
     * matching getter returning null.
     */
    public class Payment {

        @SerializedName("total")
        @Expose
        private String total;
        @SerializedName("direct_tips")
        @Expose
        private String directTips;
        @SerializedName("tax")
        @Expose
        private String tax;
        @SerializedName("item_sales")
        @Expose
        private String itemSales;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getDirectTips() {
            return directTips;
        }

        public void setDirectTips(String directTips) {
            this.directTips = directTips;
        }

        public String getTax() {
            return tax;
        }

        public void setTax(String tax) {
            this.tax = tax;
        }

        public String getItemSales() {
            return itemSales;
        }

        public void setItemSales(String itemSales) {
            this.itemSales = itemSales;
        }
    }
    /**
     * One line of the check, with every value a string. To get a per-unit figure, parse both
     * values: a line with quantity "2" and totalAmount "7.00" gives 7.00 / 2 = 3.50.
     */
    public class MenuItem {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("quantity")
        @Expose
        private String quantity;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("total_amount")
        @Expose
        private String totalAmount;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

    }
}
