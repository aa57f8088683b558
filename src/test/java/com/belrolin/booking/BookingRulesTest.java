/*
 * Checks the refusals and validations around booking, each test driving the screens with a Booker
 * into a case the app must reject. It asserts the message shown, read from the app's string
 * resources so the check follows the app's language. Messages arrive as dialogs, as toasts read
 * through ShadowToast, or as an EditText error, and dialogs are dismissed before the next tap.
 * Some tests end by showing that the valid case goes on to the summary.
 */
package com.belrolin.booking;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.R;
import com.belrolin.activity.AddAdditionalFieldsActivity;
import com.belrolin.activity.ConfirmBookingActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.database.CommonData;
import com.belrolin.model.additionalField.AdditionalFieldData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.Booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The checks the booking jobs rest on, and the price the device computes. */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {

    @Test
    public void bookingNowIsRefusedWhenTheBookingNeedsApproval() {
        Booker b = new Booker(true);
        // Rewrites the profile with authRequired 1 after the constructor stored 0; the rest of the
        // profile stays as before.
        b.profile(true, 1);
        b.chooseAddresses();
        b.host.tap("@btBookNow");
        // A ride for now is refused with the approval message.
        b.sees(text(b, R.string.err_no_current_booking_auth_req));
        b.host.dialog().dismiss();
        b.host.tap("@btBookLater");
        assertNotNull(b.host.find("@schedule_btn_submit")); // a later ride may still be asked for
    }

    @Test
    public void aViaPriceAboveThePriceStopsTheBooking() {
        Booker b = new Booker(true);
        b.chooseAddresses("Palacio de La Moneda", -33.4429, -70.6539); // 0.85 km: 3600 against a via price of 5000
        b.swipeTo(2);
        b.host.tap("@btBookNow");
        b.sees(text(b, R.string.err_via_control_greater));
    }

    @Test
    public void aRoutedSharedRideNeedsAPickupStillAhead() {
        Booker b = new Booker(false);
        // Must be set before chooseAddresses, which writes route type R and routing flag 1 into
        // the preferences from this field; set later, the area would keep P with routing off.
        b.airportRouting = true;
        b.chooseAddresses();
        b.swipeTo(1); // the shared van, routed to its arrival time
        b.host.tap("@btBookNow"); // arriving now means a pickup already past
        b.sees(text(b, R.string.book_msg_wrong_dropoff));
        b.host.dialog().dismiss();
        b.host.tap("@btBookLater");
        b.pickTomorrow("10", "30");
        b.host.tap("@schedule_btn_submit");
        // A pickup tomorrow at 10:30 lies ahead, so the summary opens.
        b.await(ConfirmBookingActivity.class);
    }

    @Test
    public void roundTripsAreRefusedWhereNotAllowed() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.swipeTo(1); // the shared van has no return
        b.host.tap("@tbRoundTrip");
        // On the shared van the round-trip toggle is refused with a toast.
        assertEquals(text(b, R.string.round_trip_error), ShadowToast.getTextOfLatestToast());
        // swipeTo counts swipes from the current page, so one more swipe from the shared van
        // reaches Van Exclusiva.
        b.swipeTo(1);
        b.host.tap("@tbRoundTrip");
        b.host.tap("@btBookNow"); // a personal round trip can't be for now
        b.sees(text(b, R.string.err_for_round_trip));
    }

    @Test
    public void aCorporateRoundTripForNowMustIncludeTheWait() {
        Booker b = new Booker(true);
        b.chooseAddresses();
        // On the corporate contract the round-trip toggle first asks whether the trip includes
        // waiting time.
        b.host.tap("@tbRoundTrip");
        b.host.tap("@btSubmit"); // without waiting time, the first choice
        b.host.tap("@btBookNow");
        b.sees(text(b, R.string.err_for_round_trip));
        b.host.dialog().dismiss();
        // Tapping twice turns the toggle off and on, reopening the waiting-time choice.
        b.host.tap("@tbRoundTrip");
        b.host.tap("@tbRoundTrip");
        b.host.tap(text(b, R.string.string_with_wait_time));
        b.host.tap("@btSubmit");
        // The summary names the trip as with waiting time and totals 2 × 14350 = 28700, less 2870,
        // which is 25830.
        b.toSummary();
        b.sees(text(b, R.string.string_round_trip_with_wait_time), "$25.830"); // both ways of 14350, 10% off
    }

    @Test
    public void bookingForSomeoneElseNeedsANameAPhoneAndAnEmail() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.swipeTo(2); // a fixed route: booking for someone else is offered
        b.host.tap("@book_tb_for_someone");
        // Each case leaves exactly one field invalid, paired with the resource name of the error
        // it must raise: an empty name, a three-digit phone, an email with no domain.
        String[][] cases = {{"", "912345678", "luis@mail.cl", "error_name_field_empty"},
                {"Luis Pérez", "123", "luis@mail.cl", "error_invalid_phone_number"}, {"Luis Pérez", "912345678", "luis@", "error_invalid_email"}};
        for (String[] c : cases) {
            b.host.type("@etFirstName", c[0]);
            b.host.type("@etPhoneNumber", c[1]);
            b.host.type("@etEmail", c[2]);
            b.host.tap("@btBook");
            b.sees(text(b, c[3]));
        }
        // The fields keep the last case's values, so only the email needs correcting; the name and
        // phone there are valid.
        b.host.type("@etEmail", "luis@mail.cl");
        b.host.tap("@btBook");
        b.toSummary(); // the passenger entered is the one booked for
        b.sees("Luis Pérez", "luis@mail.cl");
    }

    @Test
    public void pickupAndReturnTimesMustBeLaterThanAllowed() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.swipeTo(2);
        b.host.tap("@btBookLater");
        // The current hour and minute are picked without turning the date wheel, so the chosen
        // time is not later than now.
        Calendar now = Calendar.getInstance();
        b.host.turn("@schedule_np_hours", String.format("%02d", now.get(Calendar.HOUR_OF_DAY)));
        b.host.turn("@schedule_np_mint", String.format("%02d", now.get(Calendar.MINUTE)));
        b.host.tap("@schedule_btn_submit");
        assertEquals(text(b, R.string.error_please_select_a_pickup_time_in_the_future), ShadowToast.getTextOfLatestToast());
        b.host.dialog().dismiss();
        b.host.tap("@tbRoundTrip");
        b.host.tap("@btBookLater");
        b.pickTomorrow("10", "30");
        b.host.tap("@schedule_btn_submit");
        // The return, at 09 on the return wheels, comes before the pickup at 10:30.
        b.host.turn("@schedule_np_hours", "09");
        b.host.tap("@schedule_btn_submit");
        assertEquals(text(b, R.string.error_return_time_mustbe_greater_than_the_booking_time), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponsAreChecked() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.toSummary();
        // A single space counts as an empty code: the dialog marks the field with an error instead
        // of sending it.
        b.applyCoupon(" ");
        assertEquals(text(b, R.string.error_coupon_code_empty), ((EditText) b.host.find("@etField")).getError().toString());
        b.host.dialog().dismiss();
        b.applyCoupon("NOEXISTE");
        b.sees("El código del cupón no es válido"); // the server's message, in the app's language
        b.host.dialog().dismiss();
        b.applyCoupon("VIAJEGRATIS"); // covers the whole price: method 14 pays, no payment row
        // Method 14 is the second method in the personal profile's list.
        assertEquals(14, CommonData.getSelectedMethod().getPaymentMethodId());
        assertFalse(b.host.current().findViewById(R.id.llPaymentMode).isShown());
        b.sees("$0");
    }

    @Test
    public void additionalFieldsAreChecked() {
        Booker b = new Booker(true);
        b.chooseAddresses();
        b.toSummary();
        b.host.tap("@btConfirmBooking");
        b.sees(text(b, R.string.enter_additional_data));
        b.host.dialog().dismiss();
        b.host.tap("@tvAddFields");
        b.await(AddAdditionalFieldsActivity.class);
        // Each case breaks one field: a missing passenger RUT, a RUT differing from the accepted
        // 12.345.678-5 only in its last character, and a missing cost center.
        String[][] cases = {{"", "Obras", "error_passenger_rut_blank_validation"}, {"12.345.678-9", "Obras", "enter_valid_rut"},
                {"12.345.678-5", "", "error_cost_center_blank_validation"}};
        for (String[] c : cases) {
            b.host.type("@et_passenger_rut", c[0]);
            b.host.type("@et_cost_center", c[1]);
            b.host.tap("@bt_add");
            b.sees(text(b, c[2]));
            b.host.dialog().dismiss();
        }
        // No rejected entry is saved as the updated field data.
        assertNull(CommonData.getUpdatedAdditionalFieldData());
    }

    @Test
    public void aMandatoryPurposeOfTripIsAsked() {
        Booker b = new Booker(true);
        // Replaces the corporate field data, so the refusal can come only from the purpose of
        // trip.
        AdditionalFieldData fields = new AdditionalFieldData();
        fields.setPurposeOfTripMandatory(1); // the contract's only mandatory field
        CommonData.setAdditionalFeildData(fields);
        b.chooseAddresses();
        b.toSummary();
        b.host.tap("@btConfirmBooking");
        b.sees(text(b, R.string.enter_additional_data));
    }

    @Test
    public void eachNameSearchIsPagedAnew() {
        Booker b = new Booker(true);
        b.chooseAddresses();
        b.searchColleagues();
        b.host.type("@suggestions_et_inputs", "a"); // 20 colleagues: a page of 15, then the last 5
        b.host.scroll("@suggestions_rv");
        b.host.type("@suggestions_et_inputs", "o"); // 19 colleagues, from the list's top to its end
        RecyclerView list = (RecyclerView) b.host.find("@suggestions_rv");
        // The new list is scrolled from its top to its end; a count of 19 shows the second search
        // started its paging afresh instead of continuing after the first search's 20.
        list.scrollToPosition(0);
        b.host.settle();
        b.host.scroll("@suggestions_rv");
        assertEquals(19, list.getAdapter().getItemCount());
    }

    @Test
    public void cancellingWhenNoDriverIsFoundEndsTheBooking() {
        Booker b = new Booker(false);
        // Drivers stay busy so the no-driver screen appears after the search.
        b.host.driversBusy(true);
        b.chooseAddresses();
        b.toSummary();
        Booking booking = b.confirm();
        b.host.settle(3000);
        b.host.tap("@no_driver_tv_cancel");
        b.await(DashboardActivity.class);
        // Cancelling sets the backend status to 9 and clears the job id cached in the user
        // details, so no ride stays current.
        assertEquals(9, booking.data.get("job_status"));
        assertNull(CommonData.getUserDetail().getData().getJobId());
    }

    /**
     * Reads a string resource through the current activity, in the locale the screens use.
     */
    private static String text(Booker b, int id) {
        return b.host.current().getString(id);
    }

    /**
     * Resolves a string resource by name; getIdentifier returns 0 for an unknown name, and
     * getString(0) then throws Resources.NotFoundException, failing the test.
     */
    private static String text(Booker b, String name) {
        return text(b, b.host.app.getResources().getIdentifier(name, "string", b.host.app.getPackageName()));
    }
}
