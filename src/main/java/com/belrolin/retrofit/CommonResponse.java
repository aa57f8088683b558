package com.belrolin.retrofit;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The own backend's envelope {status, message, data}; data is kept as JSON and converted by
 * toResponseModel into the model the caller expects.
 */
public class CommonResponse {

    @SerializedName("status")
    @Expose
    private int statusCode;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private JsonElement data;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public <T> T toResponseModel(Class<T> cls) {
        return new Gson().fromJson(data, cls);
    }
}
