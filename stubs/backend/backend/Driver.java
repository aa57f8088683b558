// Stands for the driver's side of a ride (the driver's app and dispatch), played plainly: each step either moves the
// booking's driver (fleetData) on towards the pickup or the drop-off, or moves the booking to its next status
// (on the way, arrived, started, completed), and tells the passenger's app over the socket as the backend does.
package backend;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class Driver {
    /** How far the car gets in one step, in metres. */
    private static final double STEP = 2000;

    private Driver() {
    }

    /** One step for the current booking: the latest one with a driver on it. */
    public static String step(State state, SocketHub hub) {
        synchronized (state) {
            Booking current = null;
            for (Booking booking : state.bookings.values())
                if (RideRoutes.CURRENT.contains(RideRoutes.status(booking)))
                    current = booking;
            return current == null ? "no booking has a driver on it" : step(state, hub, current);
        }
    }

    public static String step(State state, SocketHub hub, Booking booking) {
        synchronized (state) {
            @SuppressWarnings("unchecked")
            Map<String, Object> fleet = (Map<String, Object>) booking.data.get("fleetData");
            int status = RideRoutes.status(booking);
            if (fleet == null || !RideRoutes.CURRENT.contains(status))
                return "job " + booking.jobId + " has no driver on it (status " + status + ")";
            switch (status) {
                case 15:
                    return move(hub, booking, fleet, "job_pickup") ? "job " + booking.jobId + ": the driver drives to the pickup"
                            : status(hub, booking, 4, "the driver arrived");
                case 4:
                    return status(hub, booking, 1, "the ride started");
                case 1:
                    if (move(hub, booking, fleet, "job"))
                        return "job " + booking.jobId + ": the driver drives to the drop-off";
                    finish(booking);
                    return status(hub, booking, 2, "the ride is completed");
                default:
                    return status(hub, booking, 15, "the driver is on the way");
            }
        }
    }

    /** Moves the driver up to STEP towards the point of prefix ("job_pickup" or "job"); false when already there. */
    private static boolean move(SocketHub hub, Booking booking, Map<String, Object> fleet, String prefix) {
        double[] at = {RideRoutes.num(fleet.get("latitude")), RideRoutes.num(fleet.get("longitude"))};
        double[] to = {RideRoutes.num(booking.data.get(prefix + "_latitude")), RideRoutes.num(booking.data.get(prefix + "_longitude"))};
        double left = RouteServiceRoutes.metres(at, to);
        if (left < 1)
            return false;
        double part = Math.min(1, STEP / left);
        fleet.put("latitude", at[0] + (to[0] - at[0]) * part);
        fleet.put("longitude", at[1] + (to[1] - at[1]) * part);
        Map<String, Object> where = new LinkedHashMap<>();
        where.put("job_id", String.valueOf(booking.jobId));
        where.put("job_status", RideRoutes.status(booking));
        where.put("is_busy_fleet", (int) RideRoutes.num(booking.data.get("is_busy_fleet")));
        where.put("latitude", fleet.get("latitude"));
        where.put("longitude", fleet.get("longitude"));
        hub.push(String.valueOf(booking.owner.customerId), "driverChangeLocation", where);
        return true;
    }

    private static String status(SocketHub hub, Booking booking, int status, String said) {
        RideRoutes.setStatus(booking, status);
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("job_id", String.valueOf(booking.jobId));
        change.put("booking_for_self", RideRoutes.forSelf(booking));
        change.put("job_status", String.valueOf(status));
        hub.push(String.valueOf(booking.owner.customerId), "driverChangeJobStatus", change);
        return "job " + booking.jobId + ": " + said;
    }

    /** The ride's totals (a straight drive from the pickup at the average speed, paid as estimated); the rating is now due, and notified. */
    private static void finish(Booking booking) {
        double metres = RouteServiceRoutes.metres(
                new double[]{RideRoutes.num(booking.data.get("job_pickup_latitude")), RideRoutes.num(booking.data.get("job_pickup_longitude"))},
                new double[]{RideRoutes.num(booking.data.get("job_latitude")), RideRoutes.num(booking.data.get("job_longitude"))});
        booking.data.put("total_distance_travelled", String.format(Locale.US, "%.1f", metres / 1000));
        booking.data.put("total_time_travelled", (int) Math.round(metres / RouteServiceRoutes.SPEED));
        booking.data.putIfAbsent("payment_amount", booking.data.get("estimated_payment_cost"));
        booking.data.put("actual_job_address", booking.data.get("job_address"));
        booking.owner.ratingCheck = 0;
        booking.owner.unratedJobId = String.valueOf(booking.jobId);
        Notifications.add(booking.owner, "Rate your ride " + booking.jobId + " with your driver", booking.jobId, true);
    }
}
