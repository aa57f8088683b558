// Stands for the rides area of the app's own backend: a booking's details, the booking lists, cancel, the change of
// payment method, a past ride's details and the driver's rating, all read from the bookings in the state.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public final class RideRoutes implements Routes {
    /** Statuses with a driver on the booking: assigned, accepted, on the way, arrived, started. */
    static final Set<Integer> CURRENT = Set.of(0, 7, 15, 4, 1);
    private static final Set<Integer> WAITING = Set.of(6, 0, 7);
    private static final Set<Integer> PAST = Set.of(2, 3, 8, 9, 12, 13);
    private static final Set<Integer> CANCELLABLE = Set.of(6, 0, 7, 15, 4);

    /** stubs/backend/data/rides.json: what the stand-in can't derive. */
    private static final class Data {
        List<String> cancelReasons;
        List<PaymentMethod> paymentMethods;
        Map<String, String> statusTexts;
    }

    private static final class PaymentMethod {
        int id;
        String type;
    }

    private final Data data = load();

    @Override
    public void register(Map<String, Route> table, State state, SocketHub hub) {
        table.put("/api/getBookingDetails", r -> Route.ok("Booking details", details(own(r, state))));

        table.put("/api/getCancelBookingReasons", r -> {
            List<Map<String, Object>> reasons = new ArrayList<>();
            for (String reason : data.cancelReasons)
                reasons.add(Map.of("reason", reason));
            return Route.ok("Cancel reasons", reasons);
        });

        table.put("/api/postCancelBooking", r -> {
            Booking booking = own(r, state);
            String reason = r.need("reason");
            if (!CANCELLABLE.contains(status(booking)))
                throw Route.refuse("This booking can no longer be cancelled");
            booking.data.put("cancel_reason", reason);
            setStatus(booking, 9);
            return Route.ok("Booking cancelled", null);
        });

        table.put("/api/getPaymentMethodOfContract", r -> {
            return Route.ok("Payment methods", Map.of("paymentMethods", data.paymentMethods, "cards", BookingProfile.of(r.account()).cards));
        });

        table.put("/api/changePaymentMethod", r -> {
            Booking booking = own(r, state);
            String id = r.need("payment_method");
            PaymentMethod method = null;
            for (PaymentMethod m : data.paymentMethods)
                if (String.valueOf(m.id).equals(id))
                    method = m;
            if (method == null)
                throw Route.refuse("Unknown payment method " + id);
            booking.data.put("payment_method_id", method.id);
            booking.data.put("payment_method", method.type);
            booking.data.put("payment_flow_type", 0);
            booking.data.put("payment_status", 0);
            booking.data.remove("card_id");
            return Route.ok("Payment method changed", null);
        });

        table.put("/api/getUpcomingBookings", r -> list(r, state, RideRoutes::upcoming));
        table.put("/api/getOngoingBookings", r -> list(r, state, b -> CURRENT.contains(status(b)) && !upcoming(b)));
        table.put("/api/getPastBookings", r -> list(r, state, b -> PAST.contains(status(b))));

        table.put("/api/getRideDetails", r -> {
            Map<String, Object> ride = row(own(r, state));
            ride.putIfAbsent("fleet_thumb_image", ride.get("fleet_image"));
            ride.putIfAbsent("total_distance_travelled", 0); // a ride that did not run
            ride.putIfAbsent("total_time_travelled", 0);
            return Route.ok("Ride details", List.of(ride));
        });

        // The rating is given with the link; the page it opens only confirms and closes on the app's blank page.
        table.put("/api/getRatingUrl", r -> {
            Booking booking = booking(state, r.need("job_id"));
            int rating = Integer.parseInt(r.need("rating"));
            booking.data.put("fleet_rating", rating);
            rated(booking);
            Map<?, ?> fleet = (Map<?, ?>) booking.data.get("fleetData");
            String page = "<html><body><h1>Gracias</h1><p>Calificaste a " + (fleet == null ? "tu conductor" : fleet.get("first_name"))
                    + " con " + rating + " de 5 estrellas.</p><a href=\"/transvip/blank_page\">Listo</a></body></html>";
            String name = state.putFile(new Request.Upload("rating_" + booking.jobId + ".html", "text/html; charset=utf-8",
                    page.getBytes(StandardCharsets.UTF_8)));
            return Route.ok("Rating link", Map.of("redirect_url", r.fileUrl(name)));
        });

        table.put("/api/skipRating", r -> {
            rated(own(r, state));
            return Route.ok("Rating skipped", null);
        });
    }

    /** The booking as getBookingDetails answers it: what was stored, and booked for oneself unless stored otherwise. */
    private static Map<String, Object> details(Booking booking) {
        Map<String, Object> details = new LinkedHashMap<>(booking.data);
        details.put("booking_for_self", forSelf(booking));
        return details;
    }

    /** A list row (model rides.Result): the booking, with its driver's fields and the status text of a waiting one. */
    private Map<String, Object> row(Booking booking) {
        Map<String, Object> row = new LinkedHashMap<>(booking.data);
        Map<?, ?> fleet = (Map<?, ?>) booking.data.get("fleetData");
        row.putIfAbsent("fleet_flag", fleet == null ? 0 : 1);
        if (fleet != null) {
            row.putIfAbsent("first_name", fleet.get("first_name"));
            row.putIfAbsent("last_name", fleet.get("last_name"));
            row.putIfAbsent("current_car_details", fleet.get("current_car_details"));
            row.putIfAbsent("driver_phone", fleet.get("phone"));
            row.putIfAbsent("fleet_image", fleet.get("fleet_image"));
        }
        row.putIfAbsent("service_name", booking.data.get("serviceName"));
        row.putIfAbsent("passenger_name", booking.owner.firstName + " " + booking.owner.lastName);
        row.putIfAbsent("passenger_phone", booking.owner.phoneNumber);
        row.putIfAbsent("message", data.statusTexts.get(statusKey(booking)));
        return row;
    }

    /** The key of a row's status text: the approval's state while it is awaited or after it was refused, else the job status. */
    private static String statusKey(Booking booking) {
        int isAuth = (int) num(booking.data.get("is_auth"));
        if (!"1".equals(String.valueOf(booking.data.get("auth_required"))) || isAuth == 1)
            return String.valueOf(status(booking));
        return isAuth == 0 ? "awaiting approval" : booking.data.containsKey("approval_withdrawn") ? "withdrawn" : "declined";
    }

    /** One page (offset, limit) of the account's bookings of one list, by pickup time: order_by 1 ascending, 0 descending. */
    private Map<String, Object> list(Request r, State state, Predicate<Booking> which) {
        Account account = r.account();
        int offset = Integer.parseInt(r.need("offset"));
        int limit = Integer.parseInt(r.need("limit"));
        List<Booking> found = new ArrayList<>();
        for (Booking booking : state.bookings.values())
            if (booking.owner == account && which.test(booking))
                found.add(booking);
        Comparator<Booking> byPickup = Comparator.comparing((Booking b) -> String.valueOf(b.data.get("job_pickup_datetime")))
                .thenComparingInt(b -> b.jobId);
        found.sort("1".equals(r.need("order_by")) ? byPickup : byPickup.reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Booking booking : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size())))
            rows.add(row(booking));
        return Route.ok("Bookings", Map.of("result", rows));
    }

    /** A scheduled ride that no driver has started out for yet. */
    private static boolean upcoming(Booking booking) {
        return num(booking.data.get("schedule_ride")) == 1 && WAITING.contains(status(booking));
    }

    /** The booking of field job_id, which must be the signed-in account's. */
    private static Booking own(Request r, State state) {
        Account account = r.account();
        Booking booking = booking(state, r.need("job_id"));
        if (booking.owner != account)
            throw Route.refuse("No booking " + booking.jobId + " for this account");
        return booking;
    }

    private static Booking booking(State state, String jobId) {
        Booking booking = jobId.matches("\\d+") ? state.bookings.get(Integer.valueOf(jobId)) : null;
        if (booking == null)
            throw Route.refuse("No booking " + jobId);
        return booking;
    }

    /** The rating asked for after the ride is given (or skipped). */
    private static void rated(Booking booking) {
        if (String.valueOf(booking.jobId).equals(booking.owner.unratedJobId)) {
            booking.owner.ratingCheck = 1;
            booking.owner.unratedJobId = null;
        }
    }

    static int status(Booking booking) {
        return (int) num(booking.data.get("job_status"));
    }

    /** Sets the status, and the account's current booking in its user data (job_id, booking_status) while it is current. */
    static void setStatus(Booking booking, int status) {
        booking.data.put("job_status", status);
        if (CURRENT.contains(status) || String.valueOf(booking.jobId).equals(booking.owner.extra.get("job_id"))) {
            booking.owner.extra.put("job_id", String.valueOf(booking.jobId));
            booking.owner.extra.put("booking_status", status);
        }
        // current_ride_details: the book-now ride from its booking until it ends (HomeFragment asks its status)
        Object current = booking.owner.extra.get("current_ride_details");
        if (num(booking.data.get("schedule_ride")) == 0 && (status == 6 || CURRENT.contains(status)))
            booking.owner.extra.put("current_ride_details", Map.of("job_id", String.valueOf(booking.jobId)));
        else if (current != null && String.valueOf(booking.jobId).equals(((Map<?, ?>) current).get("job_id")))
            booking.owner.extra.remove("current_ride_details");
    }

    static int forSelf(Booking booking) {
        return booking.data.containsKey("booking_for_self") ? (int) num(booking.data.get("booking_for_self")) : 1;
    }

    /** A stored number, whether it was stored as a number or as the text the app sent. */
    static double num(Object value) {
        return value == null ? 0 : Double.parseDouble(String.valueOf(value));
    }

    private static Data load() {
        try {
            return new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/backend/data/rides.json")),
                    StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
