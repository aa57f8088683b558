/*
 * Holds a parsed route-timing response: Gson fills a list of routes, each route holds a list of
 * sections, and each section holds one summary with distance, duration and traffic time. Callers
 * walk routes, then sections, then the summary getters to read the numbers.
 */
package com.belrolin.model.here;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ETAResponse {

    /**
     * Stays null when the JSON has no routes key, because no default list is assigned.
     */
    @SerializedName("routes")
    @Expose
    ArrayList<Routes> routes;

    public ArrayList<Routes> getRoutes() {
        return routes;
    }

    /**
     * Nested as inner, not static, classes, so each instance is tied to an enclosing ETAResponse.
     */
    public class Routes {

        @SerializedName("sections")
        @Expose
        ArrayList<Sections> sections;

        public ArrayList<Sections> getSections() {
            return sections;
        }
    }

    public class Sections {
        @SerializedName("summary")
        @Expose
        Summary summary;

        public Summary getSummary() {
            return summary;
        }
    }

    public class Summary {
        /**
         * Distance is a long, while both times are ints.
         */
        @SerializedName("distance")
        @Expose
        long distance;

        @SerializedName("duration")
        @Expose
        int duration;

        @SerializedName("trafficTime")
        @Expose
        int trafficTime;

        public long getDistance() {
            return distance;
        }

        public int getTrafficTime() {
            return trafficTime;
        }

        public int getDuration() {
            return duration;
        }
    }
}
