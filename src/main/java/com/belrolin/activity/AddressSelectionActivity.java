/*
 * Lets the user pick a pickup and a dropoff address for a booking and stores each choice in the
 * shared booking data held by CommonData. The address can come from typed-text suggestions, saved
 * favourite places, or the device's current location. Typing four or more characters queries a
 * suggestion service. Picking a suggestion resolves its coordinates in one of two ways: through
 * the Places SDK and an address-fetch service that replies through a ResultReceiver, or through a
 * detail request. Every path ends in saveSelectedAddress. Flags shared by the text watchers, click
 * handlers and callbacks track which field is selected, whether it came from a favourite, and
 * whether the next text change was made by code. Confirming validates both addresses, checks
 * booking access for corporate profiles, then asks the server which services cover the route
 * before finishing with RESULT_OK.
 */
package com.belrolin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.belrolin.R;
import com.belrolin.adapter.AddressSelectionAdapter;
import com.belrolin.adapter.SavedPlacesAdapter;
import com.belrolin.callback.OnAddressSelection;
import com.belrolin.database.CommonData;
import com.belrolin.database.Preferences;
import com.belrolin.locationLib.addressfetch.AddressFetchService;
import com.belrolin.locationLib.location.LocationConfig;
import com.belrolin.model.BookingAccess;
import com.belrolin.model.addressselection.AddressData;
import com.belrolin.model.addressselection.AddressDetails;
import com.belrolin.model.addressselection.AddressSuggestions;
import com.belrolin.model.addressselection.AutoComplete;
import com.belrolin.model.addressselection.RevGeocode;
import com.belrolin.model.common.CreateBookingData;
import com.belrolin.model.common.ServiceType;
import com.belrolin.model.favouritelocation.FavLocationData;
import com.belrolin.model.favouritelocation.FavouriteLocationMain;
import com.belrolin.model.favouritelocation.LocationId;
import com.belrolin.model.servicesByLocation.Data;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.LogEvent;
import com.belrolin.util.calander.CalenderUtils;
import com.belrolin.util.customview.ProgressDialog;
import com.belrolin.util.dialog.CustomAlertDialog;

import java.util.Arrays;
import java.util.List;

/**
 * Implements OnAddressSelection so that the autocomplete adapter, built with this activity as its
 * listener, can report a tapped suggestion through setSelectedAddress. The location base class
 * delivers device fixes through onLocationUpdate.
 */
public class AddressSelectionActivity extends LocationBaseActivity implements OnAddressSelection {
    /**
     * Minimum typed length before a search is sent. For example, "Via" (3 characters) only hides
     * the list, while "Vial" (4 characters) triggers a request.
     */
    private static final int AUTOCOMPLETE_CHARACTER_LENGTH = 4;
    private RecyclerView rvSavedPlaces, rvAutocomplete;
    private TextView tvCurrentLocation, tvNoDataFound, tvBack;
    private EditText etPickup, etDropoff, etCommentToDriver;
    private LinearLayout llPickup, llDropoff;
    private SavedPlacesAdapter savedPlacesAdapter;
    private AddressSelectionAdapter mAddressSelectionAdapter;
    private String accessToken;
    private CreateBookingData createBookingDataObj;
    private LinearLayoutManager linearLayoutManager;
    private ImageView ivPickupHeart, ivPickupClear, ivDropoffHeart, ivDropoffClear;
    private Dialog dialog;
    /**
     * Chooses the suggestion provider for both searching and resolving. When true, the code uses
     * Google autocomplete predictions plus a Places fetch by place ID. When false, it uses the
     * other suggestion API, which is queried with the booking email and the current location, and
     * then a detail request.
     */
    private boolean IS_GOOGLE_SEARCH = true;

    /**
     * When true, the next call to callBackForAutoCompleteSource skips the search, hides the list
     * and resets this flag to false, so it suppresses exactly one search.
     */
    private boolean mIsFavouriteSelected = false;

    // Tracks whether an address has been selected for each field
    private boolean mIsPickupSelected = true, mIsDropoffSelected = false;
    // Prevents triggering autocomplete search when address is set programmatically (not by user typing)
    private boolean mIsNeedToSearch = true;

    // Indicates if the selected pickup/dropoff address was chosen from the saved places
    private boolean mIsPickupFavourite = false,  mIsDropoffFavourite = false;
    /**
     * Pickup starts as selected and dropoff does not, so Confirm first demands a destination until
     * the pickup text is edited or cleared.
     */
    private Button btConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. init binds views and initialises Places before any listener can fire.
        // setData loads the booking object that searches and favourite calls read.
        // setFocusedPlace(false) highlights the dropoff field at start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_selection);
        init();
        setListener();
        setData();
        setFocusedPlace(false);
    }

    private void init() {
        tvBack=findViewById(R.id.tvBack);
        // Each RecyclerView needs its own layout manager instance, so the autocomplete list gets a
        // second one further down.
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rvSavedPlaces = findViewById(R.id.rvSavedPlaces);
        rvSavedPlaces.setLayoutManager(llm);
        tvCurrentLocation = findViewById(R.id.tvCurrentLocation);
        tvNoDataFound = findViewById(R.id.tvNoDataFound);
        etPickup = findViewById(R.id.tvPickUpAddress);
        llPickup = findViewById(R.id.llPickUp);
        etDropoff = findViewById(R.id.tvDropOffAddress);
        llDropoff = findViewById(R.id.llDropOff);
        rvAutocomplete = findViewById(R.id.rvAutocomplete);
        mAddressSelectionAdapter = new AddressSelectionAdapter(this, this);
        ivPickupHeart = findViewById(R.id.ivPickupHeart);
        ivPickupClear = findViewById(R.id.ivPickupClear);
        ivDropoffHeart = findViewById(R.id.ivDropOffHeart);
        ivDropoffClear = findViewById(R.id.ivDropOffClear);
        linearLayoutManager = new LinearLayoutManager(this);
        etCommentToDriver = findViewById(R.id.etCommentToDriver);
        btConfirm = findViewById(R.id.btConfirm);
        rvAutocomplete.setAdapter(mAddressSelectionAdapter);
        rvAutocomplete.setLayoutManager(linearLayoutManager);
        // Kept hidden until a search returns at least one suggestion.
        rvAutocomplete.setVisibility(View.GONE);

        // Places must be initialised here before getLatLanFromId calls Places.createClient, or
        // fetching place details would fail.
        Places.initialize(AddressSelectionActivity.this, getString(R.string.google_api_premium_key));
    }

    private void setListener() {
        // All clicks go to this activity's onClick, which dispatches on the view id.
        tvCurrentLocation.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
        ivDropoffHeart.setOnClickListener(this);
        ivDropoffClear.setOnClickListener(this);
        ivPickupHeart.setOnClickListener(this);
        ivPickupClear.setOnClickListener(this);
        tvBack.setOnClickListener(this);
        setTextChangeListeners();
    }

    private void setTextChangeListeners() {
        // Field clicks route to onClick, which highlights the tapped field.
        etPickup.setOnClickListener(this);
        etDropoff.setOnClickListener(this);

        // On gaining focus, performClick funnels into onClick so the highlight follows keyboard
        // focus too. The stale suggestion list is hidden because it belonged to the other field.
        etPickup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    etPickup.performClick();
                    rvAutocomplete.setVisibility(View.GONE);
                }
            }
        });

        etDropoff.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    etDropoff.performClick();
                    rvAutocomplete.setVisibility(View.GONE);
                }
            }
        });

        etPickup.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A user edit clears the favourite mark and the selected state, then searches. A
                // programmatic setText (from saveSelectedAddress or a clear button) arrives with
                // mIsNeedToSearch false, so it only re-arms the flag for the next real keystroke.
                if (mIsNeedToSearch) {
                    mIsPickupFavourite = false;
                    ivPickupHeart.setImageResource(R.drawable.icon_heart_off);
                    mIsPickupSelected = false;
                    callBackForAutoCompleteSource(true, s.toString());
                } else {
                    mIsNeedToSearch = true;
                }
                // The clear icon is shown only while the field has text.
                if (s.toString().length() > 0) {
                    ivPickupClear.setVisibility(View.VISIBLE);
                } else {
                    ivPickupClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        etDropoff.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the pickup watcher. A typed change marks the dropoff as unselected, so
                // Confirm rejects it until a suggestion, favourite or current location is chosen
                // again.
                if (mIsNeedToSearch) {
                    mIsDropoffFavourite = false;
                    ivDropoffHeart.setImageResource(R.drawable.icon_heart_off);
                    mIsDropoffSelected = false;
                    callBackForAutoCompleteSource(false, s.toString());
                } else {
                    mIsNeedToSearch = true;
                }
                if (s.toString().length() > 0) {
                    ivDropoffClear.setVisibility(View.VISIBLE);
                } else {
                    ivDropoffClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * This method is used to search address suggestions for the typed text.
     * @param boolIsPickupAddress booleanValue
     * @param strAddressTxt String
     */
    private void callBackForAutoCompleteSource(boolean boolIsPickupAddress, final String strAddressTxt) {
        // Short input, or a pending suppression from mIsFavouriteSelected, hides the list instead
        // of sending a request.
        if (strAddressTxt.length() >= AUTOCOMPLETE_CHARACTER_LENGTH && !mIsFavouriteSelected) {
            if (IS_GOOGLE_SEARCH) {
                // The text, the API key and a country component filter are sent. The reply is
                // handled on the callback set below.
                RestClient.getApiInterfaceForGoogle()
                        .searchLocation(getString(R.string.google_api_premium_key), strAddressTxt, "country:cl").enqueue(new ResponseResolver<AutoComplete>(this, false, false) {
                    @Override
                    public void success(AutoComplete autoComplete) {
                        // An empty prediction list hides the suggestions rather than showing an
                        // empty panel.
                        if (autoComplete.getPredictions().isEmpty() || autoComplete.getPredictions().size() <= 0) {
                            rvAutocomplete.setVisibility(View.GONE);
                        } else {
                            rvAutocomplete.setVisibility(View.VISIBLE);
                            // The adapter is told which field the results belong to, so a tapped
                            // row comes back to setSelectedAddress with the right pickup or
                            // dropoff flag. The Google path passes predictions and null for the
                            // other list.
                            mAddressSelectionAdapter.setData(boolIsPickupAddress, true, autoComplete.getPredictions(), null);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        rvAutocomplete.setVisibility(View.GONE);
                    }
                });

            } else {
                // Biases results with the current coordinates joined as "lat,lng", for example
                // "-33.45,-70.66". The booking email comes from createBookingDataObj, so setData
                // must have run first.
                RestClient.getApiInterfaceForAddressWorld().searchLocations("YOUR_ADDRESS_WORLD_API_KEY", 0, createBookingDataObj.getEmail(), strAddressTxt, CommonData.getCurrentLatitude() + "," + CommonData.getCurrentLongitude()).enqueue(new ResponseResolver<AddressSuggestions>(this, false, false) {
                    @Override
                    public void success(AddressSuggestions addressSuggestions) {
                        // Results are shown only when both the numeric status is 200 and the
                        // success flag is set. Any other reply hides the list.
                        if (addressSuggestions.getStatus() == 200 && addressSuggestions.isSuccess()) {
                            rvAutocomplete.setVisibility(View.VISIBLE);
                            mAddressSelectionAdapter.setData(boolIsPickupAddress, false, null, addressSuggestions.getData());
                        } else {
                            rvAutocomplete.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        rvAutocomplete.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            // Covers text below the threshold. Resetting mIsFavouriteSelected here means a
            // suppression lasts for one call only.
            rvAutocomplete.setVisibility(View.GONE);
            mIsFavouriteSelected = false;
        }
    }

    private void setData() {
        // The access token and booking data are read once and reused by every API call in this
        // screen.
        accessToken = CommonData.getAccessToken();
        createBookingDataObj = CommonData.getBookingData();
        if (null != createBookingDataObj.getReferencePoint()) {
            // Pre-fills the driver comment from an earlier visit.
            etCommentToDriver.setText(createBookingDataObj.getReferencePoint());
        }
        getFavouriteLocations();
    }

    /**
     * This method is used to set pickup and dropoff background.
     *
     */
    private void setFocusedPlace(boolean isPickup) {
        // Swaps the two backgrounds so that exactly one field is highlighted at a time.
        if (isPickup) {
            llPickup.setBackgroundResource(R.drawable.button_selector_grey_color);
            llDropoff.setBackgroundResource(R.drawable.additional_field_bg);
        } else {
            llDropoff.setBackgroundResource(R.drawable.button_selector_grey_color);
            llPickup.setBackgroundResource(R.drawable.additional_field_bg);
        }
    }

    @Override
    public void onClick(View v) {
        // The base activity gets the click first, before this screen's own cases.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvPickUpAddress:
                setFocusedPlace(true);
                break;
            case R.id.tvDropOffAddress:
                setFocusedPlace(false);
                break;
            case R.id.tvCurrentLocation:
                // This does nothing until an address string is known. After a GPS fix, the address
                // stays empty until reverse geocoding returns, so a tap in that window is ignored.
                // The target field is the pickup if it has focus, otherwise the dropoff.
                if (CommonData.getCurrentAddress() != null && !CommonData.getCurrentAddress().isEmpty()) {
                    // Passing false as the favourite flag also rewrites CommonData's current
                    // location with these same values.
                    saveSelectedAddress(etPickup.hasFocus(), false, CommonData.getCurrentAddress(), CommonData.getCurrentLatitude(), CommonData.getCurrentLongitude(), CommonData.getCurrentCity());
                    if (etPickup.hasFocus()) {
                        mIsPickupFavourite = false;
                    } else {
                        mIsDropoffFavourite = false;
                    }
                }
                break;
            case R.id.ivPickupHeart:
                // The server call sends the coordinates stored in the booking data. It is allowed
                // only while the field holds a chosen address, so those stored values match what
                // is shown.
                if (mIsPickupSelected) {
                    apiCallFavouriteLocation(true);
                }
                break;
            case R.id.ivPickupClear:
                // Clearing the text fires the text watcher. The flag makes that change skip the
                // search, and the watcher then resets the flag.
                mIsNeedToSearch = false;
                mIsPickupSelected = false;
                etPickup.getText().clear();
                ivPickupClear.setVisibility(View.GONE);
                ivPickupHeart.setImageResource(R.drawable.icon_heart_off);
                break;
            case R.id.ivDropOffHeart:
                if (mIsDropoffSelected) {
                    apiCallFavouriteLocation(false);
                }
                break;
            case R.id.ivDropOffClear:
                mIsNeedToSearch = false;
                mIsDropoffSelected = false;
                etDropoff.getText().clear();
                ivDropoffClear.setVisibility(View.GONE);
                ivDropoffHeart.setImageResource(R.drawable.icon_heart_off);
                break;
            case R.id.btConfirm:
                // Toasts explain a missing pickup, a missing dropoff, or an identical pickup and
                // dropoff, and processing stops there.
                if (isAddressFilled()) {
                    if (etDropoff.getText().toString().isEmpty()) {
                        Toast.makeText(this, getString(R.string.enter_destination_location), Toast.LENGTH_LONG).show();
                    } else {
                        // A blank comment is not written back, so any earlier reference point in
                        // the booking data is kept.
                        if (!etCommentToDriver.getText().toString().trim().isEmpty()) {
                            createBookingDataObj.setReferencePoint(etCommentToDriver.getText().toString());
                            CommonData.setBookingData(createBookingDataObj);
                        }

                        if(CommonData.getUserDetail().getData().getIsCorporateProfile() == 0){
                            apiCallForAvailableServices(); //If account is personal, then call available services directly.
                        } else {
                            // Corporate profiles first pass a booking-access check, which
                            // continues into apiCallForAvailableServices only when access is
                            // granted.
                            apiCallForBookingAccess();
                        }
                    }
                }
                break;

            case R.id.tvBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onLocationUpdate(Location location) {
        // Stores the raw fix with an empty address and commune. They are filled in when the
        // reverse-geocode reply is saved.
        CommonData.setCurrentLocationDetails(location.getLatitude(), location.getLongitude(), "", "");
        // Treats the device position as the pickup. The false flag means saveSelectedAddress also
        // updates CommonData's current location with the label and city.
        getDetailsFromCoordinates(true, false, location);
    }

    @Override
    public LocationConfig getLocationConfig() {
        // Requests updates at a 1000 ms interval, non-repeating, and accepts mock locations.
        return new LocationConfig().setTimeInterval(1000L).setRepeated(false).allowMockLocations(true);
    }

    // API Call: Get favourite locations and show them in the saved places list.
    private void getFavouriteLocations() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken);
        builder.add("contract_id", CommonData.getContractId());

        CommonParams params = builder.build();
        // Also called after an add or a delete, so the list always reflects the server's latest
        // favourites.
        RestClient.getApiInterface(false).getFavouriteLocation(params.getMap()).enqueue(new ResponseResolver<FavouriteLocationMain>(this, true, true) {
            @Override
            public void success(final FavouriteLocationMain favouriteLocations) {
                // Any exception while reading the reply, such as missing data, is printed and
                // leaves the list as it was.
                try {
                    FavLocationData data = favouriteLocations.getData();
                    if (data.getLocationId().size() != 0) { // Checks the size and assigns data to the recycler view.
                        tvNoDataFound.setVisibility(View.GONE);
                        rvSavedPlaces.setVisibility(View.VISIBLE);
                        // A new adapter is built on each refresh, and its click and delete
                        // callbacks are bound to this activity.
                        savedPlacesAdapter = new SavedPlacesAdapter(AddressSelectionActivity.this, data.getLocationId()) {
                            @Override
                            public void onItemClick(LocationId locationDetail) {
                                // Passing true as the favourite flag stores the address in the
                                // booking but leaves CommonData's current location untouched.
                                saveSelectedAddress(etPickup.hasFocus(),
                                        true,
                                        locationDetail.getAddress(),
                                        locationDetail.getLatitude(),
                                        locationDetail.getLongtitude(),
                                        locationDetail.getCommuna());
                                // Setting the text through saveSelectedAddress skips the search.
                                // This also hides any list that is still showing.
                                rvAutocomplete.setVisibility(View.GONE);
                                if (etPickup.hasFocus()) {
                                    mIsPickupFavourite = true;
                                } else {
                                    mIsDropoffFavourite = true;
                                }
                            }

                            @Override
                            public void onLocationDelete(LocationId locationDetail) {
                                // The delete succeeds first, then the list is reloaded.
                                apiCallDeleteLocation(locationDetail.getLocationId());
                            }
                        };
                        rvSavedPlaces.setAdapter(savedPlacesAdapter);

                    } else {
                        tvNoDataFound.setVisibility(View.VISIBLE);
                        rvSavedPlaces.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    // API Call: Delete Favourite Location.
    private void apiCallDeleteLocation(Integer location_id) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken);
        builder.add("location_id", location_id);

        CommonParams params = builder.build();
        RestClient.getApiInterface(false).postDeleteLocation(params.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(final CommonResponse commonResponse) {
                getFavouriteLocations();        // Update List after deleting favourite.
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    // API Call: Add Favourite Location --> To add favourite icon.
    private void apiCallFavouriteLocation(final boolean isPickupAddress) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken);
        // The values come from the booking data that saveSelectedAddress filled for this field,
        // not from the text currently shown.
        if (isPickupAddress) {
            builder.add("address", createBookingDataObj.getPickupLocation());
            builder.add("latitude", createBookingDataObj.getPickupLat());
            builder.add("longitude", createBookingDataObj.getPickupLong());
            builder.add("communa", createBookingDataObj.getPickupCommuna());
        } else {
            builder.add("address", createBookingDataObj.getDropLocation());
            builder.add("latitude", createBookingDataObj.getDropLat());
            builder.add("longitude", createBookingDataObj.getDropLong());
            builder.add("communa", createBookingDataObj.getDropCommuna());
        }

        CommonParams params = builder.build();
        RestClient.getApiInterface(false).postSetFavouriteLocation(params.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(final CommonResponse commonResponse) {
                // The heart turns on only after the server accepts. Failure leaves it off.
                if (isPickupAddress) {
                    ivPickupHeart.setImageResource(R.drawable.icon_heart_on);
                } else {
                    ivDropoffHeart.setImageResource(R.drawable.icon_heart_on);
                }
                getFavouriteLocations();
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * The second flag is passed on as saveSelectedAddress's favourite flag, so false here updates
     * the current location as well.
     */
    private void getDetailsFromCoordinates(final boolean isPickupAddress, final boolean isFromPlaceAPI, final Location location) {
        RestClient.getApiInterfaceForRevGeocode().getDetailsFromCoordinates(getString(R.string.apiKey), "en-US", location.getLatitude() + "," + location.getLongitude()).enqueue(new ResponseResolver<RevGeocode>(this, false, false, true) {
            @Override
            public void success(RevGeocode revGeocode) {
                // With no results, the fields are left unchanged. Otherwise only the first item's
                // label and city are used, paired with the original coordinates rather than any
                // returned ones.
                if (revGeocode.getItems().isEmpty()) {
                    rvAutocomplete.setVisibility(View.GONE);
                    return;
                }
                saveSelectedAddress(isPickupAddress, isFromPlaceAPI, revGeocode.getItems().get(0).getAddress().getLabel(), location.getLatitude(), location.getLongitude(), revGeocode.getItems().get(0).getAddress().getCity());
            }

            @Override
            public void failure(APIError error) {
                rvAutocomplete.setVisibility(View.GONE);
            }
        });
    }

    private void getLatLanFromId(boolean isPickup, String placeId, String address) {

        // Specify the fields to return.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG);

        // Construct a request object, passing the place ID and fields array.
        FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeId, placeFields);

        // A client is created per call. This relies on the Places.initialize call in init.
        PlacesClient placesClient = Places.createClient(this);
        placesClient.fetchPlace(request).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
            @Override
            public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                // Task listeners run on the main thread, so UI work and the Handler created in
                // fetchAddress bind to the main looper.
                ProgressDialog.dismissProgressDialog();
                Place place = fetchPlaceResponse.getPlace();
                LatLng latLan = new LatLng(place.getLatLng().latitude, place.getLatLng().longitude);
                // The prediction's address and the flag true are passed on. The result is saved as
                // a favourite-style choice that does not overwrite the current location.
                fetchAddress(isPickup, true, latLan, address);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On failure, the progress dialog is dismissed and an ApiException is logged. The
                // field keeps the typed text and stays unselected.
                ProgressDialog.dismissProgressDialog();
                if (e instanceof ApiException) {
                    Log.e("Place not found: ", e.getMessage() + "");
                }
            }
        });
    }

    private void fetchAddress(boolean isPickup, boolean isFromPlaceAPI, LatLng latLan, String address) {
        Intent intent = new Intent(this, AddressFetchService.class);
        // The service replies through this receiver. Its result carries the pickup and place-API
        // flags back inside the returned AddressData.
        intent.putExtra("address_result_receiver", new AddressResultReceiver(new Handler()));
        intent.putExtra("intent_is_from_place_api", isFromPlaceAPI);
        intent.putExtra("intent_place_address", address);
        intent.putExtra("intent_is_pickup", isPickup);
        intent.putExtra("latLng_object", latLan);
        // Stops any running instance of the service before starting a fresh one with these extras.
        stopService(intent);
        startService(intent);
    }

    private void getDetailsFromId(final boolean isPickupAddress, final AddressSuggestions.Suggestions suggestions) {
        // Resolves a suggestion from the second provider using its origin, origin id and label.
        // The booking email is sent along as in the search call.
        RestClient.getApiInterfaceForAddressWorld().getLocationDetail("YOUR_ADDRESS_WORLD_API_KEY", 0, createBookingDataObj.getEmail(), suggestions.getOrigin(), suggestions.getIdOrigin(), suggestions.getLabel()).enqueue(new ResponseResolver<AddressDetails>(this, false, false) {
            @Override
            public void success(AddressDetails addressDetails) {
                // Only a 200 status with success saves. The suggestion label becomes the address,
                // and coordinates and city come from the first data entry. Other replies leave the
                // field unchanged.
                if (addressDetails.getStatus() == 200 && addressDetails.isSuccess()) {
                    saveSelectedAddress(isPickupAddress, true, suggestions.getLabel(), addressDetails.getData().get(0).getLatitude(), addressDetails.getData().get(0).getLongitude(), addressDetails.getData().get(0).getCity_name());
                }
            }

            @Override
            public void failure(APIError error) {
                rvAutocomplete.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void setSelectedAddress(boolean isPickupAddress, String placeId, String address, AddressSuggestions.Suggestions suggestions) {
        // Hiding list as Address is selected
        rvAutocomplete.setVisibility(View.GONE);

        // In the Google path only placeId and address are used. In the other path only the
        // suggestion object is used.
        if (IS_GOOGLE_SEARCH) {
            getLatLanFromId(isPickupAddress, placeId, address);
        } else {
            getDetailsFromId(isPickupAddress, suggestions);
        }
    }

    /**
     * This method checks whether the pickup and destination addresses are valid for booking creation.
     * @return true when all address.
     */
    private boolean isAddressFilled() {
        // Checks run in order and only the first failure is reported. The last check rejects
        // identical coordinates: pickup (-33.45, -70.66) with dropoff (-33.45, -70.66) shows the
        // same-address toast, while any difference in latitude or longitude passes.
        boolean validAddress = true;
        if (!mIsPickupSelected) {
            Toast.makeText(AddressSelectionActivity.this, getString(R.string.enter_pickup_location), Toast.LENGTH_LONG).show();
            validAddress = false;
        } else if (!mIsDropoffSelected) {
            Toast.makeText(AddressSelectionActivity.this, getString(R.string.enter_destination_location), Toast.LENGTH_LONG).show();
            validAddress = false;
        } else if ((createBookingDataObj.getDropLat() == createBookingDataObj.getPickupLat()) && (createBookingDataObj.getDropLong() == createBookingDataObj.getPickupLong())) {
            Toast.makeText(AddressSelectionActivity.this, getString(R.string.same_pickup_dropup_address_validation), Toast.LENGTH_LONG).show();
            validAddress = false;
        }
        return validAddress;
    }

    /*
     * This method is used to save both pickup and dropoff address.
     * @param boolIsPickup  boolean
     * @param boolIsFavourite  boolean
     * @param address  String
     * @param latitude  double
     * @param longitude  double
     * @param communa  String*/

    private void saveSelectedAddress(boolean boolIsPickup, boolean boolIsFavourite, String address, double latitude, double longitude, String communa) {
        // Device-derived addresses (current location and reverse geocode) also become CommonData's
        // current location. Favourites and resolved suggestions do not.
        if (!boolIsFavourite) {
            CommonData.setCurrentLocationDetails(latitude, longitude, address, communa);
        }
        // Must be set before setText so the text watcher treats the change as programmatic, skips
        // the search and keeps the selected flag set below.
        mIsNeedToSearch = false;
        if (boolIsPickup) {
            mIsPickupSelected = true;
            etPickup.setText(address);
            createBookingDataObj.setPickupLocation(address);
            createBookingDataObj.setPickupLat(latitude);
            createBookingDataObj.setPickupLong(longitude);
            createBookingDataObj.setPickupCommuna(communa);
        } else {
            mIsDropoffSelected = true;
            etDropoff.setText(address);
            createBookingDataObj.setDropLocation(address);
            createBookingDataObj.setDropLat(latitude);
            createBookingDataObj.setDropLong(longitude);
            createBookingDataObj.setDropCommuna(communa);
        }
        // The whole booking object is written back after each selection, so other screens read the
        // updated pickup or dropoff.
        CommonData.setBookingData(createBookingDataObj);
    }

    // API Call: Available Services by address
    private void apiCallForAvailableServices() {
        CommonParams.Builder builder = new CommonParams.Builder();
        // Sends both coordinate pairs and the contract id, so the server can work out which
        // services cover this route.
        builder.add("access_token", accessToken).add("pickup_lat", createBookingDataObj.getPickupLat()).add("pickup_long", createBookingDataObj.getPickupLong()).add("drop_lat", createBookingDataObj.getDropLat()).add("drop_long", createBookingDataObj.getDropLong()).add("contract_id", CommonData.getContractId());
        CommonParams params = builder.build();

        RestClient.getApiInterface(false).getServiceByAddress(params.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(final CommonResponse commonResponse) {
                final Data serviceBaseModel = commonResponse.toResponseModel(Data.class);
                // A non-empty service list counts as coverage. The services and routing settings
                // are stored, the caller receives RESULT_OK, and this screen closes.
                if(serviceBaseModel.getTypeOfService()!=null && serviceBaseModel.getTypeOfService().size()>0) {
                    logEvent(true);
                    Preferences.getInstance().setAvailableServices(serviceBaseModel.getTypeOfService());
                    CommonData.setSharedServiceMinTripTime(serviceBaseModel.getTimeTripSharedService());
                    Preferences.getInstance().save("prefs_is_routing_enabled", serviceBaseModel.getMethodRangePickup());
                    Preferences.getInstance().save("prefs_type_of_route", serviceBaseModel.getTypeOfTrip());
                    Preferences.getInstance().save("prefs_is_any_shared_service", isAnySharedService(serviceBaseModel.getTypeOfService()));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Without coverage, the server's own message is shown when it asks for one.
                    // Otherwise a local message is chosen by profile type, with 0 meaning
                    // personal.
                    if (serviceBaseModel.getShowErrorMessage() == 1) { // If backend response is 1, then show message.
                        logEvent(false);
                        String message=commonResponse.getMessage();
                        // The dialog field holds the latest dialog so that the OK handler can
                        // dismiss that same instance. All three dialogs share this field.
                        dialog = new CustomAlertDialog.Builder(AddressSelectionActivity.this).setMessage(message)
                                .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }else{
                        logEvent(false);
                        String message;
                        if(CommonData.getUserDetail().getData().getIsCorporateProfile() == 0){
                            message=(getString(com.belrolin.R.string.error_personal_no_stretch));
                        }else {
                            message=(getString(com.belrolin.R.string.error_corporate_no_stretch));
                        }
                        dialog = new CustomAlertDialog.Builder(AddressSelectionActivity.this).setMessage(message)
                                .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        dialog.dismiss();
                                    }
                                }).show();

                    }
                }
            }

            @Override
            public void failure(APIError error) {}
        });
    }

    // API: Customer Booking access.
    private void apiCallForBookingAccess() {
        CommonParams.Builder params = new CommonParams.Builder();
        params.add("access_token", accessToken);
        params.add("contract_id", CommonData.getContractId());
        // Sends is_customer as 1 along with the token and contract.
        params.add("is_customer", 1);

        CommonParams accessBookingParams = params.build();
        RestClient.getApiInterface(false).getCustomerBookingAccess(accessBookingParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(final CommonResponse commonResponse) {
                final BookingAccess apiResponse = commonResponse.toResponseModel(BookingAccess.class);
                // Access equal to 1 continues to the coverage check. Any other value shows the
                // no-access dialog and stays on this screen.
                if (apiResponse.getCustomer_booking_access() == 1) {
                    apiCallForAvailableServices();
                } else {
                    dialog = new CustomAlertDialog.Builder(AddressSelectionActivity.this).setMessage(getString(R.string.no_booking_access))
                            .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                @Override
                                public void onClick() {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    private void logEvent(boolean isCoverage) {
        // To log additional parameters
        Bundle bundle = new Bundle();
        // The event records the pickup text and whether either field came from a saved place, as
        // "1" or "0".
        bundle.putString("recogida", etPickup.getText().toString().trim());
        bundle.putString("direccion_favorita", (mIsDropoffFavourite || mIsPickupFavourite) ? "1" : "0");
        // It also records whether a service covered the route, and whether a non-blank driver
        // comment was entered.
        bundle.putString("con_cobertura", isCoverage ? "1" : "0");
        bundle.putString("comentario_para_conductor", !etCommentToDriver.getText().toString().trim().isEmpty() ? "1" : "0");
        // The timestamp uses an ISO-style pattern that ends with a literal 'Z'.
        bundle.putString("fecha_hora_evento", CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        LogEvent.log("solicitud_reserva_confirmar_direcciones", bundle);
    }


    // Overridden Method : Language Support.
    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped through LocaleHelper before the activity uses it, so
        // getString calls read from that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * To save address result from the services.
     */
    private class AddressResultReceiver extends ResultReceiver {
        /**
         * Holds the last address delivered by the service.
         */
        private AddressData addressData;

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The progress dialog is dismissed for any result code. Only RESULT_OK with a non-null
            // parcel updates a field.
            ProgressDialog.dismissProgressDialog();
            if (resultCode == RESULT_OK) {
                addressData = resultData.getParcelable("address_object");
                if (addressData != null)
                    saveSelectedAddress(addressData.isPickup(), addressData.isFromPlaceAPI(), addressData.getAddress(), addressData.getLatitude(), addressData.getLongitude(), addressData.getCity());
            }
        }
    }

    private boolean isAnySharedService(List<ServiceType> serviceTypes) {
        // Returns true at the first service whose category is 1. For example, categories [0, 2, 1]
        // give true at index 2, and an empty list gives false.
        for (int i = 0; i < serviceTypes.size(); i++) {
            if (serviceTypes.get(i).getCategory() == 1) {
                return true;
            }
        }
        return false;
    }
}
