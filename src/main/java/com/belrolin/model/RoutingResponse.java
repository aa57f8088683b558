/*
 * Holds routing estimates from JSON: travel time, travel distance, and an estimated pickup time
 * with its lower and upper bounds.
 */
package com.belrolin.model;

import com.google.gson.annotations.SerializedName;

public class RoutingResponse {
    @SerializedName("estimated_travel_time")
    private int estimatedTravelTime;

    /**
     * The travel distance is a long, unlike the int travel time.
     */
    @SerializedName("travel_distance")
    private long travelDistance;

    /**
     * The pickup time and both bounds stay raw strings, and any parsing into dates is left to
     * callers.
     */
    @SerializedName("estimated_pickup_datetime")
    private String estimatedPickupDatetime;

    @SerializedName("pickup_lower_range")
    private String pickupLowerRange;

    @SerializedName("pickup_top_range")
    private String pickupTopRange;

    public int getEstimatedTravelTime() {
        return estimatedTravelTime;
    }

    public String getEstimatedPickupDatetime() {
        return estimatedPickupDatetime;
    }

    public String getPickupLowerRange() {
        return pickupLowerRange;
    }

    public String getPickupTopRange() {
        return pickupTopRange;
    }

    public long getTravelDistance() {
        return travelDistance;
    }
}
