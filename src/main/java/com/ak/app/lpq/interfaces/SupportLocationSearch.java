/*
 * Callback with one no-argument method, onLocationFound, which carries no location data.
 */
package com.ak.app.lpq.interfaces;

public interface SupportLocationSearch {
    void onLocationFound();
}
