/*
 * Holds route estimates read from JSON: the ETA in seconds, the distance in meters, the toll count
 * and price, and a nested map-service response.
 */
package com.belrolin.model;

import com.google.gson.annotations.SerializedName;

public class EtaDetails {

    @SerializedName("etaInSeconds")
    private int etaInSeconds;

    @SerializedName("distanceInMeters")
    private int distanceInMeters;

    @SerializedName("tollCount")
    private int tollCount;

    @SerializedName("tollPrice")
    private double tollPrice;

    @SerializedName("heremaps_response")
    private HeremapsResponse heremapsResponse;

    public int getEtaInSeconds() {
        return etaInSeconds;
    }

    public int getDistanceInMeters() {
        return distanceInMeters;
    }

    public double getTollPrice() {
        return tollPrice;
    }

    public int getTollCount() {
        return tollCount;
    }

    public HeremapsResponse getHeremapsResponse() {
        return heremapsResponse;
    }

    public class HeremapsResponse {
        /**
         * The hyphenated key needs SerializedName. As an Object, it receives whatever Gson builds
         * from the JSON, such as a map for an object or a list for an array, with numbers as
         * Double.
         */
        @SerializedName("detail-cost")
        private Object detailCost;

        public Object getDetailCost() {
            return detailCost;
        }

    }
}
