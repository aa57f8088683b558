/*
 * Wraps the contract list of an auth details reply and carries it across a Parcel, with each entry
 * written and rebuilt through the CREATOR of CorporateDetailsDatum.
 */
package com.belrolin.model.authdetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Contracts implements Parcelable {

    public static final Creator<Contracts> CREATOR = new Creator<Contracts>() {
        @Override
        public Contracts createFromParcel(Parcel in) {
            return new Contracts(in);
        }

        @Override
        public Contracts[] newArray(int size) {
            return new Contracts[size];
        }
    };
    @SerializedName("contracts")
    @Expose
    private List<CorporateDetailsDatum> contracts = null;

    protected Contracts(Parcel in) {
        // createTypedArrayList returns null when the list was written as null, so a missing
        // contracts list stays null after the round trip rather than becoming empty.
        contracts = in.createTypedArrayList(CorporateDetailsDatum.CREATOR);
    }

    public List<CorporateDetailsDatum> getContracts() {
        return contracts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(contracts);
    }
}
