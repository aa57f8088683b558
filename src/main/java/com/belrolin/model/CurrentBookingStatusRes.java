/*
 * Maps a booking status reply, made of accepted, driver-not-found and do-nothing integer flags, a
 * text message and a nested CurrentBookingData under data, and lets it be passed as a Parcelable.
 * Writing and reading follow one fixed sequence: three ints, a string, then the nested parcelable.
 * Adding a field means putting it at the same position in both methods.
 */
package com.belrolin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentBookingStatusRes implements Parcelable {

    @Expose
    @SerializedName("is_accepted")
    private int isAccepted;
    @Expose
    @SerializedName("driver_not_found")
    private int driverNotFound;
    @Expose
    @SerializedName("do_nothing")
    private int doNothing;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("data")
    private CurrentBookingData currentBookingData;

    protected CurrentBookingStatusRes(Parcel parcel) {
        isAccepted = parcel.readInt();
        driverNotFound = parcel.readInt();
        doNothing = parcel.readInt();
        text = parcel.readString();
        // Loading with CurrentBookingData's class loader lets its CREATOR be found, and a null
        // written on the other side comes back as null.
        currentBookingData = parcel.readParcelable(CurrentBookingData.class.getClassLoader());
    }

    public int getIsAccepted() {
        return isAccepted;
    }

    public int getDriverNotFound() {
        return driverNotFound;
    }

    public int getDoNothing() {
        return doNothing;
    }

    public String getText() {
        return text;
    }

    public CurrentBookingData getCurrentBookingData() {
        return currentBookingData;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.isAccepted);
        parcel.writeInt(this.driverNotFound);
        parcel.writeInt(this.doNothing);
        parcel.writeString(this.text);
        // Passes the same flags through, so the nested object is written with the options this
        // call received.
        parcel.writeParcelable(this.currentBookingData,i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CurrentBookingStatusRes> CREATOR = new Creator<CurrentBookingStatusRes>() {
        @Override
        public CurrentBookingStatusRes createFromParcel(Parcel parcel) {
            return new CurrentBookingStatusRes(parcel);
        }

        @Override
        public CurrentBookingStatusRes[] newArray(int i) {
            return new CurrentBookingStatusRes[i];
        }
    };
}
