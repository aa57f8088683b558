/*
 * Shows a finished trip's details and lets the user rate the driver or skip. On start it reads the
 * booking ids and entry flags from the intent and loads the booking details by the rating booking
 * id. A failed load restarts the app on 401; otherwise a dialog's OK button retries the load.
 * Tapping star N (1 to 5) fetches a rating link and opens it in WebviewActivity with request code
 * 104. Back, from the toolbar or the system, calls the skip-rating API instead of closing. Both a
 * successful skip and an OK result from the web view lead to checkForNextScreen, which opens
 * DashboardActivity.
 */
package com.belrolin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.RatingUrlData;
import com.belrolin.model.booking.BookingData;
import com.belrolin.model.booking.BookingMain;
import com.belrolin.model.booking.FleetData;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.CommonResponse;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.Util;
import com.belrolin.util.dialog.CustomAlertDialog;

public class RateDriverActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private TextView tvBack, tvPickUpAddress, tvDropOffAddress, tvName, tvPrice, tvDistance, tvCarDetails,
            tvRideTime, tvProfileType, tvTripType;
    private ImageView ivProfile, ivRatingFirst, ivRatingSecond, ivRatingThird, ivRatingFourth, ivRatingFifth;
    private BookingData bookingData;
    private FleetData fleetData;

    /**
     * mRateBookingId is sent as job_id in every API call here, while mBookingId is only forwarded
     * to the dashboard. getStringExtra returns null when an extra is absent, and that replaces the
     * "0" defaults.
     */
    private String mRateBookingId = "0", accessToken, mBookingId = "0";
    /**
     * mIsFromNotificationTab sets notification_check on skip; mIsFromNotificationClick decides
     * whether checkForNextScreen forwards the notification extras.
     */
    private boolean mIsFromNotificationTab = false, mIsFromNotificationClick = false;
    private int mNotificationFlag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_driver);
        mContext = this;

        accessToken = CommonData.getAccessToken();
        mIsFromNotificationTab = getIntent().getBooleanExtra("from_notification_tab", false);
        mIsFromNotificationClick = getIntent().getBooleanExtra("intent_is_from_notification", false);
        mRateBookingId = getIntent().getStringExtra("rate_booking_id");
        mBookingId = getIntent().getStringExtra("job_id");
        mNotificationFlag = getIntent().getIntExtra("intent_notification_flag", -1);

        init();
        setListener();
        apiCallGetBookingDetails();
    }

    /**
     * Method to initialize the variables.
     */
    private void init() {
        tvBack = findViewById(R.id.tvBack);
        tvPickUpAddress = findViewById(R.id.tvPickUpAddress);
        tvDropOffAddress = findViewById(R.id.tvDropOffAddress);
        tvName = findViewById(R.id.tvName);
        tvPrice = findViewById(R.id.tvPrice);
        tvCarDetails = findViewById(R.id.tvCarDetails);
        tvDistance = findViewById(R.id.tvDistance);
        ivProfile = findViewById(R.id.ivProfile);
        tvRideTime = findViewById(R.id.tvRideTime);
        tvProfileType = findViewById(R.id.tvProfileType);
        tvTripType = findViewById(R.id.tvTripType);

        ivRatingFirst = findViewById(R.id.rate_driver_iv_first);
        ivRatingSecond = findViewById(R.id.rate_driver_iv_second);
        ivRatingThird = findViewById(R.id.rate_driver_iv_third);
        ivRatingFourth = findViewById(R.id.rate_driver_iv_fourth);
        ivRatingFifth = findViewById(R.id.rate_driver_iv_fifth);
    }

    /**
     * Method to set listener.
     */
    private void setListener() {
        tvBack.setOnClickListener(this);
        ivRatingFirst.setOnClickListener(this);
        ivRatingSecond.setOnClickListener(this);
        ivRatingThird.setOnClickListener(this);
        ivRatingFourth.setOnClickListener(this);
        ivRatingFifth.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvBack:
                // Goes through the overridden onBackPressed, so the toolbar back and the system
                // back both skip the rating.
                onBackPressed();
                break;

            case R.id.rate_driver_iv_first:
                apiCallGetRatingURL(1);
                break;

            case R.id.rate_driver_iv_second:
                apiCallGetRatingURL(2);
                break;

            case R.id.rate_driver_iv_third:
                apiCallGetRatingURL(3);
                break;

            case R.id.rate_driver_iv_fourth:
                apiCallGetRatingURL(4);
                break;

            case R.id.rate_driver_iv_fifth:
                apiCallGetRatingURL(5);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen stays open until the skip call succeeds
        // and the dashboard is started; a failed skip leaves the user here.
        apiCallSkipRating();
    }

    /**
     * Api call to get the booking details and show them.
     */
    private void apiCallGetBookingDetails() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken);
        builder.add("job_id", mRateBookingId);
        CommonParams commonParams = builder.build();

        RestClient.getApiInterface(false).getBookingDetails(commonParams.getMap())
                .enqueue(new ResponseResolver<BookingMain>(mContext, true, true) {
                    @Override
                    public void success(BookingMain bookingMain) {
                        // Every view update runs inside the try: an exception, for example from
                        // missing fleet data, is printed and the views not yet set keep their
                        // layout values.
                        try {
                            bookingData = bookingMain.getData();
                            fleetData = bookingData.getFleetData();

                            tvPickUpAddress.setText(bookingData.getJobPickupAddress());

                            String dropOffAddress = "";
                            // The actual job address is preferred, then the planned job address;
                            // if both are null or empty the drop-off text is empty.
                            if (bookingData.getActualJobAddress() != null && !bookingData.getActualJobAddress().isEmpty())
                                dropOffAddress = bookingData.getActualJobAddress();

                            else if (bookingData.getJobAddress() != null && !bookingData.getJobAddress().isEmpty())
                                dropOffAddress = bookingData.getJobAddress();

                            tvDropOffAddress.setText(dropOffAddress);

                            String fleetImage = fleetData.getFleetImage();
                            if (fleetImage != null) {
                                Glide.with(mContext).load(fleetImage).centerCrop().into(ivProfile);
                            }

                            // Each name part is capitalised as first letter upper and the rest
                            // lower, e.g. "aBC" becomes "Abc". A null or empty part becomes "", so
                            // two missing parts leave a single space.
                            String firstName = (fleetData.getFirstName() != null && !fleetData.getFirstName().isEmpty()) ? fleetData.getFirstName().substring(0, 1).toUpperCase() + fleetData.getFirstName().substring(1).toLowerCase() : "";
                            String lastName = (fleetData.getLastName() != null && !fleetData.getLastName().isEmpty()) ? fleetData.getLastName().substring(0, 1).toUpperCase() + fleetData.getLastName().substring(1).toLowerCase() : "";

                            tvName.setText(firstName + " " + lastName);
                            tvCarDetails.setText(bookingData.getServiceName() + " : " + fleetData.getCurrentCarDetails());

                            // The price shows only when getFareToCustomer() is 1. The amount is
                            // cast to int, dropping any fraction, then passed to
                            // Util.thousandFormatter behind the currency string.
                            if (bookingData.getFareToCustomer() == 1) {
                                tvPrice.setVisibility(View.VISIBLE);
                                tvPrice.setText(getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) bookingData.getPaymentAmount()));
                            } else
                                tvPrice.setVisibility(View.GONE);


                            tvDistance.setText(bookingData.getTotalDistanceTravelled() + " KM");
                            // The travelled-time value is divided by 60 before being shown with
                            // "MIN".
                            tvRideTime.setText(String.valueOf(bookingData.getTotalTimeTravelled() / 60) + " MIN");

                            // Creator profile 1 shows business and 0 shows personal; any other
                            // value leaves the layout's text unchanged.
                            if (bookingData.getCreatorProfile() == 1)
                                tvProfileType.setText(getString(R.string.string_business));

                            else if (bookingData.getCreatorProfile() == 0)
                                tvProfileType.setText(getString(R.string.string_personal));

                            // Only 0 counts as a normal trip; every other value shows the
                            // round-trip label.
                            if (bookingData.getIsRoundTrip() == 0)
                                tvTripType.setText(R.string.string_normal);

                            else
                                tvTripType.setText(R.string.string_round);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        restartBookingApis(error);
                    }
                });
    }


    /**
     * Method called when booking apis fail: restarts the app on session expiry,
     * otherwise shows a popup that retries the booking details call.
     *
     * @param error error object.
     */
    private void restartBookingApis(APIError error) {
        // 401 hands off to Util.restartAppOnSessionExpired. Any other error shows the server
        // message, and its OK button calls apiCallGetBookingDetails again, so the load repeats
        // until it succeeds or the dialog is dismissed.
        if (error.getStatusCode() == 401)
            Util.restartAppOnSessionExpired(this);

        else
            try {
                new CustomAlertDialog.Builder(this).setMessage(error.getMessage()).setPositiveButton(R.string.text_ok,
                        new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                            @Override
                            public void onClick() {
                                apiCallGetBookingDetails();
                            }
                        }).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }


    /**
     * Api call to get rating url
     *
     * @param rateNumber constant as rating
     */

    private void apiCallGetRatingURL(int rateNumber) {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("job_id", mRateBookingId);
        // rateNumber is the star position picked in onClick, from 1 for the first icon to 5 for
        // the fifth.
        builder.add("rating", rateNumber);

        CommonParams commonParams = builder.build();

        RestClient.getApiInterface(false).getRatingUrl(commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(mContext, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                RatingUrlData ratingUrlData = commonResponse.toResponseModel(RatingUrlData.class);
                Intent intent = new Intent(mContext, WebviewActivity.class);
                // The same 104 is the request code, and onActivityResult matches it to continue
                // after the web view.
                intent.putExtra("webview_open_for", 104);
                intent.putExtra("webview_url", ratingUrlData.getLink());
                startActivityForResult(intent, 104);
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }


    /**
     * Api call to skip rating.
     */

    private void apiCallSkipRating() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("access_token", accessToken);
        builder.add("job_id", mRateBookingId);
        // notification_check is 1 only when the screen was opened from the notification tab, else
        // 0.
        if (mIsFromNotificationTab)
            builder.add("notification_check", 1);

        else
            builder.add("notification_check", 0);

        CommonParams commonParams = builder.build();
        RestClient.getApiInterface(false).skipRating(commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(mContext, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                checkForNextScreen();
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the rating web view moves on; a cancel or other result keeps the
        // rating screen.
        if (requestCode == 104 && resultCode == RESULT_OK) {
            checkForNextScreen();
        }
    }

    /**
     * Method to check which screen to open after the rating has been given or skipped.
     */
    private void checkForNextScreen()
    {
        // A notification click forwards mNotificationFlag and mBookingId to the dashboard. The
        // notification-tab case and the default case both start DashboardActivity with no extras.
        if (mIsFromNotificationClick)
        {
            Intent intent = new Intent(mContext, DashboardActivity.class);
            intent.putExtra("intent_notification_flag", mNotificationFlag);
            intent.putExtra("job_id", mBookingId);

            startActivity(intent);
        }
        else if (mIsFromNotificationTab)
        {
            startActivity(new Intent(mContext, DashboardActivity.class));
        }
        else
        {
            startActivity(new Intent(mContext, DashboardActivity.class));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context comes from LocaleHelper.onAttach, so the labels read with getString use
        // that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
