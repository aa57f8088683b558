/*
 * Holds one reason string, filled by Gson from the reason key and passed as a Parcelable whose
 * Parcel form is that single string.
 */
package com.belrolin.model.cancelreason;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum implements Parcelable {

    @SerializedName("reason")
    @Expose
    private String reason;

    public Datum() {
    }

    /**
     * Reads the one string writeToParcel wrote; a null reason survives the round trip as null.
     */
    protected Datum(Parcel in) {
        reason = in.readString();
    }

    public static final Creator<Datum> CREATOR = new Creator<Datum>() {
        @Override
        public Datum createFromParcel(Parcel in) {
            return new Datum(in);
        }

        @Override
        public Datum[] newArray(int size) {
            return new Datum[size];
        }
    };

    public String getReason() {
        return reason;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reason);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
