/*
 * Shows the details of one booking. On creation it binds its views, reads the booking id from the
 * launching intent's "job_id" extra and the stored access token, and posts both to the
 * ride-details endpoint. When the response arrives, the first entry of its data list is written
 * into the views. The job status picks the status colour and text, the destination and the car and
 * driver lines, and the fare-to-customer flag shows or hides the fare block. The calls run as one
 * chain (onCreate, setToolBar, init, setData, apiCallGetRideDetails), so every view field is bound
 * before the request can deliver a result.
 */
package com.belrolin.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.belrolin.R;
import com.belrolin.database.CommonData;
import com.belrolin.model.ridedetails.RideDetailDatum;
import com.belrolin.model.ridedetails.RideDetailsMain;
import com.belrolin.retrofit.APIError;
import com.belrolin.retrofit.CommonParams;
import com.belrolin.retrofit.ResponseResolver;
import com.belrolin.retrofit.RestClient;
import com.belrolin.util.LocaleHelper;
import com.belrolin.util.Util;

public class RideDetailsActivity extends BaseActivity {

    private static final String TAG = RideDetailsActivity.class.getName();

    private TextView tvBack, tvName, tvCarType, tvStatus, tvID, tvFrom, tvTo, tvTotalAmount,
            tvRideDistance, tvRideTime, tvProfileType, tvNameOfAgreement, tvFairType, tvPaymentMode,
            tvCouponDiscount, tvActualFair;
    private LinearLayout llCouponDiscount, llActFare, llTotalAmt;
    private View viewFare;
    private ImageView ivProfile;
    private String accessToken;
    private String mBookingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_details);
        // setToolBar also calls init, so this one call binds every view and starts the network
        // request.
        setToolBar();
    }

    private void setToolBar() {
        tvBack = findViewById(R.id.tvBack);
        tvBack.setOnClickListener(this);
        init();
    }

    private void init() {
        ivProfile = findViewById(R.id.ivProfile);
        tvName = findViewById(R.id.tvName);
        tvCarType = findViewById(R.id.tvCarType);
        tvStatus = findViewById(R.id.tvStatus);
        tvID = findViewById(R.id.tvID);
        tvFrom = findViewById(R.id.tvFrom);
        tvTo = findViewById(R.id.tvTo);
        tvTotalAmount = findViewById(R.id.tvTotalAmount);
        tvRideDistance = findViewById(R.id.tvRideDistance);
        tvRideTime = findViewById(R.id.tvRideTime);
        tvProfileType = findViewById(R.id.tvProfileType);
        tvNameOfAgreement = findViewById(R.id.tvNameOfAgreement);
        tvActualFair = findViewById(R.id.tvActualFair);
        tvCouponDiscount = findViewById(R.id.tvCouponDiscount);
        tvPaymentMode = findViewById(R.id.tvPaymentMode);
        tvFairType = findViewById(R.id.tvFairType);
        llCouponDiscount = findViewById(R.id.llCouponDiscount);
        llActFare = findViewById(R.id.llActFare);
        llTotalAmt = findViewById(R.id.llTotalAmt);
        viewFare = findViewById(R.id.viewFare);
        setData();
    }

    private void setData() {
        // Both values are read only after all views are bound, and they are used only as request
        // parameters.
        accessToken = CommonData.getAccessToken();
        // This is null when the launching intent carries no "job_id" extra, and it is passed to
        // the request unchanged.
        mBookingId = getIntent().getStringExtra("job_id");
        apiCallGetRideDetails();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
        }
    }

    private void apiCallGetRideDetails() {
        CommonParams.Builder builder = new CommonParams.Builder();
        builder
                .add("job_id", mBookingId)
                .add("access_token", accessToken);
        CommonParams commonParams = builder.build();
        // The request is enqueued, so success or failure runs later with the parsed body or the
        // error.
        RestClient.getApiInterface(false).getRideDetails(commonParams.getMap()).enqueue(new ResponseResolver<RideDetailsMain>(this, true, true) {
            @Override
            public void success(RideDetailsMain rideDetailsMain) {
                try {
                    // Only the first element of the data list is shown. An empty list makes get(0)
                    // throw; the exception is caught below and the views keep their layout values.
                    RideDetailDatum rideDetailData = rideDetailsMain.getData().get(0);
                    setRideDetailsData(rideDetailData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    private void setRideDetailsData(RideDetailDatum rideDetailData) {

        // A null thumbnail URL skips Glide, so ivProfile keeps whatever the layout gives it.
        String profileImg = rideDetailData.getFleetThumbImage();
        if (profileImg != null) {
            Glide.with(this)
                    .load(profileImg)
                    .centerCrop()
                    .into(ivProfile);
        }

        // Statuses 3 and 9 share the canceled text and 2 shows completed. Any other value shows
        // its raw number in red, and tvCarType and tvName then keep their layout text and
        // visibility.
        switch (rideDetailData.getJobStatus()) {
            case 9:
            case 3:
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
                tvStatus.setText(getString(R.string.booking_status_canceled));
                tvTo.setText(rideDetailData.getJobAddress());
                tvCarType.setText(rideDetailData.getServiceName());
                tvCarType.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.GONE);
                break;
            case 2:
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.colorGreen));
                tvStatus.setText(getString(R.string.booking_status_completed));
                // Completed rides take the destination from the actual job address, while the
                // other branches use the booked job address.
                tvTo.setText(rideDetailData.getActualJobAddress());
                // The car line joins the service name and the car details with " : ", for example
                // "Service : details".
                tvCarType.setText(rideDetailData.getServiceName() + " : " + rideDetailData.getCurrentCarDetails());
                tvName.setText(rideDetailData.getFirstName() + " " + rideDetailData.getLastName());
                tvCarType.setVisibility(View.VISIBLE);
                tvName.setVisibility(View.VISIBLE);
                break;
            default:
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.colorRed));
                tvStatus.setText(String.valueOf(rideDetailData.getJobStatus()));
                tvTo.setText(rideDetailData.getJobAddress());
        }
        tvID.setText(String.valueOf(rideDetailData.getJobId()));
        tvFrom.setText(rideDetailData.getJobPickupAddress());
        // The total is the paid amount plus the coupon discount. For example, a payment of 4500
        // with a discount of 500 shows 5000 as the total and 4500 as the actual fare.
        double totalAmt = rideDetailData.getPaymentAmount() + rideDetailData.getCoupanDiscount();

        if (rideDetailData.getFareToCustomer() == 1) {
            // fareToCustomer == true
            tvTotalAmount.setVisibility(View.VISIBLE);
            // The int cast drops any fraction before thousand formatting, so 4999.9 is formatted
            // as 4999.
            tvTotalAmount.setText(getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) totalAmt));
            // An exact zero discount hides the coupon row; any other value, negative included,
            // shows it.
            if (rideDetailData.getCoupanDiscount() == 0) {
                llCouponDiscount.setVisibility(View.GONE);
            } else {
                llCouponDiscount.setVisibility(View.VISIBLE);
                tvCouponDiscount.setText(getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) rideDetailData.getCoupanDiscount()));
            }
            tvActualFair.setVisibility(View.VISIBLE);
            tvActualFair.setText(getString(R.string.string_chilean_peso) + Util.thousandFormatter((int) rideDetailData.getPaymentAmount()));
            viewFare.setVisibility(View.VISIBLE);
        } else {
            // fareToCustomer == false
            llCouponDiscount.setVisibility(View.GONE);
            // When the fare is not shown to the customer, the actual-fare row, the total row and
            // the separator are hidden together.
            llActFare.setVisibility(View.GONE);
            llTotalAmt.setVisibility(View.GONE);
            viewFare.setVisibility(View.GONE);
        }

        tvRideDistance.setText(rideDetailData.getTotalDistanceTravelled() + " " + getString(R.string.string_kms));
        // The travelled time is divided by 60 before the minutes label is appended.
        tvRideTime.setText(String.valueOf(rideDetailData.getTotalTimeTravelled() / 60) + " " + getString(R.string.string_min));

        // Creator profile values other than 0 and 1 leave tvProfileType as the layout set it.
        if (rideDetailData.getCreatorProfile() == 1) {
            tvProfileType.setText(getString(R.string.string_business));
        } else if (rideDetailData.getCreatorProfile() == 0) {
            tvProfileType.setText(getString(R.string.string_personal));
        }

        // Route type values other than 0 and 1 leave tvFairType unchanged.
        if (rideDetailData.getRouteType() == 1) {
            tvFairType.setText(R.string.string_fixed_price);
        } else if (rideDetailData.getRouteType() == 0) {
            tvFairType.setText(R.string.string_variable_price);
        }

        tvNameOfAgreement.setText(rideDetailData.getContractName());
        tvPaymentMode.setText(rideDetailData.getPaymentMethod());
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the one LocaleHelper.onAttach returns, so this screen's
        // resources come from that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
