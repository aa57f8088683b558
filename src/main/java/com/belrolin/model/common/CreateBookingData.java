/*
 * Mutable holder that carries the inputs and computed figures for one booking between the code
 * that fills it and the code that reads it: contact text, pickup and drop coordinates, scheduling
 * and route values, prices and toll figures split into onward and return halves, and a group of
 * string fields whose names end in Mandatory. Every method is a plain getter or setter with no
 * validation, conversion or derived calculation, so each getter returns exactly what the last
 * setter stored. Setters do not depend on each other and may be called in any order. Fields start
 * at Java defaults (null, 0, 0.0, false) except for a few explicit initialisers.
 */
package com.belrolin.model.common;

import com.belrolin.model.payment.PaymentMethods;
import com.belrolin.model.route.FinalResultReturn;

/**
 * No constructor is declared, so only the implicit no-argument constructor exists and all state
 * arrives through setters. Without equals or hashCode overrides, two instances holding identical
 * values still compare unequal.
 */
public class CreateBookingData {

    /**
     * All of these strings are null until their setter runs, and setters accept null, so every
     * reader must handle a null result.
     */
    private String phoneNumber, email, pickupLocation, dropLocation,
            rUTMendatory,applicantRUTMendatory, costCenterMandatory, costSubCenterMandatory, rOLMandatory,airlineMandatoryValue, flightNumMandatoryValue,
            flightDateMandatoryValue, flightTypeMandatoryValue, graphMandatory, workOrderMandatory, pEPMandatory,
            purposeOfTripMandatory, noOfVoucherMandatory, nominaMandatory, solicitudMandatory, typeOfTrip;
    /**
     * Unset ints read as 0, except corporateAccountId, which starts at -1 so an untouched instance
     * differs from one explicitly given 0. The initialiser on routeId restates the default. Fields
     * that read like switches are plain ints, so any value is accepted, not only 0 and 1.
     */
    private int profile, transportTypeId, bookingFor, isScheduledAvailable, isScheduledSelected, eta, tolerance, fare_type, category, corporateAccountId = -1,
            routeId = 0, roundTrip, reaccurring, controlledWay, controlledWayFlag, favouriteDriver, isWaitTimeIncluded, numberOfPassenger,
            routeType, collectEstimatedTag, applyChargeByToll, applEstimatedDistanceVariableFare, tollCountForOnward, tollCountForReturn, estDistance, estDistanceReturn;
    /**
     * These doubles default to 0.0, so by value alone an unset coordinate or fixedPrice cannot be
     * told apart from one deliberately set to 0.0.
     */
    private double pickupLat, pickupLong, dropLat, dropLong, fixedPrice;
    private String fullName, referencePoint, nameOfAgreement;
    private int authRequired;
    /**
     * Dates, tolerances, distance and toll responses are stored as raw text and never parsed here;
     * their format is whatever the producing code supplied.
     */
    private String authOf, timezone, scheduleTimeLocalDate, returnTimeLocalDate, countryCode, routingPickupDate, routingToleranceBefore, routingToleranceAfter, routingDistance, employeeId, tollResponseOnward, tollResponseReturn;
    /**
     * Holds the caller's ServiceType reference as given, so later changes made through that object
     * show up here too.
     */
    private ServiceType carType;
    private int isCurrentAvailable;

    /**
     * A separate boolean from the int roundTrip field; the class never keeps the two in agreement,
     * so callers must set both themselves.
     */
    private boolean return_flag;
    /**
     * Null until setFinalResultReturn is called; the setter stores the reference without copying
     * it.
     */
    private FinalResultReturn finalResultReturn;

    private String pickupCommuna;
    private String dropCommuna;
    private int time_trip_shared_service;
    private int travel_time_service_pick_up;
    private int pickup_tolerance_time_pap;
    private int pickup_travel_time_pap;
    /**
     * The explicit false here and on the next line matches the default for boolean fields, so it
     * changes no behaviour.
     */
    private boolean isOnwardTollImplemented = false;
    private boolean isReturnTollImplemented = false;

    /**
     * Like the other *_pap and pickup timing ints, this holds whatever integer the caller
     * supplies, with no unit conversion or range check.
     */
    private int tolerance_time_withdrawal_pickup;

    public String getPickupCommuna() {
        return pickupCommuna;
    }

    public void setPickupCommuna(String pickupCommuna) {
        this.pickupCommuna = pickupCommuna;
    }

    public String getDropCommuna() {
        return dropCommuna;
    }

    public void setDropCommuna(String dropCommuna) {
        this.dropCommuna = dropCommuna;
    }

    public FinalResultReturn getFinalResultReturn() {
        return finalResultReturn;
    }

    /**
     * Replaces the previous reference outright; passing null clears it.
     */
    public void setFinalResultReturn(FinalResultReturn finalResultReturn) {
        this.finalResultReturn = finalResultReturn;
    }

    public boolean isReturn_flag() {
        return return_flag;
    }

    public void setReturn_flag(boolean return_flag) {
        this.return_flag = return_flag;
    }

    public int getTime_trip_shared_service() {
        return time_trip_shared_service;
    }

    public void setTime_trip_shared_service(int time_trip_shared_service) {
        this.time_trip_shared_service = time_trip_shared_service;
    }

    public int getTravel_time_service_pick_up() {
        return travel_time_service_pick_up;
    }

    public void setTravel_time_service_pick_up(int travel_time_service_pick_up) {
        this.travel_time_service_pick_up = travel_time_service_pick_up;
    }

    /**
     * The setter comes before the getter here, unlike the rest of the class; the order of
     * declarations has no effect on behaviour.
     */
    public void setTolerance_time_withdrawal_pickup(int tolerance_time_withdrawal_pickup) {
        this.tolerance_time_withdrawal_pickup = tolerance_time_withdrawal_pickup;
    }

    public int getTolerance_time_withdrawal_pickup() {
        return tolerance_time_withdrawal_pickup;
    }

    public int getPickup_tolerance_time_pap() {
        return pickup_tolerance_time_pap;
    }

    public void setPickup_tolerance_time_pap(int pickup_tolerance_time_pap) {
        this.pickup_tolerance_time_pap = pickup_tolerance_time_pap;
    }

    public int getPickup_travel_time_pap() {
        return pickup_travel_time_pap;
    }

    public void setPickup_travel_time_pap(int pickup_travel_time_pap) {
        this.pickup_travel_time_pap = pickup_travel_time_pap;
    }

    public int getEta() {
        return eta;
    }

    public void setEta(int eta) {
        this.eta = eta;
    }

    public int getTolerance() {
        return tolerance;
    }

    public void setTolerance(int tolerance) {
        this.tolerance = tolerance;
    }

    public int getFare_type() {
        return fare_type;
    }

    public void setFare_type(int fare_type) {
        this.fare_type = fare_type;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getIsCurrentAvailable() {
        return isCurrentAvailable;
    }

    public void setIsCurrentAvailable(int isCurrentAvailable) {
        this.isCurrentAvailable = isCurrentAvailable;
    }

    public int getIsScheduledAvailable() {
        return isScheduledAvailable;
    }

    public void setIsScheduledAvailable(int isScheduledAvailable) {
        this.isScheduledAvailable = isScheduledAvailable;
    }

    public int getIsScheduledSelected() {
        return isScheduledSelected;
    }

    public void setIsScheduledSelected(int isScheduledSelected) {
        this.isScheduledSelected = isScheduledSelected;
    }

    /**
     * The getter keeps the "is" prefix from the field name, while the setter drops it, following
     * the JavaBeans convention for boolean properties.
     */
    public boolean isOnwardTollImplemented() {
        return isOnwardTollImplemented;
    }

    /**
     * The parameter name differs from the field name, so the field can be assigned without the
     * this qualifier and nothing is shadowed.
     */
    public void setOnwardTollImplemented(boolean onwardTollImplemented) {
        isOnwardTollImplemented = onwardTollImplemented;
    }

    public boolean isReturnTollImplemented() {
        return isReturnTollImplemented;
    }

    public void setReturnTollImplemented(boolean returnTollImplemented) {
        isReturnTollImplemented = returnTollImplemented;
    }

    public int getControlledWay() {
        return controlledWay;
    }

    public void setControlledWay(int controlledWay) {
        this.controlledWay = controlledWay;
    }

    public int getControlledWayFlag() {
        return controlledWayFlag;
    }

    public void setControlledWayFlag(int controlledWayFlag) {
        this.controlledWayFlag = controlledWayFlag;
    }

    /**
     * Reads viaControlledPrice, which is declared further down the class; a method body may use
     * any field of its class regardless of where that field is declared.
     */
    public double getViaControlledPrice() {
        return viaControlledPrice;
    }

    public void setViaControlledPrice(double viaControlledPrice) {
        this.viaControlledPrice = viaControlledPrice;
    }

    public int getFavouriteDriver() {
        return favouriteDriver;
    }

    public void setFavouriteDriver(int favouriteDriver) {
        this.favouriteDriver = favouriteDriver;
    }

    /**
     * Declared here, between methods, but initialised to 0.0 along with every other field before
     * any method can run.
     */
    private double baseFair, perKMCharges, price;

    public double getBaseFair() {
        return baseFair;
    }

    public void setBaseFair(double baseFair) {
        this.baseFair = baseFair;
    }

    public double getPerKMCharges() {
        return perKMCharges;
    }

    public void setPerKMCharges(double perKMCharges) {
        this.perKMCharges = perKMCharges;
    }

    public String getScheduleTimeLocalDate() {
        return scheduleTimeLocalDate;
    }

    public void setScheduleTimeLocalDate(String scheduleTimeLocalDate) {
        this.scheduleTimeLocalDate = scheduleTimeLocalDate;
    }

    public String getReturnTimeLocalDate() {
        return returnTimeLocalDate;
    }

    public void setReturnTimeLocalDate(String returnTimeLocalDate) {
        this.returnTimeLocalDate = returnTimeLocalDate;
    }

    public String getAuthOf() {
        return authOf;
    }

    public void setAuthOf(String authOf) {
        this.authOf = authOf;
    }

    public int getAuthRequired() {
        return authRequired;
    }

    public void setAuthRequired(int authRequired) {
        this.authRequired = authRequired;
    }

    public String getReferencePoint() {
        return referencePoint;
    }

    public void setReferencePoint(String referencePoint) {
        this.referencePoint = referencePoint;
    }

    public ServiceType getCarType() {
        return carType;
    }

    public void setCarType(ServiceType carType) {
        this.carType = carType;
    }

    /**
     * price is held apart from priceTotal, fixedPrice, minimumPrice and the toll prices; setting
     * one never recomputes another.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getCorporateAccountId() {
        return corporateAccountId;
    }

    /**
     * Overwrites the -1 start value; passing -1 restores the same state as a fresh instance.
     */
    public void setCorporateAccountId(int corporateAccountId) {
        this.corporateAccountId = corporateAccountId;
    }

    public int getRouteId() {
        return routeId;
    }

    /**
     * Overwriting with 0 restores the initial value.
     */
    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public int getRouteType() {
        return routeType;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public int getIsWaitTimeIncluded() {
        return isWaitTimeIncluded;
    }

    public void setIsWaitTimeIncluded(int isWaitTimeIncluded) {
        this.isWaitTimeIncluded = isWaitTimeIncluded;
    }

    public int getNumberOfPassenger() {
        return numberOfPassenger;
    }

    public void setNumberOfPassenger(int numberOfPassenger) {
        this.numberOfPassenger = numberOfPassenger;
    }

    /**
     * Ints such as roundTrip and reaccurring pass straight through, so a value such as 2 is stored
     * as is.
     */
    public int getRoundTrip() {
        return roundTrip;
    }

    public void setRoundTrip(int roundTrip) {
        this.roundTrip = roundTrip;
    }

    public int getReaccurring() {
        return reaccurring;
    }

    public void setReaccurring(int reaccurring) {
        this.reaccurring = reaccurring;
    }

    /**
     * Stored as text only; no time zone lookup happens here, so an invalid id is not detected
     * until some reader converts it.
     */
    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public void setPickupLocation(String pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public String getDropLocation() {
        return dropLocation;
    }

    public void setDropLocation(String dropLocation) {
        this.dropLocation = dropLocation;
    }

    public int getProfile() {
        return profile;
    }

    public void setProfile(int profile) {
        this.profile = profile;
    }

    public int getBookingFor() {
        return bookingFor;
    }

    public void setBookingFor(int bookingFor) {
        this.bookingFor = bookingFor;
    }

    public int getTransportTypeId() {
        return transportTypeId;
    }

    public void setTransportTypeId(int transportTypeId) {
        this.transportTypeId = transportTypeId;
    }

    public double getPickupLat() {
        return pickupLat;
    }

    public void setPickupLat(double pickupLat) {
        this.pickupLat = pickupLat;
    }

    public double getPickupLong() {
        return pickupLong;
    }

    public void setPickupLong(double pickupLong) {
        this.pickupLong = pickupLong;
    }

    public double getDropLat() {
        return dropLat;
    }

    public void setDropLat(double dropLat) {
        this.dropLat = dropLat;
    }

    public double getDropLong() {
        return dropLong;
    }

    public void setDropLong(double dropLong) {
        this.dropLong = dropLong;
    }

    /**
     * Accessor names for fields that begin with a lowercase letter and then an uppercase one keep
     * that lowercase letter after get or set, as here and for rOLMandatory and pEPMandatory.
     */
    public String getrUTMendatory() {
        return rUTMendatory;
    }

    public void setrUTMendatory(String rUTMendatory) {
        this.rUTMendatory = rUTMendatory;
    }

    public String getApplicantRUTMendatory() {
        return applicantRUTMendatory;
    }

    public void setApplicantRUTMendatory(String applicantRUTMendatory) {
        this.applicantRUTMendatory = applicantRUTMendatory;
    }

    public String getCostCenterMandatory() {
        return costCenterMandatory;
    }

    public void setCostCenterMandatory(String costCenterMandatory) {
        this.costCenterMandatory = costCenterMandatory;
    }

    public String getCostSubCenterMandatory() {
        return costSubCenterMandatory;
    }

    public void setCostSubCenterMandatory(String costSubCenterMandatory) {
        this.costSubCenterMandatory = costSubCenterMandatory;
    }

    public String getrOLMandatory() {
        return rOLMandatory;
    }

    public void setrOLMandatory(String rOLMandatory) {
        this.rOLMandatory = rOLMandatory;
    }

    public String getGraphMandatory() {
        return graphMandatory;
    }

    public void setGraphMandatory(String graphMandatory) {
        this.graphMandatory = graphMandatory;
    }


    public String getWorkOrderMandatory() {
        return workOrderMandatory;
    }

    public void setWorkOrderMandatory(String workOrderMandatory) {
        this.workOrderMandatory = workOrderMandatory;
    }

    public String getpEPMandatory() {
        return pEPMandatory;
    }

    public void setpEPMandatory(String pEPMandatory) {
        this.pEPMandatory = pEPMandatory;
    }

    public String getPurposeOfTripMandatory() {
        return purposeOfTripMandatory;
    }

    public void setPurposeOfTripMandatory(String purposeOfTripMandatory) {
        this.purposeOfTripMandatory = purposeOfTripMandatory;
    }

    public String getNoOfVoucherMandatory() {
        return noOfVoucherMandatory;
    }

    public void setNoOfVoucherMandatory(String noOfVoucherMandatory) {
        this.noOfVoucherMandatory = noOfVoucherMandatory;
    }

    public String getNominaMandatory() {
        return nominaMandatory;
    }

    public void setNominaMandatory(String nominaMandatory) {
        this.nominaMandatory = nominaMandatory;
    }

    public String getSolicitudMandatory() {
        return solicitudMandatory;
    }

    public void setSolicitudMandatory(String solicitudMandatory) {
        this.solicitudMandatory = solicitudMandatory;
    }


    public String getTypeOfTrip() {
        return typeOfTrip;
    }

    public void setTypeOfTrip(String typeOfTrip) {
        this.typeOfTrip = typeOfTrip;
    }

    /**
     * A single double that no other field or method here refers to; how it affects a price is
     * decided outside this class.
     */
    private double rtDiscount;

    public double getRtDiscount() {
        return rtDiscount;
    }

    public void setRtDiscount(double rtDiscount) {
        this.rtDiscount = rtDiscount;
    }

    public String getAirlineMandatoryValue() {
        return airlineMandatoryValue;
    }

    public void setAirlineMandatoryValue(String airlineMandatoryValue) {
        this.airlineMandatoryValue = airlineMandatoryValue;
    }

    public String getFlightNumMandatoryValue() {
        return flightNumMandatoryValue;
    }

    public void setFlightNumMandatoryValue(String flightNumMandatoryValue) {
        this.flightNumMandatoryValue = flightNumMandatoryValue;
    }

    public String getFlightDateMandatoryValue() {
        return flightDateMandatoryValue;
    }

    public void setFlightDateMandatoryValue(String flightDateMandatoryValue) {
        this.flightDateMandatoryValue = flightDateMandatoryValue;
    }

    public String getFlightTypeMandatoryValue() {
        return flightTypeMandatoryValue;
    }

    public void setFlightTypeMandatoryValue(String flightTypeMandatoryValue) {
        this.flightTypeMandatoryValue = flightTypeMandatoryValue;
    }

    /**
     * The only long field; it can hold values beyond the int range used by eta, tolerance and the
     * other timing fields.
     */
    private long newEstimatedTime;

    public long getNewEstimatedTime() {
        return newEstimatedTime;
    }

    public void setNewEstimatedTime(long newEstimatedTime) {
        this.newEstimatedTime = newEstimatedTime;
    }

    private String authName;

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    private boolean isPriceShown;

    public boolean isPriceShown() {
        return isPriceShown;
    }

    /**
     * Like setOnwardTollImplemented, the differently named parameter lets the field be assigned
     * without this.
     */
    public void setPriceShown(boolean priceShown) {
        isPriceShown = priceShown;
    }

    private boolean isControlIncludedInTariff;

    public boolean isControlIncludedInTariff() {
        return isControlIncludedInTariff;
    }

    public void setControlIncludedInTariff(boolean controlIncludedInTariff) {
        isControlIncludedInTariff = controlIncludedInTariff;
    }

    /**
     * Three separate doubles: viaControlledPrice, viaControlledPriceTotal and
     * viaControlledPriceForServer. None is derived from another, so code that changes one must
     * update the others itself if they are meant to agree.
     */
    private double viaControlledPrice;

    private double viaControlledPriceTotal;

    public double getViaControlledPriceTotal() {
        return viaControlledPriceTotal;
    }

    public void setViaControlledPriceTotal(double viaControlledPriceTotal) {
        this.viaControlledPriceTotal = viaControlledPriceTotal;
    }

    /**
     * priceTotal is never computed from price, toll prices or discounts inside this class; it
     * holds only what was last set.
     */
    private double priceTotal;

    public double getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(double priceTotal) {
        this.priceTotal = priceTotal;
    }

    private double viaControlledPriceForServer;

    public double getViaControlledPriceForServer() {
        return viaControlledPriceForServer;
    }

    public void setViaControlledPriceForServer(double viaControlledPriceForServer) {
        this.viaControlledPriceForServer = viaControlledPriceForServer;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getRoutingPickupDate() {
        return routingPickupDate;
    }

    public void setRoutingPickupDate(String routingPickupDate) {
        this.routingPickupDate = routingPickupDate;
    }

    public String getRoutingToleranceBefore() {
        return routingToleranceBefore;
    }

    public void setRoutingToleranceBefore(String routingToleranceBefore) {
        this.routingToleranceBefore = routingToleranceBefore;
    }

    public String getRoutingToleranceAfter() {
        return routingToleranceAfter;
    }

    public void setRoutingToleranceAfter(String routingToleranceAfter) {
        this.routingToleranceAfter = routingToleranceAfter;
    }

    public String getRoutingDistance() {
        return routingDistance;
    }

    public void setRoutingDistance(String routingDistance) {
        this.routingDistance = routingDistance;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    /**
     * Like isGroupedExternal below, this int defaults to 0 and accepts any value, not just 0 and
     * 1.
     */
    private int isGroupAllowed;

    public int getIsGroupAllowed() {
        return isGroupAllowed;
    }

    public void setIsGroupAllowed(int isGroupAllowed) {
        this.isGroupAllowed = isGroupAllowed;
    }

    private int isGroupedExternal;

    public int getIsGroupedExternal() {
        return isGroupedExternal;
    }

    public void setIsGroupedExternal(int isGroupedExternal) {
        this.isGroupedExternal = isGroupedExternal;
    }

    /**
     * The onward and return toll fields (price, count, response and implemented flag) are kept in
     * independent pairs; filling one half leaves the other at its default.
     */
    private double tollPriceOnward;

    public double getTollPriceOnward() {
        return tollPriceOnward;
    }

    public void setTollPriceOnward(double tollPriceOnward) {
        this.tollPriceOnward = tollPriceOnward;
    }

    /**
     * minimumPrice is not compared against price here; any floor is applied elsewhere, if at all.
     */
    private double minimumPrice;

    public double getMinimumPrice() {
        return minimumPrice;
    }

    public void setMinimumPrice(double minimumPrice) {
        this.minimumPrice = minimumPrice;
    }

    private double tollPriceReturn;

    public double getTollPriceReturn() {
        return tollPriceReturn;
    }

    public void setTollPriceReturn(double tollPriceReturn) {
        this.tollPriceReturn = tollPriceReturn;
    }

    private double perMinTravelPrice;

    public double getPerMinTravelPrice() {
        return perMinTravelPrice;
    }

    public void setPerMinTravelPrice(double perMinTravelPrice) {
        this.perMinTravelPrice = perMinTravelPrice;
    }

    /**
     * The explicit 0 matches the default for a double field.
     */
    private double perTollPrice = 0;

    public double getPerTollPrice() {
        return perTollPrice;
    }

    public void setPerTollPrice(double perTollPrice) {
        this.perTollPrice = perTollPrice;
    }

    public String getTollResponseOnward() {
        return tollResponseOnward;
    }

    public void setTollResponseOnward(String tollResponseOnward) {
        this.tollResponseOnward = tollResponseOnward;
    }

    public String getTollResponseReturn() {
        return tollResponseReturn;
    }

    public void setTollResponseReturn(String tollResponseReturn) {
        this.tollResponseReturn = tollResponseReturn;
    }

    /**
     * applyChargeByToll, applEstimatedDistanceVariableFare and collectEstimatedTag are ints with
     * no link in this class to the toll or distance values they sit next to.
     */
    public int getApplyChargeByToll() {
        return applyChargeByToll;
    }

    public void setApplyChargeByToll(int applyChargeByToll) {
        this.applyChargeByToll = applyChargeByToll;
    }

    public int getApplEstimatedDistanceVariableFare() {
        return applEstimatedDistanceVariableFare;
    }

    public void setApplEstimatedDistanceVariableFare(int applEstimatedDistanceVariableFare) {
        this.applEstimatedDistanceVariableFare = applEstimatedDistanceVariableFare;
    }

    public int getCollectEstimatedTag() {
        return collectEstimatedTag;
    }

    public void setCollectEstimatedTag(int collectEstimatedTag) {
        this.collectEstimatedTag = collectEstimatedTag;
    }

    public int getTollCountForOnward() {
        return tollCountForOnward;
    }

    public void setTollCountForOnward(int tollCountForOnward) {
        this.tollCountForOnward = tollCountForOnward;
    }

    public int getTollCountForReturn() {
        return tollCountForReturn;
    }

    public void setTollCountForReturn(int tollCountForReturn) {
        this.tollCountForReturn = tollCountForReturn;
    }

    /**
     * Estimated distances are ints while routingDistance is a String; the class does no conversion
     * between them, so each must be filled separately.
     */
    public int getEstDistance() {
        return estDistance;
    }

    public void setEstDistance(int estDistance) {
        this.estDistance = estDistance;
    }

    public int getEstDistanceReturn() {
        return estDistanceReturn;
    }

    public void setEstDistanceReturn(int estDistanceReturn) {
        this.estDistanceReturn = estDistanceReturn;
    }

    /**
     * The explicit 0 equals the int default.
     */
    private int tollChargeWay = 0;
    private boolean isCardsEnabled = false;

    public int getTollChargeWay() {
        return tollChargeWay;
    }

    public void setTollChargeWay(int tollChargeWay) {
        this.tollChargeWay = tollChargeWay;
    }

    /**
     * fixedPrice is declared with the coordinates at the top of the class but its accessors sit
     * here; its default is 0.0.
     */
    public double getFixedPrice() {
        return fixedPrice;
    }

    public void setFixedPrice(double fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    /**
     * Null until a payment method is set; the reference is stored without copying.
     */
    private PaymentMethods defaultPaymentMethod;

    public PaymentMethods getDefaultPaymentMethod() {
        return defaultPaymentMethod;
    }

    /**
     * Replaces the stored reference; passing null clears it.
     */
    public void setDefaultPaymentMethod(PaymentMethods defaultPaymentMethod) {
        this.defaultPaymentMethod = defaultPaymentMethod;
    }
}
