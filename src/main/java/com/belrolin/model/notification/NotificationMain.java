/*
 * Gson fills data and then its result list, and either is null when its key is missing. A caller
 * therefore checks both before iterating; an empty list is a page with no entries.
 */
package com.belrolin.model.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of postGetNotification: one page of notifications in data.result.
 */
public class NotificationMain {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("result")
        @Expose
        private ArrayList<Result> result;

        public ArrayList<Result> getResult() {
            return result;
        }
    }
}
