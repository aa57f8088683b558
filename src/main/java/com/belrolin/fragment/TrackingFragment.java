/*
 * Shows the customer's ongoing ride on a map and keeps it current until the ride ends. Booking
 * details come from a REST call started in onCreateView, and the map loads asynchronously at the
 * same time. Both callbacks call checkAndSetData, which continues only once both have finished,
 * and then hands the job status to checkForBookingStatus to draw markers and request the route and
 * ETA. A socket opened in onCreate delivers job-status, driver-location and payment-status events.
 * These are moved onto the UI thread and sent back through checkForBookingStatus, so the screen is
 * refreshed rather than rebuilt. Changing the payment method and cancelling both chain several
 * REST calls, and their order depends on the booking's payment flow type.
 */
package com.belrolin.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belrolin.R;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.FailPaymentActivity;
import com.belrolin.activity.RateDriverActivity;
import com.belrolin.database.CommonData;
import com.belrolin.locationLib.location.LocationConfig;
import com.belrolin.model.ContractPaymentMethods;
import com.belrolin.model.IonixPayment;
import com.belrolin.model.booking.BookingData;
import com.belrolin.model.booking.BookingMain;
import com.belrolin.model.booking.FleetData;
import com.belrolin.model.cancelreason.CancelReasonMain;
import com.belrolin.model.cancelreason.Datum;
import com.belrolin.model.here.ETAResponse;
import com.belrolin.model.mappath.DirectionResults;
import com.belrolin.model.payment.PaymentDetails;
import com.belrolin.model.payment.PaymentMethods;
import com.belrolin.model.userdetail.UserDatum;
import com.belrolin.model.userdetail.UserDetailMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.HereResponseResolver;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.sockethelper.SocketHelper;
import com.belrolin.sockethelper.SocketListener;
import com.belrolin.util.LogEvent;
import com.belrolin.util.Util;
import com.belrolin.util.calander.CalenderUtils;
import com.belrolin.util.customview.ProgressDialog;
import com.belrolin.util.dialog.CancelBookingDialog;
import com.belrolin.util.dialog.PaymentModeDialog;
import com.belrolin.util.googlemap.GMapDirectionPathNew;
import com.belrolin.util.googlemap.MapUtils;
import com.belrolin.util.googlemap.MarkerUtils;

import io.socket.client.Socket;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * setListener passes this fragment as a click listener, and none of the interfaces listed here
 * provide that type, so it comes through LocationBaseFragment, whose onClick is overridden below
 * and still called first.
 */
public class TrackingFragment extends LocationBaseFragment implements OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener, SocketListener {

    private final static String TAG = TrackingFragment.class.getName();
    private ImageView ivCurrentLocation, ivProfile;
    private Button btnCancel, btnChangeMethod;
    private GoogleMap mGoogleMap;
    /**
     * Pickup and drop-off come from the booking details. The car position starts from the fleet
     * data and is replaced by each processed location event. The busy point is the ongoing trip's
     * position, which the ETA request uses as a via point. All stay null until their source
     * arrives.
     */
    private LatLng mPickLatLng, mDropLatLng, mCarLatLng, mBusyBookingLatLng;
    private PaymentModeDialog paymentModeDialog;
    private TextView tvBookingStatus, tvCarModel, tvCarDetails, tvDropoff, tvName, tvPrice, tvPriceType;
    private View vPrice;
    private RelativeLayout rlPrice;
    private ImageView ivMessage, ivCall;
    private View vCarColor;
    /**
     * One payment record is reused across charge attempts: makePayment overwrites its fields, a
     * successful charge adds the transaction fields, and updatePayment sends the whole record.
     */
    private IonixPayment mIonixPayment = new IonixPayment();
    /**
     * Stays null until MarkerTask has downloaded and decoded the vehicle image; every car marker
     * method falls back to the bundled car drawable while it is null.
     */
    private Bitmap mBMDriverCar;
    private Context mContext;

    private BookingData mBookingData;
    private FleetData mFleetData;
    private UserDatum userData;

    /**
     * Each add method removes the marker it stored before and stores the new one, so normally one
     * marker of each kind is on the map. mGoogleMap.clear() wipes every marker at once, but it
     * leaves these references in place.
     */
    private Marker mCarMarker = null, mViewAtCarLocation = null, mPickupMarker = null, mViewAtPickupLocation = null, mDropoffMarker = null, mViewAtDropoffLocation = null;
    private SocketHelper mSocketHelper;
    /**
     * The map-ready and details-received flags together gate checkAndSetData. mIsAttached guards
     * marker drawing and the socket runnables, and mIsResumed also gates location events.
     * mIsFromPayment keeps the isIonix argument of a failed charge so that a retry repeats the
     * same mode.
     */
    private boolean mIsBookingDetailsReceived = false, mIsMapReady = false, mIsAttached = false, mIsResumed = false, mIsFromPayment;
    /**
     * Loaded from the saved user detail in onCreate. Every socket handler compares the event's
     * job_id with it and ignores events for other jobs.
     */
    private String mCurrentJobId = "";
    /**
     * mBookingStatus stays -1 until details or a status event arrive, and -1 matches no case in
     * the status switches. mSkip counts location events toward the throttle in the
     * driverChangeLocation handler.
     */
    private int mBookingStatus = -1, mSkip = 1;
    /**
     * Created lazily on the first route result. It is shared by checkForPath, checkForZoom and the
     * camera-gesture listener.
     */
    private GMapDirectionPathNew mGMapDirectionPath = null;
    private Socket mSocket;

    public TrackingFragment() {
        // Required empty public constructor
    }

    /**
     * The context is kept for async callbacks, inflation and casts to DashboardActivity, and the
     * attached flag lets late callbacks skip their UI work.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        mIsAttached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mIsAttached = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        userData = CommonData.getUserDetail().getData();
        mCurrentJobId = userData.getJobId();
        initSockets();

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tracking, container, false);
        init(rootView);
        initMap();
        setListener();
        getBookingDetails();
        return rootView;
    }

    private void init(View rootView) {
        ivCurrentLocation = rootView.findViewById(R.id.frag_tracking_iv_current);
        ivProfile = rootView.findViewById(R.id.ivProfile);
        tvCarModel = rootView.findViewById(R.id.frag_tracking_tv_model);
        tvCarDetails = rootView.findViewById(R.id.frag_tracking_tv_details);
        vCarColor = rootView.findViewById(R.id.frag_tracking_v_color);
        tvDropoff = rootView.findViewById(R.id.frag_tracking_tv_drop_off);
        tvName = rootView.findViewById(R.id.frag_tracking_tv_name);
        vPrice = rootView.findViewById(R.id.frag_tracking_v);
        rlPrice = rootView.findViewById(R.id.frag_tracking_rl_price);
        tvPriceType = rootView.findViewById(R.id.frag_tracking_tv_price_type);
        tvPrice = rootView.findViewById(R.id.frag_tracking_tv_price);
        tvBookingStatus = rootView.findViewById(R.id.frag_tracking_tv_status);
        ivCall = rootView.findViewById(R.id.frag_tracking_iv_call);
        ivMessage = rootView.findViewById(R.id.frag_tracking_iv_message);
        btnCancel = rootView.findViewById(R.id.frag_tracking_tv_btn_cancel);
        btnChangeMethod = rootView.findViewById(R.id.frag_tracking_tv_change);
    }

    private void initMap() {
        // The map fragment is added into the layout container with commitAllowingStateLoss, and
        // getMapAsync later reports back through onMapReady.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        SupportMapFragment mapFragment = new SupportMapFragment();
        fragmentTransaction.add(R.id.frag_tracking_map, mapFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mapFragment.getMapAsync(this);
    }

    /**
     * Called from onMapReady and from the booking-details success. Only the later of the two gets
     * past the check; for example, if details arrive first, this returns at once and runs fully
     * when the map becomes ready.
     */
    private void checkAndSetData() {
        if (mIsMapReady && mIsBookingDetailsReceived) {
            String imgProfile = mFleetData.getFleetImage();

            /*shows a placeholder until the fleet image is loaded*/
            if (imgProfile != null) {
                Glide.with(mContext)
                        .load(imgProfile)
                        .centerCrop()
                        .placeholder(R.drawable.ic_user)
                        .into(ivProfile);
            }

            tvDropoff.setText(mBookingData.getJobAddress());
            tvName.setText(mFleetData.getFirstName() + " " + mFleetData.getLastName());
            tvCarDetails.setText(mContext.getString(R.string.on_booking_tv_no) + ": " + mFleetData.getCurrentCarDetails());

            // A null or empty model name is shown as "NA" after the label instead of leaving the
            // value blank.
            if (mBookingData.getModelName() != null && !mBookingData.getModelName().isEmpty()) {
                tvCarModel.setText(mContext.getString(R.string.on_booking_tv_model) + ": " + mBookingData.getModelName());
            } else {
                tvCarModel.setText(mContext.getString(R.string.on_booking_tv_model) + ": NA");
            }

            // Color.parseColor throws IllegalArgumentException on a string it cannot read, so the
            // catch hides the swatch instead of letting a bad server value crash the screen.
            try {
                if (mBookingData.getColorCode() != null && !mBookingData.getColorCode().isEmpty()) {
                    vCarColor.setVisibility(View.VISIBLE);
                    setCarColor(mBookingData.getColorCode());
                } else {
                    vCarColor.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                vCarColor.setVisibility(View.INVISIBLE);
            }

            //  To check Fare is visible to customer or not
            if (mBookingData.getRouteType() == 1) {
                if (mBookingData.getFareToCustomer() == 1) {
                    rlPrice.setVisibility(View.VISIBLE);
                    vPrice.setVisibility(View.VISIBLE);
                    tvPriceType.setText(mContext.getString(R.string.string_fixed_price) + ": ");
                    tvPrice.setText(mContext.getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) mBookingData.getEstimated_payment_cost()));

                } else {
                    rlPrice.setVisibility(View.INVISIBLE);
                    vPrice.setVisibility(View.INVISIBLE);
                }

            } else if (mBookingData.getRouteType() == 0) {
                if (mBookingData.getFareToCustomer() == 1) {
                    rlPrice.setVisibility(View.VISIBLE);
                    vPrice.setVisibility(View.VISIBLE);
                    tvPriceType.setText(mContext.getString(R.string.string_estimated_price) + ": ");
                    tvPrice.setText(mContext.getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) mBookingData.getEstimated_payment_cost()));
                } else {
                    rlPrice.setVisibility(View.INVISIBLE);
                    vPrice.setVisibility(View.INVISIBLE);
                }
            }
            // A payment_status of 1 hides the change-method button; any other value shows it.
            if (mBookingData.getPayment_status() == 1) {
                btnChangeMethod.setVisibility(View.GONE);
            } else {
                btnChangeMethod.setVisibility(View.VISIBLE);
            }

            boolean isBookingForSelf = mBookingData.getBookingForSelf() == 1;
            mBookingStatus = mBookingData.getJobStatus();

            // For a busy fleet, the ongoing trip's coordinates are kept as the via point that
            // getDriverETA adds to the route request.
            if (mBookingData.getIsBusyFleet() == 1) {
                mBusyBookingLatLng = new LatLng(mBookingData.getOngoingLatitude(), mBookingData.getOngoingLongitude());
            }
            // isFromUpdate is false here, so the status handler does a full redraw with camera
            // fitting.
            checkForBookingStatus(isBookingForSelf, false, mBookingData.getIsBusyFleet());
        }
    }

    /**
     * Status text and the cancel button are updated on every call. isFromUpdate is true only for
     * driver-location events, and it skips rebuilding markers and fitting the camera, so a moving
     * car does not pull the camera back each time. Only statuses 0/7 use isBusyFleet for the ETA;
     * the others pass 0.
     */
    private void checkForBookingStatus(boolean isBookingForSelf, boolean isFromUpdate, int isBusyFleet) {
        switch (mBookingStatus) {
            // Statuses 0 and 7 share this branch. addUpdateViewAtCarLocation tells them apart only
            // by the background of the ETA badge.
            case 0:  //DRIVER ACCEPTED
            case 7:
                tvBookingStatus.setText(R.string.tracking_driver_accepted);
                btnCancel.setText(R.string.btn_cancel_booking);
                btnCancel.setVisibility(View.VISIBLE);
                if (!isFromUpdate) {
                    ArrayList<LatLng> latLngArrayList = new ArrayList<>();
                    latLngArrayList.add(mPickLatLng);
                    latLngArrayList.add(mCarLatLng);

                    // The car badge is first drawn with eta 0, which shows "--". When getDriverETA
                    // answers, formatETA redraws it with the minutes.
                    addViewAtPickup(true);
                    addUpdateViewAtCarLocation(false, isBusyFleet, 0, "");

                    MapUtils.fixZoom(latLngArrayList, mGoogleMap);
                    addUpdateCarMarker();
                }
                // The ETA runs from the car to the pickup. With isBusyFleet 1 the request also
                // routes through mBusyBookingLatLng.
                getDriverETA(false, mCarLatLng, mPickLatLng, isBusyFleet);
                break;

            case 15:  //DRIVER ON ROAD
                tvBookingStatus.setText(R.string.tracking_driver_on_road);
                btnCancel.setText(R.string.btn_cancel_booking);
                btnCancel.setVisibility(View.VISIBLE);
                if (!isFromUpdate) {
                    // The whole map is cleared before redrawing, which also removes any pins left
                    // by earlier statuses. The pickup label is drawn without its pin icon here.
                    mGoogleMap.clear();
                    addViewAtPickup(false);
                    addUpdateViewAtCarLocation(false, 0, 0, "");
                    addUpdateCarMarker();
                }
                // The route is requested on every call, including location updates. checkForPath
                // replaces the old polyline and re-enables camera zoom only when isFromUpdate is
                // false.
                getPolylines(mCarLatLng, mPickLatLng, isFromUpdate);
                getDriverETA(false, mCarLatLng, mPickLatLng, 0);
                break;

            // Arrival needs no ETA request. The arrived badge is redrawn even on location updates,
            // so it follows the car's latest position.
            case 4:   //DRIVER ARRIVED
                tvBookingStatus.setText(R.string.tracking_driver_arrived);
                btnCancel.setText(R.string.btn_cancel_booking);
                btnCancel.setVisibility(View.VISIBLE);

                if (!isFromUpdate) {
                    ArrayList<LatLng> latLngArrayList = new ArrayList<>();
                    latLngArrayList.add(mPickLatLng);
                    latLngArrayList.add(mCarLatLng);
                    mGoogleMap.clear();

                    addViewAtPickup(true);
                    MapUtils.fixZoom(latLngArrayList, mGoogleMap);
                    addUpdateCarMarker();
                }
                addUpdateViewAtCarLocation(true, 0, 0, "");

                break;

            // Cancelling is hidden once the ride has started. The camera fits the car and
            // drop-off, and the ETA targets the drop-off, so setETAText writes the result into the
            // drop-off label instead of the car badge.
            case 1:  //DRIVER STARTED
                tvBookingStatus.setText(R.string.tracking_driver_started);
                btnCancel.setVisibility(View.GONE);
                if (!isFromUpdate) {
                    ArrayList<LatLng> latLngArrayList = new ArrayList<>();
                    latLngArrayList.add(mCarLatLng);
                    latLngArrayList.add(mDropLatLng);
                    mGoogleMap.clear();

                    addViewAtPickup(true);
                    addViewAtDropoff(0, "");

                    MapUtils.fixZoom(latLngArrayList, mGoogleMap);
                    addUpdateCarMarker();
                }

                getDriverETA(true, mCarLatLng, mDropLatLng, 0);
                break;
            case 2:
                // The saved job is cleared before leaving, so the saved user detail no longer
                // carries this job id. Only self-bookings open the rating screen, whose result
                // code is handled in onActivityResult and leads home.
                clearSavedJobData();
                if (isBookingForSelf) {
                    startActivityForResult(new Intent(mContext, RateDriverActivity.class)
                            .putExtra("rate_booking_id", mCurrentJobId), 10467);

                } else {
                    ((DashboardActivity) mContext).startFragment(new HomeFragment());
                }
                break;

            case 3:
            case 6:
            case 8:
            case 9:
            case 12:
            case 13:
                // Booking is over, go back to home
                ((DashboardActivity) mContext).startFragment(new HomeFragment());
                break;

            // An unlisted status shows its raw number as the status text; for example, status 5
            // shows "5".
            default:
                tvBookingStatus.setText(String.valueOf(mBookingData.getJobStatus()));
                break;
        }
    }

    /**
     * Draws the pickup address as a marker by rendering an inflated layout to a bitmap, centred on
     * the pickup point. isMarker also adds a pin icon at the same spot. Nothing is drawn while the
     * fragment is detached or hidden.
     */
    private void addViewAtPickup(boolean isMarker) {
        if (mIsAttached && isVisible()) {
            // Only the previous address label is removed here, so each call replaces the label
            // instead of stacking copies.
            removeViewAtPickup();

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_pickup_location, null);

            TextView tvPickup = view.findViewById(R.id.location_marker_tv_address);
            tvPickup.setText(mBookingData.getJobPickupAddress());

            MarkerOptions options = new MarkerOptions().position(mPickLatLng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(MarkerUtils.createDrawableFromView(mContext, view)));
            mViewAtPickupLocation = mGoogleMap.addMarker(options);

            if (isMarker) {
                MarkerOptions pickupOptions = new MarkerOptions()
                        .position(mPickLatLng)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker));
                mPickupMarker = mGoogleMap.addMarker(pickupOptions);
            }
        }
    }

    private void removeViewAtPickup() {
        if (mViewAtPickupLocation != null)
            mViewAtPickupLocation.remove();
    }

    /**
     * The downloaded vehicle bitmap uses the default marker anchor. The fallback drawable is
     * centred and flat, so it lies on the map surface and turns with it.
     */
    private void addUpdateCarMarker() {
        if (mIsAttached && isVisible()) {
            removeCarMarker();

            if (mBMDriverCar != null) {
                MarkerOptions options = new MarkerOptions()
                        .position(mCarLatLng)
                        .icon(BitmapDescriptorFactory.fromBitmap(mBMDriverCar));
                mCarMarker = mGoogleMap.addMarker(options);
            } else {
                MarkerOptions options = new MarkerOptions()
                        .position(mCarLatLng)
                        .anchor(0.5f, 0.5f)
                        .flat(true)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.car));
                mCarMarker = mGoogleMap.addMarker(options);
            }
        }
    }

    private void removeCarMarker() {
        if (mCarMarker != null)
            mCarMarker.remove();
    }

    @SuppressWarnings("deprecation")
    private void addUpdateViewAtCarLocation(boolean isArrived, int isBusyFleet, int eta, String unit) {
        if (mIsAttached && isVisible()) {
            removeViewAtCarLocation();

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_car_location, null);

            RelativeLayout rlArrived = view.findViewById(R.id.location_car_rl_arrived);
            LinearLayout llETA = view.findViewById(R.id.location_car_ll_eta);
            TextView tvETA = view.findViewById(R.id.location_car_tv_eta);
            TextView tvUnit = view.findViewById(R.id.location_car_tv_unit);
            TextView tvArrived = view.findViewById(R.id.location_car_tv_label);

            // Normal JobStatus flows
            if (isArrived) {
                // The badge background is cast to GradientDrawable so it can be tinted; this
                // relies on the layout's background being a shape drawable.
                GradientDrawable drawable = (GradientDrawable) llETA.getBackground();
                drawable.setColor(mContext.getResources().getColor(R.color.successGreen));
                tvArrived.setText(mContext.getString(R.string.tracking_tv_car_arrived));
                llETA.setVisibility(View.GONE);
                rlArrived.setVisibility(View.VISIBLE);


            } else if (isBusyFleet == 0) {
                // Status 7 switches to the arrived background and hides the label. Other non-busy
                // statuses reset the start background before tinting it, so the tint applies to
                // the drawable that was just set.
                if (mBookingStatus == 7) {
                    tvArrived.setVisibility(View.GONE);
                    llETA.setBackgroundResource(R.drawable.bg_location_view_arrived);
                } else {
                    tvArrived.setVisibility(View.VISIBLE);
                    llETA.setBackgroundResource(R.drawable.bg_location_view_start);
                    GradientDrawable drawable = (GradientDrawable) llETA.getBackground();
                    drawable.setColor(mContext.getResources().getColor(R.color.app_color));
                    tvArrived.setText(mContext.getString(R.string.tracking_tv_car_onroad));
                }

                llETA.setVisibility(View.VISIBLE);
                rlArrived.setVisibility(View.GONE);
                if (eta > 0) {
                    tvETA.setText(String.valueOf(eta));
                    tvUnit.setText(unit);
                    tvUnit.setVisibility(View.VISIBLE);
                } else {
                    tvETA.setText("--");
                    tvUnit.setVisibility(View.GONE);
                }
            }

            // Busy Jobs flow
            else if (isBusyFleet == 1) {
                // Busy trips get a dark red badge and their own on-road label, so the customer can
                // see the driver is still finishing another trip.
                GradientDrawable drawable = (GradientDrawable) llETA.getBackground();
                drawable.setColor(mContext.getResources().getColor(R.color.darkRed));

                tvArrived.setText(mContext.getString(R.string.tracking_tv_busy_car_onroad));
                llETA.setVisibility(View.VISIBLE);
                rlArrived.setVisibility(View.GONE);
                if (eta > 0) {
                    tvETA.setText(String.valueOf(eta));
                    tvUnit.setText(unit);
                    tvUnit.setVisibility(View.VISIBLE);
                } else {
                    tvETA.setText("--");
                    tvUnit.setVisibility(View.GONE);
                }
            }

            // The badge is centred on the car position, so it sits on top of the car marker drawn
            // by addUpdateCarMarker.
            MarkerOptions options = new MarkerOptions().position(mCarLatLng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromBitmap(MarkerUtils.createDrawableFromView(mContext, view)));
            mViewAtCarLocation = mGoogleMap.addMarker(options);
        }
    }

    private void removeViewAtCarLocation() {
        if (mViewAtCarLocation != null)
            mViewAtCarLocation.remove();
    }

    /**
     * Replaces both the previous drop-off ETA label and the drop-off pin. The label is centred on
     * the drop point and the pin shares the same position. The eta rule matches the car badge:
     * zero or less shows "--" and hides the unit.
     */
    private void addViewAtDropoff(int eta, String unit) {
        removeViewAtDropoff();
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_dropoff_location, null);
        TextView tvETA = view.findViewById(R.id.view_dropoff_tv_eta);
        TextView tvUnit = view.findViewById(R.id.view_dropoff_tv_unit);
        if (eta > 0) {
            tvETA.setText(String.valueOf(eta));
            tvUnit.setText(unit);
            tvUnit.setVisibility(View.VISIBLE);
        } else {
            tvETA.setText("--");
            tvUnit.setVisibility(View.GONE);
        }
        MarkerOptions options = new MarkerOptions()
                .position(mDropLatLng).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(MarkerUtils.createDrawableFromView(mContext, view)));
        mViewAtDropoffLocation = mGoogleMap.addMarker(options);

        MarkerOptions dropoffOptions = new MarkerOptions()
                .position(mDropLatLng)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_marker));
        mDropoffMarker = mGoogleMap.addMarker(dropoffOptions);
    }

    private void removeViewAtDropoff() {
        if (mViewAtDropoffLocation != null)
            mViewAtDropoffLocation.remove();

        if (mDropoffMarker != null)
            mDropoffMarker.remove();
    }

    private void setCarColor(String code) {
        // Color.parseColor throws on an unreadable code; checkAndSetData catches this around its
        // call and hides the swatch.
        GradientDrawable drawable = (GradientDrawable) vCarColor.getBackground();
        drawable.setColor(Color.parseColor(code));
    }

    private void setListener() {
        ivCall.setOnClickListener(this);
        ivMessage.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        ivCurrentLocation.setOnClickListener(this);
        btnChangeMethod.setOnClickListener(this);
        // Tapping the drop-off address opens the home screen in its address-showing mode.
        tvDropoff.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.frag_tracking_tv_drop_off:
                ((DashboardActivity) mContext).startFragment(new HomeFragment().newInstanceShowingAddress());
                // Logs an analytics event with an empty bundle each time the address screen is
                // opened from here.
                LogEvent.log("ingreso_direcciones", new Bundle());
                break;

            case R.id.frag_tracking_iv_message:
                if (mFleetData != null && mFleetData.getPhone() != null) {
                    Util.openSMSCaller(mContext, mFleetData.getPhone());
                }
                break;

            case R.id.frag_tracking_iv_call:
                if (mFleetData != null && mFleetData.getPhone() != null) {
                    Util.openPhoneCaller(mContext, mFleetData.getPhone());
                }
                break;

            case R.id.frag_tracking_iv_current:
                checkForZoom();
                break;

            case R.id.frag_tracking_tv_btn_cancel:
                if (mBookingData.getJobStatus() == 1) {
                    /* Not to Cancel if the Driver has Started the ride*/
                    Log.d(TAG, String.valueOf(1));
                } else {
                    getCancelBookingReasons();

                }
                break;

            case R.id.frag_tracking_tv_change:
                showPaymentMethodDialog();
                break;
        }
    }

    private void showPaymentMethodDialog() {
        // Fetches the payment methods allowed for the booking's contract. Cards are listed first
        // and flagged true, other methods are flagged false, and a null list is simply skipped. A
        // failed request shows no dialog.
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken())
                .add("app_type", 0)
                .add("contract_id", mBookingData.getContractId());

        CommonParams commonParams = builder.build();

        RestClient.getApiInterface(true).getPaymentMethodOfContract(commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(mContext, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                ContractPaymentMethods contractPaymentMethods = commonResponse.toResponseModel(ContractPaymentMethods.class);

                ArrayList<PaymentMethods> paymentMethods = new ArrayList<>();
                if (contractPaymentMethods.getCards() != null) {
                    for (int i = 0; i < contractPaymentMethods.getCards().size(); i++) {
                        paymentMethods.add(new PaymentMethods(true, contractPaymentMethods.getCards().get(i).id,
                                contractPaymentMethods.getCards().get(i).lastFourDigits,
                                contractPaymentMethods.getCards().get(i).customerId,
                                contractPaymentMethods.getCards().get(i).paymentMethod.id,
                                false));
                    }
                }
                if (contractPaymentMethods.getPaymentMethods() != null) {
                    for (int i = 0; i < contractPaymentMethods.getPaymentMethods().size(); i++) {
                        paymentMethods.add(new PaymentMethods(false,
                                contractPaymentMethods.getPaymentMethods().get(i).getId(),
                                contractPaymentMethods.getPaymentMethods().get(i).getType(), false));
                    }
                }

                showPaymentMethodDialog(paymentMethods);
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }


    private void showPaymentMethodDialog(ArrayList<PaymentMethods> paymentMethods) {
        // Any dialog already open is dismissed first, so repeated taps never stack dialogs.
        if (paymentModeDialog != null && paymentModeDialog.isShowing()) {
            paymentModeDialog.dismiss();
        }

        PaymentMethods defaultPaymentMethod = null;
        // Picks the preselected entry. Flow type 0 matches on payment method id, and other flow
        // types match on card id. Each match replaces the last, so the last match wins, and the
        // result is a new object carrying only the id. With no match, the dialog gets null.
        for (int i = 0; i < paymentMethods.size(); i++) {
            if (mBookingData.getPaymentFlowType() == 0) {
                if (paymentMethods.get(i).getPaymentMethodId() == mBookingData.getPaymentMethodId()) {
                    defaultPaymentMethod = new PaymentMethods(false, mBookingData.getPaymentMethodId(), "", false);
                }
            } else {
                if (paymentMethods.get(i).getCardId().equals(mBookingData.getCardId())) {
                    defaultPaymentMethod = new PaymentMethods(true, mBookingData.getCardId(), "", "", "", false);
                }
            }
        }

        paymentModeDialog = new PaymentModeDialog(mContext, defaultPaymentMethod, paymentMethods, false) {

            @Override
            protected void onSuccessPaymentMethod(PaymentMethods paymentMethod) {
                paymentModeDialog.dismiss();
                mBookingData.setSelectedPaymentMethod(paymentMethod);
                if (mBookingData.getPaymentFlowType() == 0) {
                    if (paymentMethod.isCard()) {
                        makePayment(false);
                    } else {
                        apiChangePaymentMethod();
                    }
                } else {
                    if (paymentMethod.isCard()) {
                        if (!paymentMethod.getCardId().equals(mBookingData.getCardId())) {
                            makePayment(true);
                        }
                    } else {
                        reversePayment(false, false, "", 0);
                    }
                }
            }
        };
        paymentModeDialog.show();
    }

    private void makePayment(boolean isIonix) {
        // The record is filled before the charge request, so updatePayment can send it complete
        // once the charge succeeds.
        mIonixPayment.setOcc("");
        mIonixPayment.setDatetime(CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        mIonixPayment.setAccess_token(CommonData.getAccessToken());
        mIonixPayment.setPayment_amount(mBookingData.getEstimated_payment_cost_card());
        mIonixPayment.setJob_id(mBookingData.getJobId());
        mIonixPayment.setCardName(mBookingData.getSelectedPaymentMethod().getPaymentMethod());
        mIonixPayment.setCardLastDigits(mBookingData.getSelectedPaymentMethod().getCardNo());

        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken())
                .add("job_id", mBookingData.getJobId())
                .add("card_id", mBookingData.getSelectedPaymentMethod().getCardId())
                .add("customer_id", mBookingData.getSelectedPaymentMethod().getCustomerId())
                .add("amount", mBookingData.getEstimated_payment_cost_card())
                .add("payment_method", mBookingData.getSelectedPaymentMethod().getPaymentMethod())
                .add("card_last_digits", mBookingData.getSelectedPaymentMethod().getCardNo())
        ;
        CommonParams params = builder.build();

        // Charges the selected card for the card estimate. Only a 200 response is handled.
        // is_success true records the transaction, marks the booking as card flow 1 with the new
        // card, and continues to updatePayment with the reference id. is_success false stores
        // isIonix for a retry and opens the failure screen.
        RestClient.getApiInterface(false).makePayment(params.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(mContext, true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        if (commonResponse.getStatusCode() == 200) {
                            PaymentDetails paymentDetails = commonResponse.toResponseModel(PaymentDetails.class);
                            if (paymentDetails.isIs_success()) {
                                mIonixPayment.setTransaction_id(paymentDetails.getTransactionId());
                                mIonixPayment.setPayment_status(1);
                                mIonixPayment.setIonix_status("Success");

                                mBookingData.setPaymentFlowType(1);
                                mBookingData.setCardId(mBookingData.getSelectedPaymentMethod().getCardId());
                                updatePayment(isIonix, paymentDetails.getReferenceId());
                            } else {
                                mIsFromPayment = isIonix;
                                showScreenAfterFailure();
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Undoes a card charge, either by the booking's stored reference id or by job id. On success
     * there are three outcomes: when cancelling, it goes on to cancelBooking; when swapping cards,
     * it stores the new reference id; otherwise it changes the method. In a swap, the old id is
     * sent first and only then replaced, for example old 11 is reversed and 12 is stored.
     */
    private void reversePayment(boolean isFromIonix, boolean isFromCancel, String reason, int referenceId) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken());
        if (isFromIonix) {
            builder.add("mercado_pago_reference_id", mBookingData.getReferenceId());
        } else {
            builder.add("job_id", mBookingData.getJobId());
        }
        CommonParams params = builder.build();
        RestClient.getApiInterface(false).reversePayment(params.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(mContext, true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        if (isFromCancel) {
                            cancelBooking(mBookingData, reason);
                        } else {
                            if (isFromIonix) {
                                mBookingData.setReferenceId(referenceId);
                            } else {
                                apiChangePaymentMethod();
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * On success the local booking is switched to flow 0 with the chosen method, payment status 0
     * and the non-card estimate as price. This lets a later change or cancel take the no-reversal
     * path.
     */
    private void apiChangePaymentMethod() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken())
                .add("job_id", mBookingData.getJobId());
        CommonParams params = builder.build();
        if (mBookingData.getSelectedPaymentMethod().isCard()) {
            builder.add("payment_method", mBookingData.getSelectedPaymentMethod().getCardId());
        } else {
            builder.add("payment_method", mBookingData.getSelectedPaymentMethod().getPaymentMethodId());
        }

        // The flow type sent is 1 for a card and 0 otherwise, the same values getPaymentFlowType
        // is compared with above.
        builder.add("payment_flow_type", mBookingData.getSelectedPaymentMethod().isCard() ? 1 : 0);
        RestClient.getApiInterface(true).changePaymentMethod(params.getMap()).enqueue(new ResponseResolver<CommonResponse>(mContext, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                mBookingData.setPayment_status(0);
                mBookingData.setPaymentFlowType(0);
                mBookingData.setPaymentMethodId(mBookingData.getSelectedPaymentMethod().getPaymentMethodId());
                // Shows the non-card estimate. updatePayment shows the card estimate instead, so
                // the visible price follows the active method.
                tvPrice.setText(mContext.getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) mBookingData.getEstimated_payment_cost()));
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Handles the recenter button by fitting the points that matter for the current status. Status
     * 15 also adds the route points and turns path camera zoom back on, undoing a user gesture.
     * Any other status, including -1 before data arrives, leaves the camera alone.
     */
    private void checkForZoom() {
        ArrayList<LatLng> latLngArrayList = new ArrayList<>();

        switch (mBookingStatus) {

            case 0:
            case 7:
                latLngArrayList.add(mPickLatLng);
                latLngArrayList.add(mCarLatLng);
                MapUtils.fixZoom(latLngArrayList, mGoogleMap);
                break;
            case 15:
                if (mGMapDirectionPath != null) {
                    mGMapDirectionPath.setCameraZoom(true);
                    latLngArrayList.addAll(mGMapDirectionPath.getPolylineLatLng());
                }
                latLngArrayList.add(mPickLatLng);
                latLngArrayList.add(mCarLatLng);
                MapUtils.fixZoom(latLngArrayList, mGoogleMap);
                break;
            case 4:
                latLngArrayList.add(mPickLatLng);
                latLngArrayList.add(mCarLatLng);
                MapUtils.fixZoom(latLngArrayList, mGoogleMap);
                break;
            case 1:
                latLngArrayList.add(mDropLatLng);
                latLngArrayList.add(mCarLatLng);
                MapUtils.fixZoom(latLngArrayList, mGoogleMap);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        if (responseCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10122:
                    if (data.getBooleanExtra("intent_is_try_again", false)) {
                        makePayment(mIsFromPayment);
                    }
                    break;
                case 10467:
                    openHomeFragment();
                    break;
            }
        }
    }

    @Override
    public void onLocationUpdate(Location location) {
        if (location != null) {
            // Update Current Location
            CommonData.setCurrentLocationDetails(location.getLatitude(), location.getLongitude(), "", "");
        }
    }

    @Override
    public LocationConfig getLocationConfig() {
        //  you can set the Frequency for using location
        return new LocationConfig()
                .setTimeInterval(1000)
                .setRepeated(false)
                .allowMockLocations(true);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mIsMapReady = true;
        if (googleMap != null) {
            this.mGoogleMap = googleMap;
            this.mGoogleMap.setPadding(50, 50, 50, 50);
            mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(mContext, R.raw.style_json));
            mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
            mGoogleMap.getUiSettings().setScrollGesturesEnabledDuringRotateOrZoom(false);
            mGoogleMap.setOnCameraMoveStartedListener(this);
            mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            });
            moveMapToDefaultLocation();
        }
        // checkAndSetData also runs when googleMap is null, because the ready flag is set before
        // the null check.
        checkAndSetData();
    }

    /**
     * Move Map to the current location, or to a default location if none is known
     */
    private void moveMapToDefaultLocation() {
        try {
            if (CommonData.getCurrentLatitude() != 0.0d && CommonData.getCurrentLongitude() != 0.0d) {
                mGoogleMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(new LatLng(CommonData.getCurrentLatitude(),
                                CommonData.getCurrentLongitude()), 13.0f));
            } else {
                LatLng defaultLatLng = new LatLng(-33.448892, -70.666731);
                mGoogleMap.moveCamera(CameraUpdateFactory
                        .newLatLngZoom(defaultLatLng, 13.0f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCameraMoveStarted(int i) {
        if (i == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE && mGMapDirectionPath != null) {
            mGMapDirectionPath.setCameraZoom(false);
        }
    }

    private void getBookingDetails() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken())
                .add("job_id", userData.getJobId());
        CommonParams params = builder.build();

        // The details fill the shared fields that checkAndSetData and the socket handlers read. A
        // missing car latitude or longitude places the car at 0,0. Failures are ignored, so the
        // screen stays waiting for data.
        RestClient.getApiInterface(false).getBookingDetails(params.getMap())
                .enqueue(new ResponseResolver<BookingMain>(mContext, true, false) {
                    @Override
                    public void success(BookingMain bookingMain) {
                        if (!isAdded()) {
                            return; // the screen was left before the answer came
                        }
                        mIsBookingDetailsReceived = true;
                        mBookingData = bookingMain.getData();
                        mFleetData = mBookingData.getFleetData();
                        BookingData bookingData = bookingMain.getData();

                        if (bookingData.getFleetData() != null && bookingData.getFleetData().getLatitude() != null && bookingData.getFleetData().getLongitude() != null) {
                            mCarLatLng = new LatLng(Double.parseDouble(bookingData.getFleetData().getLatitude()), Double.parseDouble(bookingData.getFleetData().getLongitude()));
                        } else {
                            mCarLatLng = new LatLng(0, 0);
                        }
                        mPickLatLng = new LatLng(bookingData.getJobPickupLatitude(), bookingData.getJobPickupLongitude());
                        mDropLatLng = new LatLng(bookingData.getJobLatitude(), bookingData.getJobLongitude());

                        // The vehicle image is downloaded in the background. Markers drawn before
                        // it arrives use the default drawable until the next redraw, and
                        // updateCarLocation rebuilds the marker on each processed location event.
                        if (bookingData.getVehicleImage() != null) {
                            String url = bookingData.getVehicleImage();
                            new MarkerTask(url).execute();
                        }
                        checkAndSetData();
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    @Override
    public void onSocketReceived(String name, JSONObject object) {

        switch (name) {

            case "connect": {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", CommonData.getAccessToken());
                    mSocketHelper.send("messageFromClientTrans", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            break;
            case "messageFromClientTrans":
                Log.e("Socket", "Socket-Emitted-Success");

                break;

            case "messageFromServerTrans":
                Log.e("Socket", "Connection-Established");

                break;

            case "driverChangeJobStatus":
                //when job status change
                if (mIsAttached) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.e("Socket", "Booking-Status-Change");
                                // The event's message field is itself a JSON string and is parsed
                                // a second time. job_status comes as a string and is parsed to
                                // int.
                                String message = object.getString("message");
                                JSONObject messageObject = new JSONObject(message);

                                String currentJobId = messageObject.getString("job_id");
                                boolean isBookingForSelf = messageObject.getInt("booking_for_self") == 1;
                                int status = Integer.parseInt(messageObject.getString("job_status"));

                                if (mCurrentJobId.equals(currentJobId)) {
                                    mBookingStatus = status;
                                    // A status event triggers a full redraw because isFromUpdate
                                    // is false, and it passes the busy flag as 0.
                                    checkForBookingStatus(isBookingForSelf, false, 0);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                break;

            case "driverChangeLocation":
                //when driver change location

                if (mIsAttached && mIsResumed && mIsBookingDetailsReceived) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.e("Socket", "Driver-Change-Location");

                                //Only every getLocationFreq()-th location update is processed
                                if (mSkip < mBookingData.getLocationFreq()) {
                                    mSkip++;
                                } else {
                                    mSkip = 1;
                                    String message = object.getString("message");
                                    JSONObject messageObject = new JSONObject(message);
                                    String currentJobId = messageObject.getString("job_id");
                                    int currentStatus = messageObject.getInt("job_status");
                                    int busyFleet = messageObject.getInt("is_busy_fleet");

                                    if (mCurrentJobId.equals(currentJobId)) {
                                        String latitude = messageObject.getString("latitude");
                                        String longitude = messageObject.getString("longitude");
                                        // The car is moved first, so the ETA and route requests
                                        // made by the status handler start from the new position.
                                        mCarLatLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                                        updateCarLocation();

                                        mBookingStatus = currentStatus;
                                        // The busy via point is captured only once, from the first
                                        // busy event, when the booking details did not already set
                                        // it.
                                        if (busyFleet == 1 && mBusyBookingLatLng == null) {
                                            double busyStartLatitude = messageObject.getDouble("ongoing_latitude");
                                            double busyStartLongitude = messageObject.getDouble("ongoing_longitude");
                                            mBusyBookingLatLng = new LatLng(busyStartLatitude, busyStartLongitude);
                                        }
                                        checkForBookingStatus(false, true, busyFleet);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;

            case "changeJobPaymentStatus":
                //when payment status change

                if (mIsAttached) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("Socket", "Payment-Status-Change");
                            try {
                                // The nested message is parsed like the other events, and
                                // payment_status comes as a string before it is converted to int.
                                String message = object.getString("message");
                                JSONObject messageObject = new JSONObject(message);
                                String currentJobId = messageObject.getString("job_id");
                                int paymentStatus = Integer.parseInt(messageObject.getString("payment_status"));

                                if (mCurrentJobId.equals(currentJobId)) {
                                    checkForPaymentStatus(paymentStatus);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                break;

            default:
                break;
        }

    }

    //Function Used to update Car Location
    private void updateCarLocation() {
        Location sourceLocation = null;

        /*
            Sets Current Car Location From Latitude and Longitude of Car
          */
        try {

            if (mCarMarker != null) {
                sourceLocation = new Location("");
                sourceLocation.setLatitude(mCarMarker.getPosition().latitude);
                sourceLocation.setLongitude(mCarMarker.getPosition().longitude);
                mCarMarker.remove();
            }

            Location destinationLocation = new Location("");
            destinationLocation.setLatitude(mCarLatLng.latitude);
            destinationLocation.setLongitude(mCarLatLng.longitude);

            if (mBMDriverCar != null) {
                MarkerOptions options = new MarkerOptions().position(mCarLatLng)
                        .anchor(0.5f, 0.5f)
                        .flat(true)
                        .icon(BitmapDescriptorFactory.fromBitmap(mBMDriverCar));
                mCarMarker = mGoogleMap.addMarker(options);

            } else {
                MarkerOptions options = new MarkerOptions().position(mCarLatLng)
                        .anchor(0.5f, 0.5f)
                        .flat(true)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.car));
                mCarMarker = mGoogleMap.addMarker(options);
            }

            if (null != sourceLocation) {
                float bearing = sourceLocation.bearingTo(destinationLocation);
                mCarMarker.setRotation(bearing);
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                startAnimation(new LatLng(sourceLocation.getLatitude(), sourceLocation.getLongitude()),
                        new LatLng(destinationLocation.getLatitude(), destinationLocation.getLongitude()));
            }
        } catch (Exception e) {
            // On failure, logs which input was missing as Y or N together with the status, for
            // example "M: Y, LL: N, ST: 15". Nothing is logged when both are present.
            String marker, location;

            if (mCarMarker == null)
                marker = "Y";
            else
                marker = "N";

            if (mCarLatLng == null)
                location = "Y";
            else
                location = "N";

            if (marker.equals("Y") || location.equals("Y")) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_1", "M: " + marker + ", LL: " + location + ", ST: " + String.valueOf(mBookingStatus));
                LogEvent.log("car_loc_crash_v2", bundle);
            }

        }
    }

    private void startAnimation(final LatLng source, final LatLng destination) {
        // Moves the marker in a straight line over 4000 ms using linear interpolation of latitude
        // and longitude. At fraction 0.25, a latitude moving from 10 to 14 is 0.25*14 + 0.75*10 =
        // 11.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(4000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator) {
                float v = valueAnimator.getAnimatedFraction();
                double lng = v * destination.longitude + (1 - v)
                        * source.longitude;
                double lat = v * destination.latitude + (1 - v)
                        * source.latitude;
                LatLng newPos = new LatLng(lat, lng);
                // The marker is read from the field on every frame, so each frame moves whichever
                // car marker is current at that moment.
                mCarMarker.setPosition(newPos);
            }
        });
        valueAnimator.start();
    }

    private void updatePayment(boolean isFromIonix, int referenceId) {
        // The progress dialog is shown and dismissed here by hand, while the resolver itself is
        // built with both of its flags false.
        ProgressDialog.showProgressDialog(mContext);
        RestClient.getApiInterface(false).updateIonixPayment(mIonixPayment)
                .enqueue(new ResponseResolver<CommonResponse>(getContext(), false, false) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        ProgressDialog.dismissProgressDialog();
                        tvPrice.setText(mContext.getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) mBookingData.getEstimated_payment_cost_card()));
                        // Shows the card estimate as the price. In a card swap, the old charge is
                        // reversed before the new reference id is stored; a first card charge
                        // stores the id right away.
                        if (isFromIonix) {
                            reversePayment(isFromIonix, false, "", referenceId);
                        } else {
                            mBookingData.setReferenceId(referenceId);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        ProgressDialog.dismissProgressDialog();
                        Toast.makeText(mContext, getString(R.string.error_some_error_occurred), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showScreenAfterFailure() {
        // The flag tells the failure screen it was opened from an ongoing booking. Its result
        // arrives under request code 10122.
        Intent intent = new Intent(mContext, FailPaymentActivity.class);
        intent.putExtra("intent_is_from_ongoing_booking", true);
        startActivityForResult(intent, 10122);
    }

    /**
     * The first block only logs diagnostics: Y marks a missing origin, destination or busy point,
     * for example "B: Y,S: N, E: N, BU: Y, ST: 0". The request itself is sent only when both end
     * points exist.
     */
    private void getDriverETA(boolean isDropoff, LatLng sourceLatLng, LatLng destinationLatLng, int busyFleet) {
        try {
            String source, destination, busy, booking;

            if (sourceLatLng == null)
                source = "Y";
            else
                source = "N";

            if (destinationLatLng == null)
                destination = "Y";
            else
                destination = "N";

            if (mBusyBookingLatLng == null)
                busy = "Y";
            else
                busy = "N";

            if (busyFleet == 1) {
                booking = "Y";

                if (source.equals("Y") || destination.equals("Y") || busy.equals("Y")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_1", "B: " + booking + "," + "S: " + source + ", E: " + destination + ", BU: " + busy + ", ST: " + String.valueOf(mBookingStatus));
                    LogEvent.log("eta_crash_v2", bundle);
                }

            } else {
                booking = "N";

                if (source.equals("Y") || destination.equals("Y")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("KEY_1", "B: " + booking + "," + "S: " + source + ", E: " + destination + ", BU: " + busy + ", ST: " + String.valueOf(mBookingStatus));
                    LogEvent.log("eta_crash_v2", bundle);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sourceLatLng != null && destinationLatLng != null) {
            CommonParams.Builder builder = new CommonParams.Builder();

            // The departure time is the current moment formatted in UTC, with a literal Z suffix.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String utcTime = dateFormat.format(new Date());

            builder.add("apiKey", getResources().getString(R.string.apiKey))
                    .add("origin", sourceLatLng.latitude + "," + sourceLatLng.longitude)
                    .add("routingMode", "fast")
                    .add("transportMode", "taxi")
                    .add("departureTime", utcTime)
                    .add("return", "summary");

            // Busy trips are routed through the ongoing trip's point before the destination, so
            // the ETA includes finishing that trip.
            if (busyFleet == 1) {
                builder.add("via", mBusyBookingLatLng.latitude + "," + mBusyBookingLatLng.longitude);
                builder.add("destination", destinationLatLng.latitude + "," + destinationLatLng.longitude);

            } else {
                builder.add("destination", destinationLatLng.latitude + "," + destinationLatLng.longitude);
            }

            CommonParams params = builder.build();

            RestClient.getApiInterfaceForHere().getETAFromHere(RestClient.address("https://router.hereapi.com/v8/routes?"), params.getMap())
                    .enqueue(new HereResponseResolver<ETAResponse>(mContext, false, false) {
                        @Override
                        public void success(ETAResponse etaResponse) {
                            // An empty route list leaves the previous badge in place. Otherwise
                            // the duration of the first section of the first route, in seconds,
                            // goes to formatETA.
                            if (etaResponse.getRoutes().isEmpty()) return;
                            int duration = etaResponse.getRoutes().get(0).getSections().get(0).getSummary().getDuration();
                            formatETA(isDropoff, busyFleet, duration);
                        }

                        @Override
                        public void failure(APIError error) {
                        }
                    });
        }
    }

    /**
     * Converts seconds to whole minutes, rounding down, and never shows less than 1. For example,
     * 125 s gives 2 min and 40 s gives 0, which becomes 1. Nothing is drawn while the fragment is
     * detached or hidden, and an exception falls back to 1 minute.
     */
    private void formatETA(boolean isDropOff, int busyFleet, int eta) {
        try {

            if (mIsAttached && isVisible()) {
                int minute = eta / 60;
                if (minute == 0) {
                    minute = 1;
                }
                setETAText(isDropOff, busyFleet, minute);
            }
        } catch (Exception e) {
            setETAText(isDropOff, busyFleet, 1);
        }
    }

    private void setETAText(boolean isDropOff, int busyFleet, int eta) {
        // Drop-off ETAs go to the drop-off label. All others go to the car badge with the same
        // busy styling as the request.
        if (isDropOff) {
            addViewAtDropoff(eta, "min");
        } else {
            addUpdateViewAtCarLocation(false, busyFleet, eta, "min");
        }
    }

    private void getCancelBookingReasons() {
        // Fetches the cancel reasons and shows them only when the request succeeds.
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("key", 0).add("channel", 0);
        CommonParams params = builder.build();

        RestClient.getApiInterface(false).getCancelBookingReasons(params.getMap())
                .enqueue(new ResponseResolver<CancelReasonMain>(mContext, true, true) {
                    @Override
                    public void success(CancelReasonMain cancelReasonMain) {
                        showCancelReasonDialog(cancelReasonMain.getData());

                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    private void showCancelReasonDialog(ArrayList<Datum> datumArrayList) {

        // The dialog cannot be dismissed by back or outside touches. A booking on flow 0 is
        // cancelled directly. A card booking first reverses its charge, and the reversal's success
        // calls cancelBooking with the same reason.
        CancelBookingDialog cancelBookingDialog = new CancelBookingDialog(mContext, mBookingData, datumArrayList) {
            @Override
            public void onSuccessCancelReason(BookingData bookingData, String reason) {
                dismiss();
                if (bookingData.getPaymentFlowType() == 0) {
                    cancelBooking(bookingData, reason);
                } else {
                    reversePayment(false, true, reason, 0);
                }
            }

            @Override
            public void onSuccessCancelReason(com.belrolin.model.rides.Result result, String reason) {
            }
        };
        cancelBookingDialog.setCancelable(false);
        cancelBookingDialog.setCanceledOnTouchOutside(false);
        cancelBookingDialog.show();
    }

    private void cancelBooking(BookingData bookingData, String reason) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", CommonData.getAccessToken())
                .add("job_id", bookingData.getJobId())
                .add("reason", reason)
        ;
        CommonParams params = builder.build();

        // Only a successful cancel clears the saved job and returns home. A failure leaves the
        // tracking screen as it was.
        RestClient.getApiInterface(false).postCancelBooking(params.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(mContext, true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        clearSavedJobData();
                        openHomeFragment();
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    private void openHomeFragment() {
        ((DashboardActivity) mContext).startFragment(new HomeFragment());
    }

    /**
     * Stores an empty job id and status 9, one of the statuses checkForBookingStatus treats as
     * finished, so the saved user detail no longer points at this ride.
     */
    private void clearSavedJobData() {
        UserDetailMain userDetailMain = CommonData.getUserDetail();
        userDetailMain.getData().setJobId("");
        userDetailMain.getData().setBookingStatus(9);
        CommonData.setUserDetail(userDetailMain);
    }

    /**
     * Requests a driving route from the car to the pickup in the app's language. It logs a
     * diagnostic event when either end is missing and sends the request only when both are
     * present.
     */
    private void getPolylines(final LatLng sourceLatLng, final LatLng destinationLatLng, boolean isFromUpdateLocation) {
        String source, destination;

        if (sourceLatLng == null)
            source = "Y";
        else
            source = "N";

        if (destinationLatLng == null)
            destination = "Y";
        else
            destination = "N";

        try {
            if (source.equals("Y") || destination.equals("Y")) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_1", "S: " + source + ", E: " + destination + ", ST: " + String.valueOf(mBookingStatus));
                LogEvent.log("poly_crash_v2", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (sourceLatLng != null && destinationLatLng != null) {
            CommonParams.Builder builder = new CommonParams.Builder();
            builder.add("origin", sourceLatLng.latitude + "," + sourceLatLng.longitude)
                    .add("destination", destinationLatLng.latitude + "," + destinationLatLng.longitude)
                    .add("language", CommonData.getLanguage())
                    .add("mode", "driving")
                    .add("key", mContext.getString(R.string.google_api_premium_key))
                    .add("sensor", false);
            CommonParams params = builder.build();

            RestClient.getApiInterfaceForGoogle().getGoogleDirections(params.getMap())
                    .enqueue(new ResponseResolver<DirectionResults>(mContext, false, false) {
                        @Override
                        public void success(DirectionResults result) {
                            checkForPath(result, isFromUpdateLocation);
                        }

                        @Override
                        public void failure(APIError error) {

                        }
                    });
        }
    }

    private void checkForPath(DirectionResults result, boolean isFromUpdateLocation) {
        // Runs only while attached and visible. The path helper is created on first use, and any
        // old polyline is removed before drawing. Camera zoom is turned on only for full redraws,
        // so location updates respect a user's gesture. The path is always drawn between the
        // current car and pickup positions.
        if (null != result && mIsAttached && isVisible()) {
            if (mGMapDirectionPath != null) {
                mGMapDirectionPath.removePolyline();
            } else {
                mGMapDirectionPath = new GMapDirectionPathNew();
                mGMapDirectionPath.removePolyline();
            }
            if (!isFromUpdateLocation) {
                mGMapDirectionPath.setCameraZoom(true);
            }
            mGMapDirectionPath.drawPath(mContext, mGoogleMap, result, mCarLatLng, mPickLatLng, false, true);
        }
    }

    @Override
    public void onDestroy() {
        // Closes the socket opened in onCreate, so events stop reaching this fragment once it is
        // destroyed.
        super.onDestroy();
        disconnectSockets();
    }

    @Override
    public void onResume() {
        super.onResume();
        // While resumed, driver-location events are processed; onPause turns them off again.
        mIsResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResumed = false;
    }

    private void initSockets() {
        // Subscribes this fragment to the five named events and connects at once, so events can
        // arrive before the view or the booking details exist.
        mSocketHelper = new SocketHelper.Builder("https://liveapi.example/")
                .addEvent("messageFromClientTrans", "messageFromServerTrans",
                        "driverChangeLocation", "driverChangeJobStatus",
                        "changeJobPaymentStatus")
                .addListener(this)
                .build();
        mSocketHelper.connect();
    }

    private void disconnectSockets() {
        // Skipped when the helper was never built; otherwise it is disconnected and then
        // destroyed.
        if (mSocketHelper != null) {
            mSocketHelper.disconnect();
            mSocketHelper.destroy();
        }
    }

    /**
     * Downloads and decodes the vehicle image on a background thread. Any failure leaves the
     * bitmap null, so the default car drawable stays in use. onPostExecute runs on the main
     * thread, where the shared bitmap field is assigned.
     */
    private class MarkerTask extends AsyncTask<Void, Void, Void> {
        private Bitmap bitmap;
        private String mUrl;

        public MarkerTask(String url) {
            this.mUrl = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try (InputStream stream = new URL(mUrl).openConnection().getInputStream()) {
                bitmap = BitmapFactory.decodeStream(stream);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mBMDriverCar = bitmap;
        }
    }


    /**
     * Receives the payment status parsed from changeJobPaymentStatus events for the current job.
     */
    private void checkForPaymentStatus(int paymentStatus) {
    }
}
