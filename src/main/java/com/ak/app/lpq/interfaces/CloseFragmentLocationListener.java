/*
 * Callback that receives a restaurant name String together with an int id.
 */
package com.ak.app.lpq.interfaces;

public interface  CloseFragmentLocationListener {
     void onCloseFragment(String restaurantName, int restaurantId);
}
