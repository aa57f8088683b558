/*
 * Holds the details of one job, filled by Gson from the keys named in its annotations, and carries
 * them between Android components as a Parcelable. The Parcel constructor and writeToParcel handle
 * the same nineteen fields in the same order, so a new field must be added at matching positions
 * in both. The class has only getters, so no method here changes a field after construction.
 */
package com.belrolin.model.ridedetails;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RideDetailDatum implements Parcelable {

    @SerializedName("job_id")
    @Expose
    private String jobId;
    @SerializedName("job_status")
    @Expose
    private int jobStatus;
    @SerializedName("job_pickup_address")
    @Expose
    private String jobPickupAddress;
    @SerializedName("job_address")
    @Expose
    private String jobAddress;
    @SerializedName("actual_job_address")
    @Expose
    private String actualJobAddress;
    /**
     * This key is camelCase while the others are snake_case. Gson compares names exactly,
     * including case, so the annotation must keep the server's spelling.
     */
    @SerializedName("serviceName")
    @Expose
    private String serviceName;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("current_car_details")
    @Expose
    private String currentCarDetails;
    @SerializedName("fleet_thumb_image")
    @Expose
    private String fleetThumbImage;
    @SerializedName("payment_amount")
    @Expose
    private double paymentAmount;
    @SerializedName("coupan_discount")
    @Expose
    private double coupanDiscount;
    /**
     * Bound as int, unlike paymentAmount and coupanDiscount. Gson throws a parse error if the
     * server sends a fractional number here, such as 12.5, while the two doubles accept decimals.
     */
    @SerializedName("fare_to_customer")
    @Expose
    private int fareToCustomer;
    /**
     * Kept as a string, so whatever text the server sends is passed through untouched;
     * totalTimeTravelled just below is an int instead.
     */
    @SerializedName("total_distance_travelled")
    @Expose
    private String totalDistanceTravelled;
    @SerializedName("total_time_travelled")
    @Expose
    private int totalTimeTravelled;
    @SerializedName("creator_profile")
    @Expose
    private int creatorProfile;
    @SerializedName("route_type")
    @Expose
    private int routeType;
    @SerializedName("contract_name")
    @Expose
    private String contractName;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;

    public RideDetailDatum() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reading paymentAmount before
     * fleetThumbImage, for example, would take the string's bytes as a double and misalign every
     * later field up to paymentMethod.
     */
    protected RideDetailDatum(Parcel in) {
        jobId = in.readString();
        jobStatus = in.readInt();
        jobPickupAddress = in.readString();
        jobAddress = in.readString();
        actualJobAddress = in.readString();
        serviceName = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        currentCarDetails = in.readString();
        fleetThumbImage = in.readString();
        paymentAmount = in.readDouble();
        coupanDiscount = in.readDouble();
        fareToCustomer = in.readInt();
        totalDistanceTravelled = in.readString();
        totalTimeTravelled = in.readInt();
        creatorProfile = in.readInt();
        routeType = in.readInt();
        contractName = in.readString();
        paymentMethod = in.readString();
    }

    /**
     * Android finds this public static field by name when it unparcels a RideDetailDatum from an
     * Intent or Bundle.
     */
    public static final Creator<RideDetailDatum> CREATOR = new Creator<RideDetailDatum>() {
        @Override
        public RideDetailDatum createFromParcel(Parcel in) {
            return new RideDetailDatum(in);
        }

        @Override
        public RideDetailDatum[] newArray(int size) {
            return new RideDetailDatum[size];
        }
    };

    public String getJobId() {
        return jobId;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public String getJobPickupAddress() {
        return jobPickupAddress;
    }

    public String getJobAddress() {
        return jobAddress;
    }

    public String getActualJobAddress() {
        return actualJobAddress;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCurrentCarDetails() {
        return currentCarDetails;
    }

    public String getFleetThumbImage() {
        return fleetThumbImage;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public double getCoupanDiscount() {
        return coupanDiscount;
    }

    public int getFareToCustomer() {
        return fareToCustomer;
    }

    public String getTotalDistanceTravelled() {
        return totalDistanceTravelled;
    }

    public int getTotalTimeTravelled() {
        return totalTimeTravelled;
    }

    public int getCreatorProfile() {
        return creatorProfile;
    }

    public int getRouteType() {
        return routeType;
    }

    public String getContractName() {
        return contractName;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Writes ints and doubles as primitives and strings through writeString, which accepts null,
     * so a JSON string that was missing comes back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobId);
        dest.writeInt(jobStatus);
        dest.writeString(jobPickupAddress);
        dest.writeString(jobAddress);
        dest.writeString(actualJobAddress);
        dest.writeString(serviceName);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(currentCarDetails);
        dest.writeString(fleetThumbImage);
        dest.writeDouble(paymentAmount);
        dest.writeDouble(coupanDiscount);
        dest.writeInt(fareToCustomer);
        dest.writeString(totalDistanceTravelled);
        dest.writeInt(totalTimeTravelled);
        dest.writeInt(creatorProfile);
        dest.writeInt(routeType);
        dest.writeString(contractName);
        dest.writeString(paymentMethod);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
