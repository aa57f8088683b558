package com.belrolin.retrofit;

/**
 * An HTTP or network failure handed to ResponseResolver.failure: the status code (900 for a
 * network failure) and the message to show.
 */
public class APIError {

    private int statusCode;
    private String message;

    public APIError(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
