/*
 * Holds one booking row, filled by Gson from the keys named in its annotations, and carries it
 * between screens as a Parcelable. Of its forty fields, thirty-nine carry a server key and are
 * exposed read-only through getters. selectedPaymentMethod has no key and is the only field with a
 * setter. The Parcel constructor and writeToParcel walk all forty fields in the same order, ending
 * with the nested PaymentMethods parcelable.
 */
package com.belrolin.model.rides;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrolin.model.payment.PaymentMethods;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One booking row of the upcoming, ongoing and past lists (data.result[] of RidesMain).
 * selectedPaymentMethod is chosen on the device and travels with the row in an Intent.
 */
public class Result implements Parcelable {

    @SerializedName("job_id")
    @Expose
    private String jobId;
    @SerializedName("job_status")
    @Expose
    private int jobStatus;
    /**
     * The field name differs from its key, pick_datetime_string. Gson binds by the annotation, so
     * renaming the field is harmless, but changing the key string stops it being filled.
     */
    @SerializedName("pick_datetime_string")
    @Expose
    private String dateForUI;
    /**
     * Int flags like this one read a JSON number. Gson leaves them at 0 when the key is missing,
     * so an absent value and an explicit 0 look the same.
     */
    @SerializedName("is_round_trip")
    @Expose
    private int isRoundTrip;
    @SerializedName("is_wait_time_included")
    @Expose
    private int isWaitTimeIncluded;
    @SerializedName("job_pickup_name")
    @Expose
    private String jobPickupName;
    @SerializedName("job_pickup_address")
    @Expose
    private String jobPickupAddress;
    @SerializedName("job_address")
    @Expose
    private String jobAddress;
    @SerializedName("actual_job_address")
    @Expose
    private String actualJobAddress;
    @SerializedName("number_of_passangers")
    @Expose
    private int numberOfPassangers;
    @SerializedName("creator_profile")
    @Expose
    private int creatorProfile;
    /**
     * Bound as int while paymentAmount and both estimated costs are doubles. A fractional fare
     * such as 12.5 makes Gson throw instead of rounding.
     */
    @SerializedName("fare_to_customer")
    @Expose
    private int fareToCustomer;
    @SerializedName("payment_amount")
    @Expose
    private double paymentAmount;
    @SerializedName("estimated_payment_cost")
    @Expose
    private double estimatedPaymentCost;
    /**
     * A second estimate kept next to estimatedPaymentCost under its own key; both are doubles, so
     * fractional amounts are kept.
     */
    @SerializedName("estimated_payment_cost_card")
    @Expose
    private double estimatedPaymentCostCard;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("payment_method_id")
    @Expose
    private int paymentMethodId;
    @SerializedName("payment_flow_type")
    @Expose
    private int paymentFlowType;
    @SerializedName("card_id")
    @Expose
    private String cardId;
    @SerializedName("card_name")
    @Expose
    private String card_name;
    @SerializedName("card_last_digits")
    @Expose
    private String card_last_digits;
    /**
     * Bound as int, so a reference above 2147483647, or one sent with decimals, makes Gson parsing
     * of the whole answer fail.
     */
    @SerializedName("mercado_pago_reference_id")
    @Expose
    private int mercadoPagoReferenceId;
    @SerializedName("payment_status")
    @Expose
    private int payment_status;
    @SerializedName("route_type")
    @Expose
    private int routeType;
    @SerializedName("type_of_trip")
    @Expose
    private String typeOfTrip;
    @SerializedName("discard_from_group")
    @Expose
    private int discardFromGroup;
    @SerializedName("qr_link")
    @Expose
    private String qr_link;
    @SerializedName("contract_id")
    @Expose
    private int contractId;
    @SerializedName("contract_name")
    @Expose
    private String contract_name;
    @SerializedName("service_name")
    @Expose
    private String service_name;
    @SerializedName("passenger_name")
    @Expose
    private String passenger_name;
    @SerializedName("passenger_phone")
    @Expose
    private String passenger_phone;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("fleet_flag")
    @Expose
    private int fleetFlag;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("current_car_details")
    @Expose
    private String currentCarDetails;
    @SerializedName("driver_phone")
    @Expose
    private String driver_phone;
    @SerializedName("fleet_image")
    @Expose
    private String fleetImage;
    /**
     * Not filled from the server's keys. It stays null until setSelectedPaymentMethod is called,
     * and a null survives parceling because writeParcelable writes a null marker that
     * readParcelable turns back into null.
     */
    private PaymentMethods selectedPaymentMethod;

    public Result() {
    }

    /**
     * Reads must follow writeToParcel field for field and type for type. Swapping jobPickupName
     * and numberOfPassangers, for example, would read a string's bytes as an int and shift all
     * later values, including the final parcelable.
     */
    protected Result(Parcel in) {
        jobId = in.readString();
        jobStatus = in.readInt();
        dateForUI = in.readString();
        isRoundTrip = in.readInt();
        isWaitTimeIncluded = in.readInt();
        jobPickupName = in.readString();
        jobPickupAddress = in.readString();
        jobAddress = in.readString();
        actualJobAddress = in.readString();
        numberOfPassangers = in.readInt();
        creatorProfile = in.readInt();
        fareToCustomer = in.readInt();
        paymentAmount = in.readDouble();
        estimatedPaymentCost = in.readDouble();
        estimatedPaymentCostCard = in.readDouble();
        paymentMethod = in.readString();
        paymentMethodId = in.readInt();
        paymentFlowType = in.readInt();
        cardId = in.readString();
        card_name = in.readString();
        card_last_digits = in.readString();
        mercadoPagoReferenceId = in.readInt();
        payment_status = in.readInt();
        routeType = in.readInt();
        typeOfTrip = in.readString();
        discardFromGroup = in.readInt();
        qr_link = in.readString();
        contractId = in.readInt();
        contract_name = in.readString();
        service_name = in.readString();
        passenger_name = in.readString();
        passenger_phone = in.readString();
        message = in.readString();
        fleetFlag = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        currentCarDetails = in.readString();
        driver_phone = in.readString();
        fleetImage = in.readString();
        // Passes PaymentMethods' class loader so the Parcel can load that class and its CREATOR
        // when the row is unparcelled in another component.
        selectedPaymentMethod = in.readParcelable(PaymentMethods.class.getClassLoader());
    }

    /**
     * Android finds this public static field by name when it rebuilds a Result from an Intent or
     * Bundle.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    public String getJobId() {
        return jobId;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public String getDateForUI() {
        return dateForUI;
    }

    public int getIsRoundTrip() {
        return isRoundTrip;
    }

    public int getIsWaitTimeIncluded() {
        return isWaitTimeIncluded;
    }

    public String getJobPickupName() {
        return jobPickupName;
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

    public int getNumberOfPassangers() {
        return numberOfPassangers;
    }

    public int getCreatorProfile() {
        return creatorProfile;
    }

    public int getFareToCustomer() {
        return fareToCustomer;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public double getEstimatedPaymentCost() {
        return estimatedPaymentCost;
    }

    public double getEstimatedPaymentCostCard() {
        return estimatedPaymentCostCard;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    public int getPaymentFlowType() {
        return paymentFlowType;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCard_last_digits() {
        return card_last_digits;
    }

    public int getMercadoPagoReferenceId() {
        return mercadoPagoReferenceId;
    }

    public int getPayment_status() {
        return payment_status;
    }

    public int getRouteType() {
        return routeType;
    }

    public String getTypeOfTrip() {
        return typeOfTrip;
    }

    public int getDiscardFromGroup() {
        return discardFromGroup;
    }

    public String getQr_link() {
        return qr_link;
    }

    public int getContractId() {
        return contractId;
    }

    public String getContract_name() {
        return contract_name;
    }

    public String getService_name() {
        return service_name;
    }

    public String getPassenger_name() {
        return passenger_name;
    }

    public String getPassenger_phone() {
        return passenger_phone;
    }

    public String getMessage() {
        return message;
    }

    public int getFleetFlag() {
        return fleetFlag;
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

    public String getDriver_phone() {
        return driver_phone;
    }

    public String getFleetImage() {
        return fleetImage;
    }

    public PaymentMethods getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    /**
     * A method set here travels with the row only if the row is parcelled after this call, since
     * writeToParcel reads the field when it writes.
     */
    public void setSelectedPaymentMethod(PaymentMethods selectedPaymentMethod) {
        this.selectedPaymentMethod = selectedPaymentMethod;
    }

    /**
     * Writes in the order the constructor reads. The nested PaymentMethods goes last with the same
     * flags, matching the final readParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobId);
        dest.writeInt(jobStatus);
        dest.writeString(dateForUI);
        dest.writeInt(isRoundTrip);
        dest.writeInt(isWaitTimeIncluded);
        dest.writeString(jobPickupName);
        dest.writeString(jobPickupAddress);
        dest.writeString(jobAddress);
        dest.writeString(actualJobAddress);
        dest.writeInt(numberOfPassangers);
        dest.writeInt(creatorProfile);
        dest.writeInt(fareToCustomer);
        dest.writeDouble(paymentAmount);
        dest.writeDouble(estimatedPaymentCost);
        dest.writeDouble(estimatedPaymentCostCard);
        dest.writeString(paymentMethod);
        dest.writeInt(paymentMethodId);
        dest.writeInt(paymentFlowType);
        dest.writeString(cardId);
        dest.writeString(card_name);
        dest.writeString(card_last_digits);
        dest.writeInt(mercadoPagoReferenceId);
        dest.writeInt(payment_status);
        dest.writeInt(routeType);
        dest.writeString(typeOfTrip);
        dest.writeInt(discardFromGroup);
        dest.writeString(qr_link);
        dest.writeInt(contractId);
        dest.writeString(contract_name);
        dest.writeString(service_name);
        dest.writeString(passenger_name);
        dest.writeString(passenger_phone);
        dest.writeString(message);
        dest.writeInt(fleetFlag);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(currentCarDetails);
        dest.writeString(driver_phone);
        dest.writeString(fleetImage);
        dest.writeParcelable(selectedPaymentMethod, flags);
    }

    /**
     * Returns 0 because no field, including the nested parcelable written here, is a file
     * descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
