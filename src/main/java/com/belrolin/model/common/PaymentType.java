/*
 * Payment option model whose annotated fields Gson maps from JSON keys, and which Android can pass
 * between components as a Parcelable. CREATOR builds instances through the Parcel constructor,
 * which must read fields in the same order writeToParcel writes them. isChecked is local selection
 * state set through setChecked and is not read from JSON.
 */
package com.belrolin.model.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belrolin.model.payment.Mapping;

import java.util.List;

/**
 * id, is_ionix, type, isChecked, isBannerRequired and mapping cross a Parcel.
 */
public class PaymentType implements Parcelable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("is_ionix")
    private int is_ionix;

    @Expose
    @SerializedName("agreementAndPaymentCheck")
    private boolean isBannerRequired;

    @Expose
    @SerializedName("mapping")
    private List<Mapping> mapping = null;
    private boolean isChecked;

    public PaymentType() {

    }
    /**
     * Read order must match writeToParcel exactly (int, int, string, byte, byte, list); reordering
     * either side silently shifts every later field.
     */
    protected PaymentType(Parcel in) {
        id = in.readInt();
        is_ionix = in.readInt();
        type = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for each boolean.
        isChecked = in.readByte() != 0;
        isBannerRequired = in.readByte() != 0;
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

    public boolean isBannerRequired() {
        return this.isBannerRequired;
    }

    public void setBannerRequired(boolean bannerRequired) {
        this.isBannerRequired = bannerRequired;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(is_ionix);
        dest.writeString(type);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isBannerRequired ? 1 : 0));
        dest.writeList(mapping);

    }
}
