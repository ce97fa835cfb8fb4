/*
 * Callback that hands a restaurant name String to onItemChanged, its only method.
 */
package com.ak.app.lpq.interfaces;

public interface NavigationItemChangedListener {
    void onItemChanged(String restaurantName);
}
