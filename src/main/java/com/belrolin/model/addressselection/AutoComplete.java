/*
 * Gson maps the autocomplete JSON into a list of predictions, each with its display text and place
 * id; the @Expose marks keep the fields read when Gson is set to honour only exposed fields.
 */
package com.belrolin.model.addressselection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the Google Places Autocomplete web service.
 */
public class AutoComplete {

    /**
     * Left null, not empty, when the JSON has no predictions key.
     */
    @SerializedName("predictions")
    @Expose
    private List<Prediction> predictions;

    public List<Prediction> getPredictions() {
        return predictions;
    }

    public static class Prediction {

        @SerializedName("description")
        @Expose
        private String description;
        @SerializedName("place_id")
        @Expose
        private String placeId;

        public String getDescription() {
            return description;
        }

        public String getPlaceId() {
            return placeId;
        }
    }
}
