/*
 * Holds one address as text with its coordinates, a city name and two flags, and passes it between
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the six fields
 * in the same order and with the same types, so a new field has to be added at the same place in
 * both.
 */
package com.belrolin.model.addressselection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An address found by AddressFetchService for a chosen point, sent back in its result Bundle.
 * The city is the comuna (the political component of the geocode result).
 */
public class AddressData implements Parcelable {

    private String address;
    private double latitude;
    private double longitude;
    private String city;
    private boolean pickup;
    private boolean fromPlaceAPI;

    public AddressData() {
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a mismatch would shift
     * every later value.
     */
    protected AddressData(Parcel in) {
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        city = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads as true.
        pickup = in.readByte() != 0;
        fromPlaceAPI = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild an AddressData from
     * a Parcel.
     */
    public static final Creator<AddressData> CREATOR = new Creator<AddressData>() {
        @Override
        public AddressData createFromParcel(Parcel in) {
            return new AddressData(in);
        }

        @Override
        public AddressData[] newArray(int size) {
            return new AddressData[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isPickup() {
        return pickup;
    }

    public void setPickup(boolean pickup) {
        this.pickup = pickup;
    }

    public boolean isFromPlaceAPI() {
        return fromPlaceAPI;
    }

    public void setFromPlaceAPI(boolean fromPlaceAPI) {
        this.fromPlaceAPI = fromPlaceAPI;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(city);
        dest.writeByte((byte) (pickup ? 1 : 0));
        dest.writeByte((byte) (fromPlaceAPI ? 1 : 0));
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
