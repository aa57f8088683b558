/*
 * Holds a booking response made of a status code, a message and a nested BookingData. Gson fills
 * it from JSON through the serialized names, and it travels between Android components as a
 * Parcelable. The parcel constructor must read message, status and then data, the same order in
 * which writeToParcel writes them.
 */
package com.belrolin.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingMain implements Parcelable{

    @SerializedName("data")
    @Expose
    private BookingData data;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;

    public BookingMain() {
    }

    protected BookingMain(Parcel in) {
        message = in.readString();
        // writeValue boxes the int and writes a type tag before it, so the value comes back as an
        // Integer and is unboxed here.
        status = (Integer) in.readValue(int.class.getClassLoader());
        data = in.readParcelable(BookingData.class.getClassLoader());
    }

    public static final Creator<BookingMain> CREATOR = new Creator<BookingMain>() {
        @Override
        public BookingMain createFromParcel(Parcel in) {
            return new BookingMain(in);
        }

        @Override
        public BookingMain[] newArray(int size) {
            return new BookingMain[size];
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

    public BookingData getData() {
        return data;
    }

    public void setData(BookingData data) {
        this.data = data;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeValue(status);
        // The nested data writes itself through its own writeToParcel; a null data reads back as
        // null.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
