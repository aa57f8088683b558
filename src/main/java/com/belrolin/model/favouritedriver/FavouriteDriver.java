/*
 * Wraps a favourite-driver response: a message, an integer status and a list of
 * FavouriteDriverDatum entries taken from the JSON keys message, status and data. It is
 * Parcelable, and its fields are written and read back in the order message, status, data.
 */
package com.belrolin.model.favouritedriver;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FavouriteDriver implements Parcelable {
    public static final Creator<FavouriteDriver> CREATOR = new Creator<FavouriteDriver>() {
        @Override
        public FavouriteDriver createFromParcel(Parcel source) {
            return new FavouriteDriver(source);
        }

        @Override
        public FavouriteDriver[] newArray(int size) {
            return new FavouriteDriver[size];
        }
    };
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("data")
    private List<FavouriteDriverDatum> data = null;

    public FavouriteDriver() {
    }

    /**
     * Allocates a fresh ArrayList before readList fills it, so data is non-null on any object
     * rebuilt from a Parcel.
     */
    protected FavouriteDriver(Parcel in) {
        this.message = in.readString();
        this.status = (int) in.readValue(int.class.getClassLoader());
        this.data = new ArrayList<FavouriteDriverDatum>();
        // readList resolves each element through FavouriteDriverDatum's class loader, which
        // matches the generic value encoding used by writeList rather than a typed list.
        in.readList(this.data, FavouriteDriverDatum.class.getClassLoader());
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

    public List<FavouriteDriverDatum> getData() {
        return data;
    }

    public void setData(List<FavouriteDriverDatum> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        dest.writeValue(this.status);
        // writeList writes each element with writeValue's type tag, which is why the reader uses
        // readList and not createTypedArrayList.
        dest.writeList(this.data);
    }
}
