/*
 * Response wrapper that Gson fills with a message, a status code and a single Datum, and that
 * moves between Android components as a Parcelable. Unlike RideDetailsMain, status goes through
 * plain writeInt and readInt, and data is one object rather than a list.
 */
package com.belrolin.model.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RouteMain implements Parcelable {
    public static final Creator<RouteMain> CREATOR = new Creator<RouteMain>() {
        @Override
        public RouteMain createFromParcel(Parcel source) {
            return new RouteMain(source);
        }

        @Override
        public RouteMain[] newArray(int size) {
            return new RouteMain[size];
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
    private Datum data = null;

    protected RouteMain(Parcel in) {
        message = in.readString();
        status = in.readInt();
        // writeParcelable stores the class name first; readParcelable resolves it with Datum's
        // class loader and returns null when null was written.
        data = in.readParcelable(Datum.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeInt(this.status);
        dest.writeParcelable(this.data, flags);
    }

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

    public Datum getData() {
        return data;
    }

    public void setData(Datum data) {
        this.data = data;
    }
}
