/*
 * Callback that delivers one RestaurantsResponse object to its single method, onLocationChoose.
 */
package com.ak.app.lpq.interfaces;

import com.ak.app.lpq.models.RestaurantsResponse;

public interface  ChooseFavLocationListener {
     void onLocationChoose(RestaurantsResponse restaurant);

}
