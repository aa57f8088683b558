/*
 * Top-level reply of an auth details request: a message, a numeric status and a Contracts payload,
 * parsed by Gson and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the three fields in the same order, and the nested Contracts is written
 * through its own Parcelable code.
 */
package com.belrolin.model.authdetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthDetailsMain implements Parcelable {

    public static final Creator<AuthDetailsMain> CREATOR = new Creator<AuthDetailsMain>() {
        @Override
        public AuthDetailsMain createFromParcel(Parcel in) {
            return new AuthDetailsMain(in);
        }

        @Override
        public AuthDetailsMain[] newArray(int size) {
            return new AuthDetailsMain[size];
        }
    };
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("data")
    @Expose
    private Contracts data = null;

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side misaligns every
     * later value. The Contracts class loader lets the Parcel instantiate the nested object.
     */
    protected AuthDetailsMain(Parcel in) {
        message = in.readString();
        status = in.readInt();
        data = in.readParcelable(Contracts.class.getClassLoader());
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public Contracts getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeInt(status);
        // A null data is written as a null marker and read back as null.
        dest.writeParcelable(data, flags);
    }
}
