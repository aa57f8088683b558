/*
 * Wraps a list of cancel reasons with a status code and a message, as read by Gson; only the list
 * has a getter. As a Parcelable it writes message, status and the list, and reads them back in
 * that same order.
 */
package com.belrolin.model.cancelreason;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CancelReasonMain implements Parcelable{

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("data")
    @Expose
    private ArrayList<Datum> data = null;
    @SerializedName("message")
    @Expose
    private String message;

    protected CancelReasonMain(Parcel in) {
        message = in.readString();
        status = in.readInt();
        // Rebuilds each Datum through its CREATOR; a list that was written as null comes back as
        // null.
        data = in.createTypedArrayList(Datum.CREATOR);
    }

    public static final Creator<CancelReasonMain> CREATOR = new Creator<CancelReasonMain>() {
        @Override
        public CancelReasonMain createFromParcel(Parcel in) {
            return new CancelReasonMain(in);
        }

        @Override
        public CancelReasonMain[] newArray(int size) {
            return new CancelReasonMain[size];
        }
    };

    public ArrayList<Datum> getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(status);
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
