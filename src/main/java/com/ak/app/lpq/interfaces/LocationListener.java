/*
 * Callback with one no-argument method, showLocation, which passes no location data.
 */
package com.ak.app.lpq.interfaces;

public interface  LocationListener {
     void showLocation();
}
