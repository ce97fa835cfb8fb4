/*
 * Keeps one shared device position, taken from the GPS and network location providers. getinstance
 * creates a single instance on the application context. startGPS reads the providers' cached fixes
 * and then registers this object for updates, which onLocationChanged stores until
 * stopLocationListening removes the registration. getLatitude and getLongitude first re-read the
 * cached fixes, keep whichever is newest, and report 0.0 while nothing is known.
 */
package com.velsalor.zoes.kitchen.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * The device position from the GPS and network providers of the LocationManager: the newest of
 * the updates received and the providers' last known locations; 0.0, 0.0 means unknown.
 * Updates run between startGPS and stopLocationListening.
 */
public class GetLatLongFromGPS implements LocationListener {

    /**
     * Updates come at most about every 30 seconds, and only after a move of at least 50 metres.
     */
    private static final long MIN_TIME_MS = 30000;
    private static final float MIN_DISTANCE_M = 50;

    private static GetLatLongFromGPS instance;

    private final LocationManager locationManager;
    private Location location;
    public boolean mbUpdatesStopped = true;

    private GetLatLongFromGPS(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The application context is kept so the instance holds no activity. A null context with no
     * instance yet returns null, and once an instance exists, later contexts are ignored.
     */
    public static GetLatLongFromGPS getinstance(Context context) {
        if (instance == null && context != null)
            instance = new GetLatLongFromGPS(context.getApplicationContext());
        return instance;
    }

    public void startGPS() {
        mbUpdatesStopped = false;
        if (locationManager == null)
            return;
        readLastKnownLocation();
        // Each provider is registered only if the device has it, because requesting a missing
        // provider throws. Callbacks arrive on the main looper.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (locationManager.getAllProviders().contains(provider))
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
            } catch (SecurityException e) {
                // No location permission yet: the position stays as it is.
                Log.d("GetLatLongFromGPS", "no permission for " + provider);
            }
        }
    }

    public void stopLocationListening() {
        mbUpdatesStopped = true;
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    public double getLatitude() {
        readLastKnownLocation();
        return location == null ? 0.0 : location.getLatitude();
    }

    public double getLongitude() {
        readLastKnownLocation();
        return location == null ? 0.0 : location.getLongitude();
    }

    /** Takes the newer of the GPS and network providers' last known locations. */
    private void readLastKnownLocation() {
        if (locationManager == null)
            return;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                // A cached fix replaces the stored one only when its time is newer. For example, a
                // GPS fix at time 100 loses to a network fix at time 200.
                if (last != null && (location == null || last.getTime() > location.getTime()))
                    location = last;
            } catch (SecurityException | IllegalArgumentException e) {
                Log.d("GetLatLongFromGPS", "no last location from " + provider);
            }
        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        // A pushed update replaces the stored fix without any time check.
        if (newLocation != null)
            location = newLocation;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
