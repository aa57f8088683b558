// Stands for the outside routing services of the ride screen: HERE Routing v8 (the driver's ETA) and Google
// Directions (the route line), answered in their own shapes for a straight drive between the points.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RouteServiceRoutes implements Routes {
    /** A city car's average speed, in metres per second. */
    static final double SPEED = 25 / 3.6;

    @Override
    public void register(Map<String, Route> table, State state, SocketHub hub) {
        // One section per leg (origin, [via,] destination), each with its length and driving time.
        table.put("/v8/routes", r -> {
            List<double[]> points = new ArrayList<>();
            points.add(point(r.need("origin")));
            if (r.get("via") != null)
                points.add(point(r.get("via")));
            points.add(point(r.need("destination")));
            if (metres(points.get(0), points.get(points.size() - 1)) > 1000000) // no road joins them: no route
                return Map.of("notices", List.of(Map.of("title", "No route found", "code", "noRouteFound")), "routes", List.of());
            List<Map<String, Object>> sections = new ArrayList<>();
            for (int i = 0; i + 1 < points.size(); i++) {
                double length = metres(points.get(i), points.get(i + 1));
                sections.add(Map.of("type", "vehicle", "summary",
                        Map.of("length", Math.round(length), "duration", Math.round(length / SPEED))));
            }
            return Map.of("routes", List.of(Map.of("sections", sections)));
        });

        table.put("/maps/api/directions/json", r -> Map.of("status", "OK", "routes", List.of(Map.of("overview_polyline",
                Map.of("points", encode(point(r.need("origin")), point(r.need("destination"))))))));
    }

    /** "lat,lng" */
    private static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        if (parts.length != 2)
            throw Route.refuse("A point is \"lat,lng\": " + latLng);
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Great-circle distance in metres between {lat, lng} points. */
    static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline of the points. */
    private static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5);
            long lng = Math.round(p[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
