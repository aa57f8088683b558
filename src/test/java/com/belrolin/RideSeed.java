package com.belrolin;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.database.CommonData;
import com.belrolin.util.Util;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import backend.Account;
import backend.Booking;
import backend.Driver;
import backend.State;
import host.Host;

/** The state the ride jobs start from, as the sign-up and booking jobs leave it in the backend stand-in. */
final class RideSeed {
    private RideSeed() {
    }

    /** A new signed-up, verified account whose token the app has saved. */
    static Account signedIn() {
        State state = Host.backend().state;
        synchronized (state) {
            Account account = state.addAccount("rider" + System.nanoTime() + "@example.com");
            account.firstName = "Ana";
            account.lastName = "Rojas";
            account.countryCode = "+56";
            account.phoneNumber = String.valueOf(900000000L + state.bookings.size() * 1000 + account.customerId);
            account.otpVerified = 1;
            CommonData.saveAccessToken(state.newToken(account));
            return account;
        }
    }

    /** A ride for now from Providencia to the airport, paid in cash, in the given status; with a driver from status 0 on. */
    static Booking booking(Account account, int status) {
        State state = Host.backend().state;
        synchronized (state) {
            Booking booking = state.addBooking(account);
            Map<String, Object> data = booking.data;
            data.put("job_status", status);
            data.put("job_pickup_datetime", "2026-12-18 10:00:00");
            data.put("pick_datetime_string", "18 dic 10:00");
            data.put("job_pickup_name", "Ana Rojas");
            data.put("job_pickup_address", "Av. Providencia 1234");
            data.put("job_pickup_latitude", -33.4263);
            data.put("job_pickup_longitude", -70.6200);
            data.put("job_address", "Aeropuerto SCL");
            data.put("job_latitude", -33.3930);
            data.put("job_longitude", -70.7858);
            data.put("serviceName", "Sedán ejecutivo");
            data.put("type_of_trip", "P");
            data.put("number_of_passangers", 1);
            data.put("contract_name", "Personal");
            data.put("contract_id", 1);
            data.put("payment_method_id", 1);
            data.put("payment_method", "Efectivo");
            data.put("payment_flow_type", 0);
            data.put("fare_to_customer", 1);
            data.put("estimated_payment_cost", 18500);
            data.put("model_name", "Toyota Corolla");
            data.put("color_code", "#1A1A1A");
            if (status != 6) {
                data.put("fleetData", new HashMap<>(Map.of("first_name", "Pedro", "last_name", "Soto", "phone", "+56987654321",
                        "current_car_details", "KX-PT-21", "latitude", -33.4100, "longitude", -70.5900)));
            }
            if (status == 0 || status == 7 || status == 15 || status == 4 || status == 1) {
                account.extra.put("job_id", String.valueOf(booking.jobId));
                account.extra.put("booking_status", status);
            }
            return booking;
        }
    }

    /** Starts the app as its user would (in a new process: the one-tap-per-1.5-s guard starts afresh) and waits for the dashboard. */
    static DashboardActivity launch(Host host) {
        try {
            Field lastClick = Util.class.getDeclaredField("mLastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        host.launch();
        return host.await(DashboardActivity.class, 20000);
    }

    /** Waits until the app's socket has joined as the account, so that what the driver does reaches it. */
    static void awaitSocket(Host host, Account account) {
        for (int i = 0; i < 100 && Host.backend().hub.push(String.valueOf(account.customerId), "messageFromServerTrans", "{}") == 0; i++)
            host.settle(200);
    }

    /** The driver's side plays one step of the booking's ride. */
    static void step(Host host, Booking booking) {
        Driver.step(Host.backend().state, Host.backend().hub, booking);
        host.settle(800);
    }

    /** Steps the driver until the booking has the status. */
    static void driveUntil(Host host, Booking booking, int status) {
        for (int i = 0; i < 30 && !String.valueOf(status).equals(String.valueOf(booking.data.get("job_status"))); i++)
            step(host, booking);
    }

    /** The user taps the list's row at position. */
    static void tapRow(Host host, int position) {
        RecyclerView list = (RecyclerView) host.find("@rvBookings");
        list.getLayoutManager().findViewByPosition(position).performClick();
        host.settle();
    }

    static String text(Host host, String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The map that the screen's last map fragment shows. */
    static GoogleMap map(Host host) {
        GoogleMap[] map = new GoogleMap[1];
        for (Fragment fragment : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments())
            if (fragment instanceof SupportMapFragment)
                ((SupportMapFragment) fragment).getMapAsync(shown -> map[0] = shown);
        host.settle(100);
        return map[0];
    }
}
