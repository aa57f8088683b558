/*
 * Holds the list of LocationId entries found under the JSON key location_id and carries it through
 * a Parcel as a typed list, so LocationId must provide a CREATOR.
 */
package com.belrolin.model.favouritelocation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavLocationData implements Parcelable {
    public static final Creator<FavLocationData> CREATOR = new Creator<FavLocationData>() {
        @Override
        public FavLocationData createFromParcel(Parcel source) {
            return new FavLocationData(source);
        }

        @Override
        public FavLocationData[] newArray(int size) {
            return new FavLocationData[size];
        }
    };
    @SerializedName("location_id")
    @Expose
    private List<LocationId> locationId = null;

    public FavLocationData() {
    }

    protected FavLocationData(Parcel in) {
        // createTypedArrayList builds an ArrayList with LocationId.CREATOR, matching the single
        // writeTypedList call in writeToParcel.
        this.locationId = in.createTypedArrayList(LocationId.CREATOR);
    }

    public List<LocationId> getLocationId() {
        return locationId;
    }

    public void setLocationId(List<LocationId> locationId) {
        this.locationId = locationId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.locationId);
    }
}
