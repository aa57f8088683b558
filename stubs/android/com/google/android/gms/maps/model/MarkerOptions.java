// Stand-in for Google Maps SDK's MarkerOptions.
package com.google.android.gms.maps.model;

/**
 * Only position, icon, anchor and flat exist; the real class also takes title, snippet and
 * rotation.
 */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private boolean flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isFlat() {
        return flat;
    }
}
