/*
 * Looks up the newest usable last known fix across the enabled providers and posts it to the main
 * thread, then, for a repeating config, registers for updates on every enabled provider except the
 * passive one, passing each usable fix to the Callback. setConfig must come before start, because
 * start and onLocationChanged both read the config. stop cancels the posted fix and all
 * registrations, and start calls it first so repeated starts do not stack listeners. In one-time
 * mode the first delivered fix sets a done flag that makes later starts and fixes do nothing until
 * setConfig clears it.
 */
package com.belrolin.locationLib.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Gets the device location from the platform LocationManager as a LocationConfig asks, for
 * LocationBaseActivity and LocationBaseFragment. The caller holds the location permission.
 */
public class LocationFetcher implements LocationListener {

    public interface Callback {
        void onLocationUpdate(Location location);
    }

    private final LocationManager mLocationManager;
    private final Callback mCallback;
    /**
     * Main-thread handler that delivers the last known fix; stop clears its pending posts so a fix
     * is not delivered after stop.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationConfig mConfig;
    // A one-time request has delivered its location.
    private boolean mIsDone = false;

    public LocationFetcher(Context context, Callback callback) {
        mLocationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        mCallback = callback;
    }

    /**
     * Clearing the done flag lets a one-time config fetch again on the next start.
     */
    public void setConfig(LocationConfig config) {
        mConfig = config;
        mIsDone = false;
    }

    /**
     * Delivers the newest last known location, then listens to the enabled providers unless a
     * one-time request is already answered.
     */
    @SuppressLint("MissingPermission")
    public void start() {
        // Clears earlier registrations and any pending post, so calling start twice registers each
        // provider only once.
        stop();
        if (mIsDone) {
            return;
        }
        Location lastLocation = null;
        // Keeps the usable fix with the largest getTime; e.g. fixes at times 5000 and 8000 from
        // two providers leave the 8000 one.
        for (String provider : mLocationManager.getProviders(true)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (isUsable(location) && (lastLocation == null || location.getTime() > lastLocation.getTime())) {
                lastLocation = location;
            }
        }
        if (lastLocation != null) {
            final Location location = lastLocation;
            // Posted rather than delivered directly, so the callback runs after start returns and
            // stop can still cancel it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onLocationChanged(location);
                }
            });
            // A one-time request answered from the last known fix does not listen at all; the done
            // flag is set when the posted fix runs.
            if (!mConfig.isRepeated()) {
                return;
            }
        }
        for (String provider : mLocationManager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                // A minimum distance of 0 means updates are limited only by the config's time
                // interval.
                mLocationManager.requestLocationUpdates(provider, mConfig.getTimeInterval(), 0, this, Looper.getMainLooper());
            }
        }
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Drops fixes that arrive after a one-time request is done, as well as null or rejected
        // mock fixes.
        if (mIsDone || !isUsable(location)) {
            return;
        }
        if (!mConfig.isRepeated()) {
            mIsDone = true;
            stop();
        }
        mCallback.onLocationUpdate(location);
    }

    @SuppressWarnings("deprecation")
    private boolean isUsable(Location location) {
        return location != null && (mConfig.isMockLocationsAllowed() || !location.isFromMockProvider());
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
