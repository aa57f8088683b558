package com.belrolin.model.userdetail;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Authoriser details of a corporate account (extra_data, auth_details); none of its values is
 * read by the app.
 */
public class AuthData implements Parcelable {

    public AuthData() {
    }

    protected AuthData(Parcel in) {
    }

    public static final Creator<AuthData> CREATOR = new Creator<AuthData>() {
        @Override
        public AuthData createFromParcel(Parcel in) {
            return new AuthData(in);
        }

        @Override
        public AuthData[] newArray(int size) {
            return new AuthData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
