/*
 * Wraps the itemOfCharge array from the JSON, so that Datum and FinalResultReturn each hold a list
 * of these wrappers, and parcels itself as just that typed list.
 */
package com.belrolin.model.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PriceList implements Parcelable {
    public static final Creator<PriceList> CREATOR = new Creator<PriceList>() {
        @Override
        public PriceList createFromParcel(Parcel source) {
            return new PriceList(source);
        }

        @Override
        public PriceList[] newArray(int size) {
            return new PriceList[size];
        }
    };
    @SerializedName("itemOfCharge")
    @Expose
    private ArrayList<ItemOfCharge> itemOfCharge;

    protected PriceList(Parcel in) {
        // A null list is written as length -1 and read back as null, so getItemOfCharge may return
        // null; the getter returns the field itself, not a copy.
        itemOfCharge = in.createTypedArrayList(ItemOfCharge.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.itemOfCharge);
    }

    public ArrayList<ItemOfCharge> getItemOfCharge() {
        return itemOfCharge;
    }
}
