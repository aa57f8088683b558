package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.RideDetailsActivity;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.fragment.MyBookingFragment;
import com.belrolin.fragment.TrackingFragment;
import com.belrolin.database.CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Account;
import backend.Booking;
import host.Host;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp") // the rows the tests tap are on the screen
public class MyBookingsTest {

    @Test
    public void listsSortRefreshAndMorePages() {
        Account account = RideSeed.signedIn();
        Booking scheduled = scheduled(account, "2026-12-20 09:00:00");
        Booking past = null;
        for (int day = 1; day <= 25; day++)
            past = pickupOn(RideSeed.booking(account, 2), String.format("2026-11-%02d 08:00:00", day));
        Booking current = RideSeed.booking(account, 7);
        Host host = new Host();
        open(host);
        assertEquals(1, rows(host));
        assertEquals("#" + scheduled.jobId, firstRow(host, R.id.tvID));
        host.tap("@rbCurrentRide");
        assertEquals(1, rows(host));
        assertEquals(String.valueOf(current.jobId), firstRow(host, R.id.tvJobId));
        host.tap("@rbRideHistory");
        assertEquals(20, rows(host));
        assertEquals(String.valueOf(past.jobId), firstRow(host, R.id.tvJobId)); // newest first
        host.scroll("@rvBookings");
        assertEquals(25, rows(host));
        host.tap("@bookings_iv_sort");
        assertEquals(20, rows(host));
        assertEquals(String.valueOf(past.jobId - 24), firstRow(host, R.id.tvJobId)); // oldest first
        Booking older = pickupOn(RideSeed.booking(account, 9), "2026-10-31 08:00:00");
        host.pull("@swipeRefresh");
        assertEquals(String.valueOf(older.jobId), firstRow(host, R.id.tvJobId));
    }

    @Test
    public void upcomingBookingActions() {
        Account account = RideSeed.signedIn();
        Booking airport = scheduled(account, "2026-12-20 09:00:00");
        airport.data.put("type_of_trip", "Z");
        airport.data.put("payment_status", 1);
        airport.data.put("discard_from_group", 1);
        airport.data.put("qr_link", "http://127.0.0.1:" + Host.backend().port() + "/files/qr.png");
        Booking later = scheduled(account, "2026-12-24 18:00:00");
        RideSeed.booking(account, 7);
        Host host = new Host();
        DashboardActivity dashboard = open(host);

        host.tap("@tvScanQR");
        assertNotNull(host.find("@qr_code_iv_code"));
        host.tap("@qr_code_iv_close");
        host.tap("@upcoming_tv_boarding_clickable");
        WebviewActivity boarding = host.await(WebviewActivity.class, 5000);
        assertEquals(106, boarding.getIntent().getIntExtra("webview_open_for", 0));
        assertEquals("http://www.ridecompany.example/instructivo/embarque.html", shadowOf((android.webkit.WebView) boarding.findViewById(R.id.webView)).getLastLoadedUrl());
        host.back();

        host.tap("@item_booking_btn_change"); // the later booking's: the paid one can't change
        host.tap("Cuenta corriente");
        host.tap("@dialog_payment_btn_choose");
        assertEquals(4, later.data.get("payment_method_id"));

        host.tap("@btCancel");
        host.tap("Reservé por error");
        host.tap("@btCancel");
        host.tap(dashboard.getString(R.string.string_yes));
        assertEquals(9, later.data.get("job_status"));
        assertEquals(1, rows(host));
        assertEquals("#" + airport.jobId, firstRow(host, R.id.tvID));
    }

    @Test
    public void openACurrentBookingInTracking() {
        Account account = RideSeed.signedIn();
        Booking first = RideSeed.booking(account, 7);
        RideSeed.booking(account, 15);
        Host host = new Host();
        open(host);
        host.tap("@rbCurrentRide");
        RideSeed.tapRow(host, 1);
        DashboardActivity dashboard = host.await(DashboardActivity.class, 5000);
        assertTrue(dashboard.getCurrentFragment() instanceof TrackingFragment);
        assertEquals(String.valueOf(first.jobId), CommonData.getUserDetail().getData().getJobId());
        assertEquals(dashboard.getString(R.string.tracking_driver_accepted), RideSeed.text(host, "@frag_tracking_tv_status"));
    }

    @Test
    public void pastRideDetailsOnlyForCompletedOrCancelled() {
        Account account = RideSeed.signedIn();
        Booking declined = RideSeed.booking(account, 8);
        Booking completed = RideSeed.booking(account, 2);
        completed.data.put("actual_job_address", "Terminal nacional, Aeropuerto SCL");
        completed.data.put("total_distance_travelled", "15.8");
        completed.data.put("total_time_travelled", 2280);
        completed.data.put("payment_amount", 18500);
        RideSeed.booking(account, 7);
        Host host = new Host();
        open(host);
        host.tap("@rbRideHistory");
        RideSeed.tapRow(host, 1); // declined
        assertTrue(host.current() instanceof DashboardActivity);
        host.settle(1500); // the rows take one tap per 1.5 s
        RideSeed.tapRow(host, 0);
        RideDetailsActivity details = host.await(RideDetailsActivity.class, 5000);
        assertEquals("Pedro Soto", RideSeed.text(host, "@tvName"));
        assertEquals("Terminal nacional, Aeropuerto SCL", RideSeed.text(host, "@tvTo"));
        assertEquals("15.8 " + details.getString(R.string.string_kms), RideSeed.text(host, "@tvRideDistance"));
        assertEquals("38 " + details.getString(R.string.string_min), RideSeed.text(host, "@tvRideTime"));
        assertTrue(RideSeed.text(host, "@tvTotalAmount").endsWith("18.500"));
    }

    /** The dashboard (tracking the current ride), then the drawer's "My bookings". */
    private static DashboardActivity open(Host host) {
        DashboardActivity dashboard = RideSeed.launch(host);
        dashboard.onItemClick(1);
        host.settle();
        assertTrue(dashboard.getCurrentFragment() instanceof MyBookingFragment);
        return dashboard;
    }

    private static Booking scheduled(Account account, String pickup) {
        Booking booking = pickupOn(RideSeed.booking(account, 6), pickup);
        booking.data.put("schedule_ride", 1);
        return booking;
    }

    private static Booking pickupOn(Booking booking, String pickup) {
        booking.data.put("job_pickup_datetime", pickup);
        return booking;
    }

    private static int rows(Host host) {
        host.settle(300);
        RecyclerView list = (RecyclerView) host.find("@rvBookings");
        return list.getAdapter().getItemCount();
    }

    private static String firstRow(Host host, int id) {
        RecyclerView list = (RecyclerView) host.find("@rvBookings");
        View row = list.getLayoutManager().findViewByPosition(0);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
