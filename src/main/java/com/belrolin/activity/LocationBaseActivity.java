/*
 * Subclasses supply the config and receive the fixes. The fetcher is created in onCreate, started
 * on each resume if permission is held and stopped on each pause. If permission is missing, it is
 * requested once per screen instance. A grant from that request starts the fetcher without waiting
 * for another resume.
 */
package com.belrolin.activity;

import android.Manifest;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.belrolin.R;
import com.belrolin.locationLib.location.LocationConfig;
import com.belrolin.locationLib.location.LocationFetcher;
import com.belrolin.util.permissionhelper.MPermissionHelper;

/**
 * A screen that needs the device location: while it is in front, the location is fetched as
 * getLocationConfig() says and handed to onLocationUpdate. The permission is asked for once.
 */
public abstract class LocationBaseActivity extends BaseActivity implements LocationFetcher.Callback {

    private static final int LOCATION_PERMISSION_REQUEST = 1001;
    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    private LocationFetcher mLocationFetcher;
    /**
     * Kept per instance, so a denial is not asked again on later resumes; a recreated screen asks
     * again.
     */
    private boolean mIsPermissionAsked = false;

    public abstract LocationConfig getLocationConfig();

    @Override
    public abstract void onLocationUpdate(Location location);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationFetcher = new LocationFetcher(this, this);
        // Called while the subclass is still inside super.onCreate, so getLocationConfig must not
        // depend on fields the subclass sets later in its own onCreate.
        mLocationFetcher.setConfig(getLocationConfig());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MPermissionHelper.hasPermissions(this, LOCATION_PERMISSIONS)) {
            mLocationFetcher.start();
        } else if (!mIsPermissionAsked) {
            mIsPermissionAsked = true;
            MPermissionHelper.requestPermissions(this, getString(R.string.permission_location_denied_msg),
                    LOCATION_PERMISSION_REQUEST, LOCATION_PERMISSIONS);
        }
    }

    @Override
    protected void onPause() {
        // Stops before super.onPause so no updates arrive while the screen is in the background.
        mLocationFetcher.stop();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permission again instead of reading grantResults, then starts the same
        // fetcher that onResume would.
        if (requestCode == LOCATION_PERMISSION_REQUEST && MPermissionHelper.hasPermissions(this, LOCATION_PERMISSIONS)) {
            mLocationFetcher.start();
        }
    }
}
