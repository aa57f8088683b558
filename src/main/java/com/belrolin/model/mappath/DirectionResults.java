/*
 * Gson fills the three classes from the nested JSON. A caller reaches the encoded string through
 * getRoutes, then getOverviewPolyLine on a route, then getPoints. Any step can be null when its
 * key is missing, and routes may arrive as an empty list.
 */
package com.belrolin.model.mappath;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the Google Directions web service: routes[].overview_polyline.points, the encoded
 * polyline of each route.
 */
public class DirectionResults {

    @SerializedName("routes")
    @Expose
    private List<Route> routes;

    public List<Route> getRoutes() {
        return routes;
    }

    /**
     * Static, so Gson can create a Route without an enclosing DirectionResults instance;
     * OverviewPolyLine below is static for the same reason.
     */
    public static class Route {

        @SerializedName("overview_polyline")
        @Expose
        private OverviewPolyLine overviewPolyLine;

        public OverviewPolyLine getOverviewPolyLine() {
            return overviewPolyLine;
        }
    }

    public static class OverviewPolyLine {

        @SerializedName("points")
        @Expose
        private String points;

        public String getPoints() {
            return points;
        }
    }
}
