package com.belrolin.fragment;

import android.Manifest;
import android.location.Location;
import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.belrolin.locationLib.location.LocationConfig;
import com.belrolin.locationLib.location.LocationFetcher;
import com.belrolin.util.permissionhelper.MPermissionHelper;

/**
 * A fragment that needs the device location: while it is resumed, the location is fetched as
 * getLocationConfig() says and handed to onLocationUpdate. The permission is asked for once,
 * through a result launcher of its own, so the answer does not reach the fragment's own
 * permission callbacks (which subclasses keep for their own requests).
 */
public abstract class LocationBaseFragment extends BaseFragment implements LocationFetcher.Callback {

    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    private LocationFetcher mLocationFetcher;
    private boolean mIsPermissionAsked = false;
    private final ActivityResultLauncher<String> mPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>() {
                @Override
                public void onActivityResult(Boolean isGranted) {
                    if (isGranted && isResumed()) {
                        mLocationFetcher.start();
                    }
                }
            });

    public abstract LocationConfig getLocationConfig();

    @Override
    public abstract void onLocationUpdate(Location location);

    /**
     * Fetches the location again with the given config (e.g. the "my location" button).
     */
    public void setLocationConfig(LocationConfig locationConfig) {
        mLocationFetcher.setConfig(locationConfig);
        if (isResumed() && MPermissionHelper.hasPermissions(requireContext(), LOCATION_PERMISSIONS)) {
            mLocationFetcher.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationFetcher = new LocationFetcher(requireContext(), this);
        mLocationFetcher.setConfig(getLocationConfig());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MPermissionHelper.hasPermissions(requireContext(), LOCATION_PERMISSIONS)) {
            mLocationFetcher.start();
        } else if (!mIsPermissionAsked) {
            mIsPermissionAsked = true;
            mPermissionLauncher.launch(LOCATION_PERMISSIONS[0]);
        }
    }

    @Override
    public void onPause() {
        mLocationFetcher.stop();
        super.onPause();
    }
}
