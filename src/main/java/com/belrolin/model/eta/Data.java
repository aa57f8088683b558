/*
 * Holds the two lists parsed from a JSON payload under the keys driversList and
 * estimatedTimeToNearestDriver, and lets that pair travel between Android components as a
 * Parcelable. Each list is written with writeTypedList and rebuilt with createTypedArrayList, so
 * both element types must supply their own CREATOR. The two lists must be read back in the same
 * order they are written.
 */
package com.belrolin.model.eta;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Data implements Parcelable {
    /**
     * Android looks up this static CREATOR when unparcelling; it simply hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel source) {
            return new Data(source);
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };
    @Expose
    @SerializedName("driversList")
    private ArrayList<DriversList> driversList = null;
    @Expose
    @SerializedName("estimatedTimeToNearestDriver")
    private List<EstimatedTimeToNearestDriver> estimatedTimeToNearestDriver = null;

    public Data() {
    }

    /**
     * Reads driversList before estimatedTimeToNearestDriver, mirroring writeToParcel; swapping
     * either side would feed one list's bytes to the other's CREATOR.
     */
    protected Data(Parcel in) {
        this.driversList = in.createTypedArrayList(DriversList.CREATOR);
        this.estimatedTimeToNearestDriver = in.createTypedArrayList(EstimatedTimeToNearestDriver.CREATOR);
    }

    public ArrayList<DriversList> getDriversList() {
        return driversList;
    }

    public void setDriversList(ArrayList<DriversList> driversList) {
        this.driversList = driversList;
    }

    public List<EstimatedTimeToNearestDriver> getEstimatedTimeToNearestDriver() {
        return estimatedTimeToNearestDriver;
    }

    public void setEstimatedTimeToNearestDriver(List<EstimatedTimeToNearestDriver> estimatedTimeToNearestDriver) {
        this.estimatedTimeToNearestDriver = estimatedTimeToNearestDriver;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.driversList);
        dest.writeTypedList(this.estimatedTimeToNearestDriver);
    }
}
