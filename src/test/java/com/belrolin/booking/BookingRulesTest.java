package com.belrolin.booking;

import android.widget.EditText;

import com.belrolin.R;
import com.belrolin.activity.AddAdditionalFieldsActivity;
import com.belrolin.activity.ConfirmBookingActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.database.CommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The checks the booking jobs rest on, and the price the device computes. */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {

    @Test
    public void bookingNowIsRefusedWhenTheBookingNeedsApproval() {
        Booker b = new Booker(true);
        b.profile(true, 1);
        b.chooseAddresses();
        b.host.tap("@btBookNow");
        assertTrue(b.host.screen().contains(text(b, R.string.err_no_current_booking_auth_req)));
        b.host.dialog().dismiss();
        b.host.tap("@btBookLater");
        assertNotNull(b.host.find("@schedule_btn_submit")); // a later ride may still be asked for
    }

    @Test
    public void aViaPriceAboveThePriceStopsTheBooking() {
        Booker b = new Booker(true);
        b.chooseAddresses("Palacio de La Moneda", -33.4429, -70.6539); // 0.85 km: 3600 against a via price of 5000
        b.host.swipe("@myviewpager", "left");
        b.host.swipe("@myviewpager", "left");
        b.host.tap("@btBookNow");
        assertTrue(b.host.screen().contains(text(b, R.string.err_via_control_greater)));
    }

    @Test
    public void aRoutedSharedRideNeedsAPickupStillAhead() {
        Booker b = new Booker(false);
        b.airportRouting = true;
        b.chooseAddresses();
        b.host.swipe("@myviewpager", "left"); // the shared van, routed to the arrival time
        b.host.tap("@btBookNow"); // arriving now means a pickup already past
        assertTrue(b.host.screen().contains(text(b, R.string.book_msg_wrong_dropoff)));
        b.host.dialog().dismiss();
        b.host.tap("@btBookLater");
        BookingJobsTest.pickTomorrow(b.host, "10", "30");
        b.host.tap("@schedule_btn_submit");
        assertNotNull(b.host.await(ConfirmBookingActivity.class, 5000));
    }

    @Test
    public void roundTripsAreRefusedWhereNotAllowed() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.host.swipe("@myviewpager", "left"); // the shared van has no return
        b.host.tap("@tbRoundTrip");
        assertEquals(text(b, R.string.round_trip_error), ShadowToast.getTextOfLatestToast());
        b.host.swipe("@myviewpager", "left");
        b.host.tap("@tbRoundTrip");
        b.host.tap("@btBookNow"); // a personal round trip can't be for now
        assertTrue(b.host.screen().contains(text(b, R.string.err_for_round_trip)));
    }

    @Test
    public void pickupAndReturnTimesMustBeLaterThanAllowed() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.host.swipe("@myviewpager", "left");
        b.host.swipe("@myviewpager", "left");
        b.host.tap("@btBookLater");
        java.util.Calendar now = java.util.Calendar.getInstance();
        b.host.pick("@schedule_np_hours", String.format("%02d", now.get(java.util.Calendar.HOUR_OF_DAY)));
        b.host.pick("@schedule_np_mint", String.format("%02d", now.get(java.util.Calendar.MINUTE)));
        b.host.tap("@schedule_btn_submit");
        assertEquals(text(b, R.string.error_please_select_a_pickup_time_in_the_future), ShadowToast.getTextOfLatestToast());
        b.host.dialog().dismiss();
        b.host.tap("@tbRoundTrip");
        b.host.tap("@btBookLater");
        BookingJobsTest.pickTomorrow(b.host, "10", "30");
        b.host.tap("@schedule_btn_submit");
        b.host.pick("@schedule_np_hours", "09");
        b.host.tap("@schedule_btn_submit");
        assertEquals(text(b, R.string.error_return_time_mustbe_greater_than_the_booking_time), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponsAreChecked() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.host.tap("@btBookNow");
        assertNotNull(b.host.await(ConfirmBookingActivity.class, 5000));
        BookingJobsTest.applyCoupon(b.host, " ");
        assertEquals(text(b, R.string.error_coupon_code_empty), ((EditText) b.host.find("@etField")).getError().toString());
        b.host.dialog().dismiss();
        BookingJobsTest.applyCoupon(b.host, "NOEXISTE");
        assertTrue(b.host.screen().contains("The coupon code is not valid"));
        b.host.dialog().dismiss();
        BookingJobsTest.applyCoupon(b.host, "VIAJEGRATIS"); // covers the whole price: paid by method 14, no payment row
        assertEquals(14, CommonData.getSelectedMethod().getPaymentMethodId());
        assertFalse(b.host.current().findViewById(R.id.llPaymentMode).isShown());
        assertTrue(b.host.screen().contains("$0"));
    }

    @Test
    public void additionalFieldsAreChecked() {
        Booker b = new Booker(true);
        b.chooseAddresses();
        b.host.tap("@btBookNow");
        assertNotNull(b.host.await(ConfirmBookingActivity.class, 5000));
        b.host.tap("@btConfirmBooking");
        assertTrue(b.host.screen().contains(text(b, R.string.enter_additional_data)));
        b.host.dialog().dismiss();
        b.host.tap("@tvAddFields");
        assertNotNull(b.host.await(AddAdditionalFieldsActivity.class, 3000));
        String[][] cases = {{"", "Obras", "error_passenger_rut_blank_validation"}, {"12.345.678-9", "Obras", "enter_valid_rut"},
                {"12.345.678-5", "", "error_cost_center_blank_validation"}};
        for (String[] c : cases) {
            b.host.type("@et_passenger_rut", c[0]);
            b.host.type("@et_cost_center", c[1]);
            b.host.tap("@bt_add");
            int message = b.host.app.getResources().getIdentifier(c[2], "string", b.host.app.getPackageName());
            assertTrue(c[2], b.host.screen().contains(text(b, message)));
            b.host.dialog().dismiss();
        }
        assertNull(CommonData.getUpdatedAdditionalFieldData());
    }

    @Test
    public void theDeviceAppliesTheMinimumFare() {
        Booker b = new Booker(false);
        b.chooseAddresses("Palacio de La Moneda", -33.4429, -70.6539);
        b.host.settle(1000);
        assertTrue(b.host.screen().contains("$4.000")); // 1000 + 700/km x 0.85 km + 100/min: below the minimum fare
    }

    @Test
    public void cancellingWhenNoDriverIsFoundEndsTheBooking() {
        Booker b = new Booker(false);
        Booking[] busy = {b.busyDriver(101), b.busyDriver(102)};
        try {
            Booking booking = BookingJobsTest.confirmNow(b);
            b.host.settle(3000);
            b.host.tap("@no_driver_tv_cancel");
            assertNotNull(b.host.await(DashboardActivity.class, 3000));
            assertEquals(9, booking.data.get("job_status"));
            assertNull(CommonData.getUserDetail().getData().getJobId());
        } finally {
            for (Booking ride : busy)
                ride.data.put("job_status", 2);
        }
    }

    private static String text(Booker b, int id) {
        return b.host.current().getString(id);
    }
}
