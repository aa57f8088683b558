/*
 * Map helpers. animateMarker slides a marker to a new position over 100 ms, using a Handler that
 * reposts one Runnable every 15 ms. fixZoom moves a map's camera to fit a list of points. getPlace
 * reverse-geocodes a Location into a one- or two-line address string. Only getPlace needs an
 * instance, because it uses the stored Activity as the Geocoder context.
 */
package com.belrolin.util.googlemap;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.belrolin.constant.ApiKeyConstant;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Utility class to provide Map related utility methods.
 *
 */
public class MapUtils implements ApiKeyConstant {
    private static final String TAG = MapUtils.class.getName();

    /**
     * Used only as the context for the Geocoder in getPlace.
     */
    private Activity activity;

    public MapUtils(Activity activity) {
        this.activity = activity;
    }


    /**
     * Animate marker.
     *
     * @param marker     the marker
     * @param toPosition the to position
     * @param hideMarker the hide marker
     * @param map        the map
     */
    public static void animateMarker(final Marker marker, final LatLng toPosition,
                                     final boolean hideMarker, GoogleMap map) {
        // A Handler created with no arguments binds to the calling thread's Looper, so this method
        // must run on a Looper thread such as the main thread.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = map.getProjection();
        // The start is the marker's current position, converted to a screen point and back through
        // the current projection.
        final LatLng startLatLng = proj.fromScreenLocation(proj.toScreenLocation(marker.getPosition()));
        final long duration = 100;

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // t is elapsed time over 100 ms, capped at 1. The interpolator is linear, so for
                // example at 45 ms t = 0.45 and each coordinate is 0.45 × target + 0.55 × start.
                float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed / duration));
                double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // The Runnable reposts itself until t reaches 1. That final frame places the
                // marker exactly on toPosition.
                if (t < 1.0) {
                    // Post again 15ms later.
                    handler.postDelayed(this, 15);
                } else {
                    // Visibility changes only at the end of the animation, so the marker stays as
                    // it was while it moves.
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });
    }


    /**
     * An empty list leaves the bounds builder with no points, so build() throws. That exception,
     * like any other here, is printed and the camera stays put. Padding is fixed at 150 px.
     */
    public static void fixZoom(List<LatLng> latLngMarker, GoogleMap map) {
        try {
            LatLngBounds.Builder bc = new LatLngBounds.Builder();
            for (LatLng latLng : latLngMarker) {
                bc.include(latLng);
            }
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 150));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Gets place.
     *
     * @param currentLatLong the current lat long
     * @return the place
     */
    public String getPlace(Location currentLatLong) {
        // Asks for at most one address and does the lookup on the calling thread. It returns null
        // when nothing is found or the lookup throws IOException.
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
        List<Address> listAddresses;
        try {
            listAddresses = geocoder.getFromLocation(currentLatLong.getLatitude(), currentLatLong.getLongitude(), 1);
            if (listAddresses != null && listAddresses.size() != 0) {
                Address returnedAddress = listAddresses.get(0);
                // Join address lines 0 and 1 (line 0 alone when there is no second)
                String fullAddress = returnedAddress.getAddressLine(0) + (returnedAddress.getMaxAddressLineIndex() > 0 ? "," + returnedAddress.getAddressLine(1) : "");
                return fullAddress;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
