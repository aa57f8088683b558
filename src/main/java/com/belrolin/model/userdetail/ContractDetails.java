/*
 * Carries a contract's name, bound by Gson from contract_name, between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle that single string, and a null name
 * passes through as null.
 */
package com.belrolin.model.userdetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContractDetails implements Parcelable {

    @SerializedName("contract_name")
    @Expose
    private String contractName;

    public ContractDetails() {
    }

    /**
     * Reads back the one string writeToParcel wrote. Any field added later must be written and
     * read at the same position in both methods.
     */
    protected ContractDetails(Parcel in) {
        contractName = in.readString();
    }

    public static final Creator<ContractDetails> CREATOR = new Creator<ContractDetails>() {
        @Override
        public ContractDetails createFromParcel(Parcel in) {
            return new ContractDetails(in);
        }

        @Override
        public ContractDetails[] newArray(int size) {
            return new ContractDetails[size];
        }
    };

    public String getContractName() {
        return contractName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contractName);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
