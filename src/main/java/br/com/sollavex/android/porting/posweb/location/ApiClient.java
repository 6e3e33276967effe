/*
 * Gets one device location per call by registering for network and GPS updates on the main looper,
 * then blocking the caller on a latch until the first fix or the 30-second timeout. While
 * registered, the listener keeps the fix with the smallest accuracy radius. If no fix arrives,
 * getLocation falls back to the providers' last known fixes and then to the cached lastLocation.
 * Because updates arrive on the main looper, getLocation must run on another thread, or the
 * listener cannot run until the wait times out.
 */
package br.com.sollavex.android.porting.posweb.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import br.com.sollavex.android.porting.posweb.PosWebDisplay;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class ApiClient {
    private static final String logTag = "ApiClient";

    static String getLogTag() {
        return logTag;
    }

    private LocationListener locationListener;

    private LocationManager locationManager;

    private PosWebDisplay callback;

    /**
     * Holds a count of one and is replaced on each getLocation call; the first fix or releaseWait
     * opens it.
     */
    private CountDownLatch latch;

    /**
     * The longest time, in milliseconds, that each getLocation call waits.
     */
    private static int timeoutMillis = 30000;

    /** The most accurate location received in the current request. */
    private AtomicReference<Location> bestLocation = new AtomicReference<>(null);

    /** The last location found, used when no new location is available. */
    private Location lastLocation = null;

    /**
     * Counts the fixes of the current request only; getLocation resets it to zero.
     */
    private AtomicReference<Integer> updateCount = new AtomicReference<>(0);

    public ApiClient(Context context) {
        latch = new CountDownLatch(1);
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // The listener runs only on the main looper, so this read and set are not raced by
                // another listener call.
                updateCount.set(updateCount.get() + 1);
                // A smaller accuracy value is a tighter radius: with a best of 20 m, a fix of 8 m
                // replaces it and one of 35 m does not.
                if ((bestLocation.get() == null || location.getAccuracy() < bestLocation.get().getAccuracy())) {
                    bestLocation.set(location);
                }
                // The first fix releases the waiting caller; later fixes can still refine
                // bestLocation until updates are removed.
                latch.countDown();
                Log.d(getLogTag(), "mLocation -> Called");
                Log.d(getLogTag(), "Provider = " + location.getProvider());
                Log.d(getLogTag(), "Accuracy = " + location.getAccuracy());

                // stop listening after the third update
                if (updateCount.get() == 3) {
                    // Unregisters from both providers, because both share this one listener.
                    removeUpdates();
                }
            }

            @Override
            public void onProviderDisabled(String s) {
                Log.d(getLogTag(), "onProviderDisabled -> provider " + s + "disabled");
            }

            @Override
            public void onProviderEnabled(String s) {
                Log.d(getLogTag(), "onProviderEnabled -> provider " + s + "enabled");
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle b) {
                Log.d(getLogTag(), "onStatusChanged -> new status = " + i);
            }
        };
    }

    private void requestUpdates() {
        // Clears the previous request's fix so it cannot be returned again.
        bestLocation.set(null);
        boolean isGPSEnabled = false;
        boolean isNetworkEnabled = false;

        try {

            isGPSEnabled = this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        } catch (Exception e) {
            Log.d(getLogTag(), "Type:" + String.valueOf(e.getClass()));
            Log.d(getLogTag(), Log.getStackTraceString(e));
        }

        Log.d(getLogTag(), "GPS is enabled -> " + isGPSEnabled);
        Log.d(getLogTag(), "Network is enabled -> " + isNetworkEnabled);

        // setCallback must be called before this point. No updates are requested here, so the wait
        // lasts the full timeout unless releaseWait opens it.
        if (!isGPSEnabled && !isNetworkEnabled) {
            // Notify the callback
            this.callback.onGpsAndNetworkDisabled();
        } else {
            // With a minimum time and distance of zero, every update is delivered.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                    locationListener, Looper.getMainLooper());

            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                    locationListener, Looper.getMainLooper());
        }
    }

    private void removeUpdates() {
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this.locationListener);
        }
    }

    /**
     * Requests location updates and waits for a location.
     *
     * @return the location found, or the last known one
     */
    public Location getLocation() {
        // The latch and the count are renewed before the request, so a fix that comes at once
        // releases this wait; removeUpdates fires on the third update of this request, or when the
        // wait ends.
        latch = new CountDownLatch(1);
        // Reset so the third-update cut-off counts only this request's fixes.
        updateCount.set(0);
        requestUpdates();
        Log.d(getLogTag(), "Started waiting for Location......");
        try {
            // Wait for 30 seconds
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ie) {
            // An interrupt ends the wait early, and the fallback below still runs.
            ie.printStackTrace();
        }
        Log.d(getLogTag(), "Stopped waiting for Location");
        // Unregisters even when fewer than three fixes came, so no listener stays active after the
        // return.
        removeUpdates();

        if (bestLocation.get() == null) {
            if (this.locationManager != null) {
                Location gpsLoc = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Location netLoc = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // Prefers GPS unless it is missing or the network fix is newer: for GPS time 1000
                // and network time 2000, the network fix is used.
                bestLocation.set(gpsLoc);
                if ((gpsLoc == null) ||
                        (netLoc != null && netLoc.getTime() > gpsLoc.getTime())) {
                    bestLocation.set(netLoc);
                }
                // lastLocation is set only here, from a last known fix, and stays null until one
                // is found.
                if (bestLocation.get() == null) {
                    bestLocation.set(this.lastLocation);
                } else {
                    this.lastLocation = bestLocation.get();
                }
            }
        }
        // Can be null when no fix, no last known fix and no cached location exist.
        return bestLocation.get();
    }

    public void setCallback(PosWebDisplay c) {
        this.callback = c;
    }

    /**
     * Stops waiting for a location.
     *
     * @param stopLocation whether to release the wait
     */
    public void releaseWait(boolean stopLocation) {
        // Opens the current wait early; with false, nothing happens.
        if (stopLocation) {
            latch.countDown();
        }
    }
}
