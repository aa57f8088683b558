/*
 * Carries one saved place, filled by Gson from the keys in its annotations, between Android
 * components as a Parcelable. The Parcel constructor reads id, address, latitude, longtitude,
 * communa and the agreement flag in the order writeToParcel writes them. There are no setters.
 */
package com.belrolin.model.favouritelocation;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved place; aggreement_address 1 marks an address given by the agreement.
 */
public class LocationId implements Parcelable {

    @SerializedName("location_id")
    @Expose
    private int locationId;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Latitude and longtitude are doubles, so Gson accepts decimal JSON numbers. It leaves 0.0
     * when a key is missing, which looks the same as a real coordinate of 0.
     */
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longtitude")
    @Expose
    private double longtitude;
    @SerializedName("communa")
    @Expose
    private String communa;
    /**
     * Gson leaves this int at 0 when the key is absent, the same value as an explicit 0.
     */
    @SerializedName("aggreement_address")
    @Expose
    private int aggreementAddress;

    public LocationId() {
    }

    /**
     * A Parcel keeps no field names, only a stream of values, so each read here must match
     * writeToParcel in type and position. Reading communa before longtitude, for example, would
     * shift every later value.
     */
    protected LocationId(Parcel in) {
        locationId = in.readInt();
        address = in.readString();
        latitude = in.readDouble();
        longtitude = in.readDouble();
        communa = in.readString();
        aggreementAddress = in.readInt();
    }

    public static final Creator<LocationId> CREATOR = new Creator<LocationId>() {
        @Override
        public LocationId createFromParcel(Parcel in) {
            return new LocationId(in);
        }

        @Override
        public LocationId[] newArray(int size) {
            return new LocationId[size];
        }
    };

    public int getLocationId() {
        return locationId;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public String getCommuna() {
        return communa;
    }

    public int getAggreementAddress() {
        return aggreementAddress;
    }

    /**
     * Strings go through writeString, which accepts null, so a missing address or communa comes
     * back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locationId);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longtitude);
        dest.writeString(communa);
        dest.writeInt(aggreementAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
