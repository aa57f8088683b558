// Stands, in their plainest form, for routes of the bookings area that the payment jobs pass through (a contract's
// methods, the upcoming bookings, the cancel). Only until that area's own routes are merged: it puts a route only where
// none is registered, so theirs win whatever the order of BackendServer.AREAS.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PaymentStopgapRoutes implements Routes {

    @Override
    public void register(Map<String, Route> table, State state, SocketHub hub) {
        table.putIfAbsent("/api/getPaymentMethodOfContract", r -> Route.ok("Payment methods",
                Map.of("cards", BookingProfile.of(r.account()).cards, "paymentMethods", List.of(Catalog.byId("payment_methods", "1")))));

        table.putIfAbsent("/api/getUpcomingBookings", r -> {
            Account account = r.account();
            List<Object> result = new ArrayList<>();
            for (Booking booking : state.bookings.values())
                if (booking.owner == account && !"9".equals(String.valueOf(booking.data.get("job_status"))))
                    result.add(booking.data);
            return Route.ok("Upcoming bookings", Map.of("result", result));
        });

        table.putIfAbsent("/api/getCancelBookingReasons", r ->
                Route.ok("Reasons", List.of(Map.of("reason", "Ya no necesito el viaje"))));

        table.putIfAbsent("/api/postCancelBooking", r -> {
            Booking booking = state.bookings.get(Integer.parseInt(r.need("job_id")));
            if (booking == null || booking.owner != r.account())
                throw Route.refuse("No such booking");
            booking.data.put("job_status", 9);
            booking.data.put("cancel_reason", r.need("reason"));
            return Route.ok("Booking cancelled", null);
        });
    }
}
