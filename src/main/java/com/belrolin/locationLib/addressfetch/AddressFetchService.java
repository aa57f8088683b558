/*
 * Resolves a latitude/longitude into an AddressData by calling the Google geocoding endpoint, then
 * sends the outcome back through a ResultReceiver passed in the start Intent. onHandleIntent reads
 * the extras and starts the request. The Retrofit callback parses the first result for its
 * formatted address and city, and deliverResult packs either the address or an error message into
 * a Bundle. Every outcome is sent with RESULT_OK, so receivers tell success from failure by which
 * key is present.
 */
package com.belrolin.locationLib.addressfetch;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.belrolin.R;
import com.belrolin.model.addressselection.AddressData;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to fetch address name for given geographical coordinates
 */
public class AddressFetchService extends IntentService {

  /* This service constant */
  private static final int MAX_RETRY = 2;

  /*   Google Place API constants*/
  private static final String PLACE_RESULTS = "results";
  private static final String PLACE_FORMATTED_ADDRESS = "formatted_address";
  private static final String PLACE_LOCALITY = "locality";
  private static final String PLACE_LONG_NAME = "long_name";
  private static final String PLACE_ADDRESS_COMPONENTS = "address_components";
  private static final String PLACE_TYPES = "types";
  private static final String PLACE_COUNTRY = "country";
  private static final String PLACE_POSTAL_CODE = "postal_code";
  private static final String PLACE_ADMIN_AREA = "administrative_area_level_1";

  /* Result Receiver initialized by an activity that catch the address name */
  private ResultReceiver mResultReceiver;

  private int mRetryCount = 0;

  public AddressFetchService() {
    super(AddressFetchService.class.getSimpleName());
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // Extras are read with no null check, so the starter must supply them. The receiver is kept in
    // a field because the asynchronous callback later delivers through it.
    mResultReceiver = intent.getExtras().getParcelable("address_result_receiver");
    LatLng latLng = intent.getExtras().getParcelable("latLng_object");
    boolean isPickup = intent.getExtras().getBoolean("intent_is_pickup");
    boolean isFromPlaceAPI = intent.getExtras().getBoolean("intent_is_from_place_api");
    String strPlaceAddress = intent.getExtras().getString("intent_place_address");
    fetchPlaceInfoFromApi(isPickup, isFromPlaceAPI, latLng, strPlaceAddress);
  }

  /**
   * Only non-null parts are added, so a success Bundle holds just "address_object" and a failure
   * Bundle just "error_message".
   */
  private void deliverResult(int resultCode, String msg, AddressData addressData) {
    Bundle b = new Bundle();
    if (msg != null) {
      b.putString("error_message", msg);
    }
    if (addressData != null) {
      b.putParcelable("address_object", addressData);
    }
    mResultReceiver.send(resultCode, b);
  }

  /**
   * Fetch info for given coordinate
   *
   * @param latLng LatLng to fetch address info
   */
  private void fetchPlaceInfoFromApi(boolean isPickup, boolean isFromPlaceAPI, final LatLng latLng, final String strPlaceAddress) {
    Map<String, String> param = new HashMap<>();
    // Coordinates are sent as "lat,lng"; for example, 12.5 and 77.25 become "12.5,77.25".
    param.put("latlng", latLng.latitude + "," + latLng.longitude);
    param.put("sensor", String.valueOf(false));
    param.put("key", getResources().getString(R.string.google_api_premium_key));
    RestClient.getApiInterfaceForGoogle().getAddressFromLatLng(param)
        .enqueue(new ResponseResolver<Object>(this, false, false) {
      @Override
      public void success(Object addressResponse) {
        final AddressData addressData = new AddressData();
        addressData.setLatitude(latLng.latitude);
        addressData.setLongitude(latLng.longitude);
        addressData.setPickup(isPickup);
        addressData.setFromPlaceAPI(isFromPlaceAPI);

        try {
          Gson gson = new Gson();
          // The untyped response is turned back into JSON text with Gson so it can be walked with
          // org.json. A missing or empty results array throws JSONException at the next two lines
          // and is reported as the service-unavailable error.
          JSONObject jsonObject = new JSONObject(gson.toJson(addressResponse));
          JSONArray array = jsonObject.getJSONArray(PLACE_RESULTS);
          JSONObject place = array.getJSONObject(0);

          String formatted_address = "";
          if (place.has(PLACE_FORMATTED_ADDRESS)) {
            formatted_address = place.getString(PLACE_FORMATTED_ADDRESS);
          }

          JSONArray addressComponentArray = place.getJSONArray(PLACE_ADDRESS_COMPONENTS);
          for (int i = 0; i < addressComponentArray.length(); i++) {
            JSONObject record = addressComponentArray.getJSONObject(i);

            JSONArray jsonArray = record.getJSONArray(PLACE_TYPES);
            // A component sets the city only when it has at least two types and the first is
            // "locality", as in ["locality","political"]. If several components match, the last
            // one wins.
            if (jsonArray.length() > 1) {
              if (jsonArray.getString(0).equals(PLACE_LOCALITY)) {
                addressData.setCity(record.getString(PLACE_LONG_NAME));
              }
            }
          }

          // For a place chosen through the Place API, the caller's own address text is kept;
          // otherwise the geocoded formatted address is used. Coordinates and city are filled the
          // same way in both cases.
          if (isFromPlaceAPI) {
            addressData.setAddress(strPlaceAddress);
          } else {
            addressData.setAddress(formatted_address);
          }

          deliverResult(Activity.RESULT_OK, null, addressData);

        } catch (JSONException je) {
          // Parse errors send no AddressData, only the error message.
          deliverResult(Activity.RESULT_OK, getResources().getString(R.string.error_service_not_available), null);
        }
      }

      @Override
      public void failure(APIError error) {
        // Network or API failures are reported exactly like parse errors.
        deliverResult(Activity.RESULT_OK, getResources().getString(R.string.error_service_not_available), null);
      }
    });
  }
}
