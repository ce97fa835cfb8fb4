/*
 * Callback that hands one address String to its single method, onMapViewClick.
 */
package com.ak.app.lpq.interfaces;

public interface LocationMapViewListener {

    void onMapViewClick(String address);
}
