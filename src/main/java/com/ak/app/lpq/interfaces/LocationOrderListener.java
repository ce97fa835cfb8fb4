/*
 * Callback that delivers one RestaurantsResponse object to its single method, onOrderClick.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.RestaurantsResponse;

public interface LocationOrderListener {
    void onOrderClick(RestaurantsResponse restaurant);
}
