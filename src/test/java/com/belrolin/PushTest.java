/*
 * Checks how the app handles push messages: it can broadcast inside the app, post a system
 * notification, or both, depending on the flag and on whose booking the data names. Each test
 * signs in, adds a booking with status 7 and launches to the Dashboard through RideTestBase, then
 * sends pushes through host.push. The push helper empties the recorded broadcasts and the shadow
 * NotificationManager before each send, so each result reflects that one push only. Opening a
 * notification's content intent is traced through SplashActivity to the bookings fragment.
 */
package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.SplashActivity;
import com.belrolin.fragment.MyBookingFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import backend.Account;
import backend.Booking;

public class PushTest extends RideTestBase {

    @Test
    public void aPushNotificationOpensTheSplashWithItsFlag() {
        Account account = signedIn();
        Booking booking = booking(account, 7);
        launch();
        // The data names the real booking's jobId. While the app is in front, the message shows as
        // a dialog at once, and tapping OK dismisses it.
        host.push("16", "Tu reserva programada fue confirmada", "{\"booking_id\":\"" + booking.jobId + "\",\"job_status\":\"7\"}");
        assertTrue(host.screen().contains("Tu reserva programada fue confirmada")); // in front: the message shows at once
        host.tap("OK");
        // The notification still carries a pending intent to SplashActivity with flag 16 and the
        // from-notification marker. Opening that intent leads, within 20 s, to MyBookingFragment.
        Intent splash = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(16, splash.getIntExtra("intent_notification_flag", -1));
        assertTrue(splash.getBooleanExtra("intent_is_from_notification", false));
        host.openNotification();
        host.settle(1000);
        assertTrue(host.await(DashboardActivity.class, 20000).getCurrentFragment() instanceof MyBookingFragment);
    }

    @Test
    public void eachFlagBroadcastsOrNotifiesAsTheCodeSays() {
        Account account = signedIn();
        booking(account, 7);
        launch();
        List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(host.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getStringExtra("flag"));
            }
        }, new IntentFilter("notification_received"));
        // The only difference between mine and other is booking_for: the account's own customerId,
        // or that id plus 1000, which names some other customer. With the same flag, this can
        // switch the outcome from "broadcast notification" to "broadcast" alone.
        String mine = "{\"booking_for\":" + account.customerId + ",\"booking_id\":\"9\"}";
        String other = "{\"booking_for\":" + (account.customerId + 1000) + ",\"booking_id\":\"9\"}";

        assertEquals("notification", push(broadcasts, "4", mine));
        assertEquals("broadcast notification", push(broadcasts, "15", mine));
        assertEquals("broadcast", push(broadcasts, "15", other));
        assertEquals("broadcast notification", push(broadcasts, "30", mine));
        assertEquals("broadcast", push(broadcasts, "21", mine));
        assertEquals("notification", push(broadcasts, "7", mine));
        // With neither a flag nor data, the message is still notified.
        assertEquals("notification", push(broadcasts, null, null)); // a message without a flag
        push(broadcasts, "29", mine);
        // Flag 29 is sent last, so its notification is the only one posted. The notification's
        // intent carries the flag and the booking_id from the data as job_id.
        Intent opens = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(29, opens.getIntExtra("intent_notification_flag", -1));
        assertEquals("9", opens.getStringExtra("job_id"));

        host.top().pause().stop(); // the app goes to the background
        // The same flag 15 push for another customer, which only broadcast while the app was in
        // front, now posts a notification instead.
        assertEquals("notification", push(broadcasts, "15", other));
    }

    /** What a push of the flag did: broadcast inside the app and/or showed a notification. */
    private String push(List<String> broadcasts, String flag, String pushData) {
        broadcasts.clear();
        ((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        host.push(flag, "mensaje " + flag, pushData);
        // The broadcast is matched on the receiver's recorded "flag" extra. The trailing space
        // plus trim makes the result "broadcast", "notification", "broadcast notification" or "".
        String did = (broadcasts.contains(flag) ? "broadcast " : "") + (notifications().isEmpty() ? "" : "notification");
        return did.trim();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
