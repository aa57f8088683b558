/*
 * Draws a fixed two-marker map view as soon as it is constructed: a source marker, a destination
 * marker, and a camera fitted to both points. The source marker is one of two kinds, depending on
 * isEtaRequired. One kind is a layout pin showing ETA text, rendered off-screen into a bitmap. The
 * other is a static customer icon. The destination always uses a static drawable. Nothing is kept
 * for later updates, so each construction adds new markers to the map.
 */
package com.belrolin.util.googlemap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belrolin.R;
import com.belrolin.constant.ApiKeyConstant;
import com.belrolin.constant.AppConstant;

public class GMapDirectionPath implements ApiKeyConstant, AppConstant {
    private Context mContext;
    private GoogleMap map;
    private LatLng source, destination;
    private boolean isEtaRequired;
    private int mPadding;
    private boolean mIsAnyETA;
    /**
     * Read only when mIsAnyETA is true: index 0 fills the time text and index 1 the units text, so
     * the array then needs at least two elements.
     */
    private String[] mEta;

    /**
     * All drawing happens here, so the map must be ready before construction. Markers are placed
     * first and the camera is moved afterwards. When isEtaRequired is true, mContext must be an
     * Activity, because createDrawableFromView casts it to one.
     */
    public GMapDirectionPath(boolean isEtaRequired, GoogleMap map, LatLng source, LatLng destination, Context mContext, int mPadding, boolean mIsAnyETA, String[] mEta) {
        this.map = map;
        this.source = source;
        this.destination = destination;
        this.isEtaRequired = isEtaRequired;
        this.mContext = mContext;
        this.mPadding = mPadding;
        this.mIsAnyETA = mIsAnyETA;
        this.mEta = mEta;

        setMarker();
        fixZoom();
    }

    private void setMarker() {
        if (isEtaRequired) {
            LayoutInflater myInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = myInflater.inflate(R.layout.custom_pin, null);
            TextView tvTime = view.findViewById(R.id.tvTime);
            TextView tvTimeUnits = view.findViewById(R.id.tvTimeUnits);

            // Without an ETA the pin shows the not-available string and empty units, so old or
            // missing values are never displayed.
            if (mIsAnyETA) {
                tvTime.setText(mEta[0]);
                tvTimeUnits.setText(mEta[1]);
            } else {
                tvTime.setText(mContext.getString(R.string.string_not_get));
                tvTimeUnits.setText("");
            }

            // Anchor (0.5, 1.0) puts the bottom centre of the rendered pin on the source point, so
            // the pin's tip marks the location.
            map.addMarker(new MarkerOptions().position(source)
                    .anchor(0.5f, 1.0f)
                    .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(mContext, view))));
        } else {
            map.addMarker(new MarkerOptions().position(source)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_customer)));
        }


        map.addMarker(new MarkerOptions().position(destination)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.destination)));


    }

    /**
     * Fits both markers on screen. A padding of 0 is treated as "use the default" and becomes 150
     * px; any other value is used as given. Any exception thrown while building or applying the
     * camera update is printed, and the camera stays where it was.
     */
    private void fixZoom() {
        try {
            LatLngBounds.Builder bc = new LatLngBounds.Builder();
            bc.include(source);
            bc.include(destination);
            if (mPadding == 0) {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 150));
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), mPadding));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns an inflated view that was never attached into a Bitmap. The view is sized against the
     * screen's pixel dimensions, laid out, and then drawn onto a canvas backed by a new bitmap.
     */
    private Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        // The bitmap takes the view's measured size rather than the screen size, so the marker
        // image is only as large as the pin layout. ARGB_8888 keeps the transparent areas around
        // the pin.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }
}
