/*
 * Collects cart line items in one static list shared by the whole process. Each constructor call
 * appends a new DataOrderItems built from its arguments, and the static methods read from or
 * remove from that same list.
 */
package com.com.le6end4.ordering.data;

import com.ak.app.lpq.models.DataOrderItemCustomize;
import com.ak.app.lpq.models.DataOrderItems;

import java.util.ArrayList;
import java.util.List;

public class OrderItemTemps {
	private static ArrayList<DataOrderItems> myArrayList = new ArrayList<>();

	public OrderItemTemps(Integer productId, String code, Integer qty, String name, double price, Integer productCatId,
	                      String appliedDiscountItemName, List<DataOrderItemCustomize> orderCustomizeArray) {
		myArrayList.add(new DataOrderItems(productId, code, qty, name, price, productCatId, appliedDiscountItemName,
				orderCustomizeArray));
	}


	//@return DataOrderItems(Object)
	public static ArrayList<DataOrderItems> getArrayList() {
		// Returns the live list, not a copy; OrderConstants.countOrderItem sums quantities from
		// it.
		return myArrayList;
	}

	/**
	 * Removes the first element that equals the argument; if none matches, the list is unchanged.
	 */
	public static void removeItem(Object orderItemTemps) {
		myArrayList.remove(orderItemTemps);
	}

}
