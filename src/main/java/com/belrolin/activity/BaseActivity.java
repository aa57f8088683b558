/*
 * Gives subclasses an empty onClick to extend and a push receiver that is registered only between
 * onResume and onPause, so only the screen in front reacts. The received extras go to
 * onNotificationReceived. It either passes a QR-scan push to the bookings fragment or shows one
 * blocking dialog, replacing any dialog already showing.
 */
package com.belrolin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrolin.R;
import com.belrolin.fragment.MyBookingFragment;
import com.belrolin.util.dialog.CustomAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens. While a screen is in front it receives the pushes that
 * MyFirebaseMessagingService broadcasts as "notification_received" and shows their message.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds at most one push dialog; a newer push dismisses the one still showing.
     */
    private AlertDialog mNotificationDialog;

    private final BroadcastReceiver mNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNotificationReceived(intent.getExtras());
        }
    };

    /**
     * Empty, so subclasses can call super.onClick and then handle their own view ids.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and removed on each pause. A background screen never shows a
        // push dialog, and the receiver is never registered twice.
        LocalBroadcastManager.getInstance(this).registerReceiver(mNotificationReceiver, new IntentFilter("notification_received"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mNotificationReceiver);
        super.onPause();
    }

    /**
     * Flag 21 (QR code scanned) goes to the bookings list when it is shown. Any other push shows
     * its message; OK opens the dashboard for that push, as tapping its notification would.
     */
    private void onNotificationReceived(Bundle data) {
        // flag arrives as text in the extras and is parsed to int to pick the action.
        final int flag = Integer.parseInt(data.getString("flag"));
        final String message = data.getString("message");
        String bookingId = "";
        try {
            // booking_id comes from the JSON in pushData. If pushData is absent it parses as {},
            // and optString gives an empty id. Bad JSON also leaves the id empty.
            bookingId = new JSONObject(data.getString("pushData", "{}")).optString("booking_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A QR push is handled in place, with no dialog, only on the dashboard with My bookings
        // showing. Otherwise it falls through to the plain dialog.
        if (flag == 21 && this instanceof DashboardActivity
                && ((DashboardActivity) this).getCurrentFragment() instanceof MyBookingFragment) {
            ((MyBookingFragment) ((DashboardActivity) this).getCurrentFragment()).checkForQRCode(bookingId, message);
            return;
        }
        if (mNotificationDialog != null && mNotificationDialog.isShowing()) {
            mNotificationDialog.dismiss();
        }
        final String jobId = bookingId;
        // Not cancelable, so only OK closes it.
        mNotificationDialog = new CustomAlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.text_ok, new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                    @Override
                    public void onClick() {
                        // A QR push only informs. Other flags reopen the dashboard with the flag,
                        // job id and message so it can act on them.
                        if (flag != 21) {
                            Intent intent = new Intent(BaseActivity.this, DashboardActivity.class);
                            intent.putExtra("intent_notification_flag", flag);
                            intent.putExtra("job_id", jobId);
                            intent.putExtra("intent_notification_message", message);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }).show();
    }
}
