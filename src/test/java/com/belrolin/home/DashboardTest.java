/*
 * Checks the Home screen that DashboardActivity shows after a sign-in, run under Robolectric
 * through a Host and the backend obtained from Host.backend(). Each test seeds an account through
 * Seed before launching, adding an employee contract or a current ride where it needs one. It then
 * reads the result from CommonData, the host's text dump of the screen, the current fragment and
 * the backend's state. The ride helper writes a booking straight into the backend state and links
 * it to the account. Tests then change that booking's fields to steer which screen the launch
 * opens.
 */
package com.belrolin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrolin.R;
import com.belrolin.activity.CorporateContactsActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.SignInActivity;
import com.belrolin.database.CommonData;
import com.belrolin.fragment.HomeFragment;
import com.belrolin.fragment.TrackingFragment;
import com.belrolin.util.dialog.NoDriverAvailableDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Account;
import backend.BackendServer;
import backend.Booking;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * Its state is queried by token and gets bookings added, and its hub pushes events to the app;
     * tests use both.
     */
    private final BackendServer server = Host.backend();
    private final Host host = new Host();

    @Test
    public void storedTokenOpensHomeWithThePersonalProfile() {
        Account account = Seed.account(true);
        DashboardActivity dashboard = Seed.launch(host);
        assertNotNull(dashboard);
        assertTrue(dashboard.getCurrentFragment() instanceof HomeFragment);
        assertTrue(host.screen().contains(dashboard.getString(R.string.string_personal)));
        // The personal profile uses contract 1, with Efectivo selected out of two payment methods.
        assertEquals(1, CommonData.getContractId());
        assertEquals("Efectivo", CommonData.getSelectedMethod().getPaymentMethod());
        assertEquals(2, CommonData.getPaymentMethods().size());

        host.location(-33.4429, -70.6539);
        // The screen dump prints camera and marker with five decimals, so -33.4429 shows as
        // -33.44290, at zoom 15.
        assertTrue(host.screen().contains("(map at -33.44290, -70.65390, zoom 15) (marker at -33.44290, -70.65390)"));
        // After the device moves, the GPS button recentres camera and marker on the new location.
        host.location(-33.4175, -70.6067);
        host.tap("@ivGps");
        assertTrue(host.screen().contains("(map at -33.41750, -70.60670, zoom 15) (marker at -33.41750, -70.60670)"));
        // Going through the menu and back to the request screen keeps the map on the last
        // location, not the first one.
        host.tap("@tvBack");
        host.tap(dashboard.getString(R.string.string_request_your_transvip));
        assertTrue(host.screen().contains("(map at -33.41750, -70.60670, zoom 15) (marker at -33.41750, -70.60670)"));
        assertEquals(account.customerId, CommonData.getUserDetail().getData().getCustomerId());
        dashboard.recreate(); // a rotation: the restored Home stays the only screen
        host.settle();
        // Counts fragments attached to the flFragment container; a second Home added beside the
        // restored one would make this 2.
        assertEquals(1, ((DashboardActivity) host.current()).getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == R.id.flFragment).count());
    }

    @Test
    public void corporateProfileLoadsItsContract() {
        Account account = Seed.account(true);
        Seed.employee(account, 101);
        account.isCorporateProfile = 1;
        account.contractId = 101;
        account.contractName = "Constructora Andes";
        DashboardActivity dashboard = Seed.launch(host);
        // The contract name set on the account is shown on Home; this contract enables cards and
        // selects the company account as payment.
        assertTrue(host.screen().contains("Constructora Andes"));
        assertEquals(101, CommonData.getContractId());
        assertTrue(CommonData.isCardsEnabled());
        assertEquals("Cuenta corriente empresa", CommonData.getSelectedMethod().getPaymentMethod());
        assertEquals(1, CommonData.getIsSomeoneElse());
        // The menu of a corporate profile includes the trip approval entry.
        host.tap("@tvBack");
        assertNotNull(host.find(dashboard.getString(R.string.string_approval_of_trip)));
    }

    @Test
    public void logOutEndsTheSession() {
        Seed.account(true);
        // The token is kept so the test can check afterwards that the backend no longer knows it.
        String token = CommonData.getAccessToken();
        DashboardActivity dashboard = Seed.launch(host);
        host.tap("@tvBack");
        host.tap(dashboard.getString(R.string.string_logout));
        host.tap(dashboard.getString(R.string.string_yes));
        assertNotNull(host.await(SignInActivity.class, 10000));
        // Logout clears the local token and also ends the session on the backend.
        assertNull(CommonData.getAccessToken());
        assertNull(server.state.byToken(token));
    }

    @Test
    public void anEndedSessionReturnsToSignIn() {
        Seed.account(true);
        DashboardActivity dashboard = Seed.launch(host);
        // After host.expire() the next call the app makes, opening My bookings from the menu,
        // sends it back to sign-in with the session-expired toast.
        host.expire();
        host.tap("@tvBack");
        host.tap(dashboard.getString(R.string.string_my_bookings));
        assertNotNull(host.await(SignInActivity.class, 10000));
        assertNull(CommonData.getAccessToken());
        assertEquals(dashboard.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void currentBookingResumesAndFollowsTheDriver() {
        Account account = Seed.account(true);
        // The ride exists before the launch, so Home opens on the finding-your-ride state.
        Booking booking = ride(account);
        DashboardActivity dashboard = Seed.launch(host);
        assertTrue(host.screen().contains(dashboard.getString(R.string.string_finding_your_ride)));

        booking.data.put("job_status", 7); // a driver accepts, as the dispatcher tells the app
        Map<String, Object> accepted = Map.of("data", Map.of("booking_id", booking.jobId, "job_status", 7));
        // push is retried while it returns 0, up to 50 tries with settle(200) between them; a
        // nonzero result ends the loop early.
        for (int i = 0; i < 50 && server.hub.push(CommonData.getAccessToken(), "bookingAccepted", accepted) == 0; i++)
            host.settle(200);
        host.settle();
        // The accepted push moves Home to the tracking fragment.
        assertTrue(dashboard.getCurrentFragment() instanceof TrackingFragment);
        account.extra.clear();
    }

    @Test
    public void currentBookingStatusDecidesTheScreen() {
        Account account = Seed.account(true);
        Booking booking = ride(account);
        // driver_not_found set to 1 makes the launch show the no-driver dialog.
        booking.data.put("driver_not_found", 1);
        Seed.launch(host);
        assertTrue(host.dialog() instanceof NoDriverAvailableDialog);

        // With the flag cleared and status 7, a restart opens tracking directly, with no push
        // needed.
        booking.data.put("driver_not_found", 0);
        booking.data.put("job_status", 7);
        host.restart();
        DashboardActivity dashboard = host.await(DashboardActivity.class, 10000);
        host.settle();
        assertTrue(dashboard.getCurrentFragment() instanceof TrackingFragment);
    }

    @Test
    public void profileSwitchesToBusinessAndBack() {
        Account account = Seed.account(true);
        // Two contracts give the contacts list a choice; picking Minera Norte is expected to
        // select contract 102.
        Seed.employee(account, 101);
        Seed.employee(account, 102);
        DashboardActivity dashboard = Seed.launch(host);
        host.tap("@tvBack");
        host.tap(dashboard.getString(R.string.string_account));
        host.tap(dashboard.getString(R.string.string_business));
        host.tap("@btSubmit");
        assertNotNull(host.await(CorporateContactsActivity.class, 5000));
        host.tap("Minera Norte");
        host.tap("@contract_btn_select");
        // Selecting a contract returns to a new Dashboard, so the reference is taken again from
        // await.
        dashboard = host.await(DashboardActivity.class, 5000);
        host.settle();
        assertTrue(host.screen().contains("Minera Norte"));
        assertEquals(1, account.isCorporateProfile);
        assertEquals(102, account.contractId);

        // The agreement label on Home reopens the profile choice; choosing personal sets the
        // corporate flag back to 0.
        host.tap("@home_tv_agreement");
        host.tap(dashboard.getString(R.string.string_personal));
        host.tap("@btSubmit");
        host.settle();
        assertEquals(0, account.isCorporateProfile);
        assertTrue(host.screen().contains(dashboard.getString(R.string.string_personal)));
    }

    @Test
    public void businessProfileNeedsAContract() {
        Seed.account(true);
        DashboardActivity dashboard = Seed.launch(host);
        // Without any employee record, choosing business shows the contracts list's empty label.
        host.tap("@home_tv_agreement");
        host.tap(dashboard.getString(R.string.string_business));
        host.tap("@btSubmit");
        host.settle();
        assertTrue(host.find("@contract_tv_no_data").isShown());
    }

    /** A book-now ride of the account, waiting for a driver (status 6) as createBooking leaves it: its points, as the booking stored them. */
    private Booking ride(Account account) {
        Booking booking = server.state.addBooking(account);
        booking.data.put("job_status", 6);
        booking.data.putAll(Map.of("job_pickup_latitude", -33.4378, "job_pickup_longitude", -70.6505,
                "job_latitude", -33.3930, "job_longitude", -70.7858));
        booking.data.put("fleetData", Map.of("first_name", "Pedro", "last_name", "Soto", "phone", "+56987654321",
                "current_car_details", "KX-PT-21", "latitude", -33.41, "longitude", -70.59)); // the driver who accepts
        // Links the account to the booking by job id, written as a string.
        account.extra.put("current_ride_details", Map.of("job_id", String.valueOf(booking.jobId)));
        return booking;
    }
}
