/*
 * Drives the whole passenger path as one Robolectric test against the in-process backend: email
 * sign-up with name, password, phone and a one-time code, the welcome and skipped card screens,
 * then a ride booked now to a searched destination. It then steps the driver side until the rating
 * screen opens and checks that the completed-ride notification opens that rating again. Values the
 * app cannot show, such as the issued code and the booking row, are read straight from the backend
 * State. The await helper fails with a screen dump when a screen does not open in time.
 */
package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belrolin.activity.ConfirmBookingActivity;
import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.RateDriverActivity;
import com.belrolin.activity.ServiceSelectionActivity;
import com.belrolin.activity.WelcomeActivity;
import com.belrolin.database.CommonData;
import com.belrolin.fragment.TrackingFragment;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Account;
import backend.Booking;
import backend.State;
import host.Host;

/** The main user path from the start: sign up, book a ride now, follow it to the end and reach the rating. */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {
    private final State state = Host.backend().state;
    private final Host host = new Host();

    @Test
    public void signUpBookRideAndRate() {
        // Clears user data stored by earlier tests, so the launch begins at the terms and sign-up
        // screens the steps below expect.
        CommonData.clearData();
        // Boolean.getBoolean is true only when the system property journey.print is set to true.
        host.printing = Boolean.getBoolean("journey.print");
        // A fresh address per run, so sign-up does not reuse an address already in the shared
        // backend state.
        String email = "journey" + System.nanoTime() + "@andes.example";
        host.launch();
        host.settle(1500);
        host.tap("Acepto");
        host.tap("Ingresa tu correo");
        host.type("@email_et_email", email);
        host.tap("Siguiente");
        host.settle();
        host.type("@register_et_first_name", "Ana");
        host.type("@register_et_last_name", "Rojas");
        host.type("@register_et_password", "abcdefgh");
        host.tap("@register_iv_next");
        host.settle();
        // A nine-digit number starting with 9: the clock modulo 10^8 padded to eight digits, e.g.
        // 1234 gives 900001234.
        host.type("@phone_et_number", String.format("9%08d", System.nanoTime() % 100000000));
        host.tap("@phone_iv_next");
        host.settle();
        // The code the backend issued for this email; its first four characters fill the four OTP
        // boxes, one each.
        String code = state.lastCode(email);
        for (int i = 0; i < 4; i++) host.type("@et_otp_" + (i + 1), code.substring(i, i + 1));
        host.tap("@otp_iv_next");
        await(WelcomeActivity.class);
        host.tap("@welcome_iv_next");
        host.settle();
        host.tap("@add_card_tv_skip");
        DashboardActivity dashboard = await(DashboardActivity.class);
        host.settle(1500);

        // Sets the device location before the destination search opens.
        host.location(-33.4429, -70.6539);
        host.tap("¿A dónde vas?");
        host.settle();
        host.type("@tvDropOffAddress", "costanera");
        host.settle();
        host.tap("Costanera Center, Av. Andrés Bello 2425, Providencia, Región Metropolitana, Chile");
        host.settle(1000);
        host.tap("@btConfirm");
        await(ServiceSelectionActivity.class);
        host.settle(1500);
        host.tap("@btBookNow");
        await(ConfirmBookingActivity.class);
        host.settle(1000);
        host.tap("@btConfirmBooking");
        dashboard = await(DashboardActivity.class);
        host.settle(4000); // the dispatcher's bookingAccepted comes over the socket
        assertTrue(host.screen(), dashboard.getCurrentFragment() instanceof TrackingFragment);
        Account account = state.account(email);
        // Finds the booking this account owns by identity; if there are several, the last one
        // iterated wins, and if there are none ride stays null and the next line fails.
        Booking ride = null;
        for (Booking booking : state.bookings.values())
            if (booking.owner == account)
                ride = booking;
        assertEquals(7, ride.data.get("job_status"));
        // current_ride_details holds the ride's job id as a string and is expected to be cleared
        // once the ride ends, as checked after the rating screen opens.
        assertEquals(Map.of("job_id", String.valueOf(ride.jobId)), account.extra.get("current_ride_details"));
        // Calls host.driver() at most 30 times, stopping as soon as the rating screen is current,
        // so a ride that never ends fails the next assertion instead of looping.
        for (int i = 0; i < 30 && !(host.current() instanceof RateDriverActivity); i++) {
            host.driver();
        }
        assertTrue(host.screen(), host.current() instanceof RateDriverActivity);
        // The rating screen receives the ride's job id as the rate_booking_id extra.
        assertEquals(String.valueOf(ride.jobId), host.current().getIntent().getStringExtra("rate_booking_id"));
        assertNull(account.extra.get("current_ride_details"));

        host.back(); // rated later: the notification of the completed ride opens its rating
        await(DashboardActivity.class);
        host.tap("@tvBack");
        host.tap(dashboard.getString(R.string.string_notifications));
        host.settle(1000);
        // The notification text embeds the job id, so this tap picks this ride's notification.
        host.tap("Califica tu viaje " + ride.jobId + " con tu conductor");
        assertEquals(String.valueOf(ride.jobId), await(RateDriverActivity.class).getIntent().getStringExtra("rate_booking_id"));
    }

    /**
     * Waits up to 10 s for the given screen; the failure message names the class and dumps the
     * current screen.
     */
    private <T extends Activity> T await(Class<T> screen) {
        T activity = host.await(screen, 10000);
        assertNotNull(screen.getSimpleName() + "\n" + host.screen(), activity);
        return activity;
    }
}
