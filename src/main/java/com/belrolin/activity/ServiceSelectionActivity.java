/*
 * Lets the user pick a ride service from a swipeable pager, adjust passengers, round trip and
 * booking-for-someone options, and see a running fare before going on to booking confirmation. All
 * state lives in one shared booking object taken from CommonData and written back after changes;
 * the repricing methods end in calculatePayableAmount, which totals the onward and return fares
 * and hands a case code to checkForNextProcess. Booking runs as a chain of asynchronous calls:
 * optional routing, a fresh onward route and toll lookup, an optional return lookup, then
 * ConfirmBookingActivity. Selecting a pager page refetches route pricing and nearby drivers for
 * that service, and a map fragment shows the pickup-to-drop path.
 */
package com.belrolin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.belrolin.R;
import com.belrolin.adapter.MyPagerAdapter;
import com.belrolin.constant.AppConstant;
import com.belrolin.database.CommonData;
import com.belrolin.database.Preferences;
import com.belrolin.fragment.ServiceListFragment;
import com.belrolin.model.EtaDetails;
import com.belrolin.model.RoutingResponse;
import com.belrolin.model.common.CreateBookingData;
import com.belrolin.model.common.ServiceType;
import com.belrolin.model.eta.Data;
import com.belrolin.model.eta.EtaMain;
import com.belrolin.model.route.Datum;
import com.belrolin.model.route.RouteMain;
import com.belrolin.model.userdetail.UserDatum;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.LogEvent;
import com.belrolin.util.Util;
import com.belrolin.util.calander.CalenderUtils;
import com.belrolin.util.dialog.BookingForSomeoneDialog;
import com.belrolin.util.dialog.CustomAlertDialog;
import com.belrolin.util.dialog.NumberOfPassengersDialog;
import com.belrolin.util.dialog.ScheduleTimeDialog;
import com.belrolin.util.dialog.VerticalTwoRadioDialog;
import com.belrolin.util.googlemap.GMapDirectionPath;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;

/**
 * Handles view clicks, both toggle buttons and the map callback itself, so onClick and
 * onCheckedChanged dispatch on the view id.
 */
public class ServiceSelectionActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        AppConstant, OnMapReadyCallback {

    private TextView tvDestination, tvBack, tvPriceType, tvProfile, tvPassengers;
    private RelativeLayout rlBookingForSomeone, rlRoundTrip;
    private ToggleButton tbBookingForSomeone, tbRoundTrip;
    private Button btBookNow, btBookLater;
    /**
     * Service currently chosen; it starts from the intent and is replaced from the Preferences
     * service list whenever a pager page is selected.
     */
    private ServiceType carType;
    /**
     * Working copy of the shared booking data; methods mutate it and push it back with
     * CommonData.setBookingData, and apiCallSearchFixedVariable reloads it from CommonData before
     * applying server results.
     */
    private CreateBookingData createBookingDataObj;
    private UserDatum userData;
    private LinearLayout llMain, llPrice;
    private NumberOfPassengersDialog numberOfPassengersDialog;
    private BookingForSomeoneDialog bookingForSomeoneDialog;
    private ScheduleTimeDialog scheduleTimeDialog;
    private Context mContext;
    private AlertDialog mDialog;
    private VerticalTwoRadioDialog verticalTwoRadioDialog;
    private GoogleMap mGoogleMap;
    public ViewPager pager;
    public MyPagerAdapter adapter;
    /**
     * Services shown in the pager, replaced by the intent list in getIntentData; its size is used
     * as the offscreen page limit, so all pages stay created.
     */
    private ArrayList<ServiceType> serviceTypes = new ArrayList<>();
    /**
     * Last alert shown by isBookingPossible or by the route-search error; each alert's button
     * dismisses it through this field.
     */
    private Dialog dialog;
    private String accessToken;
    /**
     * Onward date, hour and minute picked in the schedule dialog, reused to preselect the
     * return-time picker; they stay empty until a scheduled time is chosen.
     */
    private String onwardDate = "", onwardHours = "", onwardMinutes = "";
    /**
     * ETAs in seconds come from the direction lookups, routing ETAs in minutes from the routing
     * service; mRoutingAPICount allows one retry of a failed routing call.
     */
    private int mOnwardETAInSecs = 0, mSharedMinTimeInMins = 0, mOnwardRoutingETAInMins = 0, mRoutingAPICount = 0,
            mOnwardDistanceInMeters = 0, mTollCountOnward = 0, mReturnETAInSecs = 0, mReturnRoutingETAInMins = 0;
    /**
     * Last formatted payable amount, kept so the first pager scroll can show it if it was computed
     * before that scroll.
     */
    private String price;
    private double mTollPriceOnward = 0.0f;
    /**
     * True until the pager reports its first scroll; while true, calculatePayableAmount only
     * stores the price text instead of writing it to the fragment.
     */
    private boolean isFirstStart = true;

    /**
     * Sets up the screen in a fixed order: getIntentData fills serviceTypes and the ETAs that init
     * hands to the pager adapter, init looks up the views that setListener and setData use, and
     * the map is created last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_selection);

        mContext = ServiceSelectionActivity.this;
        getIntentData();
        init();
        setListener();
        setData();
        initMap();
    }

    /**
     * Reads the values passed by the previous screen; absent integers default to 0, so a missing
     * distance or ETA adds nothing to the variable fare.
     */
    private void getIntentData() {
        carType = getIntent().getParcelableExtra("CAR_TYPE");
        serviceTypes = getIntent().getParcelableArrayListExtra("CAR_LIST");
        mOnwardETAInSecs = getIntent().getIntExtra("intent_onward_eta", 0);
        mSharedMinTimeInMins = getIntent().getIntExtra("shared_trip_time", 0);
        mOnwardRoutingETAInMins = getIntent().getIntExtra("intent_onward_routing_eta", 0);
        mTollCountOnward = getIntent().getIntExtra("intent_toll_count_onward", 0);
        mTollPriceOnward = getIntent().getDoubleExtra("intent_toll_price_onward", 0.0f);
        mOnwardDistanceInMeters = getIntent().getIntExtra("intent_onward_distance", 0);

        // The booking object is shared through CommonData; distance is seeded from the intent and
        // round trip starts cleared, matching the unchecked toggle.
        userData = CommonData.getUserDetail().getData();
        createBookingDataObj = CommonData.getBookingData();
        createBookingDataObj.setEstDistance(mOnwardDistanceInMeters);
        createBookingDataObj.setRoundTrip(0);
        isFirstStart = true;
    }

    private void init() {
        tvBack = findViewById(R.id.tvBack);
        btBookNow = findViewById(R.id.btBookNow);
        btBookLater = findViewById(R.id.btBookLater);
        tvPassengers = findViewById(R.id.tvPassengers);
        tvProfile = findViewById(R.id.tvProfile);
        tbRoundTrip = findViewById(R.id.tbRoundTrip);
        rlRoundTrip = findViewById(R.id.book_rl_round_trip);
        tvPriceType = findViewById(R.id.tvPriceType);
        llMain = findViewById(R.id.llMain);
        rlBookingForSomeone = findViewById(R.id.book_rl_for_someone);
        tbBookingForSomeone = findViewById(R.id.book_tb_for_someone);
        llPrice = findViewById(R.id.llPrice);
        tvDestination = findViewById(R.id.tvDestination);

        pager = findViewById(R.id.myviewpager);

        // The adapter receives the onward ETA, shared trip time and routing ETA for the service
        // pages, and is also installed as the page transformer.
        adapter = new MyPagerAdapter(mContext, getSupportFragmentManager(), serviceTypes, mOnwardETAInSecs, mSharedMinTimeInMins,
                mOnwardRoutingETAInMins);

        pager.setAdapter(adapter);
        pager.setPageTransformer(false, adapter);

        pager.setCurrentItem(0);
        pager.setOffscreenPageLimit(serviceTypes.size());
        pager.setPageMargin(-320);

        // The margin finally applied comes from screen width and replaces the fixed value set
        // above: on a 1080-pixel display it is -(540 - 60) = -480 pixels, so side pages overlap
        // the centred one and show at the edges.
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels;
        pager.setPageMargin(-(width / 2 - 60));
    }

    /**
     * Rebuilds the views and the onward price from the booking object; it runs at start and again
     * after each route search, so each run resets passengers to 1 and the contact details to the
     * logged-in user. An exception, such as missing user detail, is caught and printed, leaving
     * the remaining steps undone.
     */
    private void setData() {
        try {
            // Book Now and Book Later appear only when the route allows immediate or scheduled
            // bookings, signalled by a flag value of 1.
            if (CommonData.getBookingData().getIsCurrentAvailable() == 1) {
                btBookNow.setVisibility(View.VISIBLE);
            } else {
                btBookNow.setVisibility(View.GONE);
            }
            if (CommonData.getBookingData().getIsScheduledAvailable() == 1) {
                btBookLater.setVisibility(View.VISIBLE);
            } else {
                btBookLater.setVisibility(View.GONE);
            }

            // Defaults for a fresh selection: the booking is for the logged-in user with one
            // passenger.
            createBookingDataObj.setCarType(carType);
            createBookingDataObj.setBookingFor(0);
            createBookingDataObj.setFullName(userData.getFirstName() + " " + userData.getLastName());
            createBookingDataObj.setPhoneNumber(userData.getPhoneNumber());
            createBookingDataObj.setCountryCode(userData.getCountryCode());
            createBookingDataObj.setEmail(userData.getEmail());
            createBookingDataObj.setNumberOfPassenger(1);
            accessToken = CommonData.getAccessToken();

            if (createBookingDataObj.isPriceShown()) {
                llPrice.setVisibility(View.VISIBLE);
            } else {
                llPrice.setVisibility(View.GONE);
            }

            // Corporate profiles always get the round-trip row and show the contract name, while
            // the booking-for-someone row follows CommonData.getIsSomeoneElse. Route type 1 means
            // a fixed fare and 0 an estimated variable fare; any other value leaves the price
            // untouched.
            if (CommonData.getUserDetail().getData().getIsCorporateProfile() == 1) {
                createBookingDataObj.setProfile(1);
                tvProfile.setText(CommonData.getContractName());
                rlRoundTrip.setVisibility(View.VISIBLE);

                if (CommonData.getIsSomeoneElse() == 1) {
                    rlBookingForSomeone.setVisibility(View.VISIBLE);
                } else {
                    rlBookingForSomeone.setVisibility(View.GONE);
                }

                if (createBookingDataObj.getRouteType() == 1) {
                    tvPriceType.setText(R.string.string_fixed_price);
                    calculateFixedPriceOnward();
                } else if (createBookingDataObj.getRouteType() == 0) {
                    tvPriceType.setText(R.string.services_tv_estimate_price);
                    calculateVariablePriceOnward();
                }
            } else {
                // Personal profiles see the round-trip and booking-for-someone rows only on
                // fixed-price routes.
                createBookingDataObj.setProfile(0);
                tvProfile.setText(getString(R.string.string_personal));

                if (createBookingDataObj.getRouteType() == 1) {
                    rlRoundTrip.setVisibility(View.VISIBLE);
                    rlBookingForSomeone.setVisibility(View.VISIBLE);
                    tvPriceType.setText(R.string.string_fixed_price);
                    calculateFixedPriceOnward();
                } else if (createBookingDataObj.getRouteType() == 0) {
                    rlRoundTrip.setVisibility(View.GONE);
                    rlBookingForSomeone.setVisibility(View.GONE);
                    tvPriceType.setText(R.string.services_tv_estimate_price);
                    calculateVariablePriceOnward();
                }
            }

            // Label format is the count, a space and the passengers word; openForPassengersSelect
            // parses the count back out of this text, so the two must stay in step.
            tvPassengers.setText(String.valueOf(createBookingDataObj.getNumberOfPassenger()) + " " + getString(R.string.string_passengers));
            tvDestination.setText(createBookingDataObj.getDropLocation());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed onward fare: route fixed price plus toll, rounded. Toll applies only when the route
     * charges tolls and a toll item was found in its price list; charge way 1 means per-toll price
     * times toll count, otherwise the quoted toll price is used. Example: fixed 10000 with 2 tolls
     * at 1500 gives 13000.
     */
    private void calculateFixedPriceOnward() {
        double toll = 0, totalPrice = 0;
        createBookingDataObj.setTollCountForOnward(mTollCountOnward);

        if (createBookingDataObj.getApplyChargeByToll() == 1 && createBookingDataObj.isOnwardTollImplemented()) {
            if (createBookingDataObj.getTollChargeWay() == 1) {
                toll = mTollCountOnward * createBookingDataObj.getPerTollPrice();
            } else {
                toll = mTollPriceOnward;
            }
        }
        totalPrice = createBookingDataObj.getFixedPrice() + toll;
        createBookingDataObj.setTollPriceOnward(toll);
        createBookingDataObj.setPrice(Math.round(totalPrice));
        // Saved before calculatePayableAmount, which reads the same object; case 0 only refreshes
        // the displayed amount.
        CommonData.setBookingData(createBookingDataObj);
        calculatePayableAmount(0);
    }

    /**
     * Variable onward fare: base fare + per-km price × distance + toll + per-minute price × whole
     * minutes of ETA, with the minimum fare as a floor.
     */
    private void calculateVariablePriceOnward() {
        try {
            double toll = 0, totalPrice = 0, estDistanceKM = 0, minPrice = 0, perKmPrice = 0, timePerPrice = 0;
            // Metres are divided by 10, rounded by Util.round at zero places, then divided by 100,
            // giving kilometres: 12345 m becomes 1234.5 before rounding and about 12.3 km after.
            estDistanceKM = Util.round((double) mOnwardDistanceInMeters / 10, 0) / 100;
            minPrice = createBookingDataObj.getMinimumPrice();
            perKmPrice = createBookingDataObj.getPerKMCharges();
            timePerPrice = createBookingDataObj.getPerMinTravelPrice();

            createBookingDataObj.setTollCountForOnward(mTollCountOnward);
            createBookingDataObj.setEstDistance(mOnwardDistanceInMeters);

            if (createBookingDataObj.getApplyChargeByToll() == 1 && createBookingDataObj.isOnwardTollImplemented()) {
                if (createBookingDataObj.getTollChargeWay() == 1) {
                    toll = mTollCountOnward * createBookingDataObj.getPerTollPrice();
                } else {
                    toll = mTollPriceOnward;
                }
            }

            // mOnwardETAInSecs / 60 is integer division, so partial minutes are dropped: 150 s
            // counts as 2 minutes. Example: base 1000 + 300 × 12.35 + toll 0 + 100 × 2 = 4905.
            totalPrice = createBookingDataObj.getBaseFair() + (perKmPrice * estDistanceKM) + toll + (timePerPrice * (mOnwardETAInSecs / 60));

            // When the computed fare is below the minimum, the minimum replaces the total and
            // setTollPriceOnward is not called.
            if (totalPrice >= minPrice) {
                createBookingDataObj.setPrice(Math.round(totalPrice));
                createBookingDataObj.setTollPriceOnward(toll);
            } else {
                createBookingDataObj.setPrice(Math.round(minPrice));
            }

            CommonData.setBookingData(createBookingDataObj);
            calculatePayableAmount(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the onward leg from the direction service at the scheduled departure time,
     * reprices it with the returned distance, ETA and tolls, and continues the booking chain with
     * case 3. checkForNextProcess calls it for cases 1 and 2.
     */
    private void getLatestDetailsForOnward() {
        CommonParams.Builder builder = new CommonParams.Builder();
        // waypoint0 is pickup and waypoint1 is drop, the reverse of the return lookup; the
        // departure is the scheduled local date converted to UTC.
        builder.add("waypoint0", createBookingDataObj.getPickupLat() + "," + createBookingDataObj.getPickupLong())
                .add("waypoint1", createBookingDataObj.getDropLat() + "," + createBookingDataObj.getDropLong())
                .add("departure_date", CalenderUtils.convertLocalDateToUTC(createBookingDataObj.getScheduleTimeLocalDate(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        CommonParams params = builder.build();

        Call<CommonResponse> call = RestClient.getApiInterface(true).getDirectionDetails(params.getMap());
        call.enqueue(new ResponseResolver<CommonResponse>(mContext, true, false) {
            @Override
            public void success(final CommonResponse commonResponse) {
                try {
                    EtaDetails etaDetailsObj = commonResponse.toResponseModel(EtaDetails.class);
                    double toll = 0, totalPrice = 0, estDistanceKM = 0, minPrice = 0, perKmPrice = 0, timePerPrice = 0;
                    estDistanceKM = Util.round((double) etaDetailsObj.getDistanceInMeters() / 10, 0) / 100;
                    minPrice = createBookingDataObj.getMinimumPrice();
                    perKmPrice = createBookingDataObj.getPerKMCharges();
                    timePerPrice = createBookingDataObj.getPerMinTravelPrice();

                    // The fresh ETA replaces the value from the intent and is what
                    // nextScreenIntent passes on.
                    mOnwardETAInSecs = etaDetailsObj.getEtaInSeconds();
                    createBookingDataObj.setTollCountForOnward(etaDetailsObj.getTollCount());
                    createBookingDataObj.setEstDistance(etaDetailsObj.getDistanceInMeters());

                    if (createBookingDataObj.getApplyChargeByToll() == 1 && createBookingDataObj.isOnwardTollImplemented()) {
                        if (createBookingDataObj.getTollChargeWay() == 1) {
                            toll = etaDetailsObj.getTollCount() * createBookingDataObj.getPerTollPrice();
                        } else {
                            toll = etaDetailsObj.getTollPrice();
                        }
                    }

                    // Route type 1 uses the fixed-fare formula; any other type uses the variable
                    // one, as in calculateVariablePriceOnward but with the fresh distance and ETA.
                    if (createBookingDataObj.getRouteType() == 1) {
                        totalPrice = createBookingDataObj.getFixedPrice() + toll;
                        createBookingDataObj.setTollPriceOnward(toll);
                        createBookingDataObj.setPrice(Math.round(totalPrice));
                    } else {
                        totalPrice = createBookingDataObj.getBaseFair() + (perKmPrice * estDistanceKM) + toll + (timePerPrice * (etaDetailsObj.getEtaInSeconds() / 60));

                        if (totalPrice >= minPrice) {
                            createBookingDataObj.setPrice(Math.round(totalPrice));
                            createBookingDataObj.setTollPriceOnward(toll);
                        } else {
                            createBookingDataObj.setPrice(Math.round(minPrice));
                        }
                    }

                    // The cost details are turned into a JSON string, and that string is passed
                    // through toJson again, so the stored value is a JSON string literal wrapping
                    // the JSON.
                    String tollResponse = new Gson().toJson(etaDetailsObj.getHeremapsResponse().getDetailCost());
                    createBookingDataObj.setTollResponseOnward(new Gson().toJson(tollResponse));
                    CommonData.setBookingData(createBookingDataObj);
                    // Case 3 makes checkForNextProcess either refresh the return leg or open
                    // confirmation.
                    calculatePayableAmount(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Same lookup for the return leg, from drop to pickup, priced with the return route's fares
     * from getFinalResultReturn. isForVariable picks the variable formula; caseId is forwarded to
     * calculatePayableAmount, 0 to only reprice after the round-trip toggle, 4 to open
     * confirmation.
     */
    private void getLatestDetailsForReturn(final boolean isForVariable, final int caseId, boolean sameDate) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("waypoint1", createBookingDataObj.getPickupLat() + "," + createBookingDataObj.getPickupLong())
                .add("waypoint0", createBookingDataObj.getDropLat() + "," + createBookingDataObj.getDropLong())
                .add("departure_date", sameDate ? CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true) :
                        CalenderUtils.convertLocalDateToUTC(createBookingDataObj.getReturnTimeLocalDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        CommonParams params = builder.build();

        Call<CommonResponse> call = RestClient.getApiInterface(true).getDirectionDetails(params.getMap());
        call.enqueue(new ResponseResolver<CommonResponse>(mContext, true, false) {
            @Override
            public void success(final CommonResponse commonResponse) {
                try {
                    EtaDetails etaDetailsObj = commonResponse.toResponseModel(EtaDetails.class);
                    double toll = 0, totalPrice = 0, estDistanceKM = 0, minPrice = 0, perKmPrice = 0, timePerPrice = 0;
                    estDistanceKM = Util.round((double) etaDetailsObj.getDistanceInMeters() / 10, 0) / 100;
                    minPrice = createBookingDataObj.getFinalResultReturn().getMinimumFare();
                    perKmPrice = createBookingDataObj.getFinalResultReturn().getPerKMChanges();
                    timePerPrice = createBookingDataObj.getFinalResultReturn().getTimeOfTripPrice();

                    // Kept for nextScreenIntent as the return ETA.
                    mReturnETAInSecs = etaDetailsObj.getEtaInSeconds();
                    createBookingDataObj.setTollCountForReturn(etaDetailsObj.getTollCount());
                    createBookingDataObj.setEstDistanceReturn(etaDetailsObj.getDistanceInMeters());

                    // Toll applies only when the route charges tolls and a toll item was found in
                    // the return price list; charge way 1 means per-toll price times toll count,
                    // otherwise the quoted toll price.
                    if (createBookingDataObj.getApplyChargeByToll() == 1 && createBookingDataObj.isReturnTollImplemented()) {
                        if (createBookingDataObj.getFinalResultReturn().getTollChargeWay() == 1) {
                            toll = etaDetailsObj.getTollCount() * createBookingDataObj.getFinalResultReturn().getPerTollPrice();
                        } else {
                            toll = etaDetailsObj.getTollPrice();
                        }
                    }

                    // Example variable return: base 1000, 12 km at 300, toll 0, 1800 s = 30 min at
                    // 100 gives 1000 + 3600 + 3000 = 7600, or the minimum fare if that is higher.
                    if (isForVariable) {
                        totalPrice = createBookingDataObj.getFinalResultReturn().getBaseFare() + (perKmPrice * estDistanceKM) + toll +
                                (timePerPrice * (etaDetailsObj.getEtaInSeconds() / 60));

                        if (totalPrice >= minPrice) {
                            createBookingDataObj.getFinalResultReturn().setPrice(Math.round(totalPrice));
                            createBookingDataObj.setTollPriceReturn(toll);
                        } else {
                            createBookingDataObj.getFinalResultReturn().setPrice(Math.round(minPrice));
                        }
                    } else {
                        totalPrice = createBookingDataObj.getFinalResultReturn().getFixedPrice() + toll;
                        createBookingDataObj.setTollPriceReturn(toll);
                        createBookingDataObj.getFinalResultReturn().setPrice(Math.round(totalPrice));
                    }

                    String tollResponse = new Gson().toJson(etaDetailsObj.getHeremapsResponse().getDetailCost());
                    createBookingDataObj.setTollResponseReturn(new Gson().toJson(tollResponse));
                    CommonData.setBookingData(createBookingDataObj);
                    calculatePayableAmount(caseId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Wires the views to this activity's handlers; the toggles use onCheckedChanged, so a
     * setChecked call in code that changes the state runs the same logic as a tap.
     */
    private void setListener() {
        tvBack.setOnClickListener(this);
        btBookNow.setOnClickListener(this);
        btBookLater.setOnClickListener(this);
        tvPassengers.setOnClickListener(this);
        tbBookingForSomeone.setOnCheckedChangeListener(this);
        tbRoundTrip.setOnCheckedChangeListener(this);
        llMain.setOnClickListener(this);
        tvDestination.setOnClickListener(this);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Runs once, on the first scroll event after start: writes the latest price string
                // or, if none exists yet, the booking price formatted with the currency prefix.
                // Later updates come from calculatePayableAmount once isFirstStart is false.
                if (isFirstStart) {
                    isFirstStart = false;
                    if (getTvCurrentVisibleAmount() != null) {
                        getTvCurrentVisibleAmount().setText(price != null && !price.isEmpty() ? price :
                                getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) createBookingDataObj.getPrice()));
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page triggers a route search and a driver lookup for that
                // service.
                getDataForSelectedService(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Loads pricing and nearby drivers for the service at the selected pager position. Without a
     * network a non-cancelable alert offers Retry, which calls this method again with the same
     * position; any alert still showing is dismissed first so only one is on screen.
     */
    private void getDataForSelectedService(final int position) {
        if (!Util.isNetworkAvailable(mContext)) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }

            mDialog = new CustomAlertDialog.Builder(mContext)
                    .setMessage(R.string.error_internet_not_connected)
                    .setPositiveButton(R.string.text_retry, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            getDataForSelectedService(position);
                        }
                    }).show();

            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);

        } else {
            // If the toggle was checked, the change listener clears the round trip before the new
            // route data replaces the return pricing.
            tbRoundTrip.setChecked(false);
            // The service is taken from the Preferences list by the same index as the pager page.
            carType = Preferences.getInstance().getAvailableServices().get(position);
            apiCallSearchFixedVariable(Preferences.getInstance().getAvailableServices().get(position).getId(), Preferences.getInstance().getAvailableServices().get(position));
            apiCallGetNearestDrivers(carType.getId());
        }
    }

    /**
     * Central repricing step: totals the onward fare, with passenger multiplier and via-controlled
     * surcharge, and the return fare, shows the sum, then passes caseId to checkForNextProcess.
     * Case 0 matches no branch there, so calls with 0 only update the amount.
     */
    private void calculatePayableAmount(int caseId) {
        calculatePrice();
        calculateReturnPrice();

        // Payable = onward total + onward via-controlled total + the same two for the return leg,
        // which are 0 without a round trip. Example: 9000 + 0 + 7000 + 500 = 16500, shown as the
        // currency prefix followed by Util.thousandFormatter(16500).
        double oneWayPrice = createBookingDataObj.getPriceTotal() + createBookingDataObj.getViaControlledPriceTotal();
        Log.e("O Price", "" + createBookingDataObj.getPriceTotal());
        Log.e("O Via Controlled", "" + createBookingDataObj.getViaControlledPriceTotal());
        Log.e("O Payable Price", "" + oneWayPrice);

        double returnPrice = createBookingDataObj.getFinalResultReturn().getPriceTotal() + createBookingDataObj.getFinalResultReturn().getViaControlledPriceTotal();
        Log.e("R Price", "" + createBookingDataObj.getFinalResultReturn().getPriceTotal());
        Log.e("R Via Controlled", "" + createBookingDataObj.getFinalResultReturn().getViaControlledPriceTotal());
        Log.e("R Payable Price", "" + returnPrice);

        // The sum is cast to int before formatting, dropping any fraction.
        price = getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) (oneWayPrice + returnPrice));

        // Before the first pager scroll the text is only kept in price; the scroll listener writes
        // it later.
        if (!isFirstStart && getTvCurrentVisibleAmount() != null)
            getTvCurrentVisibleAmount().setText(price);

        checkForNextProcess(caseId);
    }

    /**
     * Computes the onward priceTotal and the via-controlled totals from the per-person price and
     * the passenger count, depending on category, fare type and route type.
     */
    private void calculatePrice() {
        double priceTotal = createBookingDataObj.getPrice();
        int passengers = createBookingDataObj.getNumberOfPassenger();
        int controlledWay = createBookingDataObj.getControlledWay();
        double viaControlledTotal = 0.0;

        // The via-controlled surcharge reaches the customer total only for trip type "Z" on a
        // controlled way with the flag set and the control not already in the tariff; otherwise it
        // stays 0.
        if (controlledWay == 1 && createBookingDataObj.getTypeOfTrip().equals("Z")) {
            if (createBookingDataObj.getControlledWayFlag() == 1) {
                if (!createBookingDataObj.isControlIncludedInTariff()) {
                    viaControlledTotal = createBookingDataObj.getViaControlledPrice();
                }
            }
        }

        // The server copy of the via-controlled price is kept whatever the conditions above
        // decided.
        double viaControlledTotalForServer = createBookingDataObj.getViaControlledPrice();

        // Category 1 with fare type 1 charges per passenger. On a fixed route the toll is added
        // once: fixed 5000, 3 passengers, toll 1000 gives 16000. On a variable route the stored
        // price, which already holds the toll, is multiplied: 4905 × 2 = 9810. Category 0 with
        // fare type 1 multiplies the price only; other combinations keep the booking price and
        // leave via-controlled values unmultiplied.
        if (createBookingDataObj.getCategory() == 1 && createBookingDataObj.getFare_type() == 1 && createBookingDataObj.getRouteType() == 1) {
            priceTotal = createBookingDataObj.getFixedPrice() * passengers + createBookingDataObj.getTollPriceOnward();
            viaControlledTotal = viaControlledTotal * passengers;
            viaControlledTotalForServer = viaControlledTotalForServer * passengers;
        } else if (createBookingDataObj.getCategory() == 1 && createBookingDataObj.getFare_type() == 1 && createBookingDataObj.getRouteType() == 0) {
            priceTotal = createBookingDataObj.getPrice() * passengers;
            viaControlledTotal = viaControlledTotal * passengers;
            viaControlledTotalForServer = viaControlledTotalForServer * passengers;
        } else if (createBookingDataObj.getCategory() == 1 && createBookingDataObj.getFare_type() == 0) {
        } else if (createBookingDataObj.getCategory() == 0 && createBookingDataObj.getFare_type() == 1) {
            priceTotal = priceTotal * passengers;
        } else if (createBookingDataObj.getCategory() == 0 && createBookingDataObj.getFare_type() == 0) {
        }

        createBookingDataObj.setPriceTotal(priceTotal);
        createBookingDataObj.setViaControlledPriceTotal(viaControlledTotal);
        createBookingDataObj.setViaControlledPriceForServer(viaControlledTotalForServer);
    }

    /**
     * Return-leg counterpart of calculatePrice, using the return route's price, trip type and
     * flags but the onward passenger count, category and fare type. Without a round trip all
     * return totals and the return toll are zeroed, so they drop out of the payable sum.
     */
    private void calculateReturnPrice() {
        int isRoundTrip = createBookingDataObj.getRoundTrip();
        double returnViaControlledPriceForServer = 0.0;

        if (isRoundTrip == 1) {
            double priceTotal = createBookingDataObj.getFinalResultReturn().getPrice();
            int passengers = createBookingDataObj.getNumberOfPassenger();
            int controlledWay = createBookingDataObj.getControlledWay();
            double viaControlledTotal = 0.0;

            if (controlledWay == 1 && createBookingDataObj.getFinalResultReturn().getTypeOfTrip().equals("Z")) {
                if (createBookingDataObj.getFinalResultReturn().getControlledWayFlag() == 1) {
                    if (!createBookingDataObj.isControlIncludedInTariff()) {
                        viaControlledTotal = createBookingDataObj.getFinalResultReturn().getViaControlledPrice();
                    }
                }
            }

            returnViaControlledPriceForServer = createBookingDataObj.getFinalResultReturn().getViaControlledPrice();

            // Category 1 with fare type 1 uses fixed price × passengers + return toll on a fixed
            // route, or price × passengers on a variable one; category 1 with fare type 0 and
            // category 0 with fare type 1 use price × passengers; category 0 with fare type 0
            // keeps the price.
            if (createBookingDataObj.getCategory() == 1 && createBookingDataObj.getFare_type() == 1 && createBookingDataObj.getFinalResultReturn().getTypeOfRoute() == 1) {
                priceTotal = createBookingDataObj.getFinalResultReturn().getFixedPrice() * passengers + createBookingDataObj.getTollPriceReturn();
                viaControlledTotal = viaControlledTotal * passengers;
                returnViaControlledPriceForServer = returnViaControlledPriceForServer * passengers;
            } else if (createBookingDataObj.getCategory() == 1 && createBookingDataObj.getFare_type() == 1 && createBookingDataObj.getFinalResultReturn().getTypeOfRoute() == 0) {
                priceTotal = createBookingDataObj.getFinalResultReturn().getPrice() * passengers;
                viaControlledTotal = viaControlledTotal * passengers;
                returnViaControlledPriceForServer = returnViaControlledPriceForServer * passengers;
            } else if (createBookingDataObj.getCategory() == 1 && createBookingDataObj.getFare_type() == 0) {
                priceTotal = priceTotal * passengers;
            } else if (createBookingDataObj.getCategory() == 0 && createBookingDataObj.getFare_type() == 1) {
                priceTotal = priceTotal * passengers;
            } else if (createBookingDataObj.getCategory() == 0 && createBookingDataObj.getFare_type() == 0) {
            }

            createBookingDataObj.getFinalResultReturn().setPriceTotal(priceTotal);
            createBookingDataObj.getFinalResultReturn().setViaControlledPriceTotal(viaControlledTotal);
        } else {
            createBookingDataObj.getFinalResultReturn().setPriceTotal(0.0);
            createBookingDataObj.getFinalResultReturn().setViaControlledPriceTotal(0.0);
            createBookingDataObj.setTollPriceReturn(0.0);
        }

        // Written in both cases, as 0.0 when there is no round trip.
        createBookingDataObj.getFinalResultReturn().setViaControlledPriceForServer(returnViaControlledPriceForServer);
    }

    /**
     * Dispatches clicks by view id; ids without a case, such as llMain, do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;

            case R.id.btBookNow:

                // Offline: a non-cancelable retry alert whose button clicks Book Now again,
                // repeating all checks.
                if (!Util.isNetworkAvailable(mContext)) {

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    mDialog = new CustomAlertDialog.Builder(mContext)
                            .setMessage(R.string.error_internet_not_connected)
                            .setPositiveButton(R.string.text_retry, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                @Override
                                public void onClick() {
                                    btBookNow.performClick();
                                }
                            }).show();

                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.setCancelable(false);

                } else {
                    // Immediate booking: with round trip checked, only a corporate profile that
                    // chose wait time included goes on; otherwise err_for_round_trip is shown.
                    // Going on sets the schedule to the current local time, marks it as not
                    // scheduled, records the zone offset and starts checkForRouting.
                    if (isBookingPossible(true)) {
                        if (tbRoundTrip.isChecked()) {
                            if (CommonData.getUserDetail().getData().getIsCorporateProfile() == 1) {
                                if (createBookingDataObj.getIsWaitTimeIncluded() == 0) {
                                    showErrDialog(getString(R.string.err_for_round_trip));
                                } else {
                                    String currentDate = CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", false);
                                    createBookingDataObj.setScheduleTimeLocalDate(currentDate);
                                    createBookingDataObj.setIsScheduledSelected(0);
                                    createBookingDataObj.setTimezone(CalenderUtils.getCurrentZoneOffset());
                                    checkForRouting();
                                }
                            } else {
                                showErrDialog(getString(R.string.err_for_round_trip));
                            }
                        } else {
                            String currentDate = CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", false);
                            createBookingDataObj.setScheduleTimeLocalDate(currentDate);
                            createBookingDataObj.setIsScheduledSelected(0);
                            createBookingDataObj.setTimezone(CalenderUtils.getCurrentZoneOffset());
                            checkForRouting();
                        }
                    }
                }
                break;

            case R.id.btBookLater:

                if (!Util.isNetworkAvailable(mContext)) {

                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    mDialog = new CustomAlertDialog.Builder(mContext)
                            .setMessage(R.string.error_internet_not_connected)
                            .setPositiveButton(R.string.text_retry, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                @Override
                                public void onClick() {
                                    btBookLater.performClick();
                                }
                            }).show();

                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.setCancelable(false);

                } else {
                    // A scheduled booking opens the date-time picker; routing starts from its
                    // callback.
                    if (isBookingPossible(false)) {
                        openScheduleTimeDialog();
                    }
                }
                break;

            case R.id.tvPassengers:
                openForPassengersSelect();
                break;

            // Logs an analytics event with the current time, returns RESULT_OK to the caller and
            // closes this screen.
            case R.id.tvDestination: {
                Bundle bundle= new Bundle();
                bundle.putString("fecha_hora_evento",CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
                LogEvent.log("solicitud_reserva_edicion_direccion",bundle);
                setResult(RESULT_OK);
                finish();
                break;
            }
        }
    }

    /**
     * Decides whether the routing service is consulted before the route refresh. Routing must be
     * enabled in Preferences (prefs_is_routing_enabled = 1) and the category must be 1; the onward
     * leg is checked first for trip type "R", then the return leg. At most one routing request
     * starts here; without one, case 2 goes straight to the onward refresh.
     */
    private void checkForRouting() {
        // Round trips with wait time included are not treated as having a separate return leg for
        // routing.
        boolean isRoundTrip = (createBookingDataObj.getRoundTrip() == 1 && createBookingDataObj.getIsWaitTimeIncluded() == 0) ? true : false;

        if (createBookingDataObj.getTypeOfTrip().equals("R") && Preferences.getInstance().getInt("prefs_is_routing_enabled", 0) == 1 && createBookingDataObj.getCategory() == 1) {
            getRoutingETA(true);
        } else if (isRoundTrip && createBookingDataObj.getFinalResultReturn().getTypeOfTrip().equals("R") && Preferences.getInstance().getInt("prefs_is_routing_enabled", 0) == 1 && createBookingDataObj.getCategory() == 1) {
            getRoutingETA(false);
        } else {
            checkForNextProcess(2);
        }
    }

    /**
     * Final step: logs the confirmation event, saves the booking to CommonData so
     * ConfirmBookingActivity reads the same data, and passes onward and return ETAs in seconds and
     * routing ETAs in minutes as extras. This activity is not finished, so it stays on the back
     * stack.
     */
    private void nextScreenIntent() {
        Bundle bundle= new Bundle();
        bundle.putString("fecha_hora_evento",CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
        LogEvent.log("confirmation_type_of_service",bundle);
        CommonData.setBookingData(createBookingDataObj);
        Log.e("TEST-1", "" + mOnwardETAInSecs);
        Log.e("TEST-2", "" + mReturnETAInSecs);
        Log.e("TEST-3", "" + mOnwardRoutingETAInMins);
        Log.e("TEST-4", "" + mReturnRoutingETAInMins);
        startActivity(new Intent(mContext, ConfirmBookingActivity.class)
                .putExtra("intent_onward_eta", mOnwardETAInSecs)
                .putExtra("intent_return_eta", mReturnETAInSecs)
                .putExtra("intent_onward_routing_eta", mOnwardRoutingETAInMins)
                .putExtra("intent_return_routing_eta", mReturnRoutingETAInMins));
    }

    /**
     * Handles both toggles; it also runs when code calls setChecked with a new state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.tbRoundTrip:
                // return_flag from the route search tells whether a return is offered; if not, a
                // toast is shown and the toggle is forced off.
                if (CommonData.getBookingData().isReturn_flag()) {
                    if (isChecked) {
                        // When isRoundTripPossible passes, the round trip is set and the return
                        // leg is fetched at the current time with case 0, which only reprices;
                        // return route type 1 is fixed, 0 variable. Corporate users then choose
                        // with or without wait time, personal users get no wait time.
                        if (isRoundTripPossible()) {
                            tbRoundTrip.setChecked(true);
                            createBookingDataObj.setRoundTrip(1);

                            if (createBookingDataObj.getFinalResultReturn().getTypeOfRoute() == 1) {
                                getLatestDetailsForReturn(false, 0, true);
                            } else if (createBookingDataObj.getFinalResultReturn().getTypeOfRoute() == 0) {
                                getLatestDetailsForReturn(true, 0, true);
                            }

                            if (CommonData.getUserDetail().getData().getIsCorporateProfile() == 1) {
                                openRoundTripDialog();
                            } else {
                                createBookingDataObj.setIsWaitTimeIncluded(0);
                            }
                        }
                    } else {
                        // Switching off clears the round trip; calculatePayableAmount then zeroes
                        // the return totals through calculateReturnPrice.
                        tbRoundTrip.setChecked(false);
                        createBookingDataObj.setRoundTrip(0);
                        calculatePayableAmount(0);
                    }
                } else {
                    Toast.makeText(mContext, R.string.round_trip_error, Toast.LENGTH_SHORT).show();
                    tbRoundTrip.setChecked(false);
                    createBookingDataObj.setRoundTrip(0);
                }
                break;

            case R.id.book_tb_for_someone:
                // Checking opens the contact dialog, whose cancel unchecks the toggle; unchecking
                // restores the user's own contact details and booking-for 0.
                if (isChecked) {
                    openBookingForSomeoneDialog();
                } else {
                    createBookingDataObj.setFullName(userData.getFirstName() + " " + userData.getLastName());
                    createBookingDataObj.setPhoneNumber(userData.getPhoneNumber());
                    createBookingDataObj.setCountryCode(userData.getCountryCode());
                    createBookingDataObj.setEmail(userData.getEmail());
                    createBookingDataObj.setBookingFor(0);
                }
                break;
        }
    }

    /**
     * Refuses a round trip when, on a controlled way with return trip type "Z" and the control in
     * the tariff, the via-controlled price exceeds the return price: 8000 against 6000 shows
     * err_via_control_greater and returns false, and its OK unchecks the toggle. Every other case
     * returns true.
     */
    private boolean isRoundTripPossible() {
        int controlledWay = createBookingDataObj.getControlledWay();
        if (controlledWay == 1 && createBookingDataObj.getFinalResultReturn().getTypeOfTrip().equals("Z")) {
            if (createBookingDataObj.getFinalResultReturn().getControlledWayFlag() == 1) {
                if (createBookingDataObj.isControlIncludedInTariff()) {
                    if (createBookingDataObj.getFinalResultReturn().getViaControlledPrice() > createBookingDataObj.getFinalResultReturn().getPrice()) {
                        mDialog = new CustomAlertDialog.Builder(mContext)
                                .setMessage(R.string.err_via_control_greater)
                                .setCancelable(false)
                                .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        tbRoundTrip.setChecked(false);
                                        mDialog.dismiss();
                                    }
                                }).show();

                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Gate for both booking buttons. Immediate bookings are refused when the route needs
     * authorisation (getAuthRequired() == 1). Both kinds are refused when, for trip type "Z" on a
     * controlled way with the control in the tariff, the via-controlled price exceeds the onward
     * price. Each refusal shows a dialog held in the dialog field.
     */
    private boolean isBookingPossible(boolean isOrderNow) {
        if (isOrderNow && createBookingDataObj.getAuthRequired() == 1) {
            dialog = new CustomAlertDialog.Builder(mContext).setMessage(R.string.err_no_current_booking_auth_req).setPositiveButton(R.string.accept, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                @Override
                public void onClick() {
                    dialog.dismiss();
                }
            }).show();
            return false;
        } else if (createBookingDataObj.getControlledWay() == 1 && createBookingDataObj.getTypeOfTrip().equals("Z")) {
            if (createBookingDataObj.getControlledWayFlag() == 1) {
                if (createBookingDataObj.isControlIncludedInTariff()) {
                    if (createBookingDataObj.getViaControlledPrice() > createBookingDataObj.getPrice()) {
                        dialog = new CustomAlertDialog.Builder(mContext).setMessage(R.string.err_via_control_greater).setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                            @Override
                            public void onClick() {
                                dialog.dismiss();
                            }
                        }).show();
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Shows the scheduled pickup or drop-off picker, replacing any picker already open.
     */
    private void openScheduleTimeDialog() {
        try {
            if (scheduleTimeDialog != null) {
                scheduleTimeDialog.dismiss();
                scheduleTimeDialog = null;
            }

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

            c.add(Calendar.DAY_OF_YEAR, 0);
            String heading;

            // Trip types "R" and "Z" each have a shared variant for category 1 and a normal one;
            // any other type uses the pickup heading.
            if (CommonData.getBookingData().getTypeOfTrip().equals("R")) {
                heading = CommonData.getBookingData().getCategory() == 1 ? getString(R.string.book_header_dropoff_shared_airport) : getString(R.string.book_header_dropoff);
            } else if (CommonData.getBookingData().getTypeOfTrip().equals("Z")) {
                heading = CommonData.getBookingData().getCategory() == 1 ? getString(R.string.book_header_dropoff_new_shared) : getString(R.string.book_header_dropoff_new);
            } else {
                heading = getString(R.string.book_header_pickup);
            }

            int sharedMinTime = 0, minuteGap = 0, toleranceTime = 0;
            boolean sharedFlag = false;

            // For category 1, and for category 0 trips of type "R", the picker gets a minimum gap
            // in minutes: onward ETA in whole minutes plus the pickup travel time, so 1800 s gives
            // 30, plus 15 gives 45. Other cases pass 0 and sharedFlag false.
            if (createBookingDataObj.getCategory() == 0 && createBookingDataObj.getTypeOfTrip().equals("R")) {
                sharedMinTime = mOnwardETAInSecs / 60;
                toleranceTime = createBookingDataObj.getTravel_time_service_pick_up();
                minuteGap = sharedMinTime + toleranceTime;
                sharedFlag = true;
            } else if (createBookingDataObj.getCategory() == 1) {
                sharedMinTime = mOnwardETAInSecs / 60;
                toleranceTime = createBookingDataObj.getTravel_time_service_pick_up();
                minuteGap = sharedMinTime + toleranceTime;
                sharedFlag = true;
            }

            scheduleTimeDialog = new ScheduleTimeDialog(mContext, heading, false, false, null, null, null, sharedFlag, minuteGap) {
                @Override
                public void setScheduleDate(String scheduleDate) {
                    // The picked text has "Hrs" removed and is parsed as "dd/MM/yy, HH:mm" into
                    // ISO; date, hour and minute are kept for preselecting the return picker.
                    String datToISO = CalenderUtils.changeDateToISOFormat(scheduleDate.replaceAll("Hrs", ""), "dd/MM/yy, HH:mm", false);
                    onwardDate = CalenderUtils.changeDateFromISOFormat(datToISO, "dd/MM/yyyy", false);
                    onwardHours = CalenderUtils.changeDateFromISOFormat(datToISO, "HH", false);
                    onwardMinutes = CalenderUtils.changeDateFromISOFormat(datToISO, "mm", false);
                    createBookingDataObj.setScheduleTimeLocalDate(datToISO);
                    createBookingDataObj.setIsScheduledSelected(1);
                    createBookingDataObj.setTimezone(CalenderUtils.getCurrentZoneOffset());
                    CommonData.setBookingData(createBookingDataObj);
                    // With round trip checked, a return time is asked next, unless a corporate
                    // user chose wait time included, in which case routing starts without a return
                    // time; without round trip routing starts directly.
                    if (tbRoundTrip.isChecked()) {
                        if (CommonData.getUserDetail().getData().getIsCorporateProfile() == 1) {
                            if (createBookingDataObj.getIsWaitTimeIncluded() == 0) {
                                openRoundTripTimeDialog(false, true);
                            } else {
                                checkForRouting();
                            }
                        } else {
                            openRoundTripTimeDialog(false, true);
                        }
                    } else {
                        checkForRouting();
                    }
                }

                @Override
                public void onSuccessCancel() {

                }
            };
            scheduleTimeDialog.setCancelable(false);
            scheduleTimeDialog.setCanceledOnTouchOutside(false);
            scheduleTimeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the passenger picker bounded by the service's maximum; the current count comes back
     * from tvPassengers by removing the passengers word, so "3 " plus that word leaves 3. A new
     * count reprices with case 0.
     */
    private void openForPassengersSelect() {
        try {
            if (numberOfPassengersDialog != null) {
                numberOfPassengersDialog.dismiss();
                numberOfPassengersDialog = null;
            }
            numberOfPassengersDialog = new NumberOfPassengersDialog(mContext, carType.getMaxLimit(),
                    Integer.parseInt(tvPassengers.getText().toString().replace(getString(R.string.string_passengers), "").trim())) {
                @Override
                public void onSuccessPassenger(int passengers) {
                    createBookingDataObj.setNumberOfPassenger(passengers);
                    tvPassengers.setText(String.valueOf(createBookingDataObj.getNumberOfPassenger()) + " " + getString(R.string.string_passengers));
                    calculatePayableAmount(0);
                }
            };
            numberOfPassengersDialog.setCancelable(false);
            numberOfPassengersDialog.setCanceledOnTouchOutside(false);
            numberOfPassengersDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects another person's contact details; the dialog gets the corporate flag and contract
     * id. OK copies name, phone, country code, email and employee id into the booking with
     * booking-for 1, cancel unchecks the toggle and sets booking-for 0.
     */
    private void openBookingForSomeoneDialog() {
        try {
            if (bookingForSomeoneDialog != null) {
                bookingForSomeoneDialog.dismiss();
                bookingForSomeoneDialog = null;
            }

            bookingForSomeoneDialog = new BookingForSomeoneDialog(mContext,
                    CommonData.getUserDetail().getData().getIsCorporateProfile(),
                    CommonData.getContractId()) {
                @Override
                public void onBookOK(String fullName, String countryCode, String phNumber, String strEmail, String strEmployeeId) {
                    tbBookingForSomeone.setChecked(true);
                    createBookingDataObj.setFullName(fullName);
                    createBookingDataObj.setPhoneNumber(phNumber);
                    createBookingDataObj.setCountryCode(countryCode);
                    createBookingDataObj.setEmail(strEmail);
                    createBookingDataObj.setEmployeeId(strEmployeeId);
                    createBookingDataObj.setBookingFor(1);
                }

                @Override
                public void onBookCancel() {
                    tbBookingForSomeone.setChecked(false);
                    createBookingDataObj.setBookingFor(0);
                }
            };
            bookingForSomeoneDialog.setCancelable(false);
            bookingForSomeoneDialog.setCanceledOnTouchOutside(false);
            bookingForSomeoneDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Corporate choice between round trip with or without wait time. The selected label is
     * compared with the localised strings to set isWaitTimeIncluded, with round trip 1 either way.
     * Cancelling unchecks the toggle, which clears the round trip through onCheckedChanged.
     */
    private void openRoundTripDialog() {
        try {
            if (verticalTwoRadioDialog != null) {
                verticalTwoRadioDialog.dismiss();
                verticalTwoRadioDialog = null;
            }

            verticalTwoRadioDialog = new VerticalTwoRadioDialog(mContext, getResources().getString(R.string.round_trip),
                    getResources().getString(R.string.string_without_wait_time),
                    getResources().getString(R.string.string_with_wait_time),
                    getResources().getString(R.string.string_book), true) {
                @Override
                public void onPositive(String selectedItem) {
                    if (selectedItem.equals(getString(R.string.string_without_wait_time))) {
                        createBookingDataObj.setIsWaitTimeIncluded(0);
                        createBookingDataObj.setRoundTrip(1);
                    } else if (selectedItem.equals(getString(R.string.string_with_wait_time))) {
                        createBookingDataObj.setRoundTrip(1);
                        createBookingDataObj.setIsWaitTimeIncluded(1);
                    }
                    if (verticalTwoRadioDialog != null) {
                        verticalTwoRadioDialog.dismiss();
                        verticalTwoRadioDialog = null;
                    }
                }
            };
            verticalTwoRadioDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tbRoundTrip.setChecked(false);
                }
            });
            verticalTwoRadioDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Return-time picker, preselected with the onward date and time when isPreselected is true. A
     * chosen time is stored as the return local date, personal users get no wait time, the
     * wait-time dialog is closed and checkForRouting runs; isOrderNow also marks the booking as
     * immediate with the current zone offset. Cancel clears the round trip and unchecks the
     * toggle.
     */
    private void openRoundTripTimeDialog(final boolean isOrderNow, boolean isPreselected) {
        try {
            if (scheduleTimeDialog != null) {
                scheduleTimeDialog.dismiss();
                scheduleTimeDialog = null;
            }

            String heading = "";

            // Drop-off wording for trip type "Z", pickup wording for any other type.
            if (CommonData.getBookingData().getTypeOfTrip().equals("Z")) {
                heading = getString(R.string.book_header_return_dropoff_new);
            } else {
                heading = getString(R.string.book_header_return_pickup);
            }

            scheduleTimeDialog = new ScheduleTimeDialog(mContext, heading,
                    false, isPreselected, onwardDate, onwardMinutes, onwardHours, false, 0) {
                @Override
                public void setScheduleDate(String scheduleTime) {
                    tbRoundTrip.setChecked(true);
                    String date = CalenderUtils.changeDateToISOFormat(scheduleTime.replaceAll("Hrs", ""), "dd/MM/yy, HH:mm", false);
                    createBookingDataObj.setReturnTimeLocalDate(date);
                    if (CommonData.getUserDetail().getData().getIsCorporateProfile() == 0) {
                        createBookingDataObj.setIsWaitTimeIncluded(0);
                    }

                    if (verticalTwoRadioDialog != null) {
                        verticalTwoRadioDialog.dismiss();
                        verticalTwoRadioDialog = null;
                    }

                    if (isOrderNow) {
                        createBookingDataObj.setIsScheduledSelected(0);
                        createBookingDataObj.setTimezone(CalenderUtils.getCurrentZoneOffset());
                        checkForRouting();
                    } else {
                        checkForRouting();
                    }
                }

                @Override
                public void onSuccessCancel() {
                    createBookingDataObj.setRoundTrip(0);
                    tbRoundTrip.setChecked(false);
                }
            };
            scheduleTimeDialog.setCancelable(false);
            scheduleTimeDialog.setCanceledOnTouchOutside(false);
            scheduleTimeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows msg in a non-cancelable alert, first dismissing any alert still showing in mDialog.
     */
    private void showErrDialog(String msg) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        mDialog = new CustomAlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                    @Override
                    public void onClick() {
                        mDialog.dismiss();
                    }
                }).show();

        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Fetches fixed or variable pricing for the chosen service between the booked pickup and drop,
     * copies it into the booking and reruns setData.
     */
    private void apiCallSearchFixedVariable(final int transportType, final ServiceType serviceType) {
        // Reloaded from CommonData so the results land on the stored booking; changes made only to
        // the in-memory copy are replaced.
        createBookingDataObj = CommonData.getBookingData();

        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken)
                .add("drop_lat", createBookingDataObj.getDropLat())
                .add("drop_long", createBookingDataObj.getDropLong())
                .add("pickup_lat", createBookingDataObj.getPickupLat())
                .add("pickup_long", createBookingDataObj.getPickupLong())
                .add("contract_id", CommonData.getContractId())
                .add("service_type", serviceType.getId());

        CommonParams params = builder.build();

        Call<RouteMain> call = RestClient.getApiInterface(false).postSearchFixedVariable(params.getMap());
        call.enqueue(new ResponseResolver<RouteMain>(mContext, true, true) {
            @Override
            public void success(RouteMain routeMain) {
                // A body status of 400 shows the server's message and leaves the booking
                // unchanged.
                if (routeMain.getStatus() == 400) {
                    dialog = new CustomAlertDialog.Builder(mContext).setMessage(routeMain.getMessage()).setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    try {
                        Datum routeObj = routeMain.getData();
                        createBookingDataObj.setRouteId(routeObj.getId());
                        createBookingDataObj.setTransportTypeId(transportType);
                        createBookingDataObj.setTime_trip_shared_service(routeObj.getTime_trip_shared_service());
                        createBookingDataObj.setTravel_time_service_pick_up(routeObj.getTravel_time_service_pick_up());
                        createBookingDataObj.setTolerance_time_withdrawal_pickup(routeObj.getTolerance_time_withdrawal_pickup());
                        createBookingDataObj.setTolerance(routeObj.getTolerance());
                        createBookingDataObj.setFinalResultReturn(routeMain.getData().getFinalResultReturn());
                        createBookingDataObj.setReturn_flag(routeMain.getData().isReturn_flag());
                        createBookingDataObj.setCollectEstimatedTag(routeMain.getData().getCollectEstimatedTag());

                        // Type 1 stores fixed prices for both legs; type 0 stores the variable
                        // fare parts for the onward leg.
                        if (routeObj.getTypeOfRoute() == 1) {
                            createBookingDataObj.setRouteType(1);
                            createBookingDataObj.setFixedPrice(routeObj.getPrice());
                            createBookingDataObj.getFinalResultReturn().setFixedPrice(routeMain.getData().getFinalResultReturn().getPrice());
                        } else if (routeObj.getTypeOfRoute() == 0) {
                            createBookingDataObj.setRouteType(0);
                            createBookingDataObj.setMinimumPrice(routeObj.getMinimumFare());
                            createBookingDataObj.setPerKMCharges(routeObj.getPerKMChanges());
                            createBookingDataObj.setBaseFair(routeObj.getBaseFare());
                            createBookingDataObj.setPerMinTravelPrice(routeObj.getTimeOfTripPrice());
                        }

                        // The toll flag is reset and set again only if the first price list has a
                        // charge item with id 2; its price and charge way are stored, and with
                        // several such items the last one wins.
                        createBookingDataObj.setOnwardTollImplemented(false);

                        if (routeObj.getPriceList() != null && routeObj.getPriceList().size() > 0
                                && routeObj.getPriceList().get(0).getItemOfCharge() != null
                                && routeObj.getPriceList().get(0).getItemOfCharge().size() > 0) {
                            for (int i = 0; i < routeObj.getPriceList().get(0).getItemOfCharge().size(); i++) {
                                if (routeObj.getPriceList().get(0).getItemOfCharge().get(i).getItemOfChargeId() == 2) {
                                    createBookingDataObj.setOnwardTollImplemented(true);
                                    createBookingDataObj.setPerTollPrice(routeObj.getPriceList().get(0).getItemOfCharge().get(i).getPrice());
                                    createBookingDataObj.setTollChargeWay(routeObj.getPriceList().get(0).getItemOfCharge().get(i).getTollChargeWay());
                                }
                            }
                        }

                        // Same toll detection for the return route's first price list.
                        createBookingDataObj.setReturnTollImplemented(false);

                        if (routeObj.getFinalResultReturn().getPriceList() != null && routeObj.getFinalResultReturn().getPriceList().size() > 0
                                && routeObj.getFinalResultReturn().getPriceList().get(0).getItemOfCharge() != null
                                && routeObj.getFinalResultReturn().getPriceList().get(0).getItemOfCharge().size() > 0) {
                            for (int i = 0; i < routeObj.getFinalResultReturn().getPriceList().get(0).getItemOfCharge().size(); i++) {
                                if (routeObj.getFinalResultReturn().getPriceList().get(0).getItemOfCharge().get(i).getItemOfChargeId() == 2) {
                                    createBookingDataObj.setReturnTollImplemented(true);
                                    createBookingDataObj.getFinalResultReturn().setPerTollPrice(routeObj.getFinalResultReturn().getPriceList().get(0).getItemOfCharge().get(i).getPrice());
                                    createBookingDataObj.getFinalResultReturn().setTollChargeWay(routeObj.getFinalResultReturn().getPriceList().get(0).getItemOfCharge().get(i).getTollChargeWay());
                                }
                            }
                        }

                        createBookingDataObj.setIsCurrentAvailable(routeObj.getIs_current());
                        createBookingDataObj.setIsScheduledAvailable(routeObj.getIs_scheduled());
                        createBookingDataObj.setCategory(routeObj.getCategory());
                        createBookingDataObj.setFare_type(routeObj.getFare_type());
                        createBookingDataObj.setControlledWayFlag(routeObj.getControlledWayFlag());
                        createBookingDataObj.setViaControlledPrice(routeObj.getViaControlledPrice());
                        createBookingDataObj.setTypeOfTrip(routeObj.getTypeOfTrip());
                        // Round trip starts off for the new service, matching the unchecked
                        // toggle.
                        createBookingDataObj.setRoundTrip(0);
                        createBookingDataObj.setApplyChargeByToll(routeObj.getApplyChargeByToll());
                        createBookingDataObj.setApplEstimatedDistanceVariableFare(routeObj.getApplEstimatedDistanceVariableFare());

                        CommonData.setBookingData(createBookingDataObj);
                        // setData reprices the onward leg with the new values.
                        setData();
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
     * Result for request code 2323 feeds the booking-for-someone dialog: is_add_manualy,
     * defaulting to true, switches it to manual entry, otherwise the returned name, email, mobile
     * and employee id fill it. It relies on bookingForSomeoneDialog having been created by
     * openBookingForSomeoneDialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == 2323) {
            if (intent.getBooleanExtra("is_add_manualy", true)) {
                bookingForSomeoneDialog.addDetailsManually();
            } else {
                bookingForSomeoneDialog.setData(intent.getStringExtra("name"), intent.getStringExtra("email"),
                        intent.getStringExtra("mobile"), intent.getStringExtra("intent_employee_id"));
            }
        }
    }

    /**
     * Returns the amount view of the fragment at the pager's current position, or null when the
     * index is missing, the fragment is not a ServiceListFragment, or any other exception occurs.
     */
    private TextView getTvCurrentVisibleAmount() {
        try {
            int position = pager.getCurrentItem();
            ServiceListFragment fragment = (ServiceListFragment) adapter.getFragments().get(position);
            return fragment.getTvCurrentVisibleAmount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Adds a map fragment in code and requests the map asynchronously, delivered to onMapReady;
     * commitAllowingStateLoss lets the commit go ahead even after state is saved.
     */
    private void initMap() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        SupportMapFragment supportMapFragment = new SupportMapFragment();
        transaction.add(R.id.book_now_map, supportMapFragment);
        transaction.commitAllowingStateLoss();
        supportMapFragment.getMapAsync(this);
    }

    /**
     * Centres the map and loads drivers for the initial service.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (googleMap != null) {
            this.mGoogleMap = googleMap;
            moveMapToDefaultLocation();
            apiCallGetNearestDrivers(carType.getId());
        }
    }

    /**
     * Zoom 13 on the stored current location; if either coordinate is exactly 0.0 the fixed
     * fallback coordinates are used.
     */
    private void moveMapToDefaultLocation() {
        try {
            if (CommonData.getCurrentLatitude() != 0.0 && CommonData.getCurrentLongitude() != 0.0) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(CommonData.getCurrentLatitude(), CommonData.getCurrentLongitude()), 13.0f));
            } else {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-33.448892, -70.666731), 13.0f));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads drivers near the pickup point; a type of -1 omits service_type from the request. The
     * response redraws the map, with the ETA marker only when drivers and an estimate exist.
     */
    private void apiCallGetNearestDrivers(int type) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("currLat", createBookingDataObj.getPickupLat())
                .add("currLong", createBookingDataObj.getPickupLong())
                .add("access_token", accessToken);

        if (type != -1) {
            builder.add("service_type", type);
        }

        CommonParams params = builder.build();
        Call<EtaMain> call = RestClient.getApiInterface(false).getNearestDrivers(params.getMap());
        call.enqueue(new ResponseResolver<EtaMain>(mContext, false, false) {
            @Override
            public void success(EtaMain etaMain) {
                try {
                    // Clearing first keeps markers from earlier lookups off the map.
                    mGoogleMap.clear();
                    Data mData = etaMain.getData();

                    if (mData != null) {
                        if (mData.getDriversList() != null && mData.getDriversList().size() > 0) {
                            if (mData.getEstimatedTimeToNearestDriver() != null && mData.getEstimatedTimeToNearestDriver().size() > 0) {
                                // The first estimate's duration text is split on spaces, so "5
                                // mins" becomes ["5", "mins"] for showMarkers.
                                String duration = mData.getEstimatedTimeToNearestDriver().get(0).getDuration().getText();
                                String[] time = duration.split(" ");
                                showMarkers(true, time);
                            } else {
                                showMarkers(false, null);
                            }
                        } else {
                            showMarkers(false, null);
                        }
                    } else {
                        showMarkers(false, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showMarkers(false, null);
                }
            }

            @Override
            public void failure(APIError error) {
                // A 401 status restarts the app through Util.restartAppOnSessionExpired.
                if (error.getStatusCode() == 401) {
                    Util.restartAppOnSessionExpired(mContext);
                }
            }
        });
    }

    /**
     * Draws the pickup-to-drop path through GMapDirectionPath; the constructor call does the work
     * and the object is not kept, and isMarker and time are passed through unchanged.
     */
    private void showMarkers(boolean isMarker, String[] time) {
        LatLng drop = new LatLng(createBookingDataObj.getDropLat(), createBookingDataObj.getDropLong());
        LatLng pickUp = new LatLng(createBookingDataObj.getPickupLat(), createBookingDataObj.getPickupLong());
        new GMapDirectionPath(true, mGoogleMap, pickUp, drop, mContext, 150, isMarker, time);
    }

    /**
     * Asks the routing service for pickup timing on the onward leg, pickup to drop at the
     * scheduled time, or the return leg, drop to pickup at the return time. Success stores the
     * routing ETA in minutes and checks the tolerance window; the first failure retries once, the
     * second shows err_routing_api and stops the chain.
     */
    private void getRoutingETA(final boolean isOnwardJourney) {
        CommonParams.Builder builder = new CommonParams.Builder();
        String dateTime = "";

        builder.add("access_token", accessToken)
                .add("is_admin", 0);

        if (isOnwardJourney) {
            // The local date is reformatted to ISO with zone offset for destination_at.
            dateTime = CalenderUtils.convertDateFromISOFormat(createBookingDataObj.getScheduleTimeLocalDate(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", false);

            builder.add("origin_latitude", createBookingDataObj.getPickupLat())
                    .add("origin_longitude", createBookingDataObj.getPickupLong())
                    .add("destination_latitude", createBookingDataObj.getDropLat())
                    .add("destination_longitude", createBookingDataObj.getDropLong());
        } else {
            dateTime = CalenderUtils.convertDateFromISOFormat(createBookingDataObj.getReturnTimeLocalDate(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", false);

            builder.add("origin_latitude", createBookingDataObj.getDropLat())
                    .add("origin_longitude", createBookingDataObj.getDropLong())
                    .add("destination_latitude", createBookingDataObj.getPickupLat())
                    .add("destination_longitude", createBookingDataObj.getPickupLong());
        }

        builder.add("destination_at", dateTime);

        CommonParams params = builder.build();
        Call<CommonResponse> call = RestClient.getApiInterface(false).getRoutingDetails(params.getMap());
        call.enqueue(new ResponseResolver<CommonResponse>(mContext, true, false) {

            @Override
            public void success(CommonResponse response) {
                RoutingResponse routingResponse = response.toResponseModel(RoutingResponse.class);
                // Reset so the next booking attempt again gets one retry.
                mRoutingAPICount = 0;
                if (isOnwardJourney) {
                    mOnwardRoutingETAInMins = routingResponse.getEstimatedTravelTime();
                } else {
                    mReturnRoutingETAInMins = routingResponse.getEstimatedTravelTime();
                }

                // The returned pickup time and tolerance bounds are normalised to ISO with zone
                // offset before comparison.
                String pickupDate = CalenderUtils.changeDateToISOFormat(routingResponse.getEstimatedPickupDatetime(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", false);
                String tolBefore = CalenderUtils.changeDateToISOFormat(routingResponse.getPickupLowerRange(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", false);
                String tolAfter = CalenderUtils.changeDateToISOFormat(routingResponse.getPickupTopRange(), "yyyy-MM-dd'T'HH:mm:ssZZZZZ", false);
                String distance = String.valueOf(routingResponse.getTravelDistance());

                checkForRoutingTime(pickupDate, tolBefore, tolAfter, distance);
            }

            @Override
            public void failure(APIError error) {
                if (mRoutingAPICount < 1) {
                    mRoutingAPICount++;
                    getRoutingETA(isOnwardJourney);
                } else {
                    mRoutingAPICount = 0;
                    new CustomAlertDialog.Builder(mContext)
                            .setMessage(R.string.err_routing_api)
                            .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                @Override
                                public void onClick() {
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * Accepts the routed pickup only when CalenderUtils.compareTwoDates passes for the lower
     * tolerance bound against the current time; then pickup, tolerance window and distance are
     * stored and case 1 continues to the onward refresh. Otherwise book_msg_wrong_dropoff is shown
     * and the chain stops.
     */
    private void checkForRoutingTime(String pickupDate, String tolBefore, String tolAfter, String distance) {
        if (CalenderUtils.compareTwoDates(tolBefore, CalenderUtils.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))) {
            createBookingDataObj.setRoutingPickupDate(pickupDate);
            createBookingDataObj.setRoutingToleranceBefore(tolBefore);
            createBookingDataObj.setRoutingToleranceAfter(tolAfter);
            createBookingDataObj.setRoutingDistance(distance);
            checkForNextProcess(1);
        } else {
            new CustomAlertDialog.Builder(mContext)
                    .setMessage(R.string.book_msg_wrong_dropoff)
                    .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                        @Override
                        public void onClick() {
                        }
                    }).show();
        }
    }

    /**
     * Wraps the base context with LocaleHelper, so resources load with the locale it applies.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    // 1, 2: refresh onward route; 3: refresh return route when needed; 4: open confirmation
    private void checkForNextProcess(int caseId) {
        switch (caseId) {
            case 1:
            case 2:
                getLatestDetailsForOnward();
                break;
            case 3:
                // The return leg is refreshed only for round trips without wait time; its result
                // returns through calculatePayableAmount with case 4, which opens confirmation.
                if (createBookingDataObj.getRoundTrip() == 1 && createBookingDataObj.getIsWaitTimeIncluded() == 0) {
                    // Return route type 1 means fixed and maps to false; any other value uses the
                    // variable formula.
                    boolean isForVariable = createBookingDataObj.getFinalResultReturn().getTypeOfRoute() == 1 ? false : true;
                    getLatestDetailsForReturn(isForVariable, 4, false);
                } else {
                    nextScreenIntent();
                }
                break;
            case 4:
                nextScreenIntent();
                break;
        }
    }
}
