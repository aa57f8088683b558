/*
 * Holds the fare settings of a variable-price route: a minimum fare, a base fare and a
 * per-kilometre value. Gson reads them from JSON, and the object is passed between components as a
 * Parcelable. All three are boxed Doubles, so a missing JSON key leaves null rather than 0.0.
 */
package com.belrolin.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VariableRoutePrice implements Parcelable{

    @SerializedName("minimumFare")
    @Expose
    private Double minimumFare;
    @SerializedName("baseFare")
    @Expose
    private Double baseFare;
    @SerializedName("perKMChanges")
    @Expose
    private Double perKMChanges;

    public VariableRoutePrice() {
    }

    /**
     * Reads perKMChanges, minimumFare and then baseFare, the order writeToParcel uses and not the
     * field order; changing one side alone would swap the values.
     */
    protected VariableRoutePrice(Parcel in) {
        perKMChanges = (Double) in.readValue(Double.class.getClassLoader());
        minimumFare = (Double) in.readValue(Double.class.getClassLoader());
        baseFare = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<VariableRoutePrice> CREATOR = new Creator<VariableRoutePrice>() {
        @Override
        public VariableRoutePrice createFromParcel(Parcel in) {
            return new VariableRoutePrice(in);
        }

        @Override
        public VariableRoutePrice[] newArray(int size) {
            return new VariableRoutePrice[size];
        }
    };

    public Double getPerKMChanges() {
        return perKMChanges;
    }

    public void setPerKMChanges(Double perKMChanges) {
        this.perKMChanges = perKMChanges;
    }

    public Double getMinimumFare() {
        return minimumFare;
    }

    public void setMinimumFare(Double minimumFare) {
        this.minimumFare = minimumFare;
    }

    public Double getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(Double baseFare) {
        this.baseFare = baseFare;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before each value, so a null Double survives the round
        // trip and reads back as null.
        dest.writeValue(perKMChanges);
        dest.writeValue(minimumFare);
        dest.writeValue(baseFare);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
