/*
 * Covers the rating the app asks for at launch when the backend reports an unrated ride. The test
 * marks a status 2 booking unrated on the account, then launches. Once RateDriverActivity appears,
 * the driver is rated with five stars through a WebView page, or the rating is skipped with back.
 * Both paths end on the Dashboard with the account's ratingCheck set to 1.
 */
package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.RateDriverActivity;
import com.belrolin.activity.WebviewActivity;

import org.junit.Test;

import backend.Account;
import backend.Booking;

public class RatingTest extends RideTestBase {

    @Test
    public void rateTheDriverOnTheRatingPage() {
        Account account = signedIn();
        Booking booking = unrated(account);
        // host.launch is used instead of launch(), because the rating screen opens before the
        // Dashboard and launch() waits for the Dashboard.
        host.launch();
        assertNotNull(host.await(RateDriverActivity.class, 20000));
        assertEquals("Pedro Soto", text("@tvName"));
        host.tap("@rate_driver_iv_fifth");
        assertNotNull(host.await(WebviewActivity.class, 5000));
        assertTrue(host.web(null).contains("5 de 5 estrellas"));
        host.web("Listo");
        assertNotNull(host.await(DashboardActivity.class, 5000));
        // The fifth star stores 5 as fleet_rating on the booking itself.
        assertEquals(5, booking.data.get("fleet_rating"));
        assertEquals(1, account.ratingCheck);
    }

    @Test
    public void skipTheRating() {
        Account account = signedIn();
        unrated(account);
        host.launch();
        assertNotNull(host.await(RateDriverActivity.class, 20000));
        host.back();
        assertNotNull(host.await(DashboardActivity.class, 5000));
        assertEquals(1, account.ratingCheck);
        // Skipping also clears the unrated job, so the next launch does not ask again.
        assertNull(account.unratedJobId);
    }

    /** A completed ride that the backend asks its passenger to rate at the next sign-in. */
    private static Booking unrated(Account account) {
        Booking booking = booking(account, 2);
        booking.data.put("total_distance_travelled", "15.8");
        booking.data.put("total_time_travelled", 2280);
        // A ratingCheck of 0 together with the booking's jobId in unratedJobId is what makes the
        // next launch open the rating screen.
        account.ratingCheck = 0;
        account.unratedJobId = String.valueOf(booking.jobId);
        return booking;
    }
}
