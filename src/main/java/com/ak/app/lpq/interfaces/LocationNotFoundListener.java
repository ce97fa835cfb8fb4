/*
 * Callback with one no-argument method, so callers pass no search details.
 */
package com.ak.app.lpq.interfaces;

public interface  LocationNotFoundListener {
     void onLocationNotFound();
}
