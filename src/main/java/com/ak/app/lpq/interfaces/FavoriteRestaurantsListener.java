/*
 * Callback with one no-argument method, so implementers receive no restaurant data.
 */
package com.ak.app.lpq.interfaces;

public interface FavoriteRestaurantsListener {

    void onFavoriteRestaurants();
}
