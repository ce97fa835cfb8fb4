/*
 * Callback that receives an id, a Product list and a name String; the id is a boxed Integer, so it
 * may be null.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.OrderMenuModel;

import java.util.List;

public interface SubMenuOrderingListener {
    void showSubMenu(Integer id, List<OrderMenuModel.Category.Product> productList, String name);
}
