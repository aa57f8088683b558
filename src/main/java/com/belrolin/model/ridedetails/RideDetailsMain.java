/*
 * Holds a response whose message, status and list of ride-detail entries Gson fills from the
 * annotated JSON keys, and passes it between Android components as a Parcelable. The parcel
 * constructor must read fields in the same order writeToParcel writes them.
 */
package com.belrolin.model.ridedetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideDetailsMain implements Parcelable {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("data")
    @Expose
    private List<RideDetailDatum> data = null;

    public RideDetailsMain() {
    }

    protected RideDetailsMain(Parcel in) {
        message = in.readString();
        // writeValue stores a type tag before the int, so this must stay readValue; changing only
        // one side to writeInt or readInt would misalign the list read next.
        status = (Integer) in.readValue(int.class.getClassLoader());
        // A null list is written as length -1 and read back as null, so getData can return null.
        data = in.createTypedArrayList(RideDetailDatum.CREATOR);
    }

    public static final Creator<RideDetailsMain> CREATOR = new Creator<RideDetailsMain>() {
        @Override
        public RideDetailsMain createFromParcel(Parcel in) {
            return new RideDetailsMain(in);
        }

        @Override
        public RideDetailsMain[] newArray(int size) {
            return new RideDetailsMain[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RideDetailDatum> getData() {
        return data;
    }

    public void setData(List<RideDetailDatum> data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeValue(status);
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
