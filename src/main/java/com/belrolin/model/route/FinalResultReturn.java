/*
 * Holds a second set of fare values and codes that Datum nests under finalResult_return. It also
 * holds a group of unannotated price fields, which within this class are assigned only by setters
 * and the parcel constructor. Gson maps the annotated fields; the unannotated ones have no
 * serialized name and are skipped entirely when the Gson instance excludes fields without @Expose.
 * Every field, including the settable ones, is carried through Parcel, so values set by callers
 * survive the round trip. The Parcel order differs from the declaration order, so writeToParcel,
 * not the field list, is the reference for it.
 */
package com.belrolin.model.route;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FinalResultReturn implements Parcelable {
    public static final Creator<FinalResultReturn> CREATOR = new Creator<FinalResultReturn>() {
        @Override
        public FinalResultReturn createFromParcel(Parcel source) {
            return new FinalResultReturn(source);
        }

        @Override
        public FinalResultReturn[] newArray(int size) {
            return new FinalResultReturn[size];
        }
    };
    /**
     * Starts at 0, the same as the Java default, so a response without id reports 0.
     */
    @SerializedName("id")
    @Expose
    private int id = 0;
    @SerializedName("status")
    @Expose
    private int status;
    /**
     * price is a double here and, unlike in Datum, can be overwritten through setPrice; whatever
     * value it holds at that moment is what gets parceled.
     */
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("is_deleted")
    @Expose
    private int isDeleted;
    @SerializedName("perKMChanges")
    @Expose
    private double perKMChanges;
    @SerializedName("time_of_trip_price")
    @Expose
    private double timeOfTripPrice;
    @SerializedName("baseFare")
    @Expose
    private double baseFare;

    double fixedPrice ;
    @SerializedName("minimumFare")
    @Expose
    private double minimumFare;
    @SerializedName("is_current")
    @Expose
    private int isCurrent;
    @SerializedName("is_scheduled")
    @Expose
    private int isScheduled;
    @SerializedName("category")
    @Expose
    private int category;
    @SerializedName("type_of_trip")
    @Expose
    private String typeOfTrip;
    @SerializedName("via_controlled_price")
    @Expose
    private double viaControlledPrice;
    @SerializedName("controlled_way_flag")
    @Expose
    private int controlledWayFlag;
    @SerializedName("time_trip_shared_service")
    @Expose
    private int timeTripSharedService;
    @SerializedName("minimal_time_to_shared_booking_to_airport")
    @Expose
    private int minimalTimeToSharedBookingToAirport;
    @SerializedName("tolerance")
    @Expose
    private int tolerance;
    @SerializedName("type_of_route")
    @Expose
    private int typeOfRoute;
    @SerializedName("price_list")
    @Expose
    private List<PriceList> priceList = null;

    double viaControlledPriceTotal ;
    double priceTotal ;
    double viaControlledPriceForServer ;
    /**
     * perTollPrice and tollChargeWay start at 0.0 and 0, equal to the Java defaults, so reading
     * them before any setter call gives zero.
     */
    double perTollPrice  = 0.0 ;
    int tollChargeWay = 0 ;


    /**
     * Mirrors writeToParcel field by field. The annotated fields up to priceList come first, then
     * timeOfTripPrice, then fixedPrice and the four settable values, ending with the int
     * tollChargeWay.
     */
    protected FinalResultReturn(Parcel in) {
        id = in.readInt();
        status = in.readInt();
        price = in.readDouble();
        isDeleted = in.readInt();
        perKMChanges = in.readDouble();
        baseFare = in.readDouble();
        minimumFare = in.readDouble();
        isCurrent = in.readInt();
        isScheduled = in.readInt();
        category = in.readInt();
        typeOfTrip = in.readString();
        viaControlledPrice = in.readDouble();
        controlledWayFlag = in.readInt();
        timeTripSharedService = in.readInt();
        minimalTimeToSharedBookingToAirport = in.readInt();
        tolerance = in.readInt();
        typeOfRoute = in.readInt();
        // A list written as null comes back as null here, so getPriceList can return null.
        priceList = in.createTypedArrayList(PriceList.CREATOR);
        // timeOfTripPrice is declared beside perKMChanges but stored after the price list. Moving
        // this read to match the declaration, without moving the matching write, would corrupt it
        // and every value after it.
        timeOfTripPrice = in.readDouble();
        fixedPrice = in.readDouble();
        viaControlledPriceTotal = in.readDouble();
        priceTotal = in.readDouble();
        viaControlledPriceForServer = in.readDouble();
        perTollPrice = in.readDouble();
        tollChargeWay = in.readInt();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the parcel constructor reads; flags is not used by any write in this
     * method.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.status);
        dest.writeDouble(this.price);
        dest.writeInt(this.isDeleted);
        dest.writeDouble(this.perKMChanges);
        dest.writeDouble(this.baseFare);
        dest.writeDouble(this.minimumFare);
        dest.writeInt(this.isCurrent);
        dest.writeInt(this.isScheduled);
        dest.writeInt(this.category);
        dest.writeString(this.typeOfTrip);
        dest.writeDouble(this.viaControlledPrice);
        dest.writeInt(this.controlledWayFlag);
        dest.writeInt(this.timeTripSharedService);
        dest.writeInt(this.minimalTimeToSharedBookingToAirport);
        dest.writeInt(this.tolerance);
        dest.writeInt(this.typeOfRoute);
        dest.writeTypedList(this.priceList);
        dest.writeDouble(this.timeOfTripPrice);
        dest.writeDouble(this.fixedPrice);
        dest.writeDouble(this.viaControlledPriceTotal);
        dest.writeDouble(this.priceTotal);
        dest.writeDouble(this.viaControlledPriceForServer);
        dest.writeDouble(this.perTollPrice);
        dest.writeInt(this.tollChargeWay);

    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public double getPrice() {
        return price;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public double getPerKMChanges() {
        return perKMChanges;
    }

    public double getTimeOfTripPrice() {
        return timeOfTripPrice;
    }

    public double getBaseFare() {
        return baseFare;
    }

    public double getMinimumFare() {
        return minimumFare;
    }

    public int getIsCurrent() {
        return isCurrent;
    }

    public int getIsScheduled() {
        return isScheduled;
    }

    public int getCategory() {
        return category;
    }

    public String getTypeOfTrip() {
        return typeOfTrip;
    }

    public double getViaControlledPrice() {
        return viaControlledPrice;
    }

    public int getControlledWayFlag() {
        return controlledWayFlag;
    }

    public int getTimeTripSharedService() {
        return timeTripSharedService;
    }

    public int getMinimalTimeToSharedBookingToAirport() {
        return minimalTimeToSharedBookingToAirport;
    }

    public int getTolerance() {
        return tolerance;
    }

    public int getTypeOfRoute() {
        return typeOfRoute;
    }

    public List<PriceList> getPriceList() {
        return priceList;
    }

    public double getViaControlledPriceTotal() {
        return viaControlledPriceTotal;
    }

    public double getPriceTotal() {
        return priceTotal;
    }

    public double getViaControlledPriceForServer() {
        return viaControlledPriceForServer;
    }

    public double getPerTollPrice() {
        return perTollPrice;
    }

    /**
     * These setters store values computed outside this class; nothing here derives them from price
     * or the other fare fields.
     */
    public void setViaControlledPriceTotal(double viaControlledPriceTotal) {
        this.viaControlledPriceTotal = viaControlledPriceTotal;
    }

    public void setPriceTotal(double priceTotal) {
        this.priceTotal = priceTotal;
    }

    public void setViaControlledPriceForServer(double viaControlledPriceForServer) {
        this.viaControlledPriceForServer = viaControlledPriceForServer;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPerTollPrice(double perTollPrice) {
        this.perTollPrice = perTollPrice;
    }

    public int getTollChargeWay() {
        return tollChargeWay;
    }

    /**
     * tollChargeWay is a plain int with no range check; ItemOfCharge carries a field with the same
     * JSON meaning name.
     */
    public void setTollChargeWay(int tollChargeWay) {
        this.tollChargeWay = tollChargeWay;
    }

    public double getFixedPrice() {
        return fixedPrice;
    }

    public void setFixedPrice(double fixedPrice) {
        this.fixedPrice = fixedPrice;
    }
}
