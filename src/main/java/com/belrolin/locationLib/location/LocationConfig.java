package com.belrolin.locationLib.location;

/**
 * How a location screen asks for the device location: the minimum time between updates, whether
 * updates keep coming after the first one, and whether mock locations are accepted.
 */
public class LocationConfig {

    private long mTimeInterval = 1000L;
    private boolean mRepeated = true;
    private boolean mAllowMockLocations = false;

    public LocationConfig setTimeInterval(long timeInterval) {
        mTimeInterval = timeInterval;
        return this;
    }

    public LocationConfig setRepeated(boolean repeated) {
        mRepeated = repeated;
        return this;
    }

    public LocationConfig allowMockLocations(boolean allowMockLocations) {
        mAllowMockLocations = allowMockLocations;
        return this;
    }

    public long getTimeInterval() {
        return mTimeInterval;
    }

    public boolean isRepeated() {
        return mRepeated;
    }

    public boolean isMockLocationsAllowed() {
        return mAllowMockLocations;
    }
}
