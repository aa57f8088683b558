/*
 * Shows a map centred on the device's location and drives the booking flow from it. On creation it
 * loads the user's active agreement, either personal or corporate, and writes payment methods,
 * mandatory booking fields and a fresh CreateBookingData into CommonData. Choosing a destination
 * passes through a phone-number check, a location-permission check and AddressSelectionActivity.
 * Its result runs an optional routing ETA call, then a route price search, then a directions ETA,
 * and finally opens ServiceSelectionActivity. Separately, a booking still in progress is resumed
 * through a status call or a socket that reports acceptance or no driver found. Socket events that
 * arrive while the app is in the background are saved in Preferences and replayed in onResume.
 */
package com.belrolin.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belrolin.MyApplication;
import com.belrolin.R;
import com.belrolin.activity.AddPhoneActivity;
import com.belrolin.activity.AddressSelectionActivity;
import com.belrolin.activity.CorporateContactsActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.ServiceSelectionActivity;
import com.belrolin.database.CommonData;
import com.belrolin.database.Preferences;
import com.belrolin.locationLib.location.LocationConfig;
import com.belrolin.model.CurrentBookingData;
import com.belrolin.model.CurrentBookingStatusRes;
import com.belrolin.model.EtaDetails;
import com.belrolin.model.RoutingResponse;
import com.belrolin.model.additionalField.AdditionalFieldData;
import com.belrolin.model.booking.BookingData;
import com.belrolin.model.booking.BookingMain;
import com.belrolin.model.common.CreateBookingData;
import com.belrolin.model.common.ServiceType;
import com.belrolin.model.corporate.CorporateDatum;
import com.belrolin.model.corporate.CorporateMain;
import com.belrolin.model.corporate.EmployeeDetails;
import com.belrolin.model.payment.CardDetails;
import com.belrolin.model.payment.CardListData;
import com.belrolin.model.payment.Mapping;
import com.belrolin.model.payment.PaymentMethods;
import com.belrolin.model.payment.PaymentType;
import com.belrolin.model.route.Datum;
import com.belrolin.model.route.ItemOfCharge;
import com.belrolin.model.route.PriceList;
import com.belrolin.model.route.RouteMain;
import com.belrolin.model.spotagreement.ContractId;
import com.belrolin.model.updateprofile.UpdateProfileMain;
import com.belrolin.model.userdetail.UserDatum;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.sockethelper.SocketHelper;
import com.belrolin.sockethelper.SocketListener;
import com.belrolin.util.Foreground;
import com.belrolin.util.LogEvent;
import com.belrolin.util.Util;
import com.belrolin.util.calander.CalenderUtils;
import com.belrolin.util.customview.CurrentBookingLoader;
import com.belrolin.util.dialog.CustomAlertDialog;
import com.belrolin.util.dialog.NoDriverAvailableDialog;
import com.belrolin.util.dialog.ProfileTypeDialog;
import com.belrolin.util.permissionhelper.AfterPermissionGranted;
import com.belrolin.util.permissionhelper.MPermissionHelper;
import com.belrolin.util.permissionhelper.PermissionCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends LocationBaseFragment implements OnMapReadyCallback, PermissionCallbacks,
        SocketListener {

    /**
     * Last fix accepted by onLocationUpdate. It stays null until the first fix arrives, and it is
     * passed as is to AddressSelectionActivity, so that screen can receive null.
     */
    private Location currentLocation;
    /**
     * isGPSButton is set by the GPS icon and cleared after the next accepted fix. While
     * isFromPlacePick is true, onLocationUpdate ignores every fix; the GPS click resets it to
     * false.
     */
    private boolean isGPSButton, isFromPlacePick;
    /**
     * Host context stored in onAttach. It is cast to DashboardActivity and Activity throughout, so
     * the fragment only works inside DashboardActivity.
     */
    private Context mContext;
    private ImageView ivGps;
    private TextView tvDestination, tvAgreement, tvDiscountBanner;
    /**
     * Token cached by setData and sent with most requests here. agreeForBookingContinue and the
     * socket handshake read it from CommonData again instead.
     */
    private String accessToken;
    /**
     * Snapshot of the stored user detail. It is re-read when the agreement label is tapped and
     * after a phone number is added, so other changes stay unseen until then.
     */
    private UserDatum userData;
    /**
     * The single location pin; each update adds a new marker and keeps only its reference here.
     */
    private Marker mCurrentLocationMarker;
    /**
     * Null until onMapReady runs; calls made before that fail inside updateCurrentLocation's
     * catch.
     */
    private GoogleMap mGoogleMap;
    /**
     * Retry counter for getRoutingETA. It is reset to 0 before each pricing chain, so one failed
     * routing call is retried exactly once.
     */
    private int mRoutingAPICount = 0;
    private ProfileTypeDialog mProfileTypeDialog;
    /**
     * Shared by the add-phone sheet and the scheduled-booking sheet. checkForPhoneNumber(true)
     * dismisses whichever sheet this last refers to.
     */
    private BottomSheetDialog mBSDialog;
    /**
     * Kept in a field so the dialog's own OK handler can dismiss it.
     */
    private Dialog mDialog;
    /**
     * Current socket connection. initSockets replaces it, and disconnectSockets closes it without
     * clearing the field.
     */
    private SocketHelper mSocketHelper;
    /**
     * Kept so that a second no-driver event does not stack another dialog on one already showing.
     */
    private NoDriverAvailableDialog mNoDriverDialog;

    /**
     * Builds a new fragment whose arguments getSetIntentData reads later. Flag 28 makes it fetch
     * and show that job's details. Despite the name this is an instance method, so callers need an
     * existing HomeFragment to call it.
     */
    public HomeFragment newInstance(String jobId, int notificationFlag, String message) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("intent_notification_flag", notificationFlag);
        args.putString("job_id", jobId);
        args.putString("intent_notification_message", message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a fragment that, once created, reloads the agreement a second time and then opens the
     * destination flow, starting with the phone-number check.
     */
    HomeFragment newInstanceShowingAddress() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean("intent_is_address_need_to_show", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order matters. init must run before setListener and setData, because both touch the
     * views it finds. setData fills userData and accessToken, which checkForAgreement and
     * getSetIntentData read. mContext is already set because onAttach runs before onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        init(view);
        setListener();
        setData();
        checkForAgreement(false);
        getSetIntentData();
        return view;
    }

    /**
     * Null fixes and fixes that arrive while isFromPlacePick is set are dropped. Otherwise the fix
     * is stored with empty address strings and the map recentres, whichever source triggered it;
     * the GPS flag is only cleared.
     */
    @Override
    public void onLocationUpdate(Location location) {
        if (location != null && !isFromPlacePick) {
            currentLocation = location;
            CommonData.setCurrentLocationDetails(location.getLatitude(), location.getLongitude(), "", "");
            if (!isGPSButton) {
                updateCurrentLocation(currentLocation);
            } else {
                updateCurrentLocation(currentLocation);
                isGPSButton = false;
            }
        }
    }

    /**
     * One-shot request with a 1000 ms interval that accepts mock locations. getCurrentLocation
     * sets this same config again to ask for a new fix.
     */
    @Override
    public LocationConfig getLocationConfig() {
        return new LocationConfig()
                .setTimeInterval(1000)
                .setRepeated(false)
                .allowMockLocations(true);
    }

    private void init(View view) {
        ivGps = view.findViewById(R.id.ivGps);
        tvDiscountBanner = view.findViewById(R.id.frag_home_tv_discount_banner);
        tvDestination = view.findViewById(R.id.tvDestination);
        tvAgreement = view.findViewById(R.id.home_tv_agreement);
    }

    private void setListener() {
        tvDestination.setOnClickListener(this);
        ivGps.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
    }

    /**
     * Picks the agreement label. Profile value 0 shows the personal icon and text. Any other value
     * shows the corporate icon with the contract name already held in CommonData, which the
     * corporate request later rewrites once it succeeds.
     */
    public void setData() {
        accessToken = CommonData.getAccessToken();
        userData = CommonData.getUserDetail().getData();
        if (userData.getIsCorporateProfile() == 0) {
            tvAgreement.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable
                    .ic_personal), null, null, null);
            tvAgreement.setText(getString(R.string.string_personal));
        } else {
            tvAgreement.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable
                    .ic_corporate), null, null, null);
            tvAgreement.setText(CommonData.getContractName());
        }
    }

    /**
     * Profile value 1 loads the corporate contract for the employee; every other value loads the
     * personal agreement. The flag is passed through so the success handler can open the
     * destination flow.
     */
    private void checkForAgreement(boolean isRequiredToOpenAddress) {
        if (userData.getIsCorporateProfile() == 1) {
            apiCallCorporateAccount(isRequiredToOpenAddress);
        } else {
            apiCallGetSpotAgreement(isRequiredToOpenAddress);
        }
    }

    /**
     * A current ride stored in the user detail takes precedence over fragment arguments, and the
     * notification flag takes precedence over the show-address flag. With neither a ride nor
     * arguments, nothing happens.
     */
    private void getSetIntentData() {
        if (userData.getCurrentRideDetails() != null && userData.getCurrentRideDetails().getBookingId() != null &&
                !userData.getCurrentRideDetails().getBookingId().isEmpty()) {
            getCurrentBookingStatus(userData.getCurrentRideDetails().getBookingId());
        } else if (getArguments() != null) {
            String jobId = getArguments().getString("job_id");
            int notificationFlag = getArguments().getInt("intent_notification_flag");
            String message = getArguments().getString("intent_notification_message");
            boolean isAddressNeedToShow = getArguments().getBoolean("intent_is_address_need_to_show");
            // 28: scheduled booking notification
            if (notificationFlag == 28) {
                getBookingDetails(jobId);
            } else if (isAddressNeedToShow) {
                // onCreateView has already called checkForAgreement(false). This makes a second
                // agreement request, whose success handler then opens the destination flow.
                checkForAgreement(true);
            }
        }
    }

    /**
     * Loads the personal agreement and rebuilds payment and booking state from it. Saved cards are
     * listed first. Then every payment method gets one entry for each of its mappings whose
     * channel id is 0. The default method, contract flags, mandatory-field flags and banner texts
     * are stored in CommonData and Preferences. Any exception in the handler is only printed, so
     * later steps in it can be skipped.
     */
    private void apiCallGetSpotAgreement(final boolean isRequiredToOpenAddress) {
        final CreateBookingData createBookingDataObj = new CreateBookingData();
        RestClient.getApiInterface().getPersonalContactDetails(CommonData.getAccessToken()).enqueue(new
                ResponseResolver<CommonResponse>(mContext, true, false) {
                    @Override
                    public void success(final CommonResponse commonResponse) {
                        try {
                            CardListData data =  commonResponse.toResponseModel(CardListData.class);

                            ContractId contractId = data.getContractId();
                            ArrayList<PaymentMethods> paymentMethods = new ArrayList<>();

                            // The personal path always enables cards. The corporate path enables
                            // them only when the contract lists payment method 10.
                            CommonData.setCardsEnabled(true);

                            if (data.getCards() != null) {
                                for (int i = 0; i < data.getCards().size(); i++) {
                                    PaymentMethods paymentMethodObj = new PaymentMethods(true,
                                            data.getCards().get(i).id, data.getCards().get(i).lastFourDigits,
                                            data.getCards().get(i).customerId, data.getCards().get(i).paymentMethod.id,
                                            data.getCards().get(i).isBannerRequired);
                                    paymentMethods.add(paymentMethodObj);
                                }
                            }

                            if (data.getPaymentMethods() != null) {
                                for (int i = 0; i < data.getPaymentMethods().size(); i++) {
                                    // A method is added once for each matching mapping. For
                                    // example, a method with mappings on channels 0, 3 and 0
                                    // yields two identical entries.
                                    for (int j = 0; j < data.getPaymentMethods().get(i).getMapping().size(); j++) {
                                        if (data.getPaymentMethods().get(i).getMapping().get(j).getChannelId() == 0) {
                                            PaymentMethods paymentMethodObj = new PaymentMethods(false,
                                                    data.getPaymentMethods().get(i).getId(), data.getPaymentMethods().get(i).getType(),
                                                    data.getPaymentMethods().get(i).isAgreementAndPaymentCheck());
                                            paymentMethods.add(paymentMethodObj);
                                        }
                                    }
                                }
                            }

                            // A default-card flag of 1 builds a card entry with card id, number,
                            // customer id and method. Any other value builds a non-card entry from
                            // the default method id and name.
                            if (data.getIsDefaultCard() == 1) {
                                PaymentMethods paymentMethodsObj = new PaymentMethods(true, data.getDefaultCardId(),
                                        data.getDefaultCardNo(), data.getMercadoPagoCustomerId(),
                                        data.getMercadoPagoPaymentMethod(), data.isBannerRequired());
                                createBookingDataObj.setDefaultPaymentMethod(paymentMethodsObj);
                            } else {
                                PaymentMethods paymentMethodsObj = new PaymentMethods(false,
                                        data.getDefaultPaymentMethodId(), data.getDefaultPaymentMethodName(),
                                        data.isBannerRequired());
                                createBookingDataObj.setDefaultPaymentMethod(paymentMethodsObj);
                            }

                            CommonData.setPaymentMethods(paymentMethods);
                            // The stored selection is reset to the agreement's default on every
                            // load, replacing any earlier choice.
                            CommonData.setSelectedMethod(createBookingDataObj.getDefaultPaymentMethod());
                            createBookingDataObj.setControlledWay(contractId.getControlledWay());
                            // Only 1 turns the option on; 0 or any other integer turns it off. The
                            // same rule applies to the tariff-control flag below.
                            if (contractId.getFareToCustomer() == 1) {
                                createBookingDataObj.setPriceShown(true);
                            } else {
                                createBookingDataObj.setPriceShown(false);
                            }
                            if (contractId.getViaControlIncludeInTarifa() == 1) {
                                createBookingDataObj.setControlIncludedInTariff(true);
                            } else {
                                createBookingDataObj.setControlIncludedInTariff(false);
                            }
                            createBookingDataObj.setRtDiscount(contractId.getRtDiscount());
                            // Wrapped separately so that a failure to set the name does not abort
                            // the remaining steps of the handler.
                            try {
                                CommonData.setContractName(contractId.getName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The personal path copies only which fields are mandatory. Unlike the
                            // corporate path, it prefills no field values.
                            AdditionalFieldData additionalFieldData = new AdditionalFieldData();
                            additionalFieldData.setRutMandatory(contractId.getRUTMendatory());
                            additionalFieldData.setApplicantRUTMendatory(contractId.getApplicantRUTMendatory());
                            additionalFieldData.setCostCenterMandatory(contractId.getCostCenterMandatory());
                            additionalFieldData.setCostSubCenterMandatory(contractId.getCostSubCenterMandatory());
                            additionalFieldData.setRolMandatory(contractId.getROLMandatory());
                            additionalFieldData.setGraphMandatory(contractId.getGraphMandatory());
                            additionalFieldData.setWorkOrderMandatory(contractId.getWorkOrderMandatory());
                            additionalFieldData.setpEPMandatory(contractId.getPEPMandatory());
                            additionalFieldData.setPurposeOfTripMandatory(contractId.getPurposeOfTripMandatory());
                            additionalFieldData.setNumberOfVoucherMandatory(contractId.getNumberOfVoucherMandatory());
                            additionalFieldData.setNominaMandatory(contractId.getNominaMandatory());
                            additionalFieldData.setSolicitudMandatory(contractId.getSolicitudMandatory());
                            additionalFieldData.setAirlineMandatory(contractId.getAirlineMandatory());
                            additionalFieldData.setFlightNumMandatory(contractId.getFlightNumMandatory());
                            additionalFieldData.setFlightDateMandatory(contractId.getFlightDateMandatory());
                            additionalFieldData.setFlightTypeMandatory(contractId.getFlightTypeMandatory());
                            CommonData.setAdditionalFeildData(additionalFieldData);
                            ((DashboardActivity) mContext).setData();
                            // Personal bookings never need authorisation. Booking data and
                            // contract id are stored only after DashboardActivity.setData has
                            // already run above.
                            createBookingDataObj.setAuthRequired(0);
                            CommonData.setBookingData(createBookingDataObj);
                            CommonData.setContractId(contractId.getId());
                            // Banner Text
                            Preferences.getInstance().save("prefs_banner_start_text", contractId.getBannerStartText());
                            Preferences.getInstance().save("prefs_banner_end_text", contractId.getBannerEndText());
                            Preferences.getInstance().save("prefs_banner_bottom_text", contractId.getBannerBottomText());
                            Preferences.getInstance().save("prefs_is_discount_banner", contractId.getIsDiscountBanner());
                            Preferences.getInstance().save("prefs_discount_percentage", contractId.getDiscountValue());
                            // Starts with the phone-number check, so a user without a phone sees
                            // the add-phone sheet first.
                            if (isRequiredToOpenAddress) {
                                onClickDestination(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        restartHomeScreenApis(error);
                    }
                });
    }

    /**
     * The map is set up here, on every attach, before the view is inflated.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        initMap();
    }

    /**
     * Adds a new SupportMapFragment to the R.id.map container through the parent fragment manager
     * and asks for the map asynchronously. commitAllowingStateLoss lets the commit go ahead even
     * after the state has been saved.
     */
    private void initMap() {
        //INFO: Show Map
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        SupportMapFragment mMapFragment = new SupportMapFragment();
        fragmentTransaction.add(R.id.map, mMapFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mMapFragment.getMapAsync(this);
    }

    /**
     * Stores the map and applies the raw-resource style. If the style resource is missing, the
     * exception is caught and the default style stays.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            mGoogleMap = googleMap;
            try {
                mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.style_json));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The GPS icon clears the place-pick flag so the next fix is accepted. The agreement label
     * re-reads the user detail before opening the dialog, so the preselected profile matches the
     * latest stored value.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvDestination:
                onClickDestination(true);
                LogEvent.log("ingreso_direcciones",
                        new Bundle());
                break;

            case R.id.ivGps:
                isFromPlacePick = false;
                isGPSButton = true;
                getCurrentLocation();
                break;

            case R.id.home_tv_agreement:
                userData = CommonData.getUserDetail().getData();
                openProfileTypeDialog();
                break;
        }
    }

    /**
     * Passing true starts with the phone check, which calls checkLocationPermission itself when a
     * phone exists. Passing false goes straight to the permission check and is used after a
     * service-selection result.
     */
    public void onClickDestination(boolean checkPhoneFirst) {
        if (checkPhoneFirst) {
            checkForPhoneNumber(false);
        } else {
            checkLocationPermission();
        }
    }

    /**
     * Code 103 is both the permission request code and the request code used when starting address
     * selection. When the permission is missing, the helper shows the denial message and asks
     * again.
     */
    @AfterPermissionGranted(103)
    private void checkLocationPermission() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (MPermissionHelper.hasPermissions(mContext, perms)) {
            // Sends the last fix, which may be null, and the current destination text, so the
            // picker can show what was chosen before.
            Intent i = new Intent(mContext, AddressSelectionActivity.class);
            i.putExtra("DROP_OFF", "DROP_OFF");
            i.putExtra("CURRENT_LOCATION", currentLocation);
            i.putExtra("DROP_OFF_LOCATION", tvDestination.getText().toString());
            startActivityForResult(i, 103);
        } else {
            MPermissionHelper.requestPermissions(this, getString(R.string.permission_location_denied_msg), 103, perms);
        }
    }

    /**
     * Stores the coordinates in CommonData and moves the camera to zoom 15. It then swaps the pin:
     * a visible previous marker is removed and the new marker's reference replaces it. If the map
     * is not ready yet, moveCamera throws and the catch leaves everything unchanged.
     */
    private void updateCurrentLocation(Location location) {
        try {
            MarkerOptions marker = new MarkerOptions();
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            marker.position(latLng);

            marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin));
            CommonData.setCurrentLocationDetails(location.getLatitude(), location.getLongitude(), "", "");
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                    location.getLongitude()), 15.0f));

            if (mCurrentLocationMarker != null && mCurrentLocationMarker.isVisible()) {
                mCurrentLocationMarker.remove();
            }
            mCurrentLocationMarker = mGoogleMap.addMarker(marker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only RESULT_OK results are handled. 10125 returns from AddPhoneActivity and 10126 from
     * ServiceSelectionActivity. Any other code, such as 103 from address selection, starts
     * pricing. That uses the routing ETA when route type is "R", routing is enabled (1) and a
     * shared service exists (default true), and otherwise searches with routing ETA 0. The first
     * available service is read without checking that the list is not empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10125) {
                checkForPhoneNumber(true);
            } else if (requestCode == 10126) {

                onClickDestination(false);
            } else if (Preferences.getInstance().getString("prefs_type_of_route", "").equals("R") &&
                    Preferences.getInstance().getInt("prefs_is_routing_enabled", 0) == 1 &&
                    Preferences.getInstance().getBoolean("prefs_is_any_shared_service", true)) {
                // Resetting the counter gives each new pricing chain its own single retry.
                mRoutingAPICount = 0;
                getRoutingETA();
            } else {
                apiCallSearchFixedVariable(Preferences.getInstance().getAvailableServices().get(0).getId(),
                        Preferences.getInstance().getAvailableServices().get(0), 0);
            }
        }
    }

    /**
     * Pickup and drop coordinates come from the booking data filled by address selection, and the
     * arrival time is now in an ISO format with offset. On success the estimated travel time goes
     * into the price search. The first failure (count 0 to 1) retries once; the second failure
     * shows an alert, so there are at most two requests.
     */
    private void getRoutingETA() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken)
                .add("origin_latitude", CommonData.getBookingData().getPickupLat())
                .add("origin_longitude", CommonData.getBookingData().getPickupLong())
                .add("destination_latitude", CommonData.getBookingData().getDropLat())
                .add("destination_longitude", CommonData.getBookingData().getDropLong())
                .add("destination_at", CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ssZZZZZ"))
                .add("is_admin", 0);
        CommonParams commonParams = builder.build();

        RestClient.getApiInterface(false).getRoutingDetails(commonParams.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(mContext, true, false) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        RoutingResponse response = commonResponse.toResponseModel(RoutingResponse.class);
                        apiCallSearchFixedVariable(Preferences.getInstance().getAvailableServices().get(0).getId(),
                                Preferences.getInstance().getAvailableServices().get(0), response.getEstimatedTravelTime());
                    }

                    @Override
                    public void failure(APIError error) {
                        if (mRoutingAPICount < 1) {
                            mRoutingAPICount++;
                            getRoutingETA();
                        } else {
                            new CustomAlertDialog.Builder(mContext)
                                    .setMessage(R.string.err_routing_api)
                                    .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface
                                            .OnClickListener() {
                                        @Override
                                        public void onClick() {

                                        }
                                    }).show();
                        }
                    }
                });
    }

    /**
     * Sends the contract id and the customer id as employee_id, and uses only the first element of
     * the response data. An empty list throws inside the handler, and the outer catch only prints
     * it, so no state is stored.
     */
    private void apiCallCorporateAccount(final boolean isRequiredToOpenAddress) {
        final CreateBookingData createBookingBasicsObj = new CreateBookingData();
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken)
                .add("contract_id", userData.getContract_id())
                .add("employee_id", userData.getCustomerId());

        RestClient.getApiInterface().getCorporateContactDetails(builder.build().getMap()).enqueue(new
                ResponseResolver<CorporateMain>(mContext, true, false) {
                    @Override
                    public void success(final CorporateMain corporateMain) {
                        try {
                            CorporateDatum corporateDatum = corporateMain.getData().get(0);
                            AdditionalFieldData additionalFieldData = new AdditionalFieldData();
                            ArrayList<PaymentMethods> paymentMethods = new ArrayList<>();

                            CommonData.setCardsEnabled(false);

                            // Two passes put cards first whatever order the server uses. For
                            // example, methods [A, 10] with two cards and A mapped to channel 0
                            // produce [card1, card2, A].
                            if (corporateDatum.getPaymentMethods().size() != 0) {
                                // payment method id 10 stands for cards
                                for (int i = 0; i < corporateDatum.getPaymentMethods().size(); i++) {
                                    if (corporateDatum.getPaymentMethods().get(i).getId() == 10) {
                                        CommonData.setCardsEnabled(true);
                                        // Each card entry takes its last flag from the card
                                        // payment method's agreement-and-payment check. The
                                        // personal path uses each card's banner flag instead.
                                        if (corporateDatum.getCardList().size() != 0) {
                                            for (int j = 0; j < corporateDatum.getCardList().size(); j++) {
                                                PaymentMethods paymentMethodObj = new PaymentMethods(true,
                                                        corporateDatum.getCardList().get(j).id,
                                                        corporateDatum.getCardList().get(j).lastFourDigits,
                                                        corporateDatum.getCardList().get(j).customerId,
                                                        corporateDatum.getCardList().get(j).paymentMethod.id,
                                                        corporateDatum.getPaymentMethods().get(i).isAgreementAndPaymentCheck());
                                                paymentMethods.add(paymentMethodObj);
                                            }
                                        }
                                    }
                                }

                                for (int i = 0; i < corporateDatum.getPaymentMethods().size(); i++) {
                                    if (corporateDatum.getPaymentMethods().get(i).getId() != 10) {
                                        for (int j = 0; j < corporateDatum.getPaymentMethods().get(i).getMapping().size(); j++) {
                                            if (corporateDatum.getPaymentMethods().get(i).getMapping().get(j).getChannelId() == 0) {
                                                PaymentMethods paymentMethodObj = new PaymentMethods(false,
                                                        corporateDatum.getPaymentMethods().get(i).getId(),
                                                        corporateDatum.getPaymentMethods().get(i).getType(),
                                                        corporateDatum.getPaymentMethods().get(i).isAgreementAndPaymentCheck());
                                                paymentMethods.add(paymentMethodObj);
                                            }
                                        }
                                    }
                                }
                            }
                            createBookingBasicsObj.setControlledWay(corporateDatum.getControlledWay());
                            createBookingBasicsObj.setRtDiscount(corporateDatum.getRtDiscount());


                            // Same default rule as the personal path, but the customer id and
                            // method come from the contract object itself.
                            if (corporateDatum.getIsDefaultCard() == 1) {
                                PaymentMethods paymentMethodsObj = new PaymentMethods(true, corporateDatum
                                        .getDefaultCardId(),
                                        corporateDatum.getDefaultCardNo(), corporateDatum.getCustomerId(),
                                        corporateDatum.getPaymentMethod(), corporateDatum.isBannerRequired());
                                createBookingBasicsObj.setDefaultPaymentMethod(paymentMethodsObj);
                            } else {
                                PaymentMethods paymentMethodsObj = new PaymentMethods(false,
                                        corporateDatum.getDefaultPaymentMethodId(),
                                        corporateDatum.getDefaultPaymentMethodName(), corporateDatum.isBannerRequired());
                                createBookingBasicsObj.setDefaultPaymentMethod(paymentMethodsObj);
                            }
                            CommonData.setPaymentMethods(paymentMethods);
                            CommonData.setSelectedMethod(createBookingBasicsObj.getDefaultPaymentMethod());
                            if (corporateDatum.getFareToCustomer() == 1) {
                                createBookingBasicsObj.setPriceShown(true);
                            } else {
                                createBookingBasicsObj.setPriceShown(false);
                            }
                            if (corporateDatum.getViaControlIncludeInTarifa() == 1) {
                                createBookingBasicsObj.setControlIncludedInTariff(true);
                            } else {
                                createBookingBasicsObj.setControlIncludedInTariff(false);
                            }

                            // Employee details may be null. The first call in the inner try then
                            // throws, which also skips storing the contract name and employee id
                            // and refreshing the label.
                            EmployeeDetails employeeDetails = corporateDatum.getEmployeeDetails();
                            try {
                                CommonData.setIsSomeoneElse(employeeDetails.getThirdBooking());
                                CommonData.setContractName(corporateDatum.getName());
                                CommonData.setEmployeeId(employeeDetails.getId());
                                tvAgreement.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources()
                                        .getDrawable(R.drawable.ic_corporate), null, null, null);
                                tvAgreement.setText(CommonData.getContractName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((DashboardActivity) mContext).setData();
                            // When details exist, authorisation follows the approval flag, and the
                            // author name is kept only when it is 1. Both RUT values are prefilled
                            // from the employee's RUT. The other values are set only when
                            // non-null, so the AdditionalFieldData defaults remain otherwise.
                            // Without details, no authorisation is needed.
                            if (employeeDetails != null) {
                                createBookingBasicsObj.setAuthRequired(employeeDetails.getApprovalRequired());
                                if (employeeDetails.getApprovalRequired() == 1) {
                                    createBookingBasicsObj.setAuthName(employeeDetails.getAutherName());
                                } else {
                                    createBookingBasicsObj.setAuthName("");
                                }
                                createBookingBasicsObj.setAuthOf(employeeDetails.getAuthRUT());
                                additionalFieldData.setRutMandatoryValue(employeeDetails.getRUT());
                                additionalFieldData.setApplicantRUTMendatoryValue(employeeDetails.getRUT());
                                if (employeeDetails.getROI() != null) {
                                    additionalFieldData.setRolMandatoryValue(employeeDetails.getROI());
                                }
                                if (employeeDetails.getGraph() != null) {
                                    additionalFieldData.setGraphMandatoryValue(employeeDetails.getGraph());
                                }
                                if (employeeDetails.getCostCenter() != null) {
                                    additionalFieldData.setCostCenterMandatoryValue(employeeDetails.getCostCenter());
                                }
                                if (employeeDetails.getCostSubcenter() != null) {
                                    additionalFieldData.setCostSubCenterMandatoryValue(employeeDetails.getCostSubcenter());
                                }
                                if (employeeDetails.getOrderOfWork() != null) {
                                    additionalFieldData.setWorkOrderMandatoryValue(employeeDetails.getOrderOfWork());
                                }
                                if (employeeDetails.getPEP() != null) {
                                    additionalFieldData.setpEPMandatoryValue(employeeDetails.getPEP());
                                }
                            } else {
                                createBookingBasicsObj.setAuthRequired(0);
                            }
                            // This is evaluated outside the inner try. If the corporate id object
                            // is null, the outer catch skips storing booking data, the contract id
                            // and banners.
                            createBookingBasicsObj.setCorporateAccountId(corporateDatum.getCorporateId().getId());
                            try {
                                // Re-reads the same first element. The mandatory flags are written
                                // onto the object that already holds the prefilled values, and
                                // only then is it stored.
                                CorporateDatum corporateContract = corporateMain.getData().get(0);
                                additionalFieldData.setRutMandatory(corporateContract.getRUTMendatory());
                                additionalFieldData.setApplicantRUTMendatory(corporateContract.getApplicantRUTMendatory());
                                additionalFieldData.setCostCenterMandatory(corporateContract.getCostCenterMandatory());
                                additionalFieldData.setCostSubCenterMandatory(corporateContract.getCostSubCenterMandatory());
                                additionalFieldData.setRolMandatory(corporateContract.getROLMandatory());
                                additionalFieldData.setGraphMandatory(corporateContract.getGraphMandatory());
                                additionalFieldData.setWorkOrderMandatory(corporateContract.getWorkOrderMandatory());
                                additionalFieldData.setpEPMandatory(corporateContract.getPEPMandatory());
                                additionalFieldData.setPurposeOfTripMandatory(corporateContract.getPurposeOfTripMandatory());
                                additionalFieldData.setNumberOfVoucherMandatory(corporateContract.getNumberOfVoucherMandatory());
                                additionalFieldData.setNominaMandatory(corporateContract.getNominaMandatory());
                                additionalFieldData.setSolicitudMandatory(corporateContract.getSolicitudMandatory());
                                additionalFieldData.setAirlineMandatory(corporateContract.getAirlineMandatory());
                                additionalFieldData.setFlightNumMandatory(corporateContract.getFlightNumMandatory());
                                additionalFieldData.setFlightDateMandatory(corporateContract.getFlightDateMandatory());
                                additionalFieldData.setFlightTypeMandatory(corporateContract.getFlightTypeMandatory());
                                CommonData.setAdditionalFeildData(additionalFieldData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The contract id stored here is what apiCallSearchFixedVariable later
                            // sends as contract_id.
                            CommonData.setBookingData(createBookingBasicsObj);
                            CommonData.setContractId(corporateDatum.getId());
                            // Banner Text
                            Preferences.getInstance().save("prefs_banner_start_text", corporateDatum.getBannerStartText());
                            Preferences.getInstance().save("prefs_banner_end_text", corporateDatum.getBannerEndText());
                            Preferences.getInstance().save("prefs_banner_bottom_text", corporateDatum.getBannerBottomText());
                            Preferences.getInstance().save("prefs_discount_percentage", corporateDatum.getDiscountValue());

                            if (isRequiredToOpenAddress) {
                                onClickDestination(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        restartHomeScreenApis(error);
                    }
                });
    }

    /**
     * A 401 restarts the app as a session expiry. Any other error shows its message, and OK
     * reloads the agreement with false, so a retry never reopens the destination flow even if the
     * failed call was asked to. Repeated failures repeat this cycle.
     */
    private void restartHomeScreenApis(APIError error) {
        if (error.getStatusCode() == 401) {
            Util.restartAppOnSessionExpired(mContext);
        } else {
            try {
                new CustomAlertDialog.Builder(mContext)
                        .setMessage(error.getMessage())
                        .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                            @Override
                            public void onClick() {
                                checkForAgreement(false);
                            }
                        }).show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Gets the route and price for the chosen service. It mutates the booking object taken from
     * CommonData and stores it back before asking for the directions ETA. transportTypeId is
     * stored on the booking, carType's id is sent as service_type, and routingEta is only
     * forwarded.
     */
    private void apiCallSearchFixedVariable(int transportTypeId, ServiceType carType, final int routingEta) {
        final CreateBookingData createBookingDataObj = CommonData.getBookingData();
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken)
                .add("drop_lat", CommonData.getBookingData().getDropLat())
                .add("drop_long", CommonData.getBookingData().getDropLong())
                .add("pickup_lat", CommonData.getBookingData().getPickupLat())
                .add("pickup_long", CommonData.getBookingData().getPickupLong())
                .add("contract_id", CommonData.getContractId())
                .add("service_type", carType.getId());
        CommonParams commonParams = builder.build();
        RestClient.getApiInterface(false).postSearchFixedVariable(commonParams.getMap()).enqueue(new
                ResponseResolver<RouteMain>(mContext, true, true) {
                    @Override
                    public void success(final RouteMain routeMain) {
                        // A status of 400 can arrive in the success path. It shows the server
                        // message and stops the chain there.
                        if (routeMain.getStatus() == 400) {
                            mDialog = new CustomAlertDialog.Builder(mContext)
                                    .setMessage(routeMain.getMessage())
                                    .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface
                                            .OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            mDialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            try {
                                Datum datum = routeMain.getData();
                                createBookingDataObj.setRouteId(datum.getId());
                                createBookingDataObj.setTransportTypeId(transportTypeId);
                                createBookingDataObj.setTime_trip_shared_service(datum.getTime_trip_shared_service());
                                createBookingDataObj.setTravel_time_service_pick_up(datum.getTravel_time_service_pick_up());
                                createBookingDataObj.setPickup_travel_time_pap(datum.getPickupTravelTimePap());
                                createBookingDataObj.setPickup_tolerance_time_pap(datum.getPickupToleranceTimePap());
                                createBookingDataObj.setTolerance_time_withdrawal_pickup(datum.getTolerance_time_withdrawal_pickup());
                                createBookingDataObj.setTolerance(datum.getTolerance());
                                createBookingDataObj.setFinalResultReturn(routeMain.getData().getFinalResultReturn());
                                createBookingDataObj.setReturn_flag(routeMain.getData().isReturn_flag());
                                createBookingDataObj.setCollectEstimatedTag(routeMain.getData().getCollectEstimatedTag());
                                // 1: fixed route, 0: variable route
                                if (datum.getTypeOfRoute() == 1) {
                                    // Fixed routes store a price for the onward leg and for the
                                    // return result. A type other than 1 or 0 sets neither fixed
                                    // nor variable fares.
                                    createBookingDataObj.setRouteType(1);
                                    createBookingDataObj.setFixedPrice(datum.getPrice());
                                    createBookingDataObj.getFinalResultReturn().setFixedPrice(routeMain.getData()
                                            .getFinalResultReturn().getPrice());
                                } else if (datum.getTypeOfRoute() == 0) {
                                    createBookingDataObj.setRouteType(0);
                                    createBookingDataObj.setMinimumPrice(datum.getMinimumFare());
                                    createBookingDataObj.setPerKMCharges(datum.getPerKMChanges());
                                    createBookingDataObj.setBaseFair(datum.getBaseFare());
                                    createBookingDataObj.setPerMinTravelPrice(datum.getTimeOfTripPrice());
                                }

                                //Set one way toll price
                                createBookingDataObj.setOnwardTollImplemented(false);
                                // Only the first price list is checked. A charge item with id 2 is
                                // taken as the toll and records its price and charge way. If
                                // several items have id 2, the last one wins.
                                if (datum.getPriceList() != null && datum.getPriceList().size() > 0 &&
                                        datum.getPriceList().get(0).getItemOfCharge() != null &&
                                        datum.getPriceList().get(0).getItemOfCharge().size() > 0) {
                                    for (int i = 0; i < datum.getPriceList().get(0).getItemOfCharge().size(); i++) {

                                        if (datum.getPriceList().get(0).getItemOfCharge().get(i).getItemOfChargeId()
                                                == 2) {
                                            createBookingDataObj.setOnwardTollImplemented(true);
                                            createBookingDataObj.setPerTollPrice(datum.getPriceList().get(0)
                                                    .getItemOfCharge().get(i).getPrice());
                                            createBookingDataObj.setTollChargeWay(datum.getPriceList().get(0)
                                                    .getItemOfCharge().get(i).getTollChargeWay());
                                        }
                                    }
                                }

                                //Set round way toll price
                                createBookingDataObj.setReturnTollImplemented(false);
                                // The return toll uses the same rule on the return result. The
                                // return result must be non-null here; otherwise the catch prints
                                // the error and no ETA request follows.
                                if (datum.getFinalResultReturn().getPriceList() != null &&
                                        datum.getFinalResultReturn().getPriceList().size() > 0 &&
                                        datum.getFinalResultReturn().getPriceList().get(0).getItemOfCharge() != null &&
                                        datum.getFinalResultReturn().getPriceList().get(0).getItemOfCharge().size() > 0) {
                                    for (int i = 0; i < datum.getFinalResultReturn().getPriceList().get(0)
                                            .getItemOfCharge().size(); i++) {

                                        if (datum.getFinalResultReturn().getPriceList().get(0).getItemOfCharge()
                                                .get(i).getItemOfChargeId() == 2) {
                                            createBookingDataObj.setReturnTollImplemented(true);
                                            createBookingDataObj.getFinalResultReturn()
                                                    .setPerTollPrice(datum.getFinalResultReturn().getPriceList().get(0)
                                                            .getItemOfCharge().get(i).getPrice());
                                            createBookingDataObj.getFinalResultReturn()
                                                    .setTollChargeWay(datum.getFinalResultReturn().getPriceList().get(0)
                                                            .getItemOfCharge().get(i).getTollChargeWay());
                                        }
                                    }
                                }

                                createBookingDataObj.setIsCurrentAvailable(datum.getIs_current());
                                createBookingDataObj.setIsScheduledAvailable(datum.getIs_scheduled());
                                createBookingDataObj.setCategory(datum.getCategory());
                                createBookingDataObj.setFare_type(datum.getFare_type());
                                createBookingDataObj.setControlledWayFlag(datum.getControlledWayFlag());
                                createBookingDataObj.setViaControlledPrice(datum.getViaControlledPrice());
                                createBookingDataObj.setTypeOfTrip(datum.getTypeOfTrip());
                                createBookingDataObj.setIsGroupAllowed(datum.getIsGroupAllowed());
                                createBookingDataObj.setIsGroupedExternal(datum.getIsGroupedExternal());
                                createBookingDataObj.setApplyChargeByToll(datum.getApplyChargeByToll());
                                createBookingDataObj.setApplEstimatedDistanceVariableFare(datum.
                                        getApplEstimatedDistanceVariableFare());
                                // The booking must be stored before apiGetEta, because that call
                                // builds its waypoints from CommonData's booking data.
                                CommonData.setBookingData(createBookingDataObj);
                                apiGetEta(carType, CommonData.getSharedServiceMinTripTime(), routingEta);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Sends pickup and drop as "lat,long" waypoints with the current time as departure, through
     * the API client chosen by the true flag. The result, the routing ETA and the shared-trip time
     * go to ServiceSelectionActivity under request 10126. The service list is cast to ArrayList,
     * so any other List type would throw ClassCastException.
     */
    private void apiGetEta(final ServiceType serviceType, final int sharedMinTimeInMins,
                           final int routingEta) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("waypoint0", CommonData.getBookingData().getPickupLat() + "," +
                CommonData.getBookingData().getPickupLong())
                .add("waypoint1", CommonData.getBookingData().getDropLat() + "," +
                        CommonData.getBookingData().getDropLong())
                .add("departure_date", CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true));
        CommonParams commonParams = builder.build();
        RestClient.getApiInterface(true).getDirectionDetails(commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(mContext, true, false) {
            @Override
            public void success(CommonResponse commonResponse) {
                EtaDetails etaDetails = commonResponse.toResponseModel(EtaDetails.class);
                Intent i = new Intent(mContext, ServiceSelectionActivity.class);
                i.putExtra("CAR_TYPE", serviceType);
                i.putExtra("intent_onward_eta", etaDetails.getEtaInSeconds());
                i.putExtra("intent_onward_routing_eta", routingEta);
                i.putExtra("intent_toll_count_onward", etaDetails.getTollCount());
                i.putExtra("intent_toll_price_onward", etaDetails.getTollPrice());
                i.putExtra("intent_onward_distance", etaDetails.getDistanceInMeters());
                i.putParcelableArrayListExtra("CAR_LIST",
                        (ArrayList<? extends Parcelable>) Preferences.getInstance().getAvailableServices());
                i.putExtra("shared_trip_time", sharedMinTimeInMins);
                startActivityForResult(i, 10126);
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Forwards the result to the helper, which reports back through onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MPermissionHelper.onRequestPermissionsResult(true, this, requestCode, permissions, grantResults, this);
    }

    /**
     * Re-runs the check for any granted request code. With the permission now present, it opens
     * address selection.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        checkLocationPermission();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Toast.makeText(mContext, getString(R.string.permission_location_denied_msg), Toast.LENGTH_LONG).show();
    }

    /**
     * Removes the dashboard's current fragment through this fragment's child manager, then pops
     * that manager's back stack.
     */
    public void removeSubFragment() {
        FragmentManager manager = getChildFragmentManager();

        FragmentTransaction ft = manager.beginTransaction();
        ft.remove(((DashboardActivity) mContext).getCurrentFragment());
        ft.commitAllowingStateLoss();
        manager.popBackStack();
    }

    /**
     * Applying a fresh one-shot config triggers a new fix, which onLocationUpdate receives with
     * isGPSButton already set.
     */
    private void getCurrentLocation() {
        setLocationConfig(new LocationConfig()
                .setTimeInterval(1000)
                .setRepeated(false)
                .allowMockLocations(true));
    }

    /**
     * Any dialog already showing is dismissed first so only one exists. Personal is preselected
     * unless the profile is 1. Business opens corporate contacts without waiting for a result, and
     * Personal switches the profile on the server.
     */
    private void openProfileTypeDialog() {
        try {
            if (mProfileTypeDialog != null && mProfileTypeDialog.isShowing()) {
                mProfileTypeDialog.dismiss();
                mProfileTypeDialog = null;
            }
            boolean isPersonalSelected = userData.getIsCorporateProfile() != 1;
            mProfileTypeDialog = new ProfileTypeDialog(mContext, getString(R.string.string_pick_a_profile),
                    getString(R.string.string_personal), getString(R.string.string_business),
                    getString(R.string.string_choose_profile), isPersonalSelected) {
                @Override
                public void onBusinessSelected() {
                    mProfileTypeDialog.dismiss();
                    mProfileTypeDialog = null;
                    Intent intent = new Intent(mContext, CorporateContactsActivity.class);
                    mContext.startActivity(intent);
                }

                @Override
                public void onPersonalSelected() {
                    mProfileTypeDialog.dismiss();
                    mProfileTypeDialog = null;
                    updateProfileToPersonal();
                }
            };
            mProfileTypeDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends profile 0 and writes the value the server returns into the stored user detail. If it
     * is still 1, corporate contacts open. Otherwise the dashboard finishes and restarts with its
     * own intent, so this fragment is rebuilt and reloads the personal agreement.
     */
    private void updateProfileToPersonal() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken);
        builder.add("is_corporate_profile", 0);
        CommonParams commonParams = builder.build();

        RestClient.getApiInterface(false).postUpdateBookingProfile(commonParams.getMap()).enqueue(new
                ResponseResolver<UpdateProfileMain>(mContext, true, true) {
                    @Override
                    public void success(final UpdateProfileMain updateProfileMain) {
                        UserDetailMain main = CommonData.getUserDetail();
                        main.getData().setIsCorporateProfile(updateProfileMain.getData().getIsCorporateProfile());
                        CommonData.setUserDetail(main);
                        try {
                            if (updateProfileMain.getData().getIsCorporateProfile() == 1) {
                                Intent intent = new Intent(mContext, CorporateContactsActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = ((DashboardActivity) mContext).getIntent();
                                ((DashboardActivity) mContext).finish();
                                startActivity(intent);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * true means AddPhoneActivity returned RESULT_OK. The user detail is reloaded and a toast is
     * shown, but the flow does not continue, so the user must tap the destination again. false
     * continues to the permission check when a phone number exists, and otherwise shows the
     * add-phone sheet.
     */
    private void checkForPhoneNumber(boolean isFromAnotherScreen) {
        if (isFromAnotherScreen || (userData.getPhoneNumber() != null && !userData.getPhoneNumber().isEmpty())) {
            if (isFromAnotherScreen) {
                // mBSDialog refers to the sheet shown before AddPhoneActivity opened, so it is
                // non-null on this path.
                mBSDialog.dismiss();
                userData = CommonData.getUserDetail().getData();
                Toast.makeText(mContext, getString(R.string.add_phone_message), Toast.LENGTH_SHORT).show();
            } else {
                checkLocationPermission();
            }
        } else {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_phone, null, false);
            mBSDialog = new BottomSheetDialog(mContext);
            Button btnAddPhone = dialogView.findViewById(R.id.dialog_add_phone_btn);

            mBSDialog.setContentView(dialogView);
            btnAddPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mBSDialog.dismiss();
                    Intent intent = new Intent(mContext, AddPhoneActivity.class);
                    startActivityForResult(intent, 10125);
                }
            });
            mBSDialog.show();
        }
    }

    /**
     * Fetches the job named by the scheduled-booking notification and shows its summary sheet.
     */
    private void getBookingDetails(String bookingId) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken).add("job_id", bookingId);
        CommonParams commonParams = builder.build();
        RestClient.getApiInterface(false).getBookingDetails(commonParams.getMap()).enqueue(new
                ResponseResolver<BookingMain>(mContext, true, false) {
                    @Override
                    public void success(final BookingMain main) {
                        BookingData bookingData = main.getData();
                        showBookingPopup(bookingData);
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Decides how to resume an unfinished booking. If it was accepted, tracking opens with the job
     * id and a fixed status of 7. If no driver was found, the no-driver dialog shows the amount,
     * the flag and the server text. Otherwise, unless do-nothing is 1, the socket opens and the
     * search loader shows.
     */
    public void getCurrentBookingStatus(final String bookingId) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken).add("job_id", bookingId);
        CommonParams commonParams = builder.build();

        RestClient.getApiInterface(false).getCurrentBookingStatus(commonParams.getMap()).enqueue(new
                ResponseResolver<CommonResponse>(mContext, true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        CurrentBookingStatusRes res = commonResponse.toResponseModel(CurrentBookingStatusRes.class);
                        if (res.getIsAccepted() == 1) {
                            saveDataAndShowTracking(false, null, bookingId, 7);
                        } else if (res.getDriverNotFound() == 1) {
                            CurrentBookingData data = res.getCurrentBookingData();
                            parseDataAndShowPopup(false, null, bookingId, data.getPaymentAmount(),
                                    data.getIsIonix() != 0, res.getText());
                        } else if (res.getDoNothing() != 1) {
                            initSockets();
                            showCurrentBookingLoader();
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * The sheet cannot be dismissed by back or outside touch; only OK closes it. The drop-off
     * prefers the actual address, then the job address, and is empty if both are blank. Round trip
     * 0 shows no; any other value shows yes.
     */
    private void showBookingPopup(BookingData bookingData) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_scheduled_booking, null, false);
        mBSDialog = new BottomSheetDialog(mContext);
        mBSDialog.setContentView(dialogView);
        mBSDialog.setCancelable(false);
        mBSDialog.setCanceledOnTouchOutside(false);

        TextView tvId = dialogView.findViewById(R.id.dialog_scheduled_tv_id),
                tvDate = dialogView.findViewById(R.id.dialog_scheduled_tv_date),
                tvPickup = dialogView.findViewById(R.id.dialog_scheduled_tv_pickup),
                tvDropOff = dialogView.findViewById(R.id.dialog_scheduled_tv_drop_off),
                tvRoundTrip = dialogView.findViewById(R.id.dialog_scheduled_tv_round_trip);
        Button btnOk = dialogView.findViewById(R.id.dialog_scheduled_btn);

        tvId.setText(String.format(getString(R.string.dialog_scheduled_tv_booking_id), bookingData.getJobId()));
        tvPickup.setText(bookingData.getJobPickupAddress());
        tvDate.setText(bookingData.getDateForUI());

        String dropOffAddress = "";
        if (bookingData.getActualJobAddress() != null && !bookingData.getActualJobAddress().isEmpty()) {
            dropOffAddress = bookingData.getActualJobAddress();
        } else if (bookingData.getJobAddress() != null && !bookingData.getJobAddress().isEmpty()) {
            dropOffAddress = bookingData.getJobAddress();
        }
        tvDropOff.setText(dropOffAddress);
        tvRoundTrip.setText(String.format(getString(R.string.round_trip_with_value),
                bookingData.getIsRoundTrip() == 0 ? getString(R.string.string_no) : getString(R.string.string_yes)));

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBSDialog.dismiss();
            }
        });

        mBSDialog.show();
    }

    /**
     * Hides the search loader first. A new dialog is built only when none is showing, so an event
     * that arrives while it is open is dropped and the first booking's data stays. Cancel and
     * reschedule close the socket; retry keeps it, because a successful retry reconnects anyway.
     */
    private void showNoDriverFoundPopup(final String bookingId, final double bookingPaymentAmount, final boolean isIonix,
                                        final String message) {
        hideCurrentBookingLoader();
        if (mNoDriverDialog == null || !mNoDriverDialog.isShowing()) {
            mNoDriverDialog = new NoDriverAvailableDialog(mContext, message) {
                // acceptance flags: 0 cancel, 1 reschedule, 2 retry
                @Override
                public void onCancelBooking() {
                    mNoDriverDialog.dismiss();
                    disconnectSockets();
                    agreeForBookingContinue(0, bookingId, bookingPaymentAmount, isIonix);
                }

                @Override
                public void onRescheduleBooking() {
                    mNoDriverDialog.dismiss();
                    disconnectSockets();
                    agreeForBookingContinue(1, bookingId, bookingPaymentAmount, isIonix);
                }

                @Override
                public void onRetry() {
                    mNoDriverDialog.dismiss();
                    agreeForBookingContinue(2, bookingId, bookingPaymentAmount, isIonix);
                }
            };
            mNoDriverDialog.setCancelable(false);
            mNoDriverDialog.setCanceledOnTouchOutside(false);
            mNoDriverDialog.show();
        }
    }

    /**
     * Sends the user's choice for the unassigned booking. After success, 2 logs a new search,
     * reconnects the socket and shows the loader. 1 logs a reschedule and opens MyBookingFragment.
     * Any other value, meaning 0 here, logs a cancel and clears the saved booking id.
     */
    private void agreeForBookingContinue(final int acceptanceFlag, final String bookingId, double bookingPaymentAmount, boolean isIonix) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken())
                .add("acceptance_flag", acceptanceFlag)
                .add("job_id", bookingId);
        CommonParams params = builder.build();

        RestClient.getApiInterface(false).agreeForBookingContinue(params.getMap()).enqueue(new
                ResponseResolver<CommonResponse>(mContext, true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        if (acceptanceFlag == 2) {
                            logEvent(bookingId, false, false, true,
                                    false, false);
                            initSockets();
                            showCurrentBookingLoader();
                        } else if (acceptanceFlag == 1) {
                            logEvent(bookingId, false, false, false,
                                    true, false);
                            ((DashboardActivity) mContext).startFragment(new MyBookingFragment());
                        } else {
                            logEvent(bookingId, false, false, false,
                                    false, true);
                            CommonData.clearSavedBookingId();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * The loader is shown through a static helper, so hideCurrentBookingLoader closes it from any
     * path.
     */
    private void showCurrentBookingLoader() {
        CurrentBookingLoader.showProgressDialog(mContext, getString(R.string.string_finding_your_ride));
    }

    private void hideCurrentBookingLoader() {
        CurrentBookingLoader.dismissProgressDialog();
    }

    /**
     * Closes any previous helper before creating a new one, so at most one connection listens. It
     * registers the four events this fragment handles; the token is sent once the connect event
     * arrives.
     */
    private void initSockets() {
        disconnectSockets();
        mSocketHelper = new SocketHelper.Builder("https://liveapi.rideservice.example/")
                .addEvent("messageFromClientTrans", "messageFromServerTrans", "bookingAccepted", "noDriverFound")
                .addListener(this)
                .build();
        mSocketHelper.connect();
    }

    /**
     * The field keeps its reference after closing, so a later call runs disconnect and destroy
     * again on the same helper.
     */
    private void disconnectSockets() {
        if (mSocketHelper != null) {
            mSocketHelper.disconnect();
            mSocketHelper.destroy();
        }
    }

    /**
     * On connect, the access token is sent as the handshake. The two echo events are only logged.
     * Acceptance and no-driver events switch to the UI thread before touching dialogs or
     * fragments.
     */
    @Override
    public void onSocketReceived(String event, final JSONObject jsonObject) {
        switch (event) {
            case "connect":
                try {
                    JSONObject request = new JSONObject();
                    request.put("token", CommonData.getAccessToken());
                    mSocketHelper.send("messageFromClientTrans", request);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "messageFromClientTrans":
                Log.e("Socket", "Socket-Emitted-Success");
                break;

            case "messageFromServerTrans":
                Log.e("Socket", "Connection-Established");
                break;

            case "bookingAccepted":
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Socket", "Booking-Accepted");
                        try {
                            disconnectSockets();
                            String data = jsonObject.getString("message");
                            // In the foreground, tracking opens at once. In the background, the
                            // raw message and a flag are saved, and onResume replays them.
                            if (Foreground.get(MyApplication.getApplication()).isForeground()) {
                                saveDataAndShowTracking(true, data, "", 0);
                            } else {
                                Preferences.getInstance().save("prefs_is_driver_accepted", true);
                                Preferences.getInstance().save("prefs_driver_accepted_data", data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;

            case "noDriverFound":
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Socket", "No-Driver-Found");
                        try {
                            String data = jsonObject.getString("message");
                            // Same split as acceptance: the popup shows now, or the message waits
                            // in Preferences for onResume.
                            if (Foreground.get(MyApplication.getApplication()).isForeground()) {
                                parseDataAndShowPopup(true, data, "", 0, false, "");
                            } else {
                                Preferences.getInstance().save("prefs_is_no_driver_available", true);
                                Preferences.getInstance().save("prefs_no_driver_data", data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    /**
     * From the socket, the message's data object gives booking_id (else "") and job_status parsed
     * from a string, for example "7" becomes 7. Otherwise the given id and status are used. A
     * non-numeric status throws NumberFormatException, which this catch does not handle. The id
     * and status are written into the stored user detail before TrackingFragment starts.
     */
    private void saveDataAndShowTracking(boolean isSocket, String data, String bookingId, int bookingStatus) {
        try {
            if (isSocket) {
                JSONObject jsonObject = new JSONObject(data).getJSONObject("data");
                if (jsonObject.has("booking_id")) {
                    bookingId = jsonObject.getString("booking_id");
                } else {
                    bookingId = "";
                }
                if (jsonObject.has("job_status")) {
                    bookingStatus = Integer.parseInt(jsonObject.getString("job_status"));
                } else {
                    bookingStatus = 0;
                }
            }
            logEvent(bookingId, false, true, false,
                    false, false);
            UserDetailMain main = CommonData.getUserDetail();
            main.getData().setJobId(bookingId);
            main.getData().setBookingStatus(bookingStatus);
            CommonData.setUserDetail(main);
            hideCurrentBookingLoader();
            ((DashboardActivity) mContext).startFragment(new TrackingFragment());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * From the socket, booking_id defaults to "" and payment_amount to 0. is_ionix must be
     * present, since getInt throws and the catch then skips the popup. The text comes from the
     * outer object. For example, {"text":"t","data":{"booking_id":"B1","is_ionix":1}} shows the
     * popup for B1 with amount 0 and the flag true.
     */
    private void parseDataAndShowPopup(boolean isSocket, String data, String bookingId, double bookingPaymentAmount,
                                       boolean isIonix, String message) {
        try {
            if (isSocket) {
                JSONObject parent = new JSONObject(data);
                JSONObject jsonObject = parent.getJSONObject("data");
                if (jsonObject.has("booking_id")) {
                    bookingId = jsonObject.getString("booking_id");
                } else {
                    bookingId = "";
                }
                if (jsonObject.has("payment_amount")) {
                    bookingPaymentAmount = jsonObject.getDouble("payment_amount");
                } else {
                    bookingPaymentAmount = 0;
                }
                isIonix = jsonObject.getInt("is_ionix") != 0;
                message = parent.getString("text");
            }
            showNoDriverFoundPopup(bookingId, bookingPaymentAmount, isIonix, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // No-driver is checked before acceptance, and only one is replayed per resume. Each flag
        // is cleared before its data is used, so an event is not replayed twice. If both were
        // saved, acceptance waits for the next resume.
        if (Preferences.getInstance().getBoolean("prefs_is_no_driver_available", false)) {
            Preferences.getInstance().save("prefs_is_no_driver_available", false);
            parseDataAndShowPopup(true, Preferences.getInstance().getString("prefs_no_driver_data", ""),
                    "", 0, false, "");
        } else if (Preferences.getInstance().getBoolean("prefs_is_driver_accepted", false)) {
            Preferences.getInstance().save("prefs_is_driver_accepted", false);
            saveDataAndShowTracking(true, Preferences.getInstance().getString("prefs_driver_accepted_data",
                    ""), "", 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the socket here stops events from reaching a destroyed fragment and its context.
        disconnectSockets();
    }

    /**
     * The first true flag, in the order accepted, created, new search, schedule, cancel, picks the
     * event name. Only a created booking adds language ("en" becomes "eng", anything else "esp")
     * and the scheduled or immediate type. Every event carries the booking id and the current
     * timestamp, and with no flag set the name is empty.
     */
    private void logEvent(String bookingId, boolean isBookingCreated, boolean isBookingAccepted,
                          boolean isNewSearch, boolean isScheduleRequest, boolean isCancelRequest) {
        String eventName;
        Bundle bundle = new Bundle();
        if (isBookingAccepted) {
            eventName = "reserva_aceptada";
        } else if (isBookingCreated) {
            eventName = "creacion_reserva_exitosa";
            bundle.putString("idioma", CommonData.getLanguage().equals("en") ?
                    "eng" : "esp");
            bundle.putString("tipo_reserva",
                    CommonData.getBookingData().getIsScheduledSelected() == 1 ? "programada" :
                            "minuto");
        } else if (isNewSearch) {
            eventName = "nueva_busqueda_vehiculo";
        } else if (isScheduleRequest) {
            eventName = "programar_reserva_de_minuto";
        } else if (isCancelRequest) {
            eventName = "cancelar_solitud_de_minuto";
        } else {
            eventName = "";
        }
        bundle.putString("numero_reserva", bookingId);
        bundle.putString("fecha_hora_evento",
                CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        LogEvent.log(eventName, bundle);
    }
}
