/*
 * Describes one nearby driver entry: a position as latitude and longitude, a fleet id, a distance
 * and two vehicle image strings, each filled from the JSON key named in its annotation. The class
 * is Parcelable so a list of these entries can be carried inside Data. writeToParcel and the
 * Parcel constructor must handle the six fields in the same order.
 */
package com.belrolin.model.eta;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriversList implements Parcelable {
    public static final Creator<DriversList> CREATOR = new Creator<DriversList>() {
        @Override
        public DriversList createFromParcel(Parcel source) {
            return new DriversList(source);
        }

        @Override
        public DriversList[] newArray(int size) {
            return new DriversList[size];
        }
    };
    /**
     * Latitude, longitude and distance are boxed Double, so a value missing from the JSON stays
     * null rather than 0.0.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;
    @Expose
    @SerializedName("longitude")
    private Double longitude;
    /**
     * Mapped from the JSON key fleet_id; as a primitive it becomes 0 when the key is absent.
     */
    @Expose
    @SerializedName("fleet_id")
    private int fleetId;
    @Expose
    @SerializedName("distance")
    private Double distance;
    @Expose
    @SerializedName("vehicle_image")
    private String vehicleImage;
    @Expose
    @SerializedName("vehicle_thumb_image")
    private String vehicleThumbImage;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public int getFleetId() {
        return fleetId;
    }

    public void setFleetId(int fleetId) {
        this.fleetId = fleetId;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getVehicleImage() {
        return vehicleImage;
    }

    public void setVehicleImage(String vehicleImage) {
        this.vehicleImage = vehicleImage;
    }

    public String getVehicleThumbImage() {
        return vehicleThumbImage;
    }

    public void setVehicleThumbImage(String vehicleThumbImage) {
        this.vehicleThumbImage = vehicleThumbImage;
    }

    public DriversList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type and also accepts null, so the nullable Double
        // fields survive the round trip as null.
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeValue(this.fleetId);
        dest.writeValue(this.distance);
        // writeString also accepts null, so either image string may be missing.
        dest.writeString(this.vehicleImage);
        dest.writeString(this.vehicleThumbImage);
    }

    protected DriversList(Parcel in) {
        // Each readValue returns the boxed value or null. The Double casts keep null, while the
        // fleetId cast unboxes the Integer written from the primitive field.
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.fleetId = (int) in.readValue(int.class.getClassLoader());
        this.distance = (Double) in.readValue(Double.class.getClassLoader());
        this.vehicleImage = in.readString();
        this.vehicleThumbImage = in.readString();
    }
}
