/*
 * Holds the parsed reply of an address suggestion search: a status, a success flag and a list of
 * suggestions. Each suggestion has a display label, an origin, an origin-side id and a result
 * type, all filled by Gson from JSON and never changed afterwards.
 */
package com.belrolin.model.addressselection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AddressSuggestions {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("success")
    @Expose
    private boolean success;
    @SerializedName("data")
    @Expose
    private List<Suggestions> suggestions = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<Suggestions> getData() {
        return suggestions;
    }


    public class Suggestions {

        @SerializedName("label")
        @Expose
        private String label;
        @SerializedName("origin")
        @Expose
        private String origin;
        @SerializedName("id_origin")
        @Expose
        private String idOrigin;
        @SerializedName("resultType")
        @Expose
        private String resultType;

        public Suggestions() {
        }

        public String getLabel() {
            return label;
        }

        public String getOrigin() {
            return origin;
        }

        public String getIdOrigin() {
            return idOrigin;
        }

        public String getResultType() {
            return resultType;
        }
    }
}
