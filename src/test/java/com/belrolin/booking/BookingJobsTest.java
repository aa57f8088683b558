package com.belrolin.booking;

import com.belrolin.activity.AddAdditionalFieldsActivity;
import com.belrolin.activity.ConfirmBookingActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.NameSuggestionsActivity;
import com.belrolin.activity.SplashActivity;
import com.belrolin.database.CommonData;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import backend.Booking;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The booking jobs C6..C15, each from the screen the user reaches it from. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    /** Plaza de Armas to the airport: 17.56 road km, 35 min, one toll on the way. */
    @Test
    public void c6ChoosesAServiceAndSeesItsPrice() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.host.settle(1000);
        assertTrue(b.host.screen().contains("$17.992")); // variable: 1000 + 700/km + 100/min + the toll's 1200
        b.host.swipe("@myviewpager", "left");
        b.host.swipe("@myviewpager", "left");
        assertTrue(b.host.screen().contains("$14.300")); // Van Exclusiva: fixed 13100 + toll, per passenger
        b.host.tap("@tvPassengers");
        b.host.tap("3");
        b.host.tap("@btSelect");
        assertTrue(b.host.screen().contains("$42.900"));
    }

    @Test
    public void c7BookNowOpensTheSummary() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.host.tap("@btBookNow");
        assertNotNull(b.host.await(ConfirmBookingActivity.class, 5000));
        String screen = b.host.screen();
        assertTrue(screen.contains("Plaza de Armas, Santiago") && screen.contains("Aeropuerto Arturo Merino Benítez"));
        assertTrue(screen.contains("$17.992") && screen.contains("Efectivo") && screen.contains("35 min"));
    }

    @Test
    public void c8SchedulesARide() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.host.tap("@btBookLater");
        String tomorrow = pickTomorrow(b.host, "10", "30");
        b.host.tap("@schedule_btn_submit");
        assertNotNull(b.host.await(ConfirmBookingActivity.class, 5000));
        b.host.settle(1000);
        b.host.tap("@btConfirmBooking");
        assertNotNull(b.host.await(DashboardActivity.class, 5000));
        assertTrue(b.host.current().getIntent().getBooleanExtra("intent_is_bookings_need_to_open", false));
        b.host.settle(2500);
        Map<String, Object> booking = b.lastBooking().data;
        assertEquals("1", booking.get("schedule_ride"));
        assertEquals(tomorrow + " 10:30", booking.get("pick_datetime_string"));
        assertEquals(6, booking.get("job_status")); // a scheduled ride waits: no driver is dispatched now
    }

    @Test
    public void c9BooksARoundTripWithItsDiscount() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.host.swipe("@myviewpager", "left");
        b.host.swipe("@myviewpager", "left");
        b.host.tap("@tbRoundTrip");
        b.host.tap("@btBookLater");
        pickTomorrow(b.host, "10", "30");
        b.host.tap("@schedule_btn_submit");
        b.host.pick("@schedule_np_hours", "18");
        b.host.tap("@schedule_btn_submit");
        assertNotNull(b.host.await(ConfirmBookingActivity.class, 5000));
        String screen = b.host.screen();
        assertTrue(screen.contains("- $2.860") && screen.contains("$25.740")); // 10% off each way of 14300
        b.host.settle(1000);
        b.host.tap("@btConfirmBooking");
        Map<String, Object> booking = b.lastBooking().data;
        assertEquals(1, booking.get("is_round_trip"));
        assertEquals("25740", booking.get("estimated_payment_cost"));
        assertEquals("12870", booking.get("estimated_payment_cost_return"));
        assertNotNull(booking.get("return_date_time"));
    }

    @Test
    public void c10BooksForAColleagueFoundByName() {
        Booker b = new Booker(true);
        b.chooseAddresses();
        b.host.tap("@book_tb_for_someone");
        b.host.tap("@etFirstName");
        assertNotNull(b.host.await(NameSuggestionsActivity.class, 3000));
        b.host.type("@suggestions_et_inputs", "pau");
        b.host.settle(1000);
        b.host.tap("Paula Vergara");
        b.host.tap("@btBook");
        b.host.tap("@btBookNow");
        assertNotNull(b.host.await(ConfirmBookingActivity.class, 5000));
        assertTrue(b.host.screen().contains("Paula Vergara"));
        b.host.tap("@tvAddFields");
        b.host.type("@et_passenger_rut", "11.111.111-1");
        b.host.type("@et_applicant_rut", "12.345.678-5");
        b.host.type("@et_cost_center", "Obras");
        b.host.tap("@bt_add");
        b.host.settle(1000);
        b.host.tap("@btConfirmBooking");
        assertNotNull(b.host.await(DashboardActivity.class, 8000)); // a driver accepted
        Map<String, Object> booking = b.lastBooking().data;
        assertEquals("1", booking.get("booking_for"));
        assertEquals("Paula Vergara", booking.get("full_name"));
        assertEquals("502", booking.get("passenger_id"));
        assertEquals("11.111.111-1", booking.get("passenger_rut"));
    }

    @Test
    public void c11ConfirmsAndADriverAccepts() {
        Booker b = new Booker(false);
        Booking booking = confirmNow(b);
        assertEquals("1", booking.data.get("service_type"));
        assertEquals("17992", booking.data.get("estimated_payment_cost"));
        assertEquals(1, booking.data.get("payment_method_id"));
        assertNotNull(b.host.await(DashboardActivity.class, 8000));
        assertEquals(7, booking.data.get("job_status"));
        assertEquals(String.valueOf(booking.jobId), CommonData.getUserDetail().getData().getJobId());
    }

    @Test
    public void c12AppliesAndRemovesACoupon() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.host.tap("@btBookNow");
        assertNotNull(b.host.await(ConfirmBookingActivity.class, 5000));
        applyCoupon(b.host, "bienvenido20");
        assertTrue(b.host.screen().contains("- $3.000") && b.host.screen().contains("$14.992")); // 20%, capped at 3000
        b.host.tap("@confirm_tv_cupon_eliminar");
        assertFalse(b.host.screen().contains("$14.992"));
        applyCoupon(b.host, "BIENVENIDO20");
        b.host.settle(1000);
        b.host.tap("@btConfirmBooking");
        assertNotNull(b.host.await(DashboardActivity.class, 8000));
        Map<String, Object> booking = b.lastBooking().data;
        assertEquals("BIENVENIDO20", booking.get("discount_code"));
        assertEquals("14992", booking.get("estimated_payment_cost"));
    }

    @Test
    public void c13EntersTheCorporateFields() {
        Booker b = new Booker(true);
        b.chooseAddresses();
        b.host.settle(1000);
        assertTrue(b.host.screen().contains("$14.350")); // contract 101: fixed 13000 + the route's own toll of 1350
        b.host.tap("@btBookNow");
        assertNotNull(b.host.await(ConfirmBookingActivity.class, 5000));
        b.host.tap("@tvAddFields");
        assertNotNull(b.host.await(AddAdditionalFieldsActivity.class, 3000));
        assertTrue(b.host.screen().contains("12.345.678-5"));
        b.host.type("@et_cost_center", "Obras Norte");
        b.host.tap("@bt_add");
        assertNotNull(b.host.await(ConfirmBookingActivity.class, 3000));
        assertEquals("Obras Norte", b.account.employeeDetails.get("cost_center"));
        b.host.settle(1000);
        b.host.tap("@btConfirmBooking");
        assertNotNull(b.host.await(DashboardActivity.class, 8000));
        assertEquals("Obras Norte", b.lastBooking().data.get("cost_center"));
        assertEquals("12.345.678-5", b.lastBooking().data.get("passenger_rut"));
    }

    @Test
    public void c14NoDriverFoundRetriesThenReschedules() {
        Booker b = new Booker(false);
        Booking[] busy = {b.busyDriver(101), b.busyDriver(102)};
        try {
            Booking booking = confirmNow(b);
            b.host.settle(3000);
            assertTrue(b.host.screen().contains("No hay conductores disponibles en este momento."));
            b.host.tap("@no_driver_btn_retry");
            b.host.settle(3000);
            assertTrue(b.host.screen().contains("No hay conductores disponibles en este momento."));
            b.host.tap("@no_driver_btn_schedule");
            assertNotNull(b.host.await(DashboardActivity.class, 3000));
            assertEquals("1", booking.data.get("schedule_ride"));
            assertEquals(6, booking.data.get("job_status"));
        } finally {
            for (Booking ride : busy)
                ride.data.put("job_status", 2);
        }
    }

    @Test
    public void c15RemindsOfAScheduledBooking() {
        Booker b = new Booker(false);
        Booking booking = b.backend.state.addBooking(b.account);
        booking.data.put("job_pickup_address", "Plaza de Armas, Santiago");
        booking.data.put("job_address", "Aeropuerto Arturo Merino Benítez");
        booking.data.put("pick_datetime_string", "19/12/2026 10:30");
        booking.data.put("is_round_trip", 1);
        // The reminder push (flag 28) as the notification opens the app with it.
        b.host.start(new Intent(b.host.app, SplashActivity.class).putExtra("intent_is_from_notification", true)
                .putExtra("intent_notification_flag", 28).putExtra("job_id", String.valueOf(booking.jobId))
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNotNull(b.host.await(DashboardActivity.class, 8000));
        b.host.settle(1500);
        String screen = b.host.screen();
        assertTrue(screen.contains(String.valueOf(booking.jobId)) && screen.contains("19/12/2026 10:30"));
        assertTrue(screen.contains("Plaza de Armas, Santiago") && screen.contains("Aeropuerto Arturo Merino Benítez"));
    }

    /** Book now and confirm (paid in cash): the booking as the stand-in stored it. */
    static Booking confirmNow(Booker b) {
        b.chooseAddresses();
        b.host.tap("@btBookNow");
        assertNotNull(b.host.await(ConfirmBookingActivity.class, 5000));
        b.host.settle(1000);
        b.host.tap("@btConfirmBooking");
        return b.lastBooking();
    }

    /** Turns the schedule dialog's wheels to tomorrow at hour:minute; the date as the stand-in shows it. */
    static String pickTomorrow(Host host, String hour, String minute) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, 1);
        host.pick("@schedule_np_date", new SimpleDateFormat("dd/MM/yy").format(day.getTime()));
        host.pick("@schedule_np_hours", hour);
        host.pick("@schedule_np_mint", minute);
        return new SimpleDateFormat("dd/MM/yyyy").format(day.getTime());
    }

    static void applyCoupon(Host host, String code) {
        host.tap("@confirm_tv_coupon_apply");
        host.type("@etField", code);
        host.tap("@btPositive");
    }
}
