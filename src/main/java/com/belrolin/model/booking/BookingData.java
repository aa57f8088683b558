/*
 * Holds one booking as Gson reads it from JSON and as Android passes it between screens or
 * components inside a Parcel. Each field but one is bound to a JSON key by @SerializedName and
 * marked @Expose; the selected payment method lives only in memory. The getters and setters store
 * and return values without checks or conversion. writeToParcel and the Parcel constructor must
 * visit the same fields in the same order with matching read and write calls, because a Parcel
 * carries no field names, and CREATOR joins the two so the framework can rebuild the object.
 */
package com.belrolin.model.booking;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.belrolin.model.payment.PaymentMethods;

/**
 * A JSON key that is absent leaves its field at the Java default: 0 for int, 0.0 for double, and
 * null for String, Double and the nested objects. So an int reading 0 cannot show whether the
 * server sent 0 or sent nothing. Fields named like switches (isRouted, hasPickup, isActive) are
 * ints, not booleans, and the class defines no constants for any of the numeric codes, so every
 * comparison lives in the calling code.
 */
public class BookingData implements Parcelable {

    /**
     * Kept as a String, so a JSON number such as 123 is read by Gson as the text "123" and a
     * quoted id passes through unchanged. It is the first value written to the Parcel and the
     * first read back.
     */
    @Expose
    @SerializedName("job_id")
    private String jobId;
    /**
     * Has a getter but no setter, so only Gson or the Parcel constructor fills it. Its Java name
     * is the JSON key itself, so the annotation and the field name match.
     */
    @Expose
    @SerializedName("child_job_id")
    private String child_job_id;
    /**
     * Plain int with no named values here; callers compare it against their own constants, and an
     * absent key reads as 0.
     */
    @SerializedName("flag")
    @Expose
    private int flag;
    /**
     * Parcelled right after flag, so the two stay adjacent in both writeToParcel and the Parcel
     * constructor.
     */
    @SerializedName("payment_flag")
    @Expose
    private int paymentFlag;



    /**
     * createdBy, creatorProfile, bookingFor and teamId are numeric ids or codes that are only
     * stored and parcelled here; an absent key gives 0.
     */
    @SerializedName("created_by")
    @Expose
    private int createdBy;
    @SerializedName("creator_profile")
    @Expose
    private int creatorProfile;
    @SerializedName("booking_for")
    @Expose
    private int bookingFor;
    @SerializedName("team_id")
    @Expose
    private int teamId;
    /**
     * orderId is text while partnerOrderId further down is an int; the two are parcelled with
     * different calls, writeString and writeInt.
     */
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @Expose
    @SerializedName("geofence")
    private int geofence;
    /**
     * Tags arrive as one string; nothing in this class splits or parses them.
     */
    @SerializedName("tags")
    @Expose
    private String tags;
    /**
     * Unlike most keys in this class, the JSON key is camelCase, so the annotation must keep that
     * exact spelling to bind. The price is text; any arithmetic needs the caller to parse it, and
     * a null means the key was absent.
     */
    @SerializedName("fixedRoutePrice")
    @Expose
    private String fixedRoutePrice;

    /**
     * An int code; a JSON true or false here makes Gson's int reader fail with an exception
     * instead of mapping to 1 or 0.
     */
    @SerializedName("auto_assignment")
    @Expose
    private int autoAssignment;
    /**
     * The hash is stored and parcelled as text; nothing in this class computes or checks it.
     */
    @SerializedName("job_hash")
    @Expose
    private String jobHash;
    /**
     * Same numeric-flag rule as autoAssignment: 0 when absent, and a boolean in the JSON is
     * rejected rather than converted.
     */
    @SerializedName("is_routed")
    @Expose
    private int isRouted;

    /**
     * hasDelivery and hasPickup are independent ints; the class does not check that at least one
     * of them is set.
     */
    @SerializedName("has_delivery")
    @Expose
    private int hasDelivery;
    @SerializedName("has_pickup")
    @Expose
    private int hasPickup;


    /**
     * The dispatcher id is text while fleetId and userId are ints, so comparisons between ids need
     * a conversion on one side.
     */
    @SerializedName("dispatcher_id")
    @Expose
    private String dispatcherId;
    /**
     * Stored as text exactly as sent; its contents are not parsed here.
     */
    @SerializedName("pickup_delivery_relationship")
    @Expose
    private String pickupDeliveryRelationship;
    @SerializedName("job_description")
    @Expose
    private String jobDescription;
    /**
     * Pickup and delivery times are kept as the server's strings; nothing here parses them or
     * applies the timezone field.
     */
    @SerializedName("job_pickup_datetime")
    @Expose
    private String jobPickupDatetime;
    @SerializedName("job_pickup_name")
    @Expose
    private String jobPickupName;
    @SerializedName("job_pickup_phone")
    @Expose
    private String jobPickupPhone;
    @SerializedName("job_delivery_datetime")
    @Expose
    private String jobDeliveryDatetime;
    /**
     * A boxed Double, so a missing coordinate stays null instead of becoming 0.0, which is a real
     * point on the map. Callers that unbox it into a double get a NullPointerException when it is
     * null. The Parcel code uses writeValue and readValue for it so that null survives the round
     * trip.
     */
    @SerializedName("job_pickup_latitude")
    @Expose
    private Double jobPickupLatitude;
    @SerializedName("job_pickup_longitude")
    @Expose
    private Double jobPickupLongitude;

    /**
     * A primitive double, unlike the pickup and job coordinates, so an absent key gives 0.0 and
     * null is impossible. It has a getter but no setter. The Parcel code still writes it with
     * writeValue, boxing it, and reads it back as a Double that is unboxed into this field.
     */
    @SerializedName("ongoing_latitude")
    @Expose
    private double ongoingLatitude;
    @SerializedName("ongoing_longitude")
    @Expose
    private double ongoingLongitude;

    @SerializedName("job_pickup_address")
    @Expose
    private String jobPickupAddress;
    @SerializedName("job_pickup_email")
    @Expose
    private String jobPickupEmail;
    /**
     * Same nullable handling as the pickup coordinates: null when absent, written and read with
     * writeValue and readValue.
     */
    @SerializedName("job_latitude")
    @Expose
    private Double jobLatitude;
    @SerializedName("job_longitude")
    @Expose
    private Double jobLongitude;
    /**
     * customerUsername, customerPhone and customerEmail are stored as sent; no format checks are
     * made on the phone or email text.
     */
    @SerializedName("customer_username")
    @Expose
    private String customerUsername;
    @SerializedName("customer_phone")
    @Expose
    private String customerPhone;
    @SerializedName("customer_email")
    @Expose
    private String customerEmail;
    /**
     * Gson binds this field only through the annotation string, so renaming the Java field is
     * harmless, but altering the key spelling stops it from being filled.
     */
    @SerializedName("number_of_passangers")
    @Expose
    private int numberOfPassangers;
    @SerializedName("job_address")
    @Expose
    private String jobAddress;
    /**
     * A second address string beside jobAddress; each has its own key and its own place in the
     * Parcel order, after jobAddress.
     */
    @SerializedName("actual_job_address")
    @Expose
    private String actualJobAddress;
    @SerializedName("creation_datetime")
    @Expose
    private String creationDatetime;
    /**
     * fleetId and userId are ints, so an absent key yields 0 rather than null.
     */
    @SerializedName("fleet_id")
    @Expose
    private int fleetId;
    @SerializedName("user_id")
    @Expose
    private int userId;
    /**
     * Ratings are ints; an absent key yields 0, and a JSON value with a fraction fails Gson's int
     * parsing instead of being rounded.
     */
    @SerializedName("fleet_rating")
    @Expose
    private int fleetRating;
    @SerializedName("customer_rating")
    @Expose
    private int customerRating;
    @SerializedName("fleet_comment")
    @Expose
    private String fleetComment;
    @SerializedName("customer_comment")
    @Expose
    private String customerComment;
    @SerializedName("is_customer_rated")
    @Expose
    private int isCustomerRated;
    @SerializedName("customer_id")
    @Expose
    private int customerId;
    /**
     * arrivedDatetime, startedDatetime and completedDatetime stay as text; a null means the key
     * was absent.
     */
    @SerializedName("arrived_datetime")
    @Expose
    private String arrivedDatetime;
    @SerializedName("started_datetime")
    @Expose
    private String startedDatetime;
    @SerializedName("completed_datetime")
    @Expose
    private String completedDatetime;
    /**
     * Status is a numeric code with no constants defined here; callers compare it against their
     * own values.
     */
    @SerializedName("job_status")
    @Expose
    private int jobStatus;
    @SerializedName("acknowledged_datetime")
    @Expose
    private String acknowledgedDatetime;
    @SerializedName("is_active")
    @Expose
    private int isActive;
    @SerializedName("job_type")
    @Expose
    private int jobType;
    @SerializedName("recurring_id")
    @Expose
    private String recurringId;
    @SerializedName("completed_by_admin")
    @Expose
    private int completedByAdmin;
    @SerializedName("open_tracking_link")
    @Expose
    private int openTrackingLink;
    /**
     * Stored as an int; no conversion is applied to any of the time strings in this class.
     */
    @SerializedName("timezone")
    @Expose
    private int timezone;
    @SerializedName("job_time")
    @Expose
    private String jobTime;
    /**
     * jobTime and jobTimeUtc are separate strings and are not kept in step; setting one leaves the
     * other as it was.
     */
    @SerializedName("job_time_utc")
    @Expose
    private String jobTimeUtc;
    /**
     * Distance is text while totalTimeTravelled below is an int; each is parcelled with the call
     * matching its type.
     */
    @SerializedName("total_distance_travelled")
    @Expose
    private String totalDistanceTravelled;
    @SerializedName("recurring_count")
    @Expose
    private String recurringCount;
    @SerializedName("partner_order_id")
    @Expose
    private int partnerOrderId;
    /**
     * A boxed Double like the coordinates, so a missing cost stays null; it is parcelled with
     * writeValue and must be null-checked before unboxing.
     */
    @SerializedName("service_cost")
    @Expose
    private Double serviceCost;
    @SerializedName("transport_type_id")
    @Expose
    private int transportTypeId;
    @SerializedName("promo_id")
    @Expose
    private String promoId;
    /**
     * An int, so an absent key gives 0; totalWaitTime, right after it, is text.
     */
    @SerializedName("total_time_travelled")
    @Expose
    private int totalTimeTravelled;
    @SerializedName("total_wait_time")
    @Expose
    private String totalWaitTime;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    /**
     * A primitive double, so an absent amount reads as 0.0; it is parcelled with writeDouble and
     * read back with readDouble.
     */
    @SerializedName("payment_amount")
    @Expose
    private double paymentAmount;
    @SerializedName("transport_type")
    @Expose
    private int transportType;
    @SerializedName("transport_details")
    @Expose
    private String transportDetails;
    @SerializedName("wait_time_status")
    @Expose
    private int waitTimeStatus;
    /**
     * startWaitTime and endWaitTime are stored as text; nothing here derives a duration from them.
     */
    @SerializedName("start_wait_time")
    @Expose
    private String startWaitTime;
    @SerializedName("end_wait_time")
    @Expose
    private String endWaitTime;

    /**
     * waitTime is an int while totalWaitTime and roundTripWaitTime are strings, so each is
     * parcelled with a different call.
     */
    @SerializedName("wait_time")
    @Expose
    private int waitTime;
    @SerializedName("surge")
    @Expose
    private int surge;
    @SerializedName("transvip_fare")
    @Expose
    private String transvipFare;
    @SerializedName("rider_fee_payment")
    @Expose
    private int riderFeePayment;
    @SerializedName("rider_fee_deduction")
    @Expose
    private int riderFeeDeduction;
    @SerializedName("noti")
    @Expose
    private int noti;
    /**
     * The corporate account id is text while routeId and contractId below are ints.
     */
    @SerializedName("corporate_account_id")
    @Expose
    private String corporateAccountId;
    @SerializedName("route_id")
    @Expose
    private int routeId;
    @SerializedName("contract_id")
    @Expose
    private int contractId;
    @SerializedName("route_type")
    @Expose
    private int routeType;
    @SerializedName("type_of_service")
    @Expose
    private int typeOfService;
    @SerializedName("type_of_agreement")
    @Expose
    private int typeOfAgreement;
    /**
     * The coupon id is text but the discount below it is an int: a JSON discount such as 10.5 does
     * not fit, and Gson's int reader throws instead of truncating it to 10.
     */
    @SerializedName("coupan_id")
    @Expose
    private String coupanId;
    @SerializedName("coupan_discount")
    @Expose
    private int coupanDiscount;
    @SerializedName("reference_point")
    @Expose
    private String referencePoint;
    @SerializedName("item_of_charge_id")
    @Expose
    private String itemOfChargeId;
    @SerializedName("item_of_charge_amount")
    @Expose
    private String itemOfChargeAmount;
    /**
     * reaccuringRide, scheduleRide, isRoundTrip and isWaitTimeIncluded are int codes; 0 when the
     * key is absent.
     */
    @SerializedName("reaccuring_ride")
    @Expose
    private int reaccuringRide;
    @SerializedName("schedule_ride")
    @Expose
    private int scheduleRide;
    @SerializedName("is_round_trip")
    @Expose
    private int isRoundTrip;
    @SerializedName("is_wait_time_included")
    @Expose
    private int isWaitTimeIncluded;
    /**
     * Round-trip times are text, in local and UTC forms, with no link between them enforced here.
     */
    @SerializedName("round_trip_time")
    @Expose
    private String roundTripTime;
    @SerializedName("round_trip_time_utc")
    @Expose
    private String roundTripTimeUtc;
    /**
     * The parent job id is an int although jobId itself is a String, so matching the two needs a
     * conversion.
     */
    @SerializedName("round_trip_parent_job_id")
    @Expose
    private int roundTripParentJobId;
    @SerializedName("round_trip_wait_time")
    @Expose
    private String roundTripWaitTime;
    @SerializedName("fleet_first_name")
    @Expose
    private String fleetFirstName;
    @SerializedName("fleet_last_name")
    @Expose
    private String fleetLastName;
    @SerializedName("fleet_phone")
    @Expose
    private String fleetPhone;
    /**
     * The driver position arrives as text, unlike the Double job coordinates; callers must parse
     * it, and Double.parseDouble throws on null or non-numeric text.
     */
    @SerializedName("fleet_lat")
    @Expose
    private String fleetLat;
    @SerializedName("fleet_long")
    @Expose
    private String fleetLong;
    /**
     * Car details and image fields are plain strings passed through unchanged.
     */
    @SerializedName("current_car_details")
    @Expose
    private String currentCarDetails;
    @SerializedName("fleet_image")
    @Expose
    private String fleetImage;
    @SerializedName("fleet_thumb_image")
    @Expose
    private String fleetThumbImage;

    /**
     * Another camelCase key; the annotation string must match it exactly.
     */
    @SerializedName("serviceName")
    @Expose
    private String serviceName;

    /**
     * A nested object built by Gson from a JSON object under this key. It is parcelled with
     * writeParcelable, which only accepts a Parcelable, so FleetData implements Parcelable; a null
     * stays null in the Parcel.
     */
    @SerializedName("fleetData")
    @Expose
    private FleetData fleetData;

    /**
     * Nested like fleetData and parcelled the same way; null when the key is absent.
     */
    @SerializedName("variableRoutePrice")
    @Expose
    private VariableRoutePrice variableRoutePrice;

    /**
     * An int code; 0 when absent.
     */
    @SerializedName("pre_assignment")
    @Expose
    private int preAssignment;

    @SerializedName("vehicle_image")
    @Expose
    private String vehicleImage;

    /**
     * The trip type is text, while route, service and agreement types above are ints.
     */
    @SerializedName("type_of_trip")
    @Expose
    private String typeOfTrip;


    /**
     * payment_status and balance_payment_amount keep their snake_case names in Java, and their
     * getters and setters carry the underscores too.
     */
    @SerializedName("payment_status")
    @Expose
    private int payment_status;
    @SerializedName("balance_payment_amount")
    @Expose
    private double balance_payment_amount;

    /**
     * An int, unlike the double amounts around it, so a fare sent with a fraction such as 12.5
     * fails Gson's int parsing.
     */
    @SerializedName("fare_to_customer")
    @Expose
    private int fareToCustomer;

    /**
     * estimated_payment_cost has a setter; the card estimate and the child-job estimate below it
     * have getters only, so they are filled only by Gson or the Parcel constructor.
     */
    @SerializedName("estimated_payment_cost")
    @Expose
    private double estimated_payment_cost;

    @SerializedName("estimated_payment_cost_card")
    @Expose
    private double estimated_payment_cost_card;

    @SerializedName("child_job_estimated_payment_cost")
    @Expose
    private double child_job_estimated_payment_cost;

    /**
     * colorCode, modelName, toleranceTime, bookingForSelf, serviceType and isBusyFleet have
     * getters and no setters.
     */
    @SerializedName("color_code")
    @Expose
    private String colorCode;

    @SerializedName("model_name")
    @Expose
    private String modelName;

    @SerializedName("tolerance_time")
    @Expose
    private int toleranceTime;

    @SerializedName("booking_for_self")
    @Expose
    private int bookingForSelf;

    /**
     * The Java name differs from its JSON key, booking_type; getServiceType returns this value. It
     * is a separate field from typeOfService, which binds to type_of_service.
     */
    @SerializedName("booking_type")
    @Expose
    private int serviceType;

    @SerializedName("is_busy_fleet")
    @Expose
    private int isBusyFleet;


    /**
     * The Java name differs from its key; it holds a ready-made pickup date string and has a
     * getter only.
     */
    @SerializedName("pick_datetime_string")
    @Expose
    private  String  dateForUI;

    /**
     * An int with a getter only; 0 when the key is absent.
     */
    @SerializedName("location_freq")
    @Expose
    private  int  locationFreq;

    /**
     * paymentFlowType, paymentMethodId and referenceId are ints with both getters and setters;
     * they are the last ints written to the Parcel.
     */
    @SerializedName("payment_flow_type")
    @Expose
    private int paymentFlowType;

    @SerializedName("payment_method_id")
    @Expose
    private int paymentMethodId;
    /**
     * The Java name is shorter than the JSON key; search by the annotation string when tracing
     * which server field fills it.
     */
    @SerializedName("mercado_pago_reference_id")
    @Expose
    private int referenceId;
    /**
     * The card id is text and is the final value in the Parcel order.
     */
    @SerializedName("card_id")
    @Expose
    private String cardId;

    private PaymentMethods selectedPaymentMethod;




    /**
     * Returns 0.0 both for a real zero balance and when the key was absent. Like every setter in
     * this class, its setter stores whatever it is given, negative values included.
     */
    public double getBalance_payment_amount() {
        return balance_payment_amount;
    }

    public void setBalance_payment_amount(double balance_payment_amount) {
        this.balance_payment_amount = balance_payment_amount;
    }

    /**
     * The getter and setter keep the field's underscored name, so callers use getPayment_status
     * rather than a camelCase form.
     */
    public int getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(int payment_status) {
        this.payment_status = payment_status;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }


    public int getPaymentFlag() {
        return paymentFlag;
    }

    public void setPaymentFlag(int paymentFlag) {
        this.paymentFlag = paymentFlag;
    }

    public String getActualJobAddress() {
        return actualJobAddress;
    }

    public void setActualJobAddress(String actualJobAddress) {
        this.actualJobAddress = actualJobAddress;
    }



    /**
     * May return null when the JSON had no such object or the Parcel held a null marker.
     */
    public VariableRoutePrice getVariableRoutePrice() {
        return variableRoutePrice;
    }

    public void setVariableRoutePrice(VariableRoutePrice variableRoutePrice) {
        this.variableRoutePrice = variableRoutePrice;
    }


    /**
     * Returns the raw price text; null if the key was absent.
     */
    public String getFixedRoutePrice() {
        return fixedRoutePrice;
    }

    public void setFixedRoutePrice(String fixedRoutePrice) {
        this.fixedRoutePrice = fixedRoutePrice;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * May return null; callers must check before reading nested fields.
     */
    public FleetData getFleetData() {
        return fleetData;
    }

    public void setFleetData(FleetData fleetData) {
        this.fleetData = fleetData;
    }

    public int getPreAssignment() {
        return preAssignment;
    }

    public void setPreAssignment(int preAssignment) {
        this.preAssignment = preAssignment;
    }

    /**
     * Returns the id as text, never converted to a number here.
     */
    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public int getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(int createdBy) {
        this.createdBy = createdBy;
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

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getGeofence() {
        return geofence;
    }

    public void setGeofence(int geofence) {
        this.geofence = geofence;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getAutoAssignment() {
        return autoAssignment;
    }

    public void setAutoAssignment(int autoAssignment) {
        this.autoAssignment = autoAssignment;
    }

    public String getJobHash() {
        return jobHash;
    }

    public void setJobHash(String jobHash) {
        this.jobHash = jobHash;
    }

    public int getIsRouted() {
        return isRouted;
    }

    public void setIsRouted(int isRouted) {
        this.isRouted = isRouted;
    }

    public int getHasDelivery() {
        return hasDelivery;
    }

    public void setHasDelivery(int hasDelivery) {
        this.hasDelivery = hasDelivery;
    }

    public int getHasPickup() {
        return hasPickup;
    }

    public void setHasPickup(int hasPickup) {
        this.hasPickup = hasPickup;
    }

    public String getDispatcherId() {
        return dispatcherId;
    }

    public void setDispatcherId(String dispatcherId) {
        this.dispatcherId = dispatcherId;
    }

    public String getPickupDeliveryRelationship() {
        return pickupDeliveryRelationship;
    }

    public void setPickupDeliveryRelationship(String pickupDeliveryRelationship) {
        this.pickupDeliveryRelationship = pickupDeliveryRelationship;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public String getJobPickupDatetime() {
        return jobPickupDatetime;
    }

    public void setJobPickupDatetime(String jobPickupDatetime) {
        this.jobPickupDatetime = jobPickupDatetime;
    }

    public String getJobPickupName() {
        return jobPickupName;
    }

    public void setJobPickupName(String jobPickupName) {
        this.jobPickupName = jobPickupName;
    }

    public String getJobPickupPhone() {
        return jobPickupPhone;
    }

    public void setJobPickupPhone(String jobPickupPhone) {
        this.jobPickupPhone = jobPickupPhone;
    }

    public String getJobDeliveryDatetime() {
        return jobDeliveryDatetime;
    }

    public void setJobDeliveryDatetime(String jobDeliveryDatetime) {
        this.jobDeliveryDatetime = jobDeliveryDatetime;
    }

    /**
     * May return null; assigning the result to a double unboxes it and throws a
     * NullPointerException in that case.
     */
    public Double getJobPickupLatitude() {
        return jobPickupLatitude;
    }

    public void setJobPickupLatitude(Double jobPickupLatitude) {
        this.jobPickupLatitude = jobPickupLatitude;
    }

    public Double getJobPickupLongitude() {
        return jobPickupLongitude;
    }

    public void setJobPickupLongitude(Double jobPickupLongitude) {
        this.jobPickupLongitude = jobPickupLongitude;
    }

    public String getJobPickupAddress() {
        return jobPickupAddress;
    }

    public void setJobPickupAddress(String jobPickupAddress) {
        this.jobPickupAddress = jobPickupAddress;
    }

    public String getJobPickupEmail() {
        return jobPickupEmail;
    }

    public void setJobPickupEmail(String jobPickupEmail) {
        this.jobPickupEmail = jobPickupEmail;
    }

    /**
     * Same null rule as the pickup coordinates.
     */
    public Double getJobLatitude() {
        return jobLatitude;
    }

    public void setJobLatitude(Double jobLatitude) {
        this.jobLatitude = jobLatitude;
    }

    public Double getJobLongitude() {
        return jobLongitude;
    }

    public void setJobLongitude(Double jobLongitude) {
        this.jobLongitude = jobLongitude;
    }

    public String getCustomerUsername() {
        return customerUsername;
    }

    public void setCustomerUsername(String customerUsername) {
        this.customerUsername = customerUsername;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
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

    public String getCreationDatetime() {
        return creationDatetime;
    }

    public void setCreationDatetime(String creationDatetime) {
        this.creationDatetime = creationDatetime;
    }

    public int getFleetId() {
        return fleetId;
    }

    public void setFleetId(int fleetId) {
        this.fleetId = fleetId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFleetRating() {
        return fleetRating;
    }

    public void setFleetRating(int fleetRating) {
        this.fleetRating = fleetRating;
    }

    public int getCustomerRating() {
        return customerRating;
    }

    public void setCustomerRating(int customerRating) {
        this.customerRating = customerRating;
    }

    public String getFleetComment() {
        return fleetComment;
    }

    public void setFleetComment(String fleetComment) {
        this.fleetComment = fleetComment;
    }

    public String getCustomerComment() {
        return customerComment;
    }

    public void setCustomerComment(String customerComment) {
        this.customerComment = customerComment;
    }

    public int getIsCustomerRated() {
        return isCustomerRated;
    }

    public void setIsCustomerRated(int isCustomerRated) {
        this.isCustomerRated = isCustomerRated;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getArrivedDatetime() {
        return arrivedDatetime;
    }

    public void setArrivedDatetime(String arrivedDatetime) {
        this.arrivedDatetime = arrivedDatetime;
    }

    public String getStartedDatetime() {
        return startedDatetime;
    }

    public void setStartedDatetime(String startedDatetime) {
        this.startedDatetime = startedDatetime;
    }

    public String getCompletedDatetime() {
        return completedDatetime;
    }

    public void setCompletedDatetime(String completedDatetime) {
        this.completedDatetime = completedDatetime;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(int jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getAcknowledgedDatetime() {
        return acknowledgedDatetime;
    }

    public void setAcknowledgedDatetime(String acknowledgedDatetime) {
        this.acknowledgedDatetime = acknowledgedDatetime;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public String getRecurringId() {
        return recurringId;
    }

    public void setRecurringId(String recurringId) {
        this.recurringId = recurringId;
    }

    public int getCompletedByAdmin() {
        return completedByAdmin;
    }

    public void setCompletedByAdmin(int completedByAdmin) {
        this.completedByAdmin = completedByAdmin;
    }

    public int getOpenTrackingLink() {
        return openTrackingLink;
    }

    public void setOpenTrackingLink(int openTrackingLink) {
        this.openTrackingLink = openTrackingLink;
    }

    public int getTimezone() {
        return timezone;
    }

    public void setTimezone(int timezone) {
        this.timezone = timezone;
    }

    public String getJobTime() {
        return jobTime;
    }

    public void setJobTime(String jobTime) {
        this.jobTime = jobTime;
    }

    public String getJobTimeUtc() {
        return jobTimeUtc;
    }

    public void setJobTimeUtc(String jobTimeUtc) {
        this.jobTimeUtc = jobTimeUtc;
    }

    public String getTotalDistanceTravelled() {
        return totalDistanceTravelled;
    }

    public void setTotalDistanceTravelled(String totalDistanceTravelled) {
        this.totalDistanceTravelled = totalDistanceTravelled;
    }

    public String getRecurringCount() {
        return recurringCount;
    }

    public void setRecurringCount(String recurringCount) {
        this.recurringCount = recurringCount;
    }

    public int getPartnerOrderId() {
        return partnerOrderId;
    }

    public void setPartnerOrderId(int partnerOrderId) {
        this.partnerOrderId = partnerOrderId;
    }

    /**
     * May return null when the cost was absent, and must be checked before arithmetic.
     */
    public Double getServiceCost() {
        return serviceCost;
    }

    public void setServiceCost(Double serviceCost) {
        this.serviceCost = serviceCost;
    }

    public int getTransportTypeId() {
        return transportTypeId;
    }

    public void setTransportTypeId(int transportTypeId) {
        this.transportTypeId = transportTypeId;
    }

    public String getPromoId() {
        return promoId;
    }

    public void setPromoId(String promoId) {
        this.promoId = promoId;
    }

    public int getTotalTimeTravelled() {
        return totalTimeTravelled;
    }

    public void setTotalTimeTravelled(int totalTimeTravelled) {
        this.totalTimeTravelled = totalTimeTravelled;
    }

    public String getTotalWaitTime() {
        return totalWaitTime;
    }

    public void setTotalWaitTime(String totalWaitTime) {
        this.totalWaitTime = totalWaitTime;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Never null; 0.0 when the amount was absent.
     */
    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public int getTransportType() {
        return transportType;
    }

    public void setTransportType(int transportType) {
        this.transportType = transportType;
    }

    public String getTransportDetails() {
        return transportDetails;
    }

    public void setTransportDetails(String transportDetails) {
        this.transportDetails = transportDetails;
    }

    public int getWaitTimeStatus() {
        return waitTimeStatus;
    }

    public void setWaitTimeStatus(int waitTimeStatus) {
        this.waitTimeStatus = waitTimeStatus;
    }

    public String getStartWaitTime() {
        return startWaitTime;
    }

    public void setStartWaitTime(String startWaitTime) {
        this.startWaitTime = startWaitTime;
    }

    public String getEndWaitTime() {
        return endWaitTime;
    }

    public void setEndWaitTime(String endWaitTime) {
        this.endWaitTime = endWaitTime;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getSurge() {
        return surge;
    }

    public void setSurge(int surge) {
        this.surge = surge;
    }

    public String getTransvipFare() {
        return transvipFare;
    }

    public void setTransvipFare(String transvipFare) {
        this.transvipFare = transvipFare;
    }

    public int getRiderFeePayment() {
        return riderFeePayment;
    }

    public void setRiderFeePayment(int riderFeePayment) {
        this.riderFeePayment = riderFeePayment;
    }

    public int getRiderFeeDeduction() {
        return riderFeeDeduction;
    }

    public void setRiderFeeDeduction(int riderFeeDeduction) {
        this.riderFeeDeduction = riderFeeDeduction;
    }

    public int getNoti() {
        return noti;
    }

    public void setNoti(int noti) {
        this.noti = noti;
    }

    public String getCorporateAccountId() {
        return corporateAccountId;
    }

    public void setCorporateAccountId(String corporateAccountId) {
        this.corporateAccountId = corporateAccountId;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public int getContractId() {
        return contractId;
    }

    public void setContractId(int contractId) {
        this.contractId = contractId;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public int getTypeOfService() {
        return typeOfService;
    }

    public void setTypeOfService(int typeOfService) {
        this.typeOfService = typeOfService;
    }

    public int getTypeOfAgreement() {
        return typeOfAgreement;
    }

    public void setTypeOfAgreement(int typeOfAgreement) {
        this.typeOfAgreement = typeOfAgreement;
    }

    public String getCoupanId() {
        return coupanId;
    }

    public void setCoupanId(String coupanId) {
        this.coupanId = coupanId;
    }

    public int getCoupanDiscount() {
        return coupanDiscount;
    }

    public void setCoupanDiscount(int coupanDiscount) {
        this.coupanDiscount = coupanDiscount;
    }

    public String getReferencePoint() {
        return referencePoint;
    }

    public void setReferencePoint(String referencePoint) {
        this.referencePoint = referencePoint;
    }

    public String getItemOfChargeId() {
        return itemOfChargeId;
    }

    public void setItemOfChargeId(String itemOfChargeId) {
        this.itemOfChargeId = itemOfChargeId;
    }

    public String getItemOfChargeAmount() {
        return itemOfChargeAmount;
    }

    public void setItemOfChargeAmount(String itemOfChargeAmount) {
        this.itemOfChargeAmount = itemOfChargeAmount;
    }

    public int getReaccuringRide() {
        return reaccuringRide;
    }

    public void setReaccuringRide(int reaccuringRide) {
        this.reaccuringRide = reaccuringRide;
    }

    public int getScheduleRide() {
        return scheduleRide;
    }

    public void setScheduleRide(int scheduleRide) {
        this.scheduleRide = scheduleRide;
    }

    public int getIsRoundTrip() {
        return isRoundTrip;
    }

    public void setIsRoundTrip(int isRoundTrip) {
        this.isRoundTrip = isRoundTrip;
    }

    public int getIsWaitTimeIncluded() {
        return isWaitTimeIncluded;
    }

    public void setIsWaitTimeIncluded(int isWaitTimeIncluded) {
        this.isWaitTimeIncluded = isWaitTimeIncluded;
    }

    public String getRoundTripTime() {
        return roundTripTime;
    }

    public void setRoundTripTime(String roundTripTime) {
        this.roundTripTime = roundTripTime;
    }

    public String getRoundTripTimeUtc() {
        return roundTripTimeUtc;
    }

    public void setRoundTripTimeUtc(String roundTripTimeUtc) {
        this.roundTripTimeUtc = roundTripTimeUtc;
    }

    public int getRoundTripParentJobId() {
        return roundTripParentJobId;
    }

    public void setRoundTripParentJobId(int roundTripParentJobId) {
        this.roundTripParentJobId = roundTripParentJobId;
    }

    public String getRoundTripWaitTime() {
        return roundTripWaitTime;
    }

    public void setRoundTripWaitTime(String roundTripWaitTime) {
        this.roundTripWaitTime = roundTripWaitTime;
    }

    public String getFleetFirstName() {
        return fleetFirstName;
    }

    public void setFleetFirstName(String fleetFirstName) {
        this.fleetFirstName = fleetFirstName;
    }

    public String getFleetLastName() {
        return fleetLastName;
    }

    public void setFleetLastName(String fleetLastName) {
        this.fleetLastName = fleetLastName;
    }

    public String getFleetPhone() {
        return fleetPhone;
    }

    public void setFleetPhone(String fleetPhone) {
        this.fleetPhone = fleetPhone;
    }

    /**
     * Returns text that may be null or not numeric; the caller parses it.
     */
    public String getFleetLat() {
        return fleetLat;
    }

    public void setFleetLat(String fleetLat) {
        this.fleetLat = fleetLat;
    }

    public String getFleetLong() {
        return fleetLong;
    }

    public void setFleetLong(String fleetLong) {
        this.fleetLong = fleetLong;
    }

    public String getCurrentCarDetails() {
        return currentCarDetails;
    }

    public void setCurrentCarDetails(String currentCarDetails) {
        this.currentCarDetails = currentCarDetails;
    }

    public String getFleetImage() {
        return fleetImage;
    }

    public void setFleetImage(String fleetImage) {
        this.fleetImage = fleetImage;
    }

    public String getFleetThumbImage() {
        return fleetThumbImage;
    }

    public void setFleetThumbImage(String fleetThumbImage) {
        this.fleetThumbImage = fleetThumbImage;
    }

    public String getVehicleImage() {
        return vehicleImage;
    }

    public void setVehicleImage(String vehicleImage) {
        this.vehicleImage = vehicleImage;
    }

    public String getTypeOfTrip() {
        return typeOfTrip;
    }

    public void setTypeOfTrip(String typeOfTrip) {
        this.typeOfTrip = typeOfTrip;
    }


    /**
     * The setter below exists for this estimate only; the card estimate has no setter.
     */
    public double getEstimated_payment_cost() {
        return estimated_payment_cost;
    }

    public double getEstimated_payment_cost_card() {
        return estimated_payment_cost_card;
    }

    public void setEstimated_payment_cost(double estimated_payment_cost) {
        this.estimated_payment_cost = estimated_payment_cost;
    }

    public int getFareToCustomer() {
        return fareToCustomer;
    }

    public void setFareToCustomer(int fareToCustomer) {
        this.fareToCustomer = fareToCustomer;
    }

    /**
     * Getter only; the value is set by Gson or the Parcel constructor.
     */
    public String getChild_job_id() {
        return child_job_id;
    }

    public double getChild_job_estimated_payment_cost() {
        return child_job_estimated_payment_cost;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getModelName() {
        return modelName;
    }

    public int getToleranceTime() {
        return toleranceTime;
    }

    public int getBookingForSelf() {
        return bookingForSelf;
    }

    /**
     * Returns the value bound to the booking_type key.
     */
    public int getServiceType() {
        return serviceType;
    }

    public int getIsBusyFleet() {
        return isBusyFleet;
    }

    /**
     * Returns 0.0 when the key was absent, since the field is a primitive double.
     */
    public double getOngoingLongitude() {
        return ongoingLongitude;
    }

    public double getOngoingLatitude() {
        return ongoingLatitude;
    }

    /**
     * Returns the pick_datetime_string text as sent, with no formatting applied.
     */
    public String getDateForUI() {
        return dateForUI;
    }

    public int getLocationFreq() {
        return locationFreq;
    }

    public int getPaymentFlowType() {
        return paymentFlowType;
    }

    public void setPaymentFlowType(int paymentFlowType) {
        this.paymentFlowType = paymentFlowType;
    }


    public int getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public int getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Null after the booking has been rebuilt from a Parcel, and also null after Gson parsing
     * unless set in code.
     */
    public PaymentMethods getSelectedPaymentMethod() {
        return selectedPaymentMethod;
    }

    /**
     * Stores the reference as given, with no copy, so later changes to that object show through
     * this booking.
     */
    public void setSelectedPaymentMethod(PaymentMethods selectedPaymentMethod) {
        this.selectedPaymentMethod = selectedPaymentMethod;
    }



    /**
     * Writes every field except selectedPaymentMethod in one fixed sequence, and that sequence is
     * the format. The Parcel constructor reads by position, not by name, so adding, removing or
     * moving a line here without the same change there shifts every later value, for example a
     * String being read where an int was written. flags is handed on to the two nested
     * Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString records null as well as text, so a null id comes back as null.
        dest.writeString(this.jobId);
        dest.writeString(this.child_job_id);
        dest.writeInt(this.flag);
        dest.writeInt(this.paymentFlag);
        dest.writeInt(this.createdBy);
        dest.writeInt(this.creatorProfile);
        dest.writeInt(this.bookingFor);
        dest.writeInt(this.teamId);
        dest.writeString(this.orderId);
        dest.writeInt(this.geofence);
        dest.writeString(this.tags);
        dest.writeString(this.fixedRoutePrice);
        dest.writeInt(this.autoAssignment);
        dest.writeString(this.jobHash);
        dest.writeInt(this.isRouted);
        dest.writeInt(this.hasDelivery);
        dest.writeInt(this.hasPickup);
        dest.writeString(this.dispatcherId);
        dest.writeString(this.pickupDeliveryRelationship);
        dest.writeString(this.jobDescription);
        dest.writeString(this.jobPickupDatetime);
        dest.writeString(this.jobPickupName);
        dest.writeString(this.jobPickupPhone);
        dest.writeString(this.jobDeliveryDatetime);
        // writeValue stores a type tag ahead of the value, which lets a null Double survive;
        // writeDouble takes a primitive and could not carry null.
        dest.writeValue(this.jobPickupLatitude);
        dest.writeValue(this.jobPickupLongitude);
        // These two fields are primitive doubles boxed by writeValue, so they always carry a
        // Double tag and never a null.
        dest.writeValue(this.ongoingLatitude);
        dest.writeValue(this.ongoingLongitude);
        dest.writeString(this.jobPickupAddress);
        dest.writeString(this.jobPickupEmail);
        dest.writeValue(this.jobLatitude);
        dest.writeValue(this.jobLongitude);
        dest.writeString(this.customerUsername);
        dest.writeString(this.customerPhone);
        dest.writeString(this.customerEmail);
        dest.writeInt(this.numberOfPassangers);
        dest.writeString(this.jobAddress);
        dest.writeString(this.actualJobAddress);
        dest.writeString(this.creationDatetime);
        dest.writeInt(this.fleetId);
        dest.writeInt(this.userId);
        dest.writeInt(this.fleetRating);
        dest.writeInt(this.customerRating);
        dest.writeString(this.fleetComment);
        dest.writeString(this.customerComment);
        dest.writeInt(this.isCustomerRated);
        dest.writeInt(this.customerId);
        dest.writeString(this.arrivedDatetime);
        dest.writeString(this.startedDatetime);
        dest.writeString(this.completedDatetime);
        dest.writeInt(this.jobStatus);
        dest.writeString(this.acknowledgedDatetime);
        dest.writeInt(this.isActive);
        dest.writeInt(this.jobType);
        dest.writeString(this.recurringId);
        dest.writeInt(this.completedByAdmin);
        dest.writeInt(this.openTrackingLink);
        dest.writeInt(this.timezone);
        dest.writeString(this.jobTime);
        dest.writeString(this.jobTimeUtc);
        dest.writeString(this.totalDistanceTravelled);
        dest.writeString(this.recurringCount);
        dest.writeInt(this.partnerOrderId);
        // serviceCost is boxed and nullable, so it uses writeValue like the coordinates.
        dest.writeValue(this.serviceCost);
        dest.writeInt(this.transportTypeId);
        dest.writeString(this.promoId);
        dest.writeInt(this.totalTimeTravelled);
        dest.writeString(this.totalWaitTime);
        dest.writeString(this.paymentMethod);
        // A primitive double written with writeDouble; the constructor must call readDouble at the
        // same position.
        dest.writeDouble(this.paymentAmount);
        dest.writeInt(this.transportType);
        dest.writeString(this.transportDetails);
        dest.writeInt(this.waitTimeStatus);
        dest.writeString(this.startWaitTime);
        dest.writeString(this.endWaitTime);
        dest.writeInt(this.waitTime);
        dest.writeInt(this.surge);
        dest.writeString(this.transvipFare);
        dest.writeInt(this.riderFeePayment);
        dest.writeInt(this.riderFeeDeduction);
        dest.writeInt(this.noti);
        dest.writeString(this.corporateAccountId);
        dest.writeInt(this.routeId);
        dest.writeInt(this.contractId);
        dest.writeInt(this.routeType);
        dest.writeInt(this.typeOfService);
        dest.writeInt(this.typeOfAgreement);
        dest.writeString(this.coupanId);
        dest.writeInt(this.coupanDiscount);
        dest.writeString(this.referencePoint);
        dest.writeString(this.itemOfChargeId);
        dest.writeString(this.itemOfChargeAmount);
        dest.writeInt(this.reaccuringRide);
        dest.writeInt(this.scheduleRide);
        dest.writeInt(this.isRoundTrip);
        dest.writeInt(this.isWaitTimeIncluded);
        dest.writeString(this.roundTripTime);
        dest.writeString(this.roundTripTimeUtc);
        dest.writeInt(this.roundTripParentJobId);
        dest.writeString(this.roundTripWaitTime);
        dest.writeString(this.fleetFirstName);
        dest.writeString(this.fleetLastName);
        dest.writeString(this.fleetPhone);
        dest.writeString(this.fleetLat);
        dest.writeString(this.fleetLong);
        dest.writeString(this.currentCarDetails);
        dest.writeString(this.fleetImage);
        dest.writeString(this.fleetThumbImage);
        dest.writeString(this.serviceName);
        // writeParcelable records the class name before the object's own data, or a null marker
        // when the field is null.
        dest.writeParcelable(this.fleetData, flags);
        dest.writeParcelable(this.variableRoutePrice, flags);
        dest.writeInt(this.preAssignment);
        dest.writeString(this.vehicleImage);
        dest.writeString(this.typeOfTrip);
        dest.writeInt(this.payment_status);
        dest.writeDouble(this.balance_payment_amount);
        dest.writeInt(this.fareToCustomer);
        dest.writeDouble(this.estimated_payment_cost);
        dest.writeDouble(this.estimated_payment_cost_card);
        dest.writeDouble(this.child_job_estimated_payment_cost);
        dest.writeString(this.colorCode);
        dest.writeString(this.modelName);
        dest.writeInt(this.toleranceTime);
        dest.writeInt(this.bookingForSelf);
        dest.writeInt(this.serviceType);
        dest.writeInt(this.isBusyFleet);
        // dateForUI is written as text between two ints; reading it with readInt would shift the
        // rest of the Parcel.
        dest.writeString(this.dateForUI);
        dest.writeInt(this.locationFreq);
        dest.writeInt(this.paymentFlowType);
        dest.writeInt(this.paymentMethodId);
        dest.writeInt(this.referenceId);
        // Last value written; a field appended after it must also be read last in the constructor.
        dest.writeString(this.cardId);
    }

    /**
     * Used to build a booking in code; Gson can also create the object through it, leaving every
     * unset field at its Java default.
     */
    public BookingData() {
    }

    /**
     * Rebuilds a booking from data written by writeToParcel, reading each value with the call
     * matching its write and in the same position. selectedPaymentMethod is not read, so it stays
     * null. Being protected, it is reached from outside the package and subclasses through
     * CREATOR.
     */
    protected BookingData(Parcel in) {
        this.jobId = in.readString();
        this.child_job_id = in.readString();
        this.flag = in.readInt();
        this.paymentFlag = in.readInt();
        this.createdBy = in.readInt();
        this.creatorProfile = in.readInt();
        this.bookingFor = in.readInt();
        this.teamId = in.readInt();
        this.orderId = in.readString();
        this.geofence = in.readInt();
        this.tags = in.readString();
        this.fixedRoutePrice = in.readString();
        this.autoAssignment = in.readInt();
        this.jobHash = in.readString();
        this.isRouted = in.readInt();
        this.hasDelivery = in.readInt();
        this.hasPickup = in.readInt();
        this.dispatcherId = in.readString();
        this.pickupDeliveryRelationship = in.readString();
        this.jobDescription = in.readString();
        this.jobPickupDatetime = in.readString();
        this.jobPickupName = in.readString();
        this.jobPickupPhone = in.readString();
        this.jobDeliveryDatetime = in.readString();
        // The cast back to Double keeps a written null as null.
        this.jobPickupLatitude = (Double) in.readValue(Double.class.getClassLoader());
        this.jobPickupLongitude = (Double) in.readValue(Double.class.getClassLoader());
        // The Double returned is unboxed into the primitive field; this works because the write
        // side always stores a boxed number here, never a null.
        this.ongoingLatitude = (Double) in.readValue(Double.class.getClassLoader());
        this.ongoingLongitude = (Double) in.readValue(Double.class.getClassLoader());
        this.jobPickupAddress = in.readString();
        this.jobPickupEmail = in.readString();
        this.jobLatitude = (Double) in.readValue(Double.class.getClassLoader());
        this.jobLongitude = (Double) in.readValue(Double.class.getClassLoader());
        this.customerUsername = in.readString();
        this.customerPhone = in.readString();
        this.customerEmail = in.readString();
        this.numberOfPassangers = in.readInt();
        this.jobAddress = in.readString();
        this.actualJobAddress = in.readString();
        this.creationDatetime = in.readString();
        this.fleetId = in.readInt();
        this.userId = in.readInt();
        this.fleetRating = in.readInt();
        this.customerRating = in.readInt();
        this.fleetComment = in.readString();
        this.customerComment = in.readString();
        this.isCustomerRated = in.readInt();
        this.customerId = in.readInt();
        this.arrivedDatetime = in.readString();
        this.startedDatetime = in.readString();
        this.completedDatetime = in.readString();
        this.jobStatus = in.readInt();
        this.acknowledgedDatetime = in.readString();
        this.isActive = in.readInt();
        this.jobType = in.readInt();
        this.recurringId = in.readString();
        this.completedByAdmin = in.readInt();
        this.openTrackingLink = in.readInt();
        this.timezone = in.readInt();
        this.jobTime = in.readString();
        this.jobTimeUtc = in.readString();
        this.totalDistanceTravelled = in.readString();
        this.recurringCount = in.readString();
        this.partnerOrderId = in.readInt();
        // Nullable like the coordinates, and read with readValue to match its writeValue.
        this.serviceCost = (Double) in.readValue(Double.class.getClassLoader());
        this.transportTypeId = in.readInt();
        this.promoId = in.readString();
        this.totalTimeTravelled = in.readInt();
        this.totalWaitTime = in.readString();
        this.paymentMethod = in.readString();
        // readDouble matches the writeDouble for paymentAmount at the same position.
        this.paymentAmount = in.readDouble();
        this.transportType = in.readInt();
        this.transportDetails = in.readString();
        this.waitTimeStatus = in.readInt();
        this.startWaitTime = in.readString();
        this.endWaitTime = in.readString();
        this.waitTime = in.readInt();
        this.surge = in.readInt();
        this.transvipFare = in.readString();
        this.riderFeePayment = in.readInt();
        this.riderFeeDeduction = in.readInt();
        this.noti = in.readInt();
        this.corporateAccountId = in.readString();
        this.routeId = in.readInt();
        this.contractId = in.readInt();
        this.routeType = in.readInt();
        this.typeOfService = in.readInt();
        this.typeOfAgreement = in.readInt();
        this.coupanId = in.readString();
        this.coupanDiscount = in.readInt();
        this.referencePoint = in.readString();
        this.itemOfChargeId = in.readString();
        this.itemOfChargeAmount = in.readString();
        this.reaccuringRide = in.readInt();
        this.scheduleRide = in.readInt();
        this.isRoundTrip = in.readInt();
        this.isWaitTimeIncluded = in.readInt();
        this.roundTripTime = in.readString();
        this.roundTripTimeUtc = in.readString();
        this.roundTripParentJobId = in.readInt();
        this.roundTripWaitTime = in.readString();
        this.fleetFirstName = in.readString();
        this.fleetLastName = in.readString();
        this.fleetPhone = in.readString();
        this.fleetLat = in.readString();
        this.fleetLong = in.readString();
        this.currentCarDetails = in.readString();
        this.fleetImage = in.readString();
        this.fleetThumbImage = in.readString();
        this.serviceName = in.readString();
        // readParcelable uses the given class loader to find the class named by writeParcelable
        // and builds the object through that class's CREATOR; a null marker yields null.
        this.fleetData = in.readParcelable(FleetData.class.getClassLoader());
        this.variableRoutePrice = in.readParcelable(VariableRoutePrice.class.getClassLoader());
        this.preAssignment = in.readInt();
        this.vehicleImage = in.readString();
        this.typeOfTrip = in.readString();
        this.payment_status = in.readInt();
        // balance_payment_amount and the three estimates are primitive doubles read with
        // readDouble, matching the writes in the same order.
        this.balance_payment_amount = in.readDouble();
        this.fareToCustomer = in.readInt();
        this.estimated_payment_cost = in.readDouble();
        this.estimated_payment_cost_card = in.readDouble();
        this.child_job_estimated_payment_cost = in.readDouble();
        this.colorCode = in.readString();
        this.modelName = in.readString();
        this.toleranceTime = in.readInt();
        this.bookingForSelf = in.readInt();
        this.serviceType = in.readInt();
        this.isBusyFleet = in.readInt();
        this.dateForUI = in.readString();
        this.locationFreq = in.readInt();
        this.paymentFlowType = in.readInt();
        this.paymentMethodId = in.readInt();
        this.referenceId = in.readInt();
        // Last read, matching the last write; nothing may follow it unless writeToParcel adds the
        // same value at its end.
        this.cardId = in.readString();
    }

    /**
     * The framework finds this static field by name when unmarshalling; without it a BookingData
     * placed in an Intent or Bundle cannot be read back.
     */
    public static final Parcelable.Creator<BookingData> CREATOR = new Parcelable.Creator<BookingData>() {
        @Override
        public BookingData createFromParcel(Parcel source) {
            // Hands the Parcel to the protected constructor, which reads it from its current
            // position.
            return new BookingData(source);
        }

        @Override
        public BookingData[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, used when the framework
            // reads a BookingData array.
            return new BookingData[size];
        }
    };

    /**
     * A value of 0 declares that the written data holds no file descriptors; this class writes
     * strings, numbers and two nested Parcelables.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
