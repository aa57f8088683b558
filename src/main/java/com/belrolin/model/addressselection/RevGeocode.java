/*
 * Gson maps the reverse geocoding JSON into items, each holding one address with a label and a
 * city; the nesting of the classes mirrors the nesting of the JSON.
 */
package com.belrolin.model.addressselection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the HERE reverse geocoding service: items[].address.{label, city}.
 */
public class RevGeocode {

    /**
     * Left null, not empty, when the response has no items key, so a reader must check both null
     * and empty before taking the first item.
     */
    @SerializedName("items")
    @Expose
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    public static class Item {

        @SerializedName("address")
        @Expose
        private Address address;

        public Address getAddress() {
            return address;
        }
    }

    public static class Address {

        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("city")
        @Expose
        private String city;

        public String getLabel() {
            return label;
        }

        public String getCity() {
            return city;
        }
    }
}
