/*
 * Runs the address-selection flow under Robolectric, from the dashboard's "Where to?" field to the
 * confirm button. Each test first seeds a signed-in account through Seed and changes that account
 * or its saved places. Only then does it launch the app through the host, so the launch sees those
 * changes. The addresses helper sets the device location and opens AddressSelectionActivity, and
 * choose fills a field from a typed search. Results are read back from CommonData's booking data,
 * Preferences, toasts, the host's text dump of the screen and the account's saved places.
 */
package com.belrolin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.belrolin.R;
import com.belrolin.activity.AddPhoneActivity;
import com.belrolin.activity.AddressSelectionActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.database.CommonData;
import com.belrolin.database.Preferences;
import com.belrolin.model.common.CreateBookingData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Account;
import backend.BookingProfile;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * The pickup address the tests expect at the device location -33.4429, -70.6539, which four of
     * the tests use; it is checked both as the pickup field's text and as a saved place's address.
     */
    private static final String MONEDA = "Moneda s/n, Santiago, Región Metropolitana, Chile";
    /**
     * Each test gets a fresh Host, because JUnit builds a new instance for every test method.
     */
    private final Host host = new Host();

    /** From Home at the given device location, "Where to?" opens the address screen. */
    private AddressSelectionActivity addresses(double lat, double lng) {
        Seed.launch(host);
        // The location is set after the launch and before the tap; the pickup field then shows the
        // address found for it, as the MONEDA checks and the empty pickup at sea show.
        host.location(lat, lng);
        host.tap("@tvDestination");
        AddressSelectionActivity screen = host.await(AddressSelectionActivity.class, 5000);
        host.settle();
        return screen;
    }

    /**
     * Types a search into the field, then taps the suggestion whose full text is place; the longer
     * closing settle(1000) comes before callers read the booking data or tap confirm.
     */
    private void choose(String field, String typed, String place) {
        host.type(field, typed);
        host.settle();
        host.tap(place);
        host.settle(1000);
    }

    @Test
    public void phoneIsAddedBeforeBooking() {
        // An account without a phone number, so tapping the destination leads through the
        // add-phone dialog instead of to the addresses.
        Account account = Seed.account(false);
        // Seed.open stores the user data and starts DashboardActivity directly, without the
        // splash.
        DashboardActivity dashboard = Seed.open(host, account);
        host.tap("@tvDestination");
        host.tap("@dialog_add_phone_btn");
        assertNotNull(host.await(AddPhoneActivity.class, 5000));
        // A five-digit number shows the invalid label, and submitting it leaves AddPhoneActivity
        // open.
        host.type("@add_phone_et_phone", "12345");
        assertTrue(host.find("@add_phone_tv_invalid").isShown());
        host.tap("@add_phone_btn_submit");
        assertTrue(host.current() instanceof AddPhoneActivity);

        // Nine digits starting with 9: nanoTime % 100000000 is padded to eight digits by %08d, so
        // a remainder of 4567 gives 900004567, and the number changes with the clock.
        String phone = String.format("9%08d", System.nanoTime() % 100000000);
        host.type("@add_phone_et_phone", phone);
        host.tap("@add_phone_btn_submit");
        assertNotNull(host.await(DashboardActivity.class, 5000));
        // The new number must reach both the backend account and the locally stored user detail.
        assertEquals(phone, account.phoneNumber);
        assertEquals(phone, CommonData.getUserDetail().getData().getPhoneNumber());
        assertEquals(dashboard.getString(R.string.add_phone_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickupAndDropOffFindTheServices() {
        Seed.account(true);
        addresses(-33.4429, -70.6539);
        assertTrue(host.screen().contains("[tvPickUpAddress: " + MONEDA + "]"));
        choose("@tvDropOffAddress", "costanera", "Costanera Center, Av. Andrés Bello 2425, Providencia, Región Metropolitana, Chile");
        CreateBookingData booking = CommonData.getBookingData();
        assertEquals("Santiago", booking.getPickupCommuna());
        assertEquals("Providencia", booking.getDropCommuna());
        assertEquals(-33.4175, booking.getDropLat(), 1e-9);

        // Confirm leaves the address screen and stores the route's results: the first available
        // service and the route type under prefs_type_of_route.
        host.tap("@btConfirm");
        host.settle();
        assertFalse(host.current() instanceof AddressSelectionActivity);
        assertEquals("Taxi Ejecutivo", Preferences.getInstance().getAvailableServices().get(0).getServiceName());
        assertEquals("P", Preferences.getInstance().getString("prefs_type_of_route", ""));
    }

    @Test
    public void savedPlacesArePickedAddedAndDeleted() {
        Account account = Seed.account(true);
        // A saved place in the shape the app reads; the keys longtitude and communa stay as
        // spelled, and the drop longitude checked below comes from longtitude.
        JsonObject home = new JsonObject();
        home.addProperty("location_id", 1);
        home.addProperty("address", "Mi casa, Ñuñoa");
        home.addProperty("latitude", -33.456);
        home.addProperty("longtitude", -70.597);
        home.addProperty("communa", "Ñuñoa");
        // The account's live list of saved places, filled before the launch and read after the
        // taps to see what the app saved or deleted.
        List<JsonObject> saved = BookingProfile.of(account).favourites;
        saved.add(home);
        addresses(-33.4429, -70.6539);
        host.tap("@tvDropOffAddress");
        host.tap("Mi casa, Ñuñoa");
        assertTrue(host.screen().contains("[tvDropOffAddress: Mi casa, Ñuñoa]"));
        assertEquals(-70.597, CommonData.getBookingData().getDropLong(), 1e-9);

        // The heart saves the current pickup, MONEDA, as a new place appended after Mi casa, at
        // index 1.
        host.tap("@ivPickupHeart");
        assertEquals(MONEDA, saved.get(1).get("address").getAsString());
        // split takes a regex, and MONEDA has no regex metacharacters, so it matches as text;
        // limit -1 keeps trailing empty parts, so two matches give three parts and the count is 2.
        assertEquals(2, host.screen().split(MONEDA, -1).length - 1); // the field and the new row

        // The check uses the row's trailing newline because the drop-off field still shows the
        // same text inside brackets.
        host.tap("@ivDelete");
        assertEquals(1, saved.size());
        assertFalse(host.screen().contains("Mi casa, Ñuñoa\n"));
    }

    @Test
    public void addressesAreChecked() {
        Seed.account(true);
        AddressSelectionActivity screen = addresses(-33.4429, -70.6539);
        host.tap("@btConfirm");
        assertEquals(screen.getString(R.string.enter_destination_location), ShadowToast.getTextOfLatestToast());

        host.tap("@tvDropOffAddress");
        // The current location as drop-off equals the pickup, which came from the same device
        // location.
        host.tap(screen.getString(R.string.label_current_location));
        host.tap("@btConfirm");
        assertEquals(screen.getString(R.string.same_pickup_dropup_address_validation), ShadowToast.getTextOfLatestToast());

        // With the pickup cleared and a drop-off still set, confirm asks for the pickup; the
        // screen stays open after each rejected confirm.
        host.tap("@ivPickupClear");
        host.tap("@btConfirm");
        assertEquals(screen.getString(R.string.enter_pickup_location), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof AddressSelectionActivity);
    }

    @Test
    public void noAddressAtTheDeviceLocationLeavesThePickupEmpty() {
        Seed.account(true);
        addresses(-34.5, -73.5); // out at sea: the reverse geocoding finds no address
        assertEquals("", ((TextView) host.find("@tvPickUpAddress")).getText().toString());
    }

    @Test
    public void addressesOutsideTheServiceAreaFindNoService() {
        Seed.account(true);
        // Both points in Viña del Mar make confirm show the no-stretch error in a dialog closed
        // with OK.
        AddressSelectionActivity screen = addresses(-33.0380, -71.6270);
        choose("@tvDropOffAddress", "reloj flores", "Reloj de Flores, Av. España 10, Viña del Mar, Valparaíso, Chile");
        host.tap("@btConfirm");
        assertTrue(host.screen().contains(screen.getString(R.string.error_personal_no_stretch)));
        host.tap(screen.getString(R.string.text_ok));

        choose("@tvPickUpAddress", "plaza armas", "Plaza de Armas, Plaza de Armas, Santiago, Región Metropolitana, Chile");
        host.tap("@btConfirm");
        assertTrue(host.screen().contains("El destino está fuera del área que atendemos desde Santiago"));
        assertTrue(host.current() instanceof AddressSelectionActivity);
    }

    @Test
    public void contractWithoutBookingAccessCannotBook() {
        Account account = Seed.account(true);
        // The account becomes an employee on contract 102 and switches to that corporate profile
        // before addresses() launches the app.
        Seed.employee(account, 102);
        account.isCorporateProfile = 1;
        account.contractId = 102;
        account.contractName = "Minera Norte";
        AddressSelectionActivity screen = addresses(-33.4429, -70.6539);
        choose("@tvDropOffAddress", "estadio nacional", "Estadio Nacional, Av. Grecia 2001, Ñuñoa, Región Metropolitana, Chile");
        host.tap("@btConfirm");
        assertTrue(host.screen().contains(screen.getString(R.string.no_booking_access)));
    }

    @Test
    public void deniedLocationKeepsTheAddressesClosed() {
        Seed.account(true);
        DashboardActivity dashboard = Seed.launch(host);
        // Location is refused twice, at the launch and again on the tap.
        host.answerPermissions(false);
        host.tap("@tvDestination");
        host.answerPermissions(false);
        assertEquals(dashboard.getString(R.string.permission_location_denied_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof DashboardActivity);
    }
}
