/*
 * Holds a booking's is_ionix flag and payment amount read from JSON, and lets it pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, the int first and then the double, or the values come back shifted.
 */
package com.belrolin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentBookingData implements Parcelable {

    @Expose
    @SerializedName("is_ionix")
    private int isIonix;
    @Expose
    @SerializedName("payment_amount")
    private double paymentAmount;

    public int getIsIonix() {
        return isIonix;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    /**
     * CREATOR calls this, and it reads the fields in exactly the order writeToParcel wrote them.
     */
    protected CurrentBookingData(Parcel parcel) {
        isIonix = parcel.readInt();
        paymentAmount = parcel.readDouble();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    parcel.writeInt(this.isIonix);
    parcel.writeDouble(this.paymentAmount);

    }

    /**
     * Returning zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances, and newArray only
     * allocates an empty array of length i.
     */
    public static final Creator<CurrentBookingData> CREATOR = new Creator<CurrentBookingData>() {
        @Override
        public CurrentBookingData createFromParcel(Parcel parcel) {
            return new CurrentBookingData(parcel);
        }

        @Override
        public CurrentBookingData[] newArray(int i) {
            return new CurrentBookingData[i];
        }
    };
}
