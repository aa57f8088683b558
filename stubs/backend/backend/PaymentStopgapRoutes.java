// Stands, in their plainest form, for routes of other areas that the payment jobs pass through (the booking profile, a
// contract's methods, the upcoming bookings, the cancel). Only until those areas' own routes are merged: it puts a route
// only where none is registered, so theirs win whatever the order of BackendServer.AREAS.
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PaymentStopgapRoutes implements Routes {
    private static final List<Map<String, Object>> METHODS = List.of(
            Map.of("id", 1, "type", "Efectivo", "mapping", List.of(Map.of("channel_id", 0))),
            Map.of("id", 2, "type", "Transferencia", "mapping", List.of(Map.of("channel_id", 0))));

    @Override
    public void register(Map<String, Route> table, State state, SocketHub hub) {
        table.putIfAbsent("/api/getPersonalContactDetails", r -> {
            Cards cards = Cards.of(r.account());
            Map<String, Object> data = new LinkedHashMap<>(cards.defaults());
            data.put("cards", cards.list());
            data.put("payment", METHODS);
            data.putIfAbsent("default_payment_method_id", METHODS.get(0).get("id"));
            for (Map<String, Object> method : METHODS)
                if (method.get("id").equals(data.get("default_payment_method_id")))
                    data.put("default_method_name", method.get("type"));
            data.put("contract_id", Map.of("id", 0, "name", "Personal", "fare_to_customer", 1));
            return Route.ok("Booking profile", data);
        });

        table.putIfAbsent("/api/getPaymentMethodOfContract", r ->
                Route.ok("Payment methods", Map.of("cards", Cards.of(r.account()).list(), "paymentMethods", METHODS)));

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
