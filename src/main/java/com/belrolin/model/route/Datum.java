/*
 * Carries a route fare record: several double fare values, many integer codes and timing values, a
 * single boolean, a list of PriceList entries and a nested FinalResultReturn. Gson fills the
 * fields from the snake_case and camelCase keys in the annotations. The class exposes the fields
 * only through getters and copies itself through Parcel. Parcel keeps no field names, so the
 * parcel constructor and writeToParcel must list the fields in the same order and with the same
 * primitive types. A mismatch silently shifts every later value.
 */
package com.belrolin.model.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum implements Parcelable {
    public static final Creator<Datum> CREATOR = new Creator<Datum>() {
        @Override
        public Datum createFromParcel(Parcel source) {
            return new Datum(source);
        }

        @Override
        public Datum[] newArray(int size) {
            return new Datum[size];
        }
    };
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * price is an int, unlike the double fare fields beside it and the double price in
     * FinalResultReturn, so only whole-number prices map here.
     */
    @SerializedName("price")
    @Expose
    private int price;
    @SerializedName("minimumFare")
    @Expose
    private double minimumFare;
    @SerializedName("perKMChanges")
    @Expose
    private double perKMChanges;
    @SerializedName("baseFare")
    @Expose
    private double baseFare;
    @SerializedName("time_of_trip_price")
    @Expose
    private double timeOfTripPrice;
    @SerializedName("via_controlled_price")
    @Expose
    private double viaControlledPrice;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("comments")
    @Expose
    private String comments;
    @SerializedName("type_of_trip")
    @Expose
    private String typeOfTrip;
    @SerializedName("route_id")
    @Expose
    private int routeId;
    @SerializedName("controlled_way_flag")
    @Expose
    private int controlledWayFlag;
    @SerializedName("type_of_route")
    @Expose
    private int typeOfRoute;
    /**
     * Each PriceList entry wraps its own list of ItemOfCharge, giving a two-level nesting that
     * both Gson and the Parcel code walk through.
     */
    @SerializedName("price_list")
    @Expose
    private List<PriceList> priceList = null;
    /**
     * Flags such as is_current and is_scheduled are ints rather than booleans, so the JSON carries
     * them as numbers and callers compare them against values instead of using them directly as
     * conditions.
     */
    @SerializedName("is_current")
    @Expose
    private int is_current;
    @SerializedName("is_scheduled")
    @Expose
    private int is_scheduled;
    @SerializedName("category")
    @Expose
    private int category;
    @SerializedName("fare_type")
    @Expose
    private int fare_type;
    @SerializedName("time_trip_shared_service")
    @Expose
    private int time_trip_shared_service;
    @SerializedName("apply_charge_by_toll")
    @Expose
    private int applyChargeByToll;
    @SerializedName("apply_estimated_distance_variable_fare")
    @Expose
    private int applEstimatedDistanceVariableFare;
    @SerializedName("travel_time_service_pick_up")
    @Expose
    private int travel_time_service_pick_up;
    @SerializedName("tolerance_time_withdrawal_pickup")
    @Expose
    private int tolerance_time_withdrawal_pickup;
    @SerializedName("minimal_time_to_shared_booking_to_airport")
    @Expose
    private int minimal_time_to_shared_booking_to_airport;
    @SerializedName("tolerance")
    @Expose
    private int tolerance;
    @SerializedName("pickup_tolerance_time_pap")
    @Expose
    private int pickupToleranceTimePap;
    @SerializedName("pickup_travel_time_pap")
    @Expose
    private int pickupTravelTimePap;
    /**
     * The nested FinalResultReturn is parceled through writeParcelable, so its own fields travel
     * in the order its own writeToParcel defines.
     */
    @SerializedName("finalResult_return")
    @Expose
    private FinalResultReturn finalResultReturn;
    /**
     * return_flag is the only boolean field; it is parceled as a single byte, 1 for true and 0 for
     * false.
     */
    @SerializedName("return_flag")
    @Expose
    private boolean return_flag;
    @SerializedName("is_group_allowed")
    @Expose
    private int isGroupAllowed;
    @SerializedName("is_grouped_external")
    @Expose
    private int isGroupedExternal;
    @SerializedName("collect_estimated_tag")
    @Expose
    private int collectEstimatedTag;

    /**
     * Reads back in exactly the order writeToParcel writes. For example, if the five doubles after
     * price moved, status would be read from the bytes of a fare value and every later field would
     * be wrong.
     */
    protected Datum(Parcel in) {
        id = in.readInt();
        price = in.readInt();
        minimumFare = in.readDouble();
        perKMChanges = in.readDouble();
        baseFare = in.readDouble();
        timeOfTripPrice = in.readDouble();
        viaControlledPrice = in.readDouble();
        status = in.readInt();
        comments = in.readString();
        typeOfTrip = in.readString();
        routeId = in.readInt();
        controlledWayFlag = in.readInt();
        typeOfRoute = in.readInt();
        // createTypedArrayList returns null when the writer stored a null list as length -1, so
        // priceList may be null after unparceling.
        priceList = in.createTypedArrayList(PriceList.CREATOR);
        is_current = in.readInt();
        is_scheduled = in.readInt();
        category = in.readInt();
        fare_type = in.readInt();
        time_trip_shared_service = in.readInt();
        applyChargeByToll = in.readInt();
        applEstimatedDistanceVariableFare = in.readInt();
        travel_time_service_pick_up = in.readInt();
        tolerance_time_withdrawal_pickup = in.readInt();
        minimal_time_to_shared_booking_to_airport = in.readInt();
        tolerance = in.readInt();
        pickupToleranceTimePap = in.readInt();
        pickupTravelTimePap = in.readInt();
        // readParcelable reads the class name that writeParcelable stored and resolves it through
        // this class loader; a null finalResultReturn on the writing side comes back as null.
        finalResultReturn = in.readParcelable(FinalResultReturn.class.getClassLoader());
        // Any non-zero byte counts as true, matching the 1 or 0 written for return_flag.
        return_flag = in.readByte() != 0;
        isGroupAllowed = in.readInt();
        isGroupedExternal = in.readInt();
        collectEstimatedTag = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field once, in declaration order. It uses writeInt for ints, writeDouble for
     * doubles and writeString for the two strings, and typed or parcelable writes for the nested
     * objects, passing flags on to FinalResultReturn.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.price);
        dest.writeDouble(this.minimumFare);
        dest.writeDouble(this.perKMChanges);
        dest.writeDouble(this.baseFare);
        dest.writeDouble(this.timeOfTripPrice);
        dest.writeDouble(this.viaControlledPrice);
        dest.writeInt(this.status);
        dest.writeString(this.comments);
        dest.writeString(this.typeOfTrip);
        dest.writeInt(this.routeId);
        dest.writeInt(this.controlledWayFlag);
        dest.writeInt(this.typeOfRoute);
        // writeTypedList calls each PriceList's own writeToParcel, so the nested ItemOfCharge
        // lists are written inline at this point.
        dest.writeTypedList(this.priceList);
        dest.writeInt(this.is_current);
        dest.writeInt(this.is_scheduled);
        dest.writeInt(this.category);
        dest.writeInt(this.fare_type);
        dest.writeInt(this.time_trip_shared_service);
        dest.writeInt(this.applyChargeByToll);
        dest.writeInt(this.applEstimatedDistanceVariableFare);
        dest.writeInt(this.travel_time_service_pick_up);
        dest.writeInt(this.tolerance_time_withdrawal_pickup);
        dest.writeInt(this.minimal_time_to_shared_booking_to_airport);
        dest.writeInt(this.tolerance);
        dest.writeInt(this.pickupToleranceTimePap);
        dest.writeInt(this.pickupTravelTimePap);
        dest.writeParcelable(this.finalResultReturn, flags);
        dest.writeByte(this.return_flag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.isGroupAllowed);
        dest.writeInt(this.isGroupedExternal);
        dest.writeInt(this.collectEstimatedTag);
    }

    public int getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public double getMinimumFare() {
        return minimumFare;
    }

    public double getPerKMChanges() {
        return perKMChanges;
    }

    public double getBaseFare() {
        return baseFare;
    }

    public double getTimeOfTripPrice() {
        return timeOfTripPrice;
    }

    public double getViaControlledPrice() {
        return viaControlledPrice;
    }

    public int getStatus() {
        return status;
    }

    public String getComments() {
        return comments;
    }

    public String getTypeOfTrip() {
        return typeOfTrip;
    }

    public int getRouteId() {
        return routeId;
    }

    public int getControlledWayFlag() {
        return controlledWayFlag;
    }

    public int getTypeOfRoute() {
        return typeOfRoute;
    }

    public List<PriceList> getPriceList() {
        return priceList;
    }

    public int getIs_current() {
        return is_current;
    }

    public int getIs_scheduled() {
        return is_scheduled;
    }

    public int getCategory() {
        return category;
    }

    public int getFare_type() {
        return fare_type;
    }

    public int getTime_trip_shared_service() {
        return time_trip_shared_service;
    }

    public int getApplyChargeByToll() {
        return applyChargeByToll;
    }

    public int getApplEstimatedDistanceVariableFare() {
        return applEstimatedDistanceVariableFare;
    }

    public int getTravel_time_service_pick_up() {
        return travel_time_service_pick_up;
    }

    public int getTolerance_time_withdrawal_pickup() {
        return tolerance_time_withdrawal_pickup;
    }

    public int getMinimal_time_to_shared_booking_to_airport() {
        return minimal_time_to_shared_booking_to_airport;
    }

    public int getTolerance() {
        return tolerance;
    }

    public int getPickupToleranceTimePap() {
        return pickupToleranceTimePap;
    }

    public int getPickupTravelTimePap() {
        return pickupTravelTimePap;
    }

    public FinalResultReturn getFinalResultReturn() {
        return finalResultReturn;
    }

    public boolean isReturn_flag() {
        return return_flag;
    }

    public int getIsGroupAllowed() {
        return isGroupAllowed;
    }

    public int getIsGroupedExternal() {
        return isGroupedExternal;
    }

    public int getCollectEstimatedTag() {
        return collectEstimatedTag;
    }

    /**
     * Returns the same static CREATOR instance, for callers that use a getter rather than the
     * field.
     */
    public static Creator<Datum> getCREATOR() {
        return CREATOR;
    }
}
