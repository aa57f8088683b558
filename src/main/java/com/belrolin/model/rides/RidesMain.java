package com.belrolin.model.rides;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getUpcomingBookings, getOngoingBookings and getPastBookings: one page of bookings in
 * data.result.
 */
public class RidesMain {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("result")
        @Expose
        private List<Result> result;

        public List<Result> getResult() {
            return result;
        }
    }
}
