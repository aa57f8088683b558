/*
 * Wraps a spot agreement response in its message, status and data envelope; Gson fills it from
 * JSON, the setters allow building one by hand, and writeToParcel with the Parcel constructor
 * passes it, nested data included, through a Parcel.
 */
package com.belrolin.model.spotagreement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpotAgreementMain implements Parcelable {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("data")
    @Expose
    private SpotAgreementData data;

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

    public SpotAgreementData getData() {
        return data;
    }

    public void setData(SpotAgreementData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.message);
        // writeValue tags the int as an Integer before writing it, so the constructor must read it
        // back with readValue rather than readInt.
        dest.writeValue(this.status);
        dest.writeParcelable(this.data, flags);
    }

    /**
     * Empty constructor used by Gson and by callers that fill the object through the setters.
     */
    public SpotAgreementMain() {
    }

    protected SpotAgreementMain(Parcel in) {
        this.message = in.readString();
        // Casts the value back to Integer and unboxes it into the int field; writeToParcel always
        // writes a boxed int here, so the value read is never null.
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.data = in.readParcelable(SpotAgreementData.class.getClassLoader());
    }

    public static final Parcelable.Creator<SpotAgreementMain> CREATOR = new Parcelable.Creator<SpotAgreementMain>() {
        @Override
        public SpotAgreementMain createFromParcel(Parcel source) {
            return new SpotAgreementMain(source);
        }

        @Override
        public SpotAgreementMain[] newArray(int size) {
            return new SpotAgreementMain[size];
        }
    };
}
