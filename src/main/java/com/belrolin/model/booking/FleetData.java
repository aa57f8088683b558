/*
 * Carries a driver's name, phone, image reference, current car details and position, filled by
 * Gson from the snake_case keys in the annotations and passed between components as a Parcelable.
 * All seven fields are strings, including the coordinates, so code that needs numbers must parse
 * them and handle null or malformed text. The Parcel constructor and writeToParcel share one field
 * order.
 */
package com.belrolin.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The driver of a booking (fleetData of BookingData); latitude and longitude come as text.
 */
public class FleetData implements Parcelable {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("fleet_image")
    @Expose
    private String fleetImage;
    @SerializedName("current_car_details")
    @Expose
    private String currentCarDetails;
    /**
     * Kept as the text the server sends; a value such as "-33.45" must be parsed, for example with
     * Double.parseDouble, before doing arithmetic with it.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public FleetData() {
    }

    /**
     * Order is first name, last name, phone, image, car details, latitude, longitude, matching
     * writeToParcel exactly.
     */
    protected FleetData(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        phone = in.readString();
        fleetImage = in.readString();
        currentCarDetails = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild a FleetData from a
     * Parcel.
     */
    public static final Creator<FleetData> CREATOR = new Creator<FleetData>() {
        @Override
        public FleetData createFromParcel(Parcel in) {
            return new FleetData(in);
        }

        @Override
        public FleetData[] newArray(int size) {
            return new FleetData[size];
        }
    };

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getFleetImage() {
        return fleetImage;
    }

    public String getCurrentCarDetails() {
        return currentCarDetails;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phone);
        dest.writeString(fleetImage);
        dest.writeString(currentCarDetails);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
