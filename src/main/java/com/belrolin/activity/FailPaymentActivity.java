package com.belrolin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.belrolin.R;
import com.belrolin.util.LocaleHelper;

/**
 * Tells the user that the payment failed. "Try again" answers RESULT_OK with intent_is_try_again
 * true (and the booking it was given, for My bookings). "Cancel" answers RESULT_OK with false to
 * the ongoing and My bookings screens, which read the flag or reload, and RESULT_CANCELED to the
 * booking confirmation, which retries on any OK.
 */
public class FailPaymentActivity extends BaseActivity {

    private Parcelable mRideObject;
    private boolean mIsFromOngoingBooking;
    private boolean mIsFromMyBookings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fail_payment);

        getIntentData();
        findViewById(R.id.fail_payment_btn_retry).setOnClickListener(this);
        findViewById(R.id.fail_payment_btn_cancel).setOnClickListener(this);
    }

    private void getIntentData() {
        mRideObject = getIntent().getParcelableExtra("intent_my_rides_object");
        mIsFromOngoingBooking = getIntent().getBooleanExtra("intent_is_from_ongoing_booking", false);
        mIsFromMyBookings = getIntent().getBooleanExtra("intent_is_from_my_bookings", false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fail_payment_btn_retry:
                tryAgain();
                break;

            case R.id.fail_payment_btn_cancel:
                cancel();
                break;
        }
    }

    private void tryAgain() {
        Intent data = new Intent();
        data.putExtra("intent_is_try_again", true);
        if (mRideObject != null)
            data.putExtra("intent_my_rides_object", mRideObject);
        setResult(RESULT_OK, data);
        finish();
    }

    private void cancel() {
        if (mIsFromOngoingBooking || mIsFromMyBookings) {
            Intent data = new Intent();
            data.putExtra("intent_is_try_again", false);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
