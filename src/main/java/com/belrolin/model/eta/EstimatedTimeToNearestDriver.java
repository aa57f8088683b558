/*
 * Wraps one Duration, so the JSON's duration object becomes a nested Duration, and passes it as a
 * Parcelable by nesting the Duration's own Parcel form.
 */
package com.belrolin.model.eta;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Time for the nearest driver to reach the pickup; duration.text reads e.g. "4 mins".
 */
public class EstimatedTimeToNearestDriver implements Parcelable {

    @SerializedName("duration")
    @Expose
    private Duration duration;

    public EstimatedTimeToNearestDriver() {
    }

    protected EstimatedTimeToNearestDriver(Parcel in) {
        // readParcelable needs Duration's class loader to find its CREATOR; a null duration
        // written by writeParcelable reads back as null.
        duration = in.readParcelable(Duration.class.getClassLoader());
    }

    public static final Creator<EstimatedTimeToNearestDriver> CREATOR = new Creator<EstimatedTimeToNearestDriver>() {
        @Override
        public EstimatedTimeToNearestDriver createFromParcel(Parcel in) {
            return new EstimatedTimeToNearestDriver(in);
        }

        @Override
        public EstimatedTimeToNearestDriver[] newArray(int size) {
            return new EstimatedTimeToNearestDriver[size];
        }
    };

    public Duration getDuration() {
        return duration;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable writes the class name and then the Duration's own fields, which is the
        // form readParcelable expects; a null duration is allowed.
        dest.writeParcelable(duration, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
