package com.belrolin.retrofit;

import org.json.JSONObject;

import retrofit2.Response;

public final class ErrorUtils {

    private ErrorUtils() {
    }

    /**
     * Builds the error of a response: its HTTP code and the "message" of its JSON error body, or a
     * generic message when the body has none.
     */
    public static APIError parseError(Response<?> response) {
        String message = HereResponseResolver.UNEXPECTED_ERROR_OCCURRED;
        try {
            if (response.errorBody() != null) {
                JSONObject body = new JSONObject(response.errorBody().string());
                if (body.has("message") && !body.optString("message").isEmpty()) {
                    message = body.getString("message");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new APIError(response.code(), message);
    }
}
