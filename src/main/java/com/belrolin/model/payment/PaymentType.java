/*
 * Describes one available payment type parsed by Gson from the id, is_ionix, type and mapping
 * keys. It also carries two flags with no JSON annotations, isChecked and
 * agreementAndPaymentCheck. isChecked holds selection state through setChecked. As a Parcelable,
 * it writes every field, including its Serializable Mapping list, in a fixed order that the Parcel
 * constructor reads back.
 */
package com.belrolin.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentType implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;

    /**
     * Kept as an int exactly as received.
     */
    @Expose
    @SerializedName("is_ionix")
    private int is_ionix;

    @Expose
    @SerializedName("type")
    private String type;

    /**
     * Starts as null, and stays null when the JSON has no mapping key.
     */
    @Expose
    @SerializedName("mapping")
    private List<Mapping> mapping = null;
    private boolean isChecked;
    private boolean agreementAndPaymentCheck;

    /**
     * No-arg constructor, alongside the Parcel constructor.
     */
    public PaymentType() {

    }


    /**
     * Field order must match writeToParcel: id, is_ionix, type, two flag bytes, then the mapping
     * list.
     */
    protected PaymentType(Parcel in) {
        id = in.readInt();
        is_ionix = in.readInt();
        type = in.readString();
        isChecked = in.readByte() != 0;
        agreementAndPaymentCheck = in.readByte() != 0;
        // Mapping's class loader is supplied so the Serializable Mapping objects can be rebuilt
        // from the Parcel.
        mapping = in.readArrayList(Mapping.class.getClassLoader());
    }

    public static final Creator<PaymentType> CREATOR = new Creator<PaymentType>() {
        @Override
        public PaymentType createFromParcel(Parcel in) {
            return new PaymentType(in);
        }

        @Override
        public PaymentType[] newArray(int size) {
            return new PaymentType[size];
        }
    };

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Selection state set from outside; it takes no part in parsing.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public List<Mapping> getMapping() {
        return mapping;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getIs_ionix() {
        return is_ionix;
    }

    public boolean isAgreementAndPaymentCheck() {
        return agreementAndPaymentCheck;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(id);
        dest.writeInt(is_ionix);
        dest.writeString(type);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (agreementAndPaymentCheck ? 1 : 0));
        // Each Mapping is written through its Serializable form, and the list is read back by
        // readArrayList.
        dest.writeList(mapping);
    }
}
