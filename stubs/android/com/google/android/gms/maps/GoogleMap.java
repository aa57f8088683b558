// Stand-in for Google Maps SDK's GoogleMap: no rendering; keeps markers, polylines, camera, padding, type, style and listeners.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = 2f;
    private int[] padding = new int[4];
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions mapStyle;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnMarkerClickListener onMarkerClickListener;

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;

        void onCameraMoveStarted(int reason);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        // Nothing is animated, and no camera listener hears of the move.
        cameraZoom = update.zoom;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /** Returns false when the style is not a JSON array, as the real map does for a style it cannot parse. */
    public boolean setMapStyle(MapStyleOptions style) {
        try {
            if (style != null) {
                new JSONArray(style.getJson());
            }
        } catch (JSONException e) {
            return false;
        }
        mapStyle = style;
        return true;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        // Unlike on the real map, padding shifts neither the camera centre nor the projection.
        padding = new int[]{left, top, right, bottom};
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        // Kept but never called, since no gesture reaches this map, unlike the real one.
        onCameraMoveStartedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // Kept but never called; taps never reach these markers, unlike on the real map.
        onMarkerClickListener = listener;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public Projection getProjection() {
        // Built from target and zoom alone, ignoring padding and view size, unlike the real
        // projection.
        return new Projection(cameraTarget, cameraZoom);
    }

    /** What the map shows, in words: the camera, the visible markers and the routes drawn. */
    public String describe() {
        StringBuilder out = new StringBuilder(String.format(Locale.US, "(map at %.5f, %.5f, zoom %.0f)",
                cameraTarget.latitude, cameraTarget.longitude, cameraZoom));
        for (Marker marker : markers) {
            if (marker.isVisible()) {
                out.append(String.format(Locale.US, " (marker at %.5f, %.5f)", marker.getPosition().latitude, marker.getPosition().longitude));
            }
        }
        for (Polyline polyline : polylines) {
            out.append(" (route of ").append(polyline.getPoints().size()).append(" points)");
        }
        return out.toString();
    }

    // Inspection for the host and tests.
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    public int[] getPadding() {
        return padding.clone();
    }

    public MapStyleOptions getMapStyle() {
        return mapStyle;
    }

    public OnCameraMoveStartedListener getOnCameraMoveStartedListener() {
        return onCameraMoveStartedListener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }
}
