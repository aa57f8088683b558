/*
 * Draws a route on a GoogleMap. When DirectionResults holds routes, the path is decoded from the
 * first route's encoded overview polyline. Otherwise it is a straight segment from the start to
 * the end point. drawPath stores its arguments in fields and then calls plotPolyline. plotPolyline
 * adds the line, adds optional centred markers at the path ends, and moves the camera only if
 * setCameraZoom(true) was called earlier. Every drawn Polyline is kept in mPolylines so that
 * removePolyline can clear them all. The points of the latest path stay available through
 * getPolylineLatLng.
 */
package com.belrolin.util.googlemap;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.belrolin.R;
import com.belrolin.constant.ApiKeyConstant;
import com.belrolin.constant.AppConstant;
import com.belrolin.model.mappath.DirectionResults;

import java.util.ArrayList;
import java.util.List;

public class GMapDirectionPathNew implements ApiKeyConstant, AppConstant {
    /**
     * Stroke width passed to PolylineOptions.width, which the Maps API measures in screen pixels.
     */
    private static final int PATH_WIDTH = 7;
    private Context mContext;
    private GoogleMap mGoogleMap;
    private boolean mStartMarkerRequired;
    private boolean mEndMarkerRequired;
    private LatLng mStartLatLng;
    private LatLng mEndLatLng;
    private DirectionResults mDirectionResults;
    private int mColor;
    /**
     * Grows with every drawPath call until removePolyline runs, so repeated calls stack lines on
     * the map.
     */
    List<Polyline> mPolylines = new ArrayList<>();
    /**
     * False by default, so drawPath never moves the camera unless setCameraZoom(true) was called
     * before it.
     */
    private boolean mIsZoomRequired;
    /**
     * Null until the first drawPath call; each plot then replaces it with a new list.
     */
    private ArrayList<LatLng> mPolylineList = null;

    public GMapDirectionPathNew() {

    }

    /**
     * Any earlier state is overwritten by the new arguments. The line colour is read from
     * resources on every call.
     */
    public void drawPath(Context mContext, GoogleMap mGoogleMap, DirectionResults mDirectionResults, LatLng mStartLatLng, LatLng mEndLatLng,
                         boolean mStartMarkerRequired, boolean mEndMarkerRequired) {
        this.mContext = mContext;
        this.mGoogleMap = mGoogleMap;
        this.mDirectionResults = mDirectionResults;
        this.mStartLatLng = mStartLatLng;
        this.mEndLatLng = mEndLatLng;
        this.mStartMarkerRequired = mStartMarkerRequired;
        this.mEndMarkerRequired = mEndMarkerRequired;
        mColor = ContextCompat.getColor(mContext, R.color.app_color);
        plotPolyline();
    }

    private void plotPolyline() {
        try {
            // A new list is made on each call, so a list returned earlier by getPolylineLatLng
            // keeps the old points.
            mPolylineList = new ArrayList<LatLng>();
            // Creating a polyline options
            PolylineOptions polyLineOptions = null;
            // Use the route's encoded overview path when available, otherwise a straight line
            if (mDirectionResults != null && !mDirectionResults.getRoutes().isEmpty()) {
                // Only the first route is used. If getRoutes() returned null, the isEmpty check
                // above would throw, and the catch below would just print the error.
                String encodedPolyline = mDirectionResults.getRoutes().get(0).getOverviewPolyLine().getPoints();
                mPolylineList.addAll(decodePoly(encodedPolyline));
                polyLineOptions = new PolylineOptions().width(PATH_WIDTH).color(mColor).geodesic(true);
                // Adds each consecutive pair, so inner points appear twice. For example, points A,
                // B, C become A, B, B, C, which draws the same line.
                for (int i = 0; i < mPolylineList.size() - 1; i++) {
                    polyLineOptions.add(mPolylineList.get(i), mPolylineList.get(i + 1));
                }
                mPolylines.add(mGoogleMap.addPolyline(polyLineOptions));
                // Markers go on the first and last decoded points, not on mStartLatLng or
                // mEndLatLng. An empty encoded string decodes to no points, so get(0) throws here
                // after the empty polyline has been added. The catch then skips the markers and
                // the zoom.
                checkForMarkers(mPolylineList.get(0), mPolylineList.get(mPolylineList.size() - 1));
                fixZoom(mPolylineList);
            } else {
                // Fallback when there are no results or no routes: a straight two-point line from
                // the supplied start to the supplied end.
                mPolylineList.add(mStartLatLng);
                mPolylineList.add(mEndLatLng);
                polyLineOptions = new PolylineOptions().width(PATH_WIDTH).color(mColor).geodesic(true);
                polyLineOptions.add(mStartLatLng, mEndLatLng);
                mPolylines.add(mGoogleMap.addPolyline(polyLineOptions));
                checkForMarkers(mPolylineList.get(0), mPolylineList.get(mPolylineList.size() - 1));
                fixZoom(mPolylineList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both markers share the same icon, centred on their points by anchor (0.5, 0.5). Either one
     * can be turned off.
     */
    private void checkForMarkers(LatLng startLatLng, LatLng endLatLng) {
        if (mStartMarkerRequired) {
            mGoogleMap.addMarker(new MarkerOptions().position(startLatLng).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker)));
        }
        if (mEndMarkerRequired) {
            mGoogleMap.addMarker(new MarkerOptions().position(endLatLng).anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker)));
        }
    }


    /**
     * Decodes Google's encoded polyline format. Each character minus 63 gives 5 data bits,
     * collected lowest chunk first. A chunk value of 0x20 or more means another chunk follows.
     * Latitude and longitude are stored as deltas from the previous point. A truncated string
     * makes charAt throw, and that exception reaches plotPolyline's catch.
     */
    private List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList();
        int index = 0;
        int len = encoded.length();
        int lat = 0;
        int lng = 0;

        while (index < len) {
            int b;
            int shift = 0;
            int result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1F) << shift;
                shift += 5;
            } while (b >= 0x20);
            // The low bit carries the sign. For example, a result of 4 gives 4 >> 1 = 2, while a
            // result of 3 gives ~(3 >> 1) = ~1 = -2.
            int dlat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1F) << shift;
                shift += 5;
            } while (b >= 0x20);

            int dlng = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lng += dlng;

            // The running sums are in units of 1e-5 degrees. For example, lat = 3850000 gives
            // 38.5.
            poly.add(new LatLng((((double) lat / 1E5)), ((((double) lng / 1E5)))));
        }
        return poly;
    }

    /**
     * Fits every path point with a fixed 150 px padding. Any failure to build or apply the bounds
     * is printed and otherwise ignored.
     */
    private void fixZoom(List<LatLng> mPolylineList) {
        if (mIsZoomRequired) {
            try {
                LatLngBounds.Builder bc = new LatLngBounds.Builder();
                for (LatLng latLng : mPolylineList) {
                    bc.include(latLng);
                }
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 150));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every line this instance has drawn since the last clear, then empties the list.
     * Markers added by checkForMarkers are not tracked, so they stay on the map.
     */
    public void removePolyline() {
        if (mPolylines != null && mPolylines.size() > 0) {
            for (Polyline polyline : mPolylines) {
                polyline.remove();
            }
            mPolylines.clear();
        }
    }

    public void setCameraZoom(boolean isCameraZoom) {
        mIsZoomRequired = isCameraZoom;
    }

    /**
     * Returns the field's own list object, or null before the first drawPath call.
     */
    public ArrayList<LatLng> getPolylineLatLng() {
        return mPolylineList;
    }


}
