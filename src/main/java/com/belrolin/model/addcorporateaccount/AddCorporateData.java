/*
 * Groups the contract details and auth details from the "contract_details" and "auth_details" JSON
 * keys, parsed by Gson. The object sits inside AddCorporateAccountMain and is flattened into the
 * same Parcel. writeToParcel writes contractDetails before authDetails, and the Parcel constructor
 * must read them in that same order or the two objects are swapped.
 */
package com.belrolin.model.addcorporateaccount;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belrolin.model.userdetail.AuthData;
import com.belrolin.model.userdetail.ContractDetails;

public class AddCorporateData implements Parcelable {
    @SerializedName("contract_details")
    @Expose
    private ContractDetails contractDetails;
    @SerializedName("auth_details")
    @Expose
    private AuthData authDetails;

    public static final Creator<AddCorporateData> CREATOR = new Creator<AddCorporateData>() {
        @Override
        public AddCorporateData createFromParcel(Parcel in) {
            return new AddCorporateData(in);
        }

        @Override
        public AddCorporateData[] newArray(int size) {
            return new AddCorporateData[size];
        }
    };

    public ContractDetails getContractDetails() {
        return contractDetails;
    }

    public void setContractDetails(ContractDetails contractDetails) {
        this.contractDetails = contractDetails;
    }

    public AuthData getAuthDetails() {
        return authDetails;
    }

    public void setAuthDetails(AuthData authDetails) {
        this.authDetails = authDetails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either field may be null. writeParcelable records the null, and the matching
        // readParcelable gives back null.
        dest.writeParcelable(contractDetails, flags);
        dest.writeParcelable(authDetails,flags);
    }

    /**
     * Leaves both fields null until a setter or Gson fills them.
     */
    public AddCorporateData() {

    }

    protected AddCorporateData(Parcel in) {
        // Each nested type's own class loader is passed so the Parcel can find that type's CREATOR
        // while unmarshalling.
        contractDetails = in.readParcelable(ContractDetails.class.getClassLoader());
        authDetails = in.readParcelable(AuthData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
