/*
 * Checks the My bookings list in its upcoming, current and history tabs against bookings seeded
 * straight into the backend. Helpers from RideTestBase sign in, create bookings by job status and
 * launch the Dashboard; open() then switches to the bookings fragment through the drawer. rows and
 * firstRow read the RecyclerView directly rather than the screen dump. The tests pin which
 * statuses land in which tab, the 20-row first page of history with more loaded on scroll, the
 * sort and refresh order, and the actions on an upcoming row: boarding page, payment change, QR
 * code and cancel.
 */
package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.RideDetailsActivity;
import com.belrolin.activity.WebviewActivity;
import com.belrolin.database.CommonData;
import com.belrolin.fragment.MyBookingFragment;
import com.belrolin.fragment.TrackingFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.Account;
import backend.Billing;
import backend.Booking;
import backend.PaymentRoutes;
import host.Host;

import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h1000dp") // the rows the tests tap are on the screen
public class MyBookingsTest extends RideTestBase {

    @Test
    public void listsSortRefreshAndMorePages() {
        Account account = signedIn();
        // Seeds one upcoming, twenty-five past and one current booking; the past ones get pickups
        // on days 1 to 25, so past ends as the newest, and the sort assertion relies on their job
        // ids being consecutive.
        Booking scheduled = scheduled(account, "2026-12-20 09:00:00");
        Booking past = null;
        for (int day = 1; day <= 25; day++)
            past = pickupOn(booking(account, 2), String.format("2026-11-%02d 08:00:00", day));
        Booking current = booking(account, 7);
        open();
        assertEquals(1, rows());
        assertEquals("#" + scheduled.jobId, firstRow(R.id.tvID));
        host.tap("@rbCurrentRide");
        assertEquals(1, rows());
        assertEquals(String.valueOf(current.jobId), firstRow(R.id.tvJobId));
        host.tap("@rbRideHistory");
        // History shows a first page of 20 rows; the scroll loads the remaining 5.
        assertEquals(20, rows());
        assertEquals(String.valueOf(past.jobId), firstRow(R.id.tvJobId)); // newest first
        host.scroll("@rvBookings");
        assertEquals(25, rows());
        // The sort toggle reloads from the first page in oldest-first order, so the top row is the
        // day-1 booking, 24 ids below past.
        host.tap("@bookings_iv_sort");
        assertEquals(20, rows());
        assertEquals(String.valueOf(past.jobId - 24), firstRow(R.id.tvJobId)); // oldest first
        // A status 9 booking dated before all others is added afterwards; after the pull to
        // refresh it must head the list, so the refresh reloads while keeping the oldest-first
        // order.
        Booking older = pickupOn(booking(account, 9), "2026-10-31 08:00:00");
        host.pull("@swipeRefresh");
        assertEquals(String.valueOf(older.jobId), firstRow(R.id.tvJobId));
    }

    @Test
    public void upcomingBookingActions() {
        Account account = signedIn();
        Booking airport = scheduled(account, "2026-12-24 18:00:00");
        airport.data.put("type_of_trip", "Z"); // a grouped trip, as its fare makes it
        PaymentRoutes.storeCard(account, "4509953566233704", "ANA ROJAS", 11, 2030);
        Booking earlier = scheduled(account, "2026-12-20 09:00:00");
        DashboardActivity dashboard = open(); // home first: it loads the booking profile that a change of payment reads

        // The boarding link opens the web view with 106 as webview_open_for and loads the boarding
        // instructions page from the local backend's port.
        host.tap("@upcoming_tv_boarding_clickable");
        WebviewActivity boarding = host.await(WebviewActivity.class, 5000);
        assertEquals(106, boarding.getIntent().getIntExtra("webview_open_for", 0));
        assertEquals("http://127.0.0.1:" + Host.backend().port() + "/instructivo/embarque.html",
                shadowOf((WebView) boarding.findViewById(R.id.webView)).getLastLoadedUrl());
        host.back();

        host.tap("@item_booking_btn_change"); // the first row's (latest first): the airport booking
        // Choosing the account payment stores payment_method_id 4 on the booking.
        host.tap("Cuenta corriente");
        host.tap("@dialog_payment_btn_choose");
        assertEquals(4, airport.data.get("payment_method_id"));

        Billing.paid = true; // paid by card, the grouped trip gets its boarding QR code
        host.tap("@item_booking_btn_change");
        host.tap("Visa ••••3704");
        host.tap("@dialog_payment_btn_choose");
        host.settle(1000);
        // After the card change the row offers the QR scan, whose dialog must show the code image
        // before it is closed.
        host.tap("@tvScanQR");
        assertNotNull(host.find("@qr_code_iv_code"));
        host.tap("@qr_code_iv_close");

        // Cancel first opens the reasons; a reason is picked, cancel is tapped again and yes
        // confirms. The booking gets job_status 9 and leaves the upcoming list, leaving earlier as
        // its only row.
        host.tap("@btCancel");
        host.tap("Reservé por error");
        host.tap("@btCancel");
        host.tap(dashboard.getString(R.string.string_yes));
        host.settle(1000);
        assertEquals(9, airport.data.get("job_status"));
        assertEquals(1, rows());
        assertEquals("#" + earlier.jobId, firstRow(R.id.tvID));
    }

    @Test
    public void openACurrentBookingInTracking() {
        Account account = signedIn();
        // Two current bookings, statuses 7 and 15; tapping the second row is expected to open
        // first, the status 7 one, whose tracking status reads as accepted by the driver.
        Booking first = booking(account, 7);
        booking(account, 15);
        open();
        host.tap("@rbCurrentRide");
        tapRow(1);
        host.settle(2000); // the Dashboard is started anew (CLEAR_TOP) and opens the ride
        DashboardActivity dashboard = host.await(DashboardActivity.class, 5000);
        assertTrue(dashboard.getCurrentFragment() instanceof TrackingFragment);
        // The opened ride's job id is stored in the saved user details.
        assertEquals(String.valueOf(first.jobId), CommonData.getUserDetail().getData().getJobId());
        assertEquals(dashboard.getString(R.string.tracking_driver_accepted), text("@frag_tracking_tv_status"));
    }

    @Test
    public void pastRideDetailsOnlyForCompletedOrCancelled() {
        Account account = signedIn();
        // History is expected to hold the status 8 and status 2 bookings; the status 7 one goes to
        // current rides.
        booking(account, 8);
        Booking completed = booking(account, 2);
        // Fields the details screen shows: 2280 s of travel is displayed as 38 min (2280 / 60),
        // and the amount 18500 is shown ending in 18.500.
        completed.data.putAll(Map.of("actual_job_address", "Terminal nacional, Aeropuerto SCL", "total_distance_travelled", "15.8",
                "total_time_travelled", 2280, "payment_amount", 18500));
        booking(account, 7);
        open();
        host.tap("@rbRideHistory");
        tapRow(1); // declined
        assertTrue(host.current() instanceof DashboardActivity);
        host.settle(1500); // the rows take one tap per 1.5 s
        tapRow(0);
        RideDetailsActivity details = host.await(RideDetailsActivity.class, 5000);
        assertEquals("Pedro Soto", text("@tvName"));
        assertEquals("Terminal nacional, Aeropuerto SCL", text("@tvTo"));
        assertEquals("15.8 " + details.getString(R.string.string_kms), text("@tvRideDistance"));
        assertEquals("38 " + details.getString(R.string.string_min), text("@tvRideTime"));
        assertTrue(text("@tvTotalAmount").endsWith("18.500"));
    }

    /** The dashboard (tracking the current ride), then the drawer's "My bookings". */
    private DashboardActivity open() {
        DashboardActivity dashboard = launch();
        dashboard.onItemClick(1);
        host.settle();
        assertTrue(dashboard.getCurrentFragment() instanceof MyBookingFragment);
        return dashboard;
    }

    /**
     * A status 6 booking with schedule_ride set is what the upcoming tab lists in these tests.
     */
    private static Booking scheduled(Account account, String pickup) {
        Booking booking = pickupOn(booking(account, 6), pickup);
        booking.data.put("schedule_ride", 1);
        return booking;
    }

    private static Booking pickupOn(Booking booking, String pickup) {
        booking.data.put("job_pickup_datetime", pickup);
        return booking;
    }

    /**
     * Lets pending loads settle for 300 ms, then counts the adapter's items, which include rows
     * not laid out on screen.
     */
    private int rows() {
        host.settle(300);
        return ((RecyclerView) host.find("@rvBookings")).getAdapter().getItemCount();
    }

    private String firstRow(int id) {
        // Reads the view at adapter position 0 from the layout manager; it is null unless that row
        // is laid out.
        View row = ((RecyclerView) host.find("@rvBookings")).getLayoutManager().findViewByPosition(0);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
