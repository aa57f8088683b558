/*
 * Wraps a JSON response made of a message, a status and a UserDatum under data. Gson fills it, and
 * it is parcelable so the whole response can be handed between Android components. The Parcel
 * constructor reads the three values in the order writeToParcel writes them.
 */
package com.belrolin.model.userdetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserDetailMain implements Parcelable {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("data")
    @Expose
    private UserDatum data = null;

    protected UserDetailMain(Parcel in) {
        message = in.readString();
        // status goes through writeValue and readValue, which put a type tag before the int.
        // Reading it with readInt instead would misalign data. The cast yields an Integer that
        // unboxes into the int field.
        status = (Integer) in.readValue(int.class.getClassLoader());
        // Yields null when data was null at write time, as for a response without a data key.
        data = in.readParcelable(UserDatum.class.getClassLoader());
    }

    public UserDetailMain() {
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

    public UserDatum getData() {
        return data;
    }

    public void setData(UserDatum data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(message);
        // Writing with writeValue rather than writeInt is what lets the readValue call in the
        // Parcel constructor find its type tag; both sides must change together.
        dest.writeValue(status);
        dest.writeParcelable(data, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserDetailMain> CREATOR = new Creator<UserDetailMain>() {
        @Override
        public UserDetailMain createFromParcel(Parcel in) {
            return new UserDetailMain(in);
        }

        @Override
        public UserDetailMain[] newArray(int size) {
            return new UserDetailMain[size];
        }
    };
}
