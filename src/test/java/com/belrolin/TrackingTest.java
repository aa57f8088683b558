package com.belrolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belrolin.activity.DashboardActivity;
import com.belrolin.activity.RateDriverActivity;
import com.belrolin.fragment.HomeFragment;
import com.belrolin.fragment.TrackingFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import backend.Account;
import backend.Booking;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void trackTheDriverFromAcceptedToCompleted() {
        Account account = RideSeed.signedIn();
        Booking booking = RideSeed.booking(account, 7);
        Host host = new Host();
        DashboardActivity dashboard = RideSeed.launch(host);
        assertTrue(dashboard.getCurrentFragment() instanceof TrackingFragment);
        assertEquals(dashboard.getString(R.string.tracking_driver_accepted), RideSeed.text(host, "@frag_tracking_tv_status"));
        assertEquals("Pedro Soto", RideSeed.text(host, "@frag_tracking_tv_name"));
        RideSeed.awaitSocket(host, account);

        RideSeed.driveUntil(host, booking, 15);
        assertEquals(dashboard.getString(R.string.tracking_driver_on_road), RideSeed.text(host, "@frag_tracking_tv_status"));
        RideSeed.step(host, booking); // the car moves towards the pickup
        Map<?, ?> fleet = (Map<?, ?>) booking.data.get("fleetData");
        List<Polyline> lines = RideSeed.map(host).getPolylines();
        List<LatLng> route = lines.get(lines.size() - 1).getPoints();
        assertEquals((Double) fleet.get("latitude"), route.get(0).latitude, 1e-4);
        assertEquals(-33.4263, route.get(route.size() - 1).latitude, 1e-4);

        RideSeed.driveUntil(host, booking, 4);
        assertEquals(dashboard.getString(R.string.tracking_driver_arrived), RideSeed.text(host, "@frag_tracking_tv_status"));
        RideSeed.driveUntil(host, booking, 1);
        assertEquals(dashboard.getString(R.string.tracking_driver_started), RideSeed.text(host, "@frag_tracking_tv_status"));
        assertEquals(View.GONE, dashboard.findViewById(R.id.frag_tracking_tv_btn_cancel).getVisibility());
        RideSeed.driveUntil(host, booking, 2);
        RateDriverActivity rate = host.await(RateDriverActivity.class, 10000);
        assertNotNull(rate);
        assertEquals(String.valueOf(booking.jobId), rate.getIntent().getStringExtra("rate_booking_id"));
    }
}
