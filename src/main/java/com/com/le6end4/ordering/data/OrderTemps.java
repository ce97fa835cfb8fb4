/*
 * Collects orders in a process-wide static list. Each constructor call appends a DataOrder built
 * from its arguments, the new OrderTemps object itself holds nothing, and getArrayList returns
 * that same live list.
 */
package com.com.le6end4.ordering.data;

import java.util.ArrayList;

public class OrderTemps {
	private static ArrayList<DataOrder> myArrayList = new ArrayList<>();

	public OrderTemps(Integer siteId, Integer menuId, String orderId, String basketId, double subTotalAmount,
	                  double taxAmount, double totalAmount, String promiseDateTime) {
		myArrayList.add(new DataOrder(siteId, menuId, orderId, basketId, subTotalAmount, taxAmount, totalAmount,
				promiseDateTime));

	}


	//@return DataOrder(Object)
	public static ArrayList<DataOrder> getArrayList() {
		return myArrayList;
	}

}
