/*
 * Carries the new phone number from a change-number response. Gson reads it from the
 * new_phone_number key, and it is passed between components as a Parcelable that holds just that
 * one string.
 */
package com.belrolin.model.changephonenumber;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChangeNumberData implements Parcelable{

    @SerializedName("new_phone_number")
    @Expose
    private String newPhoneNumber;

    public ChangeNumberData() {
    }


    protected ChangeNumberData(Parcel in) {
        // Reads the single string that writeToParcel wrote; a null number round-trips as null,
        // since writeString and readString both accept null.
        newPhoneNumber = in.readString();
    }

    public static final Creator<ChangeNumberData> CREATOR = new Creator<ChangeNumberData>() {
        @Override
        public ChangeNumberData createFromParcel(Parcel in) {
            return new ChangeNumberData(in);
        }

        @Override
        public ChangeNumberData[] newArray(int size) {
            return new ChangeNumberData[size];
        }
    };

    public String getNewPhoneNumber() {
        return newPhoneNumber;
    }

    public void setNewPhoneNumber(String newPhoneNumber) {
        this.newPhoneNumber = newPhoneNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(newPhoneNumber);
    }

    /**
     * No file descriptors are carried, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
