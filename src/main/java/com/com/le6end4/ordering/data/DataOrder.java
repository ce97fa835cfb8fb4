/*
 * Holds one order's identifiers, money amounts and promised time in mutable fields. The
 * constructor sets every field, and each field has a getter and setter pair that does no checking.
 * OrderTemps builds these objects and collects them in its shared static list.
 */
package com.com.le6end4.ordering.data;

public class DataOrder {
	/**
	 * siteId and menuId are boxed Integers, so they may be null.
	 */
	Integer siteId;
	Integer menuId;
	String orderId;
	String basketId;
	/**
	 * The three amounts are stored as given: nothing here derives totalAmount from subTotalAmount
	 * plus taxAmount or checks that they agree.
	 */
	double subTotalAmount;
	double taxAmount;
	double totalAmount;
	/**
	 * Kept as a raw string; no format is parsed or enforced here.
	 */
	String promiseDateTime;

	public DataOrder(Integer siteId, Integer menuId, String orderId, String basketId, double subTotalAmount,
	                 double taxAmount, double totalAmount, String promiseDateTime) {
		super();
		this.siteId = siteId;
		this.menuId = menuId;
		this.orderId = orderId;
		this.basketId = basketId;
		this.subTotalAmount = subTotalAmount;
		this.taxAmount = taxAmount;
		this.totalAmount = totalAmount;
		this.promiseDateTime = promiseDateTime;
	}

	public Integer getSiteId() {
		return siteId;
	}

	public void setSiteId(Integer siteId) {
		this.siteId = siteId;
	}

	public Integer getMenuId() {
		return menuId;
	}

	public void setMenuId(Integer menuId) {
		this.menuId = menuId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getBasketId() {
		return this.basketId;
	}

	public void setBasketId(String basketId) {
		this.basketId = basketId;
	}

	public double getSubTotalAmount() {
		return subTotalAmount;
	}

	public void setSubTotalAmount(double subTotalAmount) {
		this.subTotalAmount = subTotalAmount;
	}

	public double getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(double taxAmount) {
		this.taxAmount = taxAmount;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getPromiseDateTime() {
		return promiseDateTime;
	}

	public void setPromiseDateTime(String promiseDateTime) {
		this.promiseDateTime = promiseDateTime;
	}

}
