/*
 * Drives the passenger app through each booking job under Robolectric. Each test starts from a new
 * Booker, which signs in, opens the dashboard and stores a booking profile, then taps, types and
 * swipes through the screens a user would. Each test then checks what the screen shows or the
 * booking map the backend recorded on confirmation. Every Booker clears the CommonData cache and
 * ends the rides left by earlier tests, so the tests do not depend on their order. Prices are
 * asserted as the app formats them, with a dot between thousands.
 */
package com.belrolin.booking;

import com.belrolin.R;
import com.belrolin.SignedIn;
import com.belrolin.activity.AddAdditionalFieldsActivity;
import com.belrolin.activity.ConfirmBookingActivity;
import com.belrolin.activity.CorporateContactsActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.database.CommonData;
import com.belrolin.fragment.HomeFragment;
import com.belrolin.model.common.CreateBookingData;
import com.belrolin.model.route.FinalResultReturn;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.Booking;
import backend.BookingProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The booking jobs C6..C15, each from the screen the user reaches it from. Plaza de Armas to the airport: 17.56 km, 35 min, a toll. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    @Test
    public void c6ChoosesAServiceAndSeesItsPrice() {
        // A personal booker: contract 1, with cash, method 1, as the default payment and prices
        // shown.
        Booker b = new Booker(false);
        b.chooseAddresses();
        // 17.56 km × 700 is 12292 and 35 min × 100 is 3500, so 1000 + 12292 + 3500 + 1200 = 17992.
        b.sees("$17.992"); // variable: 1000 + 700/km + 100/min + the toll's 1200
        // swipeTo(2) swipes left twice from the first page, past the shared van.
        b.swipeTo(2);
        b.sees("$14.300"); // Van Exclusiva: fixed 13100 + the toll, per passenger
        b.host.tap("@tvPassengers");
        b.host.tap("3");
        b.host.tap("@btSelect");
        // Three passengers at 14300 each give 42900.
        b.sees("$42.900");
    }

    @Test
    public void c6ARouteResultKeepsItsPricesThroughAParcel() {
        Gson gson = new Gson();
        FinalResultReturn route = gson.fromJson("{\"price\":18000,\"time_of_trip_price\":120,\"price_list\":[{\"itemOfCharge\":"
                + "[{\"item_of_charge_id\":3,\"price\":1500,\"toll_charge_way\":1}]}]}", FinalResultReturn.class);
        // The setters fill fields the JSON leaves empty, each with a distinct value, so a field
        // written or read out of order in the Parcel would change the JSON.
        route.setFixedPrice(18000);
        route.setPriceTotal(36000);
        route.setViaControlledPriceTotal(2000);
        route.setViaControlledPriceForServer(4000);
        route.setPerTollPrice(1500);
        route.setTollChargeWay(1);
        // Comparing Gson's output before and after a round trip through a Parcel and CREATOR
        // checks every serialized field at once, without naming them.
        assertEquals(gson.toJson(route), gson.toJson(SignedIn.parcelled(route, FinalResultReturn.CREATOR)));
    }

    @Test
    public void c8SchedulesARide() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        // scheduleTomorrow returns the date as dd/MM/yyyy, the form the booking's
        // pick_datetime_string is compared in below.
        String tomorrow = b.scheduleTomorrow();
        // Booking.data is a live map, so asserts made after later waits see the backend's updates
        // to this booking.
        Map<String, Object> booking = b.confirm().data;
        b.await(DashboardActivity.class);
        // The dashboard is reopened with an extra asking it to open the bookings list.
        assertTrue(b.host.current().getIntent().getBooleanExtra("intent_is_bookings_need_to_open", false));
        assertEquals("1", booking.get("schedule_ride"));
        assertEquals(tomorrow + " 10:30", booking.get("pick_datetime_string"));
        // The wait gives the time in which a ride for now would have been dispatched.
        b.host.settle(2500);
        assertEquals(6, booking.get("job_status")); // no driver is dispatched for a later ride
    }

    @Test
    public void c8ALaterRideLeavesTheNextDashboardOnHome() {
        Booker b = new Booker(false);
        // Adds employee data under a second id, 102, to the account's profile before switching to
        // a business contract; a personal booker's profile has none otherwise.
        BookingProfile.of(b.account).employees.put(102, new Gson().fromJson("{id:78,status:1}", JsonObject.class));
        b.chooseAddresses();
        b.scheduleTomorrow();
        b.confirm();
        b.await(DashboardActivity.class);
        // Leaves the bookings list, then goes through the account menu to the business profile and
        // its contracts, tapping the localized menu labels.
        b.host.tap("@tvBack");
        b.host.tap(b.host.app.getString(R.string.string_account));
        b.host.tap(b.host.app.getString(R.string.string_business));
        b.host.tap("@btSubmit");
        b.await(CorporateContactsActivity.class);
        b.host.tap("Minera Norte");
        b.host.tap("@contract_btn_select");
        b.await(DashboardActivity.class);
        b.host.settle();
        // After the contract switch the dashboard must show HomeFragment, not the bookings list
        // that the later ride opened before, and it shows the chosen contract.
        assertTrue(((DashboardActivity) b.host.current()).getCurrentFragment() instanceof HomeFragment);
        b.sees("Minera Norte");
    }

    @Test
    public void c9BooksARoundTripWithItsDiscount() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.roundTripTomorrow();
        // Both legs cost 28600 together; 10% of that is 2860, leaving 25740.
        b.sees("- $2.860", "$25.740"); // 10% off each way of 14300
        b.host.settle(1000);
        Map<String, Object> booking = b.confirm().data;
        assertEquals(1, booking.get("is_round_trip"));
        assertEquals("25740", booking.get("estimated_payment_cost"));
        // The return leg is half the discounted total: 25740 / 2 = 12870.
        assertEquals("12870", booking.get("estimated_payment_cost_return"));
        assertNotNull(booking.get("return_date_time"));
    }

    @Test
    public void c9BooksARoundTripWithoutADiscountAtBothLegsPrices() {
        Booker b = new Booker(false);
        CreateBookingData data = CommonData.getBookingData();
        // Set in the cache before chooseAddresses, which reads the booking data back from
        // CommonData and so keeps the 0.
        data.setRtDiscount(0); // a contract without a round-trip discount
        CommonData.setBookingData(data);
        b.chooseAddresses();
        b.roundTripTomorrow();
        b.host.settle(1000);
        Map<String, Object> booking = b.confirm().data;
        assertEquals("28600", booking.get("estimated_payment_cost")); // 14300 each way
        assertEquals("14300", booking.get("estimated_payment_cost_return"));
    }

    @Test
    public void c10BooksForAColleagueFoundByName() {
        // Corporate: contract 101 and employee 77, whose mandatory passenger RUT, applicant RUT
        // and cost center come prefilled.
        Booker b = new Booker(true);
        b.chooseAddresses();
        b.searchColleagues();
        b.host.type("@suggestions_et_inputs", "pau");
        // The pause lets the suggestions for pau fill the list before a name is tapped.
        b.host.settle(1000);
        b.host.tap("Paula Vergara");
        b.host.tap("@btBook");
        b.toSummary();
        // The summary shows the colleague's name and email, not the booker's.
        b.sees("Paula Vergara", "paula.vergara@andes.example");
        b.host.tap("@tvAddFields");
        // The RUT typed here replaces the prefilled one, and the booking stores it.
        b.host.type("@et_passenger_rut", "11.111.111-1");
        b.host.type("@et_applicant_rut", "12.345.678-5");
        b.host.type("@et_cost_center", "Obras");
        b.host.tap("@bt_add");
        b.host.settle(1000);
        Map<String, Object> booking = b.confirm().data;
        b.await(DashboardActivity.class); // a driver accepted
        assertEquals("Paula Vergara", booking.get("full_name"));
        assertEquals("502", booking.get("passenger_id"));
        assertEquals(0, booking.get("booking_for_self"));
        assertEquals("11.111.111-1", booking.get("passenger_rut"));
    }

    @Test
    public void c7c11BooksNowConfirmsAndADriverAccepts() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.toSummary();
        b.sees("Plaza de Armas, Santiago", "Aeropuerto Arturo Merino Benítez", "$17.992", "Efectivo", "35 min");
        // confirm returns the last booking of this account in the backend's map, taken right after
        // the tap; the later asserts read that same object after the driver's acceptance.
        Booking booking = b.confirm();
        assertEquals("1", booking.data.get("service_type"));
        assertEquals("17992", booking.data.get("estimated_payment_cost"));
        assertEquals(1, booking.data.get("payment_method_id"));
        b.await(DashboardActivity.class);
        // Read after the dashboard returns, so this is the status the backend set on acceptance,
        // with the fleet that took the ride.
        assertEquals(7, booking.data.get("job_status"));
        assertEquals(101, booking.data.get("fleet_id"));
        // The job id cached in the user details must be this booking's, so the app follows this
        // ride.
        assertEquals(String.valueOf(booking.jobId), CommonData.getUserDetail().getData().getJobId());
    }

    @Test
    public void c12AppliesAndRemovesACoupon() {
        Booker b = new Booker(false);
        b.chooseAddresses();
        b.toSummary();
        b.applyCoupon("VIAJEGRATIS"); // nothing left to pay: the online method stands in for the payment
        b.sees("- $17.992", "$0");
        b.host.tap("@confirm_tv_cupon_eliminar");
        // Removing the coupon takes its discount line off the summary.
        assertFalse(b.host.screen().contains("- $17.992"));
        b.applyCoupon("bienvenido20");
        // 20% of 17992 is 3598.4, above the cap, so 3000 comes off: 17992 − 3000 = 14992.
        b.sees("- $3.000", "$14.992", "Efectivo"); // 20%, capped at 3000
        b.applyCoupon("NOEXISTE"); // refused: BIENVENIDO20 stays applied
        // The refused code leaves a dialog open, which must be dismissed before the summary can be
        // tapped.
        b.host.dialog().dismiss();
        b.host.settle(1000);
        Map<String, Object> booking = b.confirm().data;
        b.await(DashboardActivity.class);
        // The code was typed in lower case and is stored in upper case.
        assertEquals("BIENVENIDO20", booking.get("discount_code"));
        assertEquals("14992", booking.get("estimated_payment_cost"));
        assertEquals(1, booking.get("payment_method_id")); // the removed coupon left the cash method as it was
    }

    @Test
    public void c13EntersTheCorporateFields() {
        Booker b = new Booker(true);
        b.chooseAddresses();
        b.sees("$14.350"); // contract 101: fixed 13000 + the route's own toll of 1350
        b.toSummary();
        // Switches from the contract's default method 12 to the second corporate method.
        b.host.tap("@tvPaymentModeValue");
        b.host.tap("Transferencia");
        b.host.tap("@dialog_payment_btn_choose");
        b.host.tap("@tvAddFields");
        b.await(AddAdditionalFieldsActivity.class);
        // The fields screen opens with the profile's values, such as the RUT, already filled in.
        b.sees("12.345.678-5");
        b.host.type("@et_cost_center", "Obras Norte");
        b.host.tap("@bt_add");
        b.await(ConfirmBookingActivity.class);
        // Saving the fields writes the new cost center into the employee data kept under id 101 in
        // the backend profile.
        assertEquals("Obras Norte", BookingProfile.of(b.account).employees.get(101).get("cost_center").getAsString());
        b.host.settle(1000);
        Map<String, Object> booking = b.confirm().data;
        b.await(DashboardActivity.class);
        assertEquals("Obras Norte", booking.get("cost_center"));
        assertEquals("12.345.678-5", booking.get("passenger_rut"));
        // payment_method holds the method's name, not its id.
        assertEquals("Transferencia", booking.get("payment_method"));
    }

    @Test
    public void c14NoDriverFoundRetriesThenReschedules() {
        Booker b = new Booker(false);
        // With drivers busy the backend finds no driver for a ride for now, so the no-driver
        // screen appears after the search.
        b.host.driversBusy(true);
        b.chooseAddresses();
        b.toSummary();
        Booking booking = b.confirm();
        b.host.settle(3000);
        b.sees("No hay conductores disponibles en este momento.", "Reservar en 1 horas"); // ratio 9 of the user data
        b.host.tap("@no_driver_btn_retry");
        // Retrying searches again and fails the same way while drivers stay busy.
        b.host.settle(3000);
        b.sees("No hay conductores disponibles en este momento.");
        // Scheduling from the no-driver screen turns the same booking into a later ride rather
        // than creating another.
        b.host.tap("@no_driver_btn_schedule");
        b.await(DashboardActivity.class);
        assertEquals("1", booking.data.get("schedule_ride"));
        assertEquals(6, booking.data.get("job_status"));
        assertNull(b.account.extra.get("current_ride_details")); // a scheduled ride is not the current one
    }

    @Test
    public void c15RemindsOfAScheduledBooking() {
        Booker b = new Booker(false);
        // The booking is added to the backend directly, with its fields set by hand, so no booking
        // screen is involved.
        Booking booking = b.backend.state.addBooking(b.account);
        booking.data.put("job_pickup_address", "Plaza de Armas, Santiago");
        booking.data.put("job_address", "Aeropuerto Arturo Merino Benítez");
        // A fixed string; the test only checks that it is shown as stored.
        booking.data.put("pick_datetime_string", "19/12/2026 10:30");
        booking.data.put("is_round_trip", 1);
        b.host.push("28", "Recuerda tu viaje", "{\"booking_id\":\"" + booking.jobId + "\"}"); // the reminder push
        // Opening the notification leads to the dashboard, which shows the booking named by
        // booking_id in the push payload.
        b.host.openNotification();
        b.await(DashboardActivity.class);
        b.host.settle(1500);
        b.sees(String.valueOf(booking.jobId), "19/12/2026 10:30", "Plaza de Armas, Santiago", "Aeropuerto Arturo Merino Benítez");
    }
}
