/*
 * Holds one charge item inside a PriceList: an id, a double price and an int toll charge way code.
 * Gson fills it from the annotated keys and Parcel copies it. It has only getters, so it is not
 * changed after construction.
 */
package com.belrolin.model.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemOfCharge implements Parcelable {
    public static final Creator<ItemOfCharge> CREATOR = new Creator<ItemOfCharge>() {
        @Override
        public ItemOfCharge createFromParcel(Parcel source) {
            return new ItemOfCharge(source);
        }

        @Override
        public ItemOfCharge[] newArray(int size) {
            return new ItemOfCharge[size];
        }
    };
    @SerializedName("item_of_charge_id")
    @Expose
    private int itemOfChargeId;
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("toll_charge_way")
    @Expose
    private int tollChargeWay;

    /**
     * Reads int, double, int in the order writeToParcel writes them; changing a type on one side
     * misaligns the remaining reads.
     */
    protected ItemOfCharge(Parcel in) {
        itemOfChargeId = in.readInt();
        price = in.readDouble();
        tollChargeWay = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemOfChargeId);
        dest.writeDouble(this.price);
        dest.writeInt(this.tollChargeWay);
    }

    public int getItemOfChargeId() {
        return itemOfChargeId;
    }

    public double getPrice() {
        return price;
    }

    public int getTollChargeWay() {
        return tollChargeWay;
    }
}
