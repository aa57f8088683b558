/*
 * Follows a booking on the tracking screen while the backend's driver advances its status. Each
 * test adds a booking in a chosen status through RideTestBase, launches to the Dashboard and acts
 * on tracking, cancel, payment and contact controls. Driver progress reaches the app over its
 * socket, so awaitSocket must run before step, driveUntil or statusChange. The last two tests hold
 * the backend state's monitor while swapping fragments, so that socket events or fragment changes
 * land before the booking details answer.
 */
package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.RateDriverActivity;
import com.belrolin.fragment.HelpFragment;
import com.belrolin.fragment.HomeFragment;
import com.belrolin.fragment.TrackingFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;

import backend.Account;
import backend.Booking;
import host.Host;

public class TrackingTest extends RideTestBase {

    @Test
    public void trackTheDriverFromAcceptedToCompleted() {
        Account account = signedIn();
        Booking booking = booking(account, 7);
        DashboardActivity dashboard = launch();
        // A booking in status 7 opens on the accepted text.
        assertStatus(R.string.tracking_driver_accepted);
        awaitSocket(account);
        // driveUntil steps the driver, at most 30 times, until job_status reads 15.
        driveUntil(booking, 15);
        assertStatus(R.string.tracking_driver_on_road);
        step(booking); // the car moves towards the pickup
        List<Polyline> lines = map().getPolylines();
        // The car end of the route must match the driver's latitude in fleetData. The pickup end
        // is the booking's pickup latitude, -33.4263. Both checks allow 1e-4.
        List<LatLng> route = lines.get(lines.size() - 1).getPoints(); // from the car to the pickup
        assertEquals((Double) ((Map<?, ?>) booking.data.get("fleetData")).get("latitude"), route.get(0).latitude, 1e-4);
        assertEquals(-33.4263, route.get(route.size() - 1).latitude, 1e-4);

        driveUntil(booking, 1);
        assertStatus(R.string.tracking_driver_started);
        // Once the ride has started, the cancel button is hidden.
        assertEquals(View.GONE, dashboard.findViewById(R.id.frag_tracking_tv_btn_cancel).getVisibility());
        driveUntil(booking, 2);
        RateDriverActivity rate = host.await(RateDriverActivity.class, 10000);
        // Reaching status 2 opens the rating screen for this booking's jobId.
        assertEquals(String.valueOf(booking.jobId), rate.getIntent().getStringExtra("rate_booking_id"));
    }

    @Test
    public void callAndMessageTheDriver() {
        booking(signedIn(), 15);
        launch();
        host.tap("@frag_tracking_iv_call");
        host.tap("@frag_tracking_iv_message");
        // outside() lists intents that left the app as "action uri" strings. The SMS URI encodes
        // the + of the fleetData phone as %2B, while the dial URI keeps it.
        assertTrue(host.outside().containsAll(List.of("android.intent.action.DIAL tel:+56987654321", "android.intent.action.VIEW sms:%2B56987654321")));
    }

    @Test
    public void cancelTheRideWithAReason() {
        Booking booking = booking(signedIn(), 7);
        DashboardActivity dashboard = launch();
        host.tap("@frag_tracking_tv_btn_cancel");
        // The first cancel tap, with no reason chosen, shows an error that must be dismissed with
        // OK before a reason can be picked.
        host.tap("@btCancel"); // no reason chosen
        assertTrue(host.screen().contains(dashboard.getString(R.string.error_please_select_your_reason_for_cancellation)));
        host.tap("OK");
        host.tap("Cambié de planes");
        host.tap("@btCancel");
        assertTrue(host.screen().contains(dashboard.getString(R.string.string_conformation_cancel)));
        // Only the yes on the confirmation dialog cancels. The booking then holds status 9 and the
        // chosen reason, and the Dashboard returns to HomeFragment.
        host.tap(dashboard.getString(R.string.string_yes));
        assertEquals(9, booking.data.get("job_status"));
        assertEquals("Cambié de planes", booking.data.get("cancel_reason"));
        assertTrue(dashboard.getCurrentFragment() instanceof HomeFragment);
    }

    @Test
    public void changeThePaymentMethodToOneThatIsNotACard() {
        Booking booking = booking(signedIn(), 7);
        launch();
        host.tap("@frag_tracking_tv_change");
        String offered = host.screen();
        // The offered methods include cash and Cuenta corriente but leave out Ionix.
        assertTrue(offered.contains("Efectivo") && offered.contains("Cuenta corriente") && !offered.contains("Ionix"));
        host.tap("Cuenta corriente");
        host.tap("@dialog_payment_btn_choose");
        // After the choice, the booking holds payment method id 4 and the matching name.
        assertEquals(4, booking.data.get("payment_method_id"));
        assertEquals("Cuenta corriente", booking.data.get("payment_method"));
    }

    @Test
    public void statusTextsByJobStatus() {
        Account account = signedIn();
        // A booking in status 0 shows the same accepted text as one in status 7.
        Booking booking = booking(account, 0);
        DashboardActivity dashboard = launch();
        assertStatus(R.string.tracking_driver_accepted);
        awaitSocket(account);
        statusChange(account, booking, 4);
        assertStatus(R.string.tracking_driver_arrived);
        // After status 4 is pushed, the arrived text shows and cancelling is still offered.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.frag_tracking_tv_btn_cancel).getVisibility());
        statusChange(account, booking, 9);
        assertTrue(dashboard.getCurrentFragment() instanceof HomeFragment);
    }

    @Test
    public void aDriverLocationBeforeTheBookingDetailsOrWithoutAFix() throws Exception {
        Booking booking = booking(signedIn(), 15);
        ((Map<?, ?>) booking.data.get("fleetData")).keySet().removeAll(List.of("latitude", "longitude")); // no fix yet: no route to the pickup
        DashboardActivity dashboard = launch();
        assertStatus(R.string.tracking_driver_on_road);
        TrackingFragment tracking = new TrackingFragment();
        synchronized (Host.backend().state) { // the booking details' answer waits
            dashboard.startFragment(tracking);
            // Idling the main looper lets the new fragment start before the location message
            // reaches it.
            shadowOf(Looper.getMainLooper()).idle();
            tracking.onSocketReceived("driverChangeLocation", new JSONObject(Map.of("message", "{\"job_id\":\"" + booking.jobId
                    + "\",\"job_status\":15,\"is_busy_fleet\":0,\"latitude\":-33.42,\"longitude\":-70.6}")));
        }
        // Once the lock is released, the details arrive after the location message. The status
        // text still shows the on-road state.
        host.settle(1500);
        assertStatus(R.string.tracking_driver_on_road);
    }

    @Test
    public void theBookingDetailsComeAfterTheScreenIsLeft() {
        booking(signedIn(), 7);
        DashboardActivity dashboard = launch();
        TrackingFragment tracking = new TrackingFragment();
        synchronized (Host.backend().state) { // the booking details' answer waits
            dashboard.startFragment(tracking);
            shadowOf(Looper.getMainLooper()).idle();
            // The tracking fragment is replaced before its booking details can arrive, so the
            // answer reaches a fragment that is no longer shown.
            dashboard.startFragment(new HelpFragment());
            shadowOf(Looper.getMainLooper()).idle();
        }
        host.settle(1500); // not attached to a context, without the check
        assertTrue(dashboard.getCurrentFragment() instanceof HelpFragment);
    }

    /** The backend tells the app the booking's new status. */
    private void statusChange(Account account, Booking booking, int status) {
        // The status goes to the socket room keyed by the customer id as a string. The 800 ms
        // settle gives the app time to handle it before the next assertion.
        Host.backend().hub.push(String.valueOf(account.customerId), "driverChangeJobStatus",
                Map.of("job_id", String.valueOf(booking.jobId), "booking_for_self", 1, "job_status", String.valueOf(status)));
        host.settle(800);
    }
}
