/*
 * Carries an authoriser's first and last name, email and phone number, filled by Gson from the
 * JSON keys in the annotations and passed between components as a Parcelable. There are no
 * setters, so values come only from Gson or from a Parcel.
 */
package com.belrolin.model.authdetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The authoriser of a corporate contract (auth_details of CorporateDetailsDatum).
 */
public class AuthDetailsData implements Parcelable {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone_number")
    @Expose
    private String phoneNumber;

    public AuthDetailsData() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; a null string written comes
     * back as null.
     */
    protected AuthDetailsData(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        phoneNumber = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object from a
     * Parcel.
     */
    public static final Creator<AuthDetailsData> CREATOR = new Creator<AuthDetailsData>() {
        @Override
        public AuthDetailsData createFromParcel(Parcel in) {
            return new AuthDetailsData(in);
        }

        @Override
        public AuthDetailsData[] newArray(int size) {
            return new AuthDetailsData[size];
        }
    };

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(phoneNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
