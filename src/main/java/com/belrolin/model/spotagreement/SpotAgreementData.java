/*
 * Pairs a ContractId with a list of PaymentType entries under the data key of a spot agreement
 * response, and moves both through a Parcel for hand-off between Android components.
 */
package com.belrolin.model.spotagreement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belrolin.model.payment.PaymentType;

import java.util.List;

public class SpotAgreementData implements Parcelable
{

    @SerializedName("contract_id")
    @Expose
    private ContractId contractId;

    @SerializedName("payment")
    @Expose
    private List<PaymentType> payment = null;

    /**
     * Reads the contract first and the payment list second, matching writeToParcel; a null
     * contract or list written there comes back as null.
     */
    protected SpotAgreementData(Parcel in) {
        // The ContractId class loader lets readParcelable locate ContractId.CREATOR.
        this.contractId = in.readParcelable(ContractId.class.getClassLoader());
        this.payment = in.createTypedArrayList(PaymentType.CREATOR);
    }

    public static final Creator<SpotAgreementData> CREATOR = new Creator<SpotAgreementData>() {
        @Override
        public SpotAgreementData createFromParcel(Parcel in) {
            return new SpotAgreementData(in);
        }

        @Override
        public SpotAgreementData[] newArray(int size) {
            return new SpotAgreementData[size];
        }
    };

    public ContractId getContractId()
    {
        return contractId;
    }

    public List<PaymentType> getPayment() {
        return payment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the contents so readParcelable can pick
        // the matching creator.
        dest.writeParcelable(this.contractId, flags);
        dest.writeTypedList(this.payment);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
