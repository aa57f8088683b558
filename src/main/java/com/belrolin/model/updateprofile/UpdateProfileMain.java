package com.belrolin.model.updateprofile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of postUpdateBookingProfile: the booking profile now in use (is_corporate_profile 0
 * personal, 1 business).
 */
public class UpdateProfileMain {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("is_corporate_profile")
        @Expose
        private int isCorporateProfile;

        public int getIsCorporateProfile() {
            return isCorporateProfile;
        }
    }
}
