/*
 * Describes one booking entry awaiting approval, with its cost, trip flags, people, addresses and
 * timing mapped from snake_case JSON keys. Several Java names differ from their keys: jobTime
 * comes from job_time_utc, serviceType from booking_type and dateForUI from pick_datetime_string.
 * Unlike the sibling classes, its integers go through writeInt and readInt with no type tag.
 * writeToParcel and the Parcel constructor share one fixed sequence of 22 fields that starts with
 * jobId and ends with estimatedPaymentCost and routeType.
 */
package com.belrolin.model.forapproval;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForApprovalResult implements Parcelable {
    public static final Creator<ForApprovalResult> CREATOR = new Creator<ForApprovalResult>() {
        @Override
        public ForApprovalResult createFromParcel(Parcel source) {
            return new ForApprovalResult(source);
        }

        @Override
        public ForApprovalResult[] newArray(int size) {
            return new ForApprovalResult[size];
        }
    };
    @Expose
    @SerializedName("estimated_payment_cost")
    private String estimatedPaymentCost;
    @Expose
    @SerializedName("route_type")
    private int routeType;
    @Expose
    @SerializedName("job_id")
    private int jobId;
    /**
     * Flags such as is_round_trip, is_vip and is_auth are held as int rather than boolean, so the
     * stored number is whatever the JSON sends.
     */
    @Expose
    @SerializedName("is_round_trip")
    private int isRoundTrip;
    @Expose
    @SerializedName("created_by")
    private int createdBy;
    /**
     * The Java name differs from the JSON key job_time_utc; the string is stored unparsed.
     */
    @Expose
    @SerializedName("job_time_utc")
    private String jobTime;
    @Expose
    @SerializedName("creator_profile")
    private int creatorProfile;
    @Expose
    @SerializedName("booking_for")
    private int bookingFor;
    @Expose
    @SerializedName("job_pickup_address")
    private String jobPickupAddress;
    /**
     * customerPhone is a String, so leading zeros or a plus sign in the JSON value are kept.
     */
    @Expose
    @SerializedName("customer_phone")
    private String customerPhone;
    /**
     * The Java name copies the spelling of the key number_of_passangers; the JSON mapping depends
     * only on SerializedName.
     */
    @Expose
    @SerializedName("number_of_passangers")
    private int numberOfPassangers;
    @Expose
    @SerializedName("job_address")
    private String jobAddress;
    @Expose
    @SerializedName("is_vip")
    private int isVip;
    @Expose
    @SerializedName("first_name")
    private String firstName;
    @Expose
    @SerializedName("last_name")
    private String lastName;
    @Expose
    @SerializedName("contract_name")
    private String contractName;
    /**
     * is_auth and auth_timing arrive as a separate int and String, and this class does not check
     * them against each other.
     */
    @Expose
    @SerializedName("is_auth")
    private int isAuth;
    @Expose
    @SerializedName("auth_timing")
    private String authTiming;
    /**
     * toleranceTime, serviceType, typeOfTrip and dateForUI have getters but no setters, so only
     * Gson or the Parcel constructor fills them.
     */
    @Expose
    @SerializedName("tolerance_time")
    private int toleranceTime;
    /**
     * Filled from the JSON key booking_type despite its Java name.
     */
    @Expose
    @SerializedName("booking_type")
    private int serviceType;
    @Expose
    @SerializedName("type_of_trip")
    private String typeOfTrip;
    /**
     * Filled from pick_datetime_string and kept as the string given.
     */
    @Expose
    @SerializedName("pick_datetime_string")
    private String dateForUI;

    public ForApprovalResult() {
    }

    public int getIsRoundTrip() {
        return isRoundTrip;
    }

    public void setIsRoundTrip(int isRoundTrip) {
        this.isRoundTrip = isRoundTrip;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
    }

    public String getJobTime() {
        return jobTime;
    }

    public void setJobTime(String jobTime) {
        this.jobTime = jobTime;
    }

    public int getCreatorProfile() {
        return creatorProfile;
    }

    public void setCreatorProfile(int creatorProfile) {
        this.creatorProfile = creatorProfile;
    }

    public int getBookingFor() {
        return bookingFor;
    }

    public void setBookingFor(int bookingFor) {
        this.bookingFor = bookingFor;
    }

    public String getJobPickupAddress() {
        return jobPickupAddress;
    }

    public void setJobPickupAddress(String jobPickupAddress) {
        this.jobPickupAddress = jobPickupAddress;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public int getNumberOfPassangers() {
        return numberOfPassangers;
    }

    public void setNumberOfPassangers(int numberOfPassangers) {
        this.numberOfPassangers = numberOfPassangers;
    }

    public String getJobAddress() {
        return jobAddress;
    }

    public void setJobAddress(String jobAddress) {
        this.jobAddress = jobAddress;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getAuthTiming() {
        return authTiming;
    }

    public void setAuthTiming(String authTiming) {
        this.authTiming = authTiming;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel sequence starts with jobId rather than the first declared field. The
        // constructor must read in exactly this order, because writeInt stores bare numbers with
        // no tags that would catch a mismatch.
        dest.writeInt(this.jobId);
        dest.writeInt(this.isRoundTrip);
        dest.writeInt(this.createdBy);
        dest.writeString(this.jobTime);
        dest.writeInt(this.creatorProfile);
        dest.writeInt(this.bookingFor);
        dest.writeString(this.jobPickupAddress);
        dest.writeString(this.customerPhone);
        dest.writeInt(this.numberOfPassangers);
        dest.writeString(this.jobAddress);
        dest.writeInt(this.isVip);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.contractName);
        dest.writeInt(this.isAuth);
        dest.writeString(this.authTiming);
        dest.writeInt(this.toleranceTime);
        dest.writeInt(this.serviceType);
        dest.writeString(this.typeOfTrip);
        dest.writeString(this.dateForUI);
        // estimatedPaymentCost and routeType are written last even though they are declared first;
        // only the matching order between the two methods matters.
        dest.writeString(this.estimatedPaymentCost);
        dest.writeInt(this.routeType);
    }

    /**
     * Reads the 22 values in the same sequence writeToParcel wrote them; reading an int where a
     * String was written, or the reverse, misaligns every field after it.
     */
    protected ForApprovalResult(Parcel in) {
        this.jobId = in.readInt();
        this.isRoundTrip = in.readInt();
        this.createdBy = in.readInt();
        this.jobTime = in.readString();
        this.creatorProfile = in.readInt();
        this.bookingFor = in.readInt();
        this.jobPickupAddress = in.readString();
        this.customerPhone = in.readString();
        this.numberOfPassangers = in.readInt();
        this.jobAddress = in.readString();
        this.isVip = in.readInt();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.contractName = in.readString();
        this.isAuth = in.readInt();
        this.authTiming = in.readString();
        this.toleranceTime = in.readInt();
        this.serviceType = in.readInt();
        this.typeOfTrip = in.readString();
        this.dateForUI = in.readString();
        this.estimatedPaymentCost = in.readString();
        this.routeType = in.readInt();
    }

    public String getEstimatedPaymentCost() {
        return estimatedPaymentCost;
    }

    public void setEstimatedPaymentCost(String estimatedPaymentCost) {
        this.estimatedPaymentCost = estimatedPaymentCost;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public int getToleranceTime() {
        return toleranceTime;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getTypeOfTrip() {
        return typeOfTrip;
    }

    /**
     * Returns the pick_datetime_string value unchanged, or null if the key was absent.
     */
    public String getDateForUI() {
        return dateForUI;
    }
}
