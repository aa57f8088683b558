package com.belrolin.model.appVersioning;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of appVersion: whether this app version must (force_update) or may (manual_update) be
 * updated, each 1 or 0.
 */
public class AppVersionData {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("force_update")
        @Expose
        private int forceUpdate;
        @SerializedName("manual_update")
        @Expose
        private int manualUpdate;

        public int getForceUpdate() {
            return forceUpdate;
        }

        public int getManualUpdate() {
            return manualUpdate;
        }
    }
}
