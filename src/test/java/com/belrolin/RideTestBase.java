package com.belrolin;

import android.os.SystemClock;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.database.CommonData;
import com.belrolin.util.Util;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import backend.Account;
import backend.Billing;
import backend.Booking;
import backend.Driver;
import backend.State;
import host.Host;

/** The ride jobs' tests: the state they start from, as the sign-up and booking jobs leave it in the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class RideTestBase {
    final Host host = new Host();

    @After
    public void signOut() {
        CommonData.clearData(); // the app's statics outlive a test: the next one starts signed out
        Billing.paid = false;
    }

    /** A new signed-up, verified account whose token the app has saved. */
    static Account signedIn() {
        return SignedIn.account("Ana", "Rojas", "912345678", 1);
    }

    /** A ride from Providencia to the airport, paid in cash, in the given status; with a driver but in status 6. */
    static Booking booking(Account account, int status) {
        State state = Host.backend().state;
        synchronized (state) {
            Booking booking = state.addBooking(account);
            booking.data.putAll(Map.of("job_status", status, "job_pickup_datetime", "2026-12-18 10:00:00", "pick_datetime_string", "18 dic 10:00",
                    "job_pickup_name", "Ana Rojas", "job_pickup_address", "Av. Providencia 1234", "job_pickup_latitude", -33.4263,
                    "job_pickup_longitude", -70.62, "job_address", "Aeropuerto SCL", "job_latitude", -33.393, "job_longitude", -70.7858));
            booking.data.putAll(Map.of("serviceName", "Sedán ejecutivo", "type_of_trip", "P", "number_of_passangers", 1, "contract_name", "Personal",
                    "contract_id", 1, "payment_method_id", 1, "payment_method", "Efectivo", "payment_flow_type", 0, "fare_to_customer", 1,
                    "estimated_payment_cost", 18500));
            if (status != 6)
                booking.data.put("fleetData", new HashMap<>(Map.of("first_name", "Pedro", "last_name", "Soto", "phone", "+56987654321",
                        "current_car_details", "KX-PT-21", "latitude", -33.41, "longitude", -70.59)));
            if (Set.of(0, 7, 15, 4, 1).contains(status)) // the user data names the current ride
                account.extra.putAll(Map.of("job_id", String.valueOf(booking.jobId), "booking_status", status));
            return booking;
        }
    }

    /** Starts the app as its user would (in a new process: the one-tap-per-1.5-s guard starts afresh) and waits for the dashboard. */
    DashboardActivity launch() {
        try {
            Field lastClick = Util.class.getDeclaredField("mLastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, SystemClock.elapsedRealtime() - 1500); // a device up for long: the first tap passes
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        host.launch();
        return host.await(DashboardActivity.class, 20000);
    }

    /** Waits until the app's socket has joined as the account, so that what the driver does reaches it. */
    void awaitSocket(Account account) {
        for (int i = 0; i < 100 && Host.backend().hub.push(String.valueOf(account.customerId), "messageFromServerTrans", "{}") == 0; i++)
            host.settle(200);
    }

    void step(Booking booking) {
        Driver.step(Host.backend().state, Host.backend().hub, booking);
        host.settle(800);
    }

    /** Steps the driver until the booking has the status. */
    void driveUntil(Booking booking, int status) {
        for (int i = 0; i < 30 && !String.valueOf(status).equals(String.valueOf(booking.data.get("job_status"))); i++)
            step(booking);
    }

    void tapRow(int position) {
        RecyclerView list = (RecyclerView) host.find("@rvBookings");
        list.getLayoutManager().findViewByPosition(position).performClick();
        host.settle();
    }

    void assertStatus(int text) {
        assertEquals(host.current().getString(text), text("@frag_tracking_tv_status"));
    }

    String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The map that the screen's last map fragment shows. */
    GoogleMap map() {
        GoogleMap[] map = new GoogleMap[1];
        for (Fragment fragment : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments())
            if (fragment instanceof SupportMapFragment)
                ((SupportMapFragment) fragment).getMapAsync(shown -> map[0] = shown);
        host.settle(100);
        return map[0];
    }
}
