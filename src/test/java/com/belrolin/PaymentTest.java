/*
 * Covers card handling against the in-process backend: adding, choosing and deleting cards on the
 * Manage payment screen, the add-card form checks, and the charge and reversal flows when a
 * booking is paid by card. Cards are seeded with PaymentRoutes.storeCard and checked through
 * BookingProfile. The static Billing.paid switch decides whether a charge succeeds; card payments
 * fail into FailPaymentActivity unless a test sets it, and the @After method clears it again.
 * Screens are reached either by launching the app into a drawer entry, which swaps in the SignedIn
 * host, or by starting an activity directly after saving the user data a sign-in would store.
 */
package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.activity.AddCardNewActivity;
import com.belrolin.activity.ConfirmBookingActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.FailPaymentActivity;
import com.belrolin.activity.WelcomeActivity;
import com.belrolin.database.CommonData;
import com.belrolin.model.common.CreateBookingData;
import com.belrolin.model.common.ServiceType;
import com.belrolin.model.payment.CardDetails;
import com.belrolin.model.payment.PaymentMethods;
import com.belrolin.model.payment.PaymentType;
import com.belrolin.model.route.FinalResultReturn;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.Account;
import backend.Billing;
import backend.Booking;
import backend.BookingProfile;
import backend.PaymentRoutes;
import backend.State;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Card numbers for the tests; the screens show them as the brand and the last four digits,
     * e.g. Visa ••••3704.
     */
    private static final String VISA = "4509953566233704";
    private static final String MASTER = "5555555555554444";
    private final State state = Host.backend().state;
    /**
     * Not final: openFromDrawer replaces it with the host of the SignedIn session it opens, so
     * later taps reach that session's screens.
     */
    private Host host = new Host();

    @After
    public void unpaid() {
        // Billing.paid is static, so without this reset a test that allows charges would let later
        // tests' charges succeed.
        Billing.paid = false;
    }

    /** A passenger who finished onboarding, with the user data a sign-in stores (for screens opened directly). */
    private Account signedIn() {
        Account account = SignedIn.account("Ana");
        SignedIn.saveUserData(account);
        return account;
    }

    /** Starts the app into the Dashboard and opens a drawer entry (the list loads after the fragment's own 2 s). */
    private void openFromDrawer(Account account, int entry) {
        SignedIn signedIn = new SignedIn(account);
        // The field must point at this session's host before any tap, or the helpers would act on
        // the host created with the test.
        host = signedIn.host;
        signedIn.open(entry);
        // Waits 2.5 s, longer than the fragment's own 2 s delay, so the list is loaded before the
        // test reads it.
        host.settle(2500);
    }

    private static JsonObject card(Account account, String number) {
        // Stores the card straight in the backend profile and returns its JSON, whose id field the
        // tests hand to the app.
        return PaymentRoutes.storeCard(account, number, "Ana Pago", 11, 2030);
    }

    private void typeCard(String number, String name, String month, String year, String cvv, String rut) {
        host.type("@add_card_et_number", number);
        host.type("@add_card_et_name", name);
        host.type("@add_card_et_month", month);
        host.type("@add_card_et_year", year);
        host.type("@add_card_et_cvv", cvv);
        host.type("@add_card_et_rut", rut);
    }

    /** The text of the Manage payment row whose radio is on. */
    private String defaultRow() {
        // Only the rows the RecyclerView has laid out are checked, and a radio is matched by the
        // resource its drawable was created from, read through the Robolectric shadow; returns
        // null when no laid-out row is on.
        RecyclerView list = (RecyclerView) host.find("@payment_methods_rv");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView radio = row.findViewById(R.id.item_payment_iv_default);
            if (shadowOf(radio.getDrawable()).getCreatedFromResId() == R.drawable.ic_radio_on)
                return ((TextView) row.findViewById(R.id.item_payment_tv_name)).getText().toString();
        }
        return null;
    }

    private Booking upcomingBooking(Account account) {
        Booking booking = state.addBooking(account);
        // Map.of takes at most ten pairs, so the thirteen fields go in two calls; the booking
        // starts as an upcoming Efectivo booking with payment_flow_type 0 and payment_status 0, so
        // no card charge is tied to it yet.
        booking.data.putAll(Map.of("job_status", 0, "schedule_ride", 1, "job_pickup_address", "Plaza de Armas",
                "job_address", "Aeropuerto", "fare_to_customer", 1, "estimated_payment_cost", 12000,
                "estimated_payment_cost_card", 12000, "contract_id", 0, "type_of_trip", "P"));
        booking.data.putAll(Map.of("payment_flow_type", 0, "payment_method_id", 1, "payment_method", "Efectivo", "payment_status", 0));
        return booking;
    }

    @Test
    public void managePaymentAddsACard() {
        Account account = SignedIn.account("Ana");
        openFromDrawer(account, R.string.string_manage_payment_method);
        // The add link opens the card form; saving must return to the Dashboard within 3 s with
        // the card listed, and the backend profile holds its last four digits, holder name and
        // expiry month.
        host.tap("@payment_methods_tv_add");
        typeCard(VISA, "Ana Pago", "11", "2030", "123", "12.345.678-5");
        host.tap("@add_card_btn_save");
        host.settle(3000);
        assertTrue(host.current() instanceof DashboardActivity);
        assertTrue(host.screen().contains("Visa ••••3704"));
        JsonObject card = BookingProfile.of(account).cards.get(0);
        assertEquals("3704", card.get("last_four_digits").getAsString());
        assertEquals("Ana Pago", card.getAsJsonObject("cardholder").get("name").getAsString());
        assertEquals(11, card.get("expiration_month").getAsInt());
    }

    @Test
    public void managePaymentSetsTheDefaultAndDeletesACard() {
        Account account = SignedIn.account("Ana");
        card(account, VISA);
        JsonObject master = card(account, MASTER);
        openFromDrawer(account, R.string.string_manage_payment_method);
        // Tapping a card row makes it the default both in the backend profile and on the row's
        // radio.
        host.tap("Mastercard ••••4444");
        assertEquals(master.get("id").getAsString(), BookingProfile.of(account).defaultCardId);
        assertEquals("Mastercard ••••4444", defaultRow());

        // In edit mode a tap on a card asks for deletion and Sí confirms; the Visa card is removed
        // and Mastercard stays the default.
        host.tap("@payment_methods_rl_edit");
        host.tap("Visa ••••3704");
        host.tap("Sí");
        host.settle(3000);
        assertEquals(1, BookingProfile.of(account).cards.size());
        assertFalse(host.screen().contains("Visa ••••3704"));
        assertEquals("Mastercard ••••4444", defaultRow());
    }

    @Test
    public void deletingTheDefaultCardGivesTheDefaultBackToTheMethod() {
        Account account = SignedIn.account("Ana");
        card(account, VISA);
        openFromDrawer(account, R.string.string_manage_payment_method);
        RecyclerView list = (RecyclerView) host.find("@payment_methods_rv");
        // The last laid-out row is taken as the non-card method; it is chosen first, then the Visa
        // card replaces it as default.
        String method = ((TextView) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.item_payment_tv_name)).getText().toString();
        host.tap(method);
        host.tap("Visa ••••3704");
        assertEquals("Visa ••••3704", defaultRow());

        // Deleting the default card clears defaultCardId, and the method chosen before the card is
        // shown as default again.
        host.tap("@payment_methods_rl_edit");
        host.tap("Visa ••••3704");
        host.tap("Sí");
        host.settle(3000);
        assertNull(BookingProfile.of(account).defaultCardId);
        assertEquals(method, defaultRow());
    }

    @Test
    public void welcomeNextOpensTheCardScreen() {
        Account account = signedIn();
        host.start(new Intent(host.app, WelcomeActivity.class));
        // Next leads to the card form, and a saved Mastercard ends on the Dashboard with master
        // stored as its payment method id.
        host.tap("@welcome_iv_next");
        assertTrue(host.current() instanceof AddCardNewActivity);
        typeCard(MASTER, "Ana Pago", "5", "2031", "4321", "12.345.678-5");
        host.tap("@add_card_btn_save");
        assertNotNull(host.await(DashboardActivity.class, 5000));
        assertEquals("master", BookingProfile.of(account).cards.get(0).getAsJsonObject("payment_method").get("id").getAsString());
    }

    @Test
    public void cardFormChecksEachField() {
        Account account = signedIn();
        host.start(new Intent(host.app, AddCardNewActivity.class));
        // Every field is wrong: the number differs from VISA in its last digit, the name is a
        // single space, the CVV has two digits and the RUT's check digit should be 5; the month
        // field is expected to get an error as well.
        typeCard("4509953566233705", " ", "1", "2020", "12", "12.345.678-9");
        host.tap("@add_card_btn_save");
        for (String field : new String[]{"@add_card_et_number", "@add_card_et_name", "@add_card_et_month", "@add_card_et_cvv", "@add_card_et_rut"})
            assertNotNull(field, ((EditText) host.find(field)).getError());
        // The number field groups the typed digits in fours.
        assertEquals("4509 9535 6623 3705", ((EditText) host.find("@add_card_et_number")).getText().toString());
        assertTrue(host.current() instanceof AddCardNewActivity);
        // Nothing is saved while errors remain; retyping the valid number with spaces clears the
        // number error.
        assertTrue(BookingProfile.of(account).cards.isEmpty());
        host.type("@add_card_et_number", "4509 9535 6623 3704");
        assertNull(((EditText) host.find("@add_card_et_number")).getError());
    }

    @Test
    public void cardBookingIsChargedFirstAndTheFailedPaymentRetriesOrCancels() {
        Account account = signedIn();
        String card = card(account, VISA).get("id").getAsString();
        host.launch();
        host.await(DashboardActivity.class, 10000);
        host.settle(1000);
        // Writes the draft the confirm screen reads straight into CommonData, with an empty
        // service type and route, instead of going through search and service selection.
        CreateBookingData draft = CommonData.getBookingData();
        draft.setCarType(new ServiceType());
        draft.setFinalResultReturn(new Gson().fromJson("{}", FinalResultReturn.class));
        draft.setTypeOfTrip("P");
        draft.setPickupLocation("Plaza de Armas");
        draft.setDropLocation("Aeropuerto");
        draft.setPriceTotal(12000);
        CommonData.setBookingData(draft);
        // Selects the stored Visa card, by its backend id and the account's customer, as the
        // payment method for the draft.
        CommonData.setSelectedMethod(new PaymentMethods(true, card, "3704", "cus-" + account.customerId, "visa", false));
        host.start(new Intent(host.app, ConfirmBookingActivity.class));
        host.settle(1000);

        // Billing.paid is false, so the charge made on confirm fails and the failure screen opens;
        // retry charges again and must open a new failure screen instance.
        host.tap("@btConfirmBooking");
        Activity failed = host.await(FailPaymentActivity.class, 5000);
        assertNotNull(failed);
        host.tap("@fail_payment_btn_retry");
        Activity again = host.await(FailPaymentActivity.class, 5000);
        assertNotNull(again);
        assertNotSame(failed, again);
        // Cancel returns to the confirm screen, and no booking exists for this account, so the
        // card is charged before any booking is created.
        host.tap("@fail_payment_btn_cancel");
        assertTrue(host.current() instanceof ConfirmBookingActivity);
        for (Booking booking : state.bookings.values())
            assertNotSame(account, booking.owner);
    }

    @Test
    public void changingABookingToACardChargesItAndReversesTheOldCard() {
        Account account = SignedIn.account("Ana");
        String visa = card(account, VISA).get("id").getAsString();
        String master = card(account, MASTER).get("id").getAsString();
        Booking booking = upcomingBooking(account);
        openFromDrawer(account, R.string.string_my_bookings);
        CommonData.setSelectedMethod(new PaymentMethods(true, master, "4444", "cus-" + account.customerId, "master", false)); // the default card

        // With charges failing, choosing Visa leads to the failure screen, retrying fails again,
        // and cancel returns to the list with the booking still on payment_flow_type 0.
        host.tap("@item_booking_btn_change");
        host.tap("Visa ••••3704");
        host.tap("@dialog_payment_btn_choose");
        assertNotNull(host.await(FailPaymentActivity.class, 5000));
        host.tap("@fail_payment_btn_retry");
        assertNotNull(host.await(FailPaymentActivity.class, 5000));
        host.tap("@fail_payment_btn_cancel");
        assertTrue(host.current() instanceof DashboardActivity);
        assertEquals(0, booking.data.get("payment_flow_type"));

        // Once charges succeed, the change to Visa stores the card id, switches payment_flow_type
        // to 1 and records the charge reference.
        Billing.paid = true;
        host.tap("@item_booking_btn_change");
        host.tap("Visa ••••3704");
        host.tap("@dialog_payment_btn_choose");
        host.settle(1000);
        assertEquals(visa, booking.data.get("card_id"));
        assertEquals(1, booking.data.get("payment_flow_type"));
        int visaPayment = (Integer) booking.data.get("mercado_pago_reference_id");

        // Changing to Mastercard charges the new card and reverses the Visa charge, while the new
        // reference stays unreversed and the row shows the Mastercard.
        host.tap("@item_booking_btn_change");
        host.tap("Mastercard ••••4444");
        host.tap("@dialog_payment_btn_choose");
        host.settle(1000);
        assertEquals(master, booking.data.get("card_id"));
        assertTrue(Billing.reversed(visaPayment));
        assertFalse(Billing.reversed((Integer) booking.data.get("mercado_pago_reference_id")));
        assertTrue(host.screen().contains("Mastercard ••••4444"));
    }

    @Test
    public void cancellingACardPaidBookingReversesThePaymentFirst() {
        Account account = SignedIn.account("Ana");
        String visa = card(account, VISA).get("id").getAsString();
        Booking booking = upcomingBooking(account);
        // Billing.paid is set only around this direct charge; the booking is then written as
        // already paid by Visa, with flow type 1, the card details, the charge reference and
        // payment_status 2.
        Billing.paid = true;
        int payment = Billing.charge(account, visa, booking.jobId).reference;
        Billing.paid = false;
        booking.data.putAll(Map.of("payment_flow_type", 1, "card_id", visa, "card_name", "visa",
                "card_last_digits", "3704", "mercado_pago_reference_id", payment, "payment_status", 2));
        openFromDrawer(account, R.string.string_my_bookings);

        // Cancel opens the reasons, @rbName picks one, cancel again and Sí confirm; the card
        // payment must be reversed, payment_status back to 0 and the booking gone from the list.
        host.tap("@btCancel");
        host.tap("@rbName");
        host.tap("@btCancel");
        host.tap("Sí");
        host.settle(1000);
        assertTrue(Billing.reversed(payment));
        assertEquals(0, booking.data.get("payment_status"));
        assertFalse(host.screen().contains("#" + booking.jobId));
    }

    @Test
    public void cardsAndPaymentTypesKeepTheirDetailsThroughAParcel() {
        // Each model is read from JSON, sent through a Parcel with its CREATOR and compared by its
        // Gson JSON; the two PaymentType classes from different packages are checked with the same
        // input, including the nested mapping list.
        Gson gson = new Gson();
        CardDetails card = gson.fromJson("{\"id\":\"c1\",\"last_four_digits\":\"3704\",\"issuer\":{\"name\":\"Visa\"},"
                + "\"payment_method\":{\"id\":\"visa\",\"name\":\"Visa\"}}", CardDetails.class);
        assertEquals(gson.toJson(card), gson.toJson(SignedIn.parcelled(card, CardDetails.CREATOR)));
        String type = "{\"id\":3,\"type\":\"Tarjeta\",\"mapping\":[{\"channel_id\":2,\"channel_name\":\"app\"}]}";
        PaymentType payment = gson.fromJson(type, PaymentType.class);
        assertEquals(gson.toJson(payment), gson.toJson(SignedIn.parcelled(payment, PaymentType.CREATOR)));
        com.belrolin.model.common.PaymentType common = gson.fromJson(type, com.belrolin.model.common.PaymentType.class);
        assertEquals(gson.toJson(common), gson.toJson(SignedIn.parcelled(common, com.belrolin.model.common.PaymentType.CREATOR)));
    }
}
