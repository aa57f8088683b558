// Stand-in for Google Maps SDK's CameraUpdateFactory: computes the target and zoom without a rendered map.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    /** Centres on the bounds and zooms so that their wider span fills the 360 degrees of zoom 0, halved per level. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                bounds.northeast.longitude - bounds.southwest.longitude);
        float zoom = span <= 0 ? 21f : (float) Math.log(360 / span) / (float) Math.log(2);
        return new CameraUpdate(bounds.getCenter(), Math.max(2f, Math.min(21f, zoom)));
    }
}
