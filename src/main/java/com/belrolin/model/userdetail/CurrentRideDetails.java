/*
 * Carries a ride's job identifier and creation timestamp, which Gson fills from the JSON keys
 * job_id and creation_datetime. The class is parcelable so it can travel between Android
 * components. CREATOR rebuilds an instance through the Parcel constructor, which reads the two
 * strings in the order writeToParcel writes them.
 */
package com.belrolin.model.userdetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentRideDetails implements Parcelable {

    @SerializedName("job_id")
    @Expose
    private String bookingId;

    @SerializedName("creation_datetime")
    @Expose
    private String creationDateTime;

    public String getBookingId() {
        return bookingId;
    }

    public String getCreationDateTime() {
        return creationDateTime;
    }

    /**
     * Must stay in step with writeToParcel: swapping the two reads would put the timestamp in
     * bookingId and the job id in creationDateTime.
     */
    protected CurrentRideDetails(Parcel in) {
        bookingId = in.readString();
        creationDateTime = in.readString();
    }

    public static final Creator<CurrentRideDetails> CREATOR = new Creator<CurrentRideDetails>() {
        @Override
        public CurrentRideDetails createFromParcel(Parcel in) {
            return new CurrentRideDetails(in);
        }

        @Override
        public CurrentRideDetails[] newArray(int size) {
            return new CurrentRideDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(bookingId);
        parcel.writeString(creationDateTime);
    }
}
