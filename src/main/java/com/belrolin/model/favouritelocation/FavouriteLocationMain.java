/*
 * Wraps a favourite-location response made of a message, a status and a nested FavLocationData
 * object, mapped from the JSON keys message, status and data. Parcelling writes the three fields
 * in that order, with the nested object written as a Parcelable. The Parcel constructor reads them
 * back in the same order.
 */
package com.belrolin.model.favouritelocation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FavouriteLocationMain implements Parcelable {
    public static final Creator<FavouriteLocationMain> CREATOR = new Creator<FavouriteLocationMain>() {
        @Override
        public FavouriteLocationMain createFromParcel(Parcel source) {
            return new FavouriteLocationMain(source);
        }

        @Override
        public FavouriteLocationMain[] newArray(int size) {
            return new FavouriteLocationMain[size];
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
    private FavLocationData data;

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

    public FavLocationData getData() {
        return data;
    }

    public void setData(FavLocationData data) {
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
        // writeParcelable stores the class name ahead of the object's own fields and passes flags
        // on to FavLocationData.writeToParcel.
        dest.writeParcelable(this.data, flags);
    }

    public FavouriteLocationMain() {
    }

    protected FavouriteLocationMain(Parcel in) {
        this.message = in.readString();
        // status is written with writeValue, so it must be read with readValue, which returns an
        // Integer that the cast unboxes; readInt here would read the type tag instead.
        this.status = (int) in.readValue(int.class.getClassLoader());
        // readParcelable uses FavLocationData's class loader to find the stored class by name,
        // then uses its CREATOR to rebuild it.
        this.data = in.readParcelable(FavLocationData.class.getClassLoader());
    }
}
