/*
 * Robolectric tests of the business-profile features: approving or rejecting trips that wait on an
 * authoriser, attaching a contract by code from the profile screen, and editing the employee data
 * of that contract. The UI tests seed the shared backend State with accounts, employee rows and
 * bookings through the helpers below. They then drive the app through SignedIn and its Host by
 * tapping and typing, and check both the screen text and the backend rows the app wrote. A booking
 * is tied to its authoriser through the RUT in its auth_of field, so the helpers build RUTs with a
 * valid check digit from a clock-derived body.
 */
package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.belrolin.activity.CorporateDetailsActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.database.CommonData;
import com.belrolin.model.forapproval.ForApprovalResult;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Account;
import backend.Booking;
import backend.CorporateRoutes;
import backend.State;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class CorporateTest {
    /**
     * Bookings and employee rows added to this state are the ones the screens are expected to
     * load, as the assertions on screen text show.
     */
    private final State state = Host.backend().state;

    /** An authoriser on the business profile: an employee row whose RUT bookings can name in auth_of. */
    private Account authoriser(String rut) {
        Account account = SignedIn.account("Carla");
        // Marks the account as a corporate profile on contract 1, the same contract_id the booking
        // helper writes, so the account's own requests and its approvals sit on one contract.
        account.isCorporateProfile = 1;
        account.contractId = 1;
        account.contractName = "Acme Chile S.A.";
        Map<String, Object> row = new LinkedHashMap<>();
        // The row id is offset from the customer id, e.g. customer 42 gets employee id 9042, so
        // rows of different accounts get different ids.
        row.put("id", 9000 + account.customerId);
        row.put("RUT", rut);
        // Registering this row is what lets bookings whose auth_of holds this RUT appear under the
        // account's For approval tab.
        CorporateRoutes.employees(account).add(row);
        return account;
    }

    /**
     * Adds a booking for owner that still waits on an authoriser: auth_required is set and auth_of
     * names the RUT expected to approve it, while the other fields give the list rows a contract,
     * a route, a cost and a pickup time to show.
     */
    private Booking booking(Account owner, String authOf) {
        Booking booking = state.addBooking(owner);
        booking.data.put("auth_required", "1");
        booking.data.put("auth_of", authOf);
        booking.data.put("contract_id", "1");
        booking.data.put("job_pickup_address", "Av. Apoquindo 3000, Las Condes");
        booking.data.put("job_address", "Aeropuerto Arturo Merino Benítez");
        booking.data.put("creator_profile", "1");
        booking.data.put("estimated_payment_cost", "18500");
        booking.data.put("pick_datetime_string", "20-12-2026 08:30");
        return booking;
    }

    /**
     * Appends the modulo-11 check digit to a RUT body: digits are weighted 2 to 7 from the right,
     * repeating, and the digit is 11 minus the sum mod 11, with 11 written as 0 and 10 as K. For
     * 12345678 the weighted sum is 138, 138 mod 11 is 6, so the result is 12345678-5, the valid
     * RUT the employee tests type.
     */
    private static String rut(int body) {
        int sum = 0;
        for (int factor = 2, n = body; n > 0; n /= 10, factor = factor == 7 ? 2 : factor + 1) sum += n % 10 * factor;
        int check = 11 - sum % 11;
        return body + "-" + (check == 11 ? "0" : check == 10 ? "K" : String.valueOf(check));
    }

    /**
     * Builds the body as 10000000 plus the microsecond clock modulo 9000000 and adds its check
     * digit, so the authoriser RUT varies from run to run.
     */
    private static String unique() {
        return rut((int) (10000000 + System.nanoTime() / 1000 % 9000000));
    }

    @Test
    public void approveTrips() {
        String rut = unique();
        Account me = authoriser(rut);
        // Pedro's booking names my RUT without the hyphen and is expected under For approval,
        // while my own booking names another RUT, so it is one of my requests still waiting on
        // someone else.
        Booking forMe = booking(SignedIn.account("Pedro"), rut.replace("-", ""));
        Booking mine = booking(me, unique());
        SignedIn user = new SignedIn(me).open(R.string.string_approval_of_trip);

        assertTrue(user.host.screen().contains("\n" + mine.jobId + "\n")); // pending: only my own request
        assertFalse(user.host.screen().contains("Pedro Soto"));
        // Rejecting my only pending request stores is_auth 2 and leaves the tab empty.
        user.host.tap(user.text(R.string.label_reject));
        assertEquals(2, mine.data.get("is_auth"));
        assertTrue(user.host.screen().contains(user.text(R.string.label_no_data)));

        user.host.tap(user.text(R.string.label_for_approval));
        // Pedro's booking is listed although its auth_of lacks the hyphen;
        // rejectingDeclinesTheBooking uses the hyphenated form.
        assertTrue(user.host.screen().contains("Pedro Soto"));
        // Accepting stores is_auth 1 and shows a dialog whose first line is the reserve label, the
        // job id and the authorised message; OK closes it.
        user.host.tap(user.text(R.string.accept));
        assertEquals(user.text(R.string.string_reserve) + forMe.jobId + user.text(R.string.string_was_successfully_authorized),
                user.host.screen().split("\n")[0]);
        assertEquals(1, forMe.data.get("is_auth"));
        user.host.tap(user.text(R.string.text_ok));
        assertTrue(user.host.screen().contains(user.text(R.string.label_no_data)));

        user.host.tap(user.text(R.string.label_history));
        String history = user.host.screen();
        // History lists both decisions, each status label followed by a space.
        assertTrue(history.contains(user.text(R.string.accepted) + " "));
        assertTrue(history.contains(user.text(R.string.rejected) + " "));
    }

    @Test
    public void aTripForApprovalKeepsItsCostAndRouteTypeThroughAParcel() {
        // Gson fills the model from JSON, the object is written to a Parcel and read back through
        // its CREATOR, and equal JSON for both shows the parcel keeps job_id, the cost string and
        // route_type.
        ForApprovalResult trip = new Gson().fromJson("{\"job_id\":9,\"estimated_payment_cost\":\"18500\",\"route_type\":2}", ForApprovalResult.class);
        assertEquals(new Gson().toJson(trip), new Gson().toJson(SignedIn.parcelled(trip, ForApprovalResult.CREATOR)));
    }

    @Test
    public void rejectingDeclinesTheBooking() {
        String rut = unique();
        // Here auth_of carries the RUT with its hyphen.
        Booking booking = booking(SignedIn.account("Pedro"), rut);
        SignedIn user = new SignedIn(authoriser(rut)).open(R.string.string_approval_of_trip);
        user.host.tap(user.text(R.string.label_for_approval));
        // Rejecting from the For approval tab shows a dialog whose first line is the reservation
        // label, the job id and the declined message, and stores is_auth 2.
        user.host.tap(user.text(R.string.label_reject));

        assertEquals(user.text(R.string.string_reservation) + booking.jobId + user.text(R.string.string_was_successfully_declined),
                user.host.screen().split("\n")[0]);
        assertEquals(2, booking.data.get("is_auth"));
    }

    /** Attaches the contract of this code from the profile screen. */
    private static SignedIn attach(String code) {
        SignedIn user = new SignedIn(SignedIn.account("Luis")).open(R.string.label_edit_profile);
        // The code goes into the profile's add-corporate field, the same view the empty-code test
        // reads its error from.
        user.host.type("@etAddCorporateAccount", code);
        user.host.tap("@rlSaveCorporateAccount");
        return user;
    }

    @Test
    public void attachCorporateAccountByCode() {
        // ACME2024 is a code the backend knows: its contract name must reach both the screen and
        // the stored user details, and exactly one employee row is created for the account.
        SignedIn user = attach("ACME2024");

        assertTrue(user.host.screen().contains("Acme Chile S.A."));
        assertEquals("Acme Chile S.A.", CommonData.getUserDetail().getData().getContractDetails().getContractName());
        assertEquals(1, CorporateRoutes.employees(user.account).size());
    }

    @Test
    public void anEmptyCodeAttachesNothing() {
        // An empty code puts the required-field error on the input and creates no employee row.
        SignedIn user = attach("");

        EditText code = user.host.current().findViewById(R.id.etAddCorporateAccount);
        assertEquals(user.text(R.string.error_corporate_account_unique_field_empty), String.valueOf(code.getError()));
        assertTrue(CorporateRoutes.employees(user.account).isEmpty());
    }

    @Test
    public void editMyEmployeeData() {
        SignedIn user = attach("ACME2024");
        // Tapping the contract name opens its details screen within 3 s, and Carla Muñoz is
        // expected on it.
        user.host.tap("Acme Chile S.A.");
        assertNotNull(user.host.await(CorporateDetailsActivity.class, 3000));
        assertTrue(user.host.screen().contains("Carla Muñoz"));
        user.host.type("@etRut", "12.345.678-5");
        user.host.type("@etCostCenter", "CC-100");
        // Saving returns to the Dashboard and writes the typed RUT and cost centre into the
        // account's first employee row, the one the attach created.
        user.host.tap("@btnSave");

        assertNotNull(user.host.await(DashboardActivity.class, 3000));
        Map<String, Object> row = CorporateRoutes.employees(user.account).get(0);
        assertEquals("12.345.678-5", row.get("RUT"));
        assertEquals("CC-100", row.get("cost_center"));
    }

    @Test
    public void anOptionalRutMayStayEmpty() {
        // The MINERA77 contract saves with only a ROL and a PEP and no RUT, and still reaches the
        // Dashboard; the ROL value is stored under the ROI key.
        SignedIn user = attach("MINERA77");
        user.host.tap("Minera del Norte Ltda.");
        user.host.type("@etRol", "R-7");
        user.host.type("@etPEP", "P-7");
        user.host.tap("@btnSave");

        assertNotNull(user.host.await(DashboardActivity.class, 3000));
        assertEquals("R-7", CorporateRoutes.employees(user.account).get(0).get("ROI"));
    }

    @Test
    public void theRutIsCheckedBeforeSaving() {
        SignedIn user = attach("ACME2024");
        user.host.tap("Acme Chile S.A.");
        // Each case is the RUT, the cost centre and the expected error: a blank RUT, a RUT whose
        // check digit should be 5 (see rut), and a valid RUT with a blank cost centre.
        String[][] cases = {{"", "CC-1", user.text(R.string.error_passenger_rut_blank_validation)},
                {"12.345.678-9", "CC-1", user.text(R.string.enter_valid_rut)},
                {"12.345.678-5", "", user.text(R.string.error_cost_center_blank_validation)}};
        for (String[] c : cases) {
            user.host.type("@etRut", c[0]);
            user.host.type("@etCostCenter", c[1]);
            user.host.tap("@btnSave");
            // The error is the first line of a dialog, and OK dismisses it before the next case
            // types over the fields.
            assertEquals(c[2], user.host.screen().split("\n")[0]);
            user.host.tap(user.text(R.string.text_ok));
        }
        // After three refused saves the details screen is still open and the row's RUT was never
        // written.
        assertTrue(user.host.current() instanceof CorporateDetailsActivity);
        assertEquals(null, CorporateRoutes.employees(user.account).get(0).get("RUT"));
    }
}
