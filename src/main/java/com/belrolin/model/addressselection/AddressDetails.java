/*
 * Holds the parsed reply of an address lookup: a numeric status, a success flag and a list of
 * address records. Each record carries street, city, county, country code, coordinates and an
 * address id, read by Gson from snake_case JSON keys. Values are set only by deserialization,
 * since the classes expose getters and no setters.
 */
package com.belrolin.model.addressselection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddressDetails {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private ArrayList<Details> data = null;

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<Details> getData() {
        return data;
    }

    /**
     * Non-static inner class, so each Details instance holds a reference to an enclosing
     * AddressDetails object and can only be created through one.
     */
    public class Details {

        @SerializedName("street_name")
        @Expose
        private String street_name;
        @SerializedName("street_number")
        @Expose
        private String street_number;
        @SerializedName("city_name")
        @Expose
        private String city_name;
        @SerializedName("county")
        @Expose
        private String county;
        @SerializedName("country_code")
        @Expose
        private String country_code;
        /**
         * Latitude and longitude are primitive doubles, so a record missing either key reads as
         * 0.0 rather than null, which looks the same as a real zero coordinate.
         */
        @SerializedName("latitude")
        @Expose
        private double latitude;
        @SerializedName("longitude")
        @Expose
        private double longitude;
        @SerializedName("address_id")
        @Expose
        private String address_id;

        public Details() {
        }

        public String getStreet_name() {
            return street_name;
        }

        public String getStreet_number() {
            return street_number;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getCounty() {
            return county;
        }

        public String getCountry_code() {
            return country_code;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getAddress_id() {
            return address_id;
        }
    }
}
