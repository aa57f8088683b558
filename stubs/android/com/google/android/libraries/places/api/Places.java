// Replacement for the Places SDK's Places: fetchPlace asks the Place Details web service
// (<maps base>place/details/json; the base is http://<System property "belrolin.server">/maps/api/ when set).
package com.google.android.libraries.places.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public final class Places {
    private static String sApiKey;

    public static void initialize(Context context, String apiKey) {
        // Only the key is kept; the context is unused.
        sApiKey = apiKey;
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient() {
            @Override
            public Task<FetchPlaceResponse> fetchPlace(final FetchPlaceRequest request) {
                final TaskCompletionSource<FetchPlaceResponse> source = new TaskCompletionSource<>();
                final Handler main = new Handler(Looper.getMainLooper());
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Place place = fetch(request);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    source.setResult(FetchPlaceResponse.newInstance(place));
                                }
                            });
                        } catch (final ApiException e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    source.setException(e);
                                }
                            });
                        }
                    }
                }, "places-fetch");
                thread.setDaemon(true);
                thread.start();
                return source.getTask();
            }
        };
    }

    private static Place fetch(FetchPlaceRequest request) throws ApiException {
        String server = System.getProperty("belrolin.server");
        String base = server != null ? "http://" + server + "/maps/api/" : "https://maps.googleapis.com/maps/api/";
        try {
            // Without initialize the key is sent as the text "null", where the real createClient
            // throws.
            URL url = new URL(base + "place/details/json?place_id=" + URLEncoder.encode(request.getPlaceId(), "UTF-8")
                    + "&key=" + URLEncoder.encode(String.valueOf(sApiKey), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            JSONObject answer;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                answer = new JSONObject(out.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
            String status = answer.optString("status");
            if (!"OK".equals(status)) {
                // Any status but OK, ZERO_RESULTS included, fails the task with
                // CommonStatusCodes.ERROR and the status text as message.
                throw new ApiException(new Status(CommonStatusCodes.ERROR, status));
            }
            JSONObject result = answer.getJSONObject("result");
            JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
            List<Place.Field> fields = request.getPlaceFields();
            return new Place(fields.contains(Place.Field.ID) ? result.optString("place_id") : null,
                    fields.contains(Place.Field.NAME) ? result.optString("name") : null,
                    fields.contains(Place.Field.LAT_LNG) ? new LatLng(location.getDouble("lat"), location.getDouble("lng")) : null);
        } catch (IOException e) {
            // Failures are mapped to NETWORK_ERROR for I/O and INTERNAL_ERROR for malformed JSON.
            throw new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, e.toString()));
        } catch (JSONException e) {
            throw new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, e.toString()));
        }
    }
}
