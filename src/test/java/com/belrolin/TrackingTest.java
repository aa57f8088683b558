package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.RateDriverActivity;
import com.belrolin.fragment.HomeFragment;
import com.belrolin.fragment.TrackingFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import backend.Account;
import backend.Booking;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void trackTheDriverFromAcceptedToCompleted() {
        Account account = RideSeed.signedIn();
        Booking booking = RideSeed.booking(account, 7);
        Host host = new Host();
        DashboardActivity dashboard = RideSeed.launch(host);
        assertTrue(dashboard.getCurrentFragment() instanceof TrackingFragment);
        assertEquals(dashboard.getString(R.string.tracking_driver_accepted), RideSeed.text(host, "@frag_tracking_tv_status"));
        assertEquals("Pedro Soto", RideSeed.text(host, "@frag_tracking_tv_name"));
        RideSeed.awaitSocket(host, account);

        RideSeed.driveUntil(host, booking, 15);
        assertEquals(dashboard.getString(R.string.tracking_driver_on_road), RideSeed.text(host, "@frag_tracking_tv_status"));
        RideSeed.step(host, booking); // the car moves towards the pickup
        Map<?, ?> fleet = (Map<?, ?>) booking.data.get("fleetData");
        List<Polyline> lines = RideSeed.map(host).getPolylines();
        List<LatLng> route = lines.get(lines.size() - 1).getPoints();
        assertEquals((Double) fleet.get("latitude"), route.get(0).latitude, 1e-4);
        assertEquals(-33.4263, route.get(route.size() - 1).latitude, 1e-4);

        RideSeed.driveUntil(host, booking, 4);
        assertEquals(dashboard.getString(R.string.tracking_driver_arrived), RideSeed.text(host, "@frag_tracking_tv_status"));
        RideSeed.driveUntil(host, booking, 1);
        assertEquals(dashboard.getString(R.string.tracking_driver_started), RideSeed.text(host, "@frag_tracking_tv_status"));
        assertEquals(View.GONE, dashboard.findViewById(R.id.frag_tracking_tv_btn_cancel).getVisibility());
        RideSeed.driveUntil(host, booking, 2);
        RateDriverActivity rate = host.await(RateDriverActivity.class, 10000);
        assertNotNull(rate);
        assertEquals(String.valueOf(booking.jobId), rate.getIntent().getStringExtra("rate_booking_id"));
    }

    @Test
    public void callAndMessageTheDriver() {
        RideSeed.booking(RideSeed.signedIn(), 15);
        Host host = new Host();
        RideSeed.launch(host);
        host.tap("@frag_tracking_iv_call");
        host.tap("@frag_tracking_iv_message");
        assertTrue(host.outside().containsAll(List.of("android.intent.action.DIAL tel:+56987654321", "android.intent.action.VIEW sms:%2B56987654321")));
    }

    @Test
    public void cancelTheRideWithAReason() {
        Booking booking = RideSeed.booking(RideSeed.signedIn(), 7);
        Host host = new Host();
        DashboardActivity dashboard = RideSeed.launch(host);
        host.tap("@frag_tracking_tv_btn_cancel");
        host.tap("@btCancel"); // no reason chosen
        assertTrue(host.screen().contains(dashboard.getString(R.string.error_please_select_your_reason_for_cancellation)));
        host.tap("OK");
        host.tap("Cambié de planes");
        host.tap("@btCancel");
        assertTrue(host.screen().contains(dashboard.getString(R.string.string_conformation_cancel)));
        host.tap(dashboard.getString(R.string.string_yes));
        assertEquals(9, booking.data.get("job_status"));
        assertEquals("Cambié de planes", booking.data.get("cancel_reason"));
        assertTrue(dashboard.getCurrentFragment() instanceof HomeFragment);
    }

    @Test
    public void changeThePaymentMethodToOneThatIsNotACard() {
        Booking booking = RideSeed.booking(RideSeed.signedIn(), 7);
        Host host = new Host();
        RideSeed.launch(host);
        host.tap("@frag_tracking_tv_change");
        String offered = host.screen();
        assertTrue(offered.contains("Efectivo") && offered.contains("Cuenta corriente") && !offered.contains("Ionix"));
        host.tap("Cuenta corriente");
        host.tap("@dialog_payment_btn_choose");
        assertEquals(4, booking.data.get("payment_method_id"));
        assertEquals("Cuenta corriente", booking.data.get("payment_method"));
    }

    @Test
    public void statusTextsByJobStatus() {
        Account account = RideSeed.signedIn();
        Booking booking = RideSeed.booking(account, 0);
        Host host = new Host();
        DashboardActivity dashboard = RideSeed.launch(host);
        assertEquals(dashboard.getString(R.string.tracking_driver_accepted), RideSeed.text(host, "@frag_tracking_tv_status"));
        RideSeed.awaitSocket(host, account);
        statusChange(host, account, booking, 4);
        assertEquals(dashboard.getString(R.string.tracking_driver_arrived), RideSeed.text(host, "@frag_tracking_tv_status"));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.frag_tracking_tv_btn_cancel).getVisibility());
        statusChange(host, account, booking, 1);
        assertEquals(dashboard.getString(R.string.tracking_driver_started), RideSeed.text(host, "@frag_tracking_tv_status"));
        assertEquals(View.GONE, dashboard.findViewById(R.id.frag_tracking_tv_btn_cancel).getVisibility());
        statusChange(host, account, booking, 9);
        assertTrue(dashboard.getCurrentFragment() instanceof HomeFragment);
    }

    /** The backend tells the app a new status of the booking, as the driver's side does. */
    private static void statusChange(Host host, Account account, Booking booking, int status) {
        Host.backend().hub.push(String.valueOf(account.customerId), "driverChangeJobStatus",
                Map.of("job_id", String.valueOf(booking.jobId), "booking_for_self", 1, "job_status", String.valueOf(status)));
        host.settle(800);
    }
}
