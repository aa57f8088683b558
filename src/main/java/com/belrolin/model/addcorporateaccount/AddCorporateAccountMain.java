/*
 * Carries the reply to an add-corporate-account request: an int status, a message and an
 * AddCorporateData payload. Gson fills it from the JSON keys named in @SerializedName, and it is
 * passed between Android components as a Parcelable. writeToParcel writes message, status and data
 * in that order, and the Parcel constructor reads them back in the same order, so the two must
 * change together.
 */
package com.belrolin.model.addcorporateaccount;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddCorporateAccountMain implements Parcelable {
    public static final Creator<AddCorporateAccountMain> CREATOR = new Creator<AddCorporateAccountMain>() {
        @Override
        public AddCorporateAccountMain createFromParcel(Parcel in) {
            return new AddCorporateAccountMain(in);
        }

        @Override
        public AddCorporateAccountMain[] newArray(int size) {
            return new AddCorporateAccountMain[size];
        }
    };
    @SerializedName("data")
    @Expose
    private AddCorporateData data = null;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private int status;

    public AddCorporateAccountMain() {
    }

    protected AddCorporateAccountMain(Parcel in) {
        message = in.readString();
        // readValue returns an Object, and the cast unboxes the Integer that writeToParcel stored
        // with writeValue. Changing either side to writeInt or readInt alone would misread every
        // field after it.
        status = (Integer) in.readValue(int.class.getClassLoader());
        data = in.readParcelable(AddCorporateData.class.getClassLoader());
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

    public AddCorporateData getData() {
        return data;
    }

    public void setData(AddCorporateData data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeValue(status);
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
