// Stands for the booking area of the app's own backend (fares, ETAs, coupons, bookings, driver dispatch) and Google's time zone service.
// Prices come from the fares of data/booking.json and the distance between the points; the dispatch is played plainly.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class BookingRoutes implements Routes {
    /** The booking statuses of the app: 6 waiting for a driver, 0 assigned, 7 accepted, 15 on the road, 4 arrived, 1 started, 9 cancelled. */
    private static final List<Integer> BUSY = List.of(0, 7, 15, 4, 1);
    private static final DateTimeFormatter OFFSET_IN = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][XX]");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
    private static final JsonObject data = read();
    /** The user data's global parameters: ratio 9, the hours a booking no driver took is put off by. */
    static final List<Object> GLOBAL_PARAMETERS = List.of(Map.of("ratio_id", 9, "ratio", data.get("reschedule_hours").getAsInt()));
    private final ScheduledExecutorService dispatcher = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "dispatch");
        thread.setDaemon(true);
        return thread;
    });
    private State state;
    private SocketHub hub;

    private static JsonObject read() {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data/booking.json")),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stubs/backend/data/booking.json (run from the project's root)", e);
        }
    }

    /** Other passengers' rides take every driver (busy) or end (not busy), as happens outside the app. */
    public static void driversBusy(State state, boolean busy) {
        synchronized (state) {
            Account others = state.account("other.passengers@stand-in");
            if (others == null)
                others = state.addAccount("other.passengers@stand-in");
            for (Booking ride : state.bookings.values())
                if (ride.owner == others)
                    ride.data.put("job_status", 2);
            if (busy)
                for (JsonElement driver : data.getAsJsonArray("drivers")) {
                    Booking ride = state.addBooking(others);
                    ride.data.put("fleet_id", driver.getAsJsonObject().get("fleet_id").getAsInt());
                    ride.data.put("job_status", 7);
                }
        }
    }

    @Override
    public void register(Map<String, Route> table, State state, SocketHub hub) {
        this.state = state;
        this.hub = hub;
        table.put("/api/getNearestDrivers", r -> {
            r.account();
            double lat = num(r.need("currLat")), lng = num(r.need("currLong"));
            List<JsonObject> free = new ArrayList<>();
            for (JsonElement driver : data.getAsJsonArray("drivers"))
                if (isFree(driver.getAsJsonObject(), r.get("service_type")))
                    free.add(driver.getAsJsonObject());
            free.sort((a, b) -> Double.compare(km(lat, lng, a), km(lat, lng, b)));
            List<Object> drivers = new ArrayList<>();
            for (JsonObject driver : free)
                drivers.add(Map.of("fleet_id", driver.get("fleet_id").getAsInt(), "latitude", driver.get("latitude").getAsDouble(),
                        "longitude", driver.get("longitude").getAsDouble(), "distance", km(lat, lng, driver)));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("driversList", drivers);
            if (!free.isEmpty())
                answer.put("estimatedTimeToNearestDriver", List.of(Map.of("duration",
                        Map.of("text", Math.max(1, etaSeconds(km(lat, lng, free.get(0))) / 60) + " min"))));
            return Route.ok("Nearest drivers", answer);
        });

        table.put("/api/postSearchFixedVariable", r -> {
            r.account();
            int index = fareIndex(r.get("contract_id"), r.need("service_type"));
            double km = km(num(r.need("pickup_lat")), num(r.need("pickup_long")), num(r.need("drop_lat")), num(r.need("drop_long")));
            JsonObject onward = route(index, km, false);
            onward.add("finalResult_return", route(index, km, true));
            onward.add("return_flag", fare(index).get("return_flag"));
            return Route.ok("Route found", onward);
        });

        table.put("/api/getRoutingDetails", r -> {
            r.account();
            double km = km(num(r.need("origin_latitude")), num(r.need("origin_longitude")),
                    num(r.need("destination_latitude")), num(r.need("destination_longitude")));
            // The device writes the offset as -03:00 (Android) or -0300 (a plain JVM): the answer keeps its style.
            OffsetDateTime arrival = OffsetDateTime.parse(r.need("destination_at"), OFFSET_IN);
            DateTimeFormatter style = DateTimeFormatter.ofPattern(r.need("destination_at").matches(".*[+-]\\d{4}$")
                    ? "yyyy-MM-dd'T'HH:mm:ssxx" : "yyyy-MM-dd'T'HH:mm:ssXXX");
            int minutes = (int) Math.ceil(etaSeconds(km) / 60.0);
            int tolerance = data.get("routing_tolerance_minutes").getAsInt();
            OffsetDateTime pickup = arrival.minusMinutes(minutes);
            return Route.ok("Routing details", Map.of("estimated_travel_time", minutes, "travel_distance", Math.round(km * 1000),
                    "estimated_pickup_datetime", style.format(pickup),
                    "pickup_lower_range", style.format(pickup.minusMinutes(tolerance)),
                    "pickup_top_range", style.format(pickup.plusMinutes(tolerance))));
        });

        table.put("/api/getDirectionDetails", r -> {
            double[] from = point(r.need("waypoint0")), to = point(r.need("waypoint1"));
            double km = km(from[0], from[1], to[0], to[1]);
            List<Object> tolls = new ArrayList<>();
            double tollPrice = 0;
            for (JsonElement element : data.getAsJsonArray("tolls")) {
                JsonObject toll = element.getAsJsonObject();
                if (kmFromSegment(toll, from, to) < 1.0) {
                    tolls.add(Map.of("name", toll.get("name").getAsString(), "price", toll.get("price").getAsDouble()));
                    tollPrice += toll.get("price").getAsDouble();
                }
            }
            return Route.ok("Directions", Map.of("etaInSeconds", etaSeconds(km), "distanceInMeters", Math.round(km * 1000),
                    "tollCount", tolls.size(), "tollPrice", tollPrice,
                    "heremaps_response", Map.of("detail-cost", Map.of("tolls", tolls, "totalCost", tollPrice))));
        });

        table.put("/api/getNameSuggestions", r -> {
            r.account();
            String search = r.need("search_value").toLowerCase();
            List<Object> found = new ArrayList<>();
            for (JsonElement employee : data.getAsJsonArray("employees"))
                if (employee.getAsJsonObject().get("contract_id").getAsString().equals(r.need("contract_id"))
                        && employee.getAsJsonObject().get("name").getAsString().toLowerCase().contains(search))
                    found.add(employee);
            int offset = Integer.parseInt(r.need("offset")), limit = Integer.parseInt(r.need("limit"));
            return Route.ok("Name suggestions", Map.of("total_count", found.size(),
                    "employee_data", found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))));
        });

        table.put("/api/applyPromo", r -> {
            r.account();
            for (JsonElement coupon : data.getAsJsonArray("coupons"))
                if (coupon.getAsJsonObject().get("coupon_number").getAsString().equalsIgnoreCase(r.need("coupon_number").trim()))
                    return Route.ok("Coupon applied", coupon);
            throw Route.refuse("The coupon code is not valid");
        });

        table.put("/api/createBooking", r -> {
            Account account = r.account();
            JsonObject fare = fare(fareIndex(r.get("contract_id"), r.need("service_type")));
            r.need("pickup_lat");
            r.need("drop_lat");
            r.need("payment_method");
            Booking booking = state.addBooking(account);
            Map<String, Object> b = booking.data;
            r.params.forEach((key, value) -> {
                if (!key.equals("access_token"))
                    b.put(key, value);
            });
            RideRoutes.setStatus(booking, 6);
            b.put("customer_id", account.customerId);
            b.put("creation_datetime", Instant.now().toString());
            b.put("type_of_trip", fare.get("type_of_trip").getAsString());
            b.put("job_pickup_address", r.get("pickup_location"));
            b.put("job_pickup_latitude", num(r.get("pickup_lat")));
            b.put("job_pickup_longitude", num(r.get("pickup_long")));
            b.put("job_address", r.get("drop_location"));
            b.put("job_latitude", num(r.get("drop_lat")));
            b.put("job_longitude", num(r.get("drop_long")));
            b.put("transport_type_id", Integer.parseInt(r.get("service_type")));
            b.put("serviceName", serviceName(r.get("service_type")));
            b.put("service_name", b.get("serviceName"));
            JsonObject contract = Catalog.byId("contracts", String.valueOf(r.get("contract_id")));
            b.put("contract_name", (contract == null ? Catalog.personal() : contract).get("name").getAsString());
            b.put("is_round_trip", Integer.parseInt(r.get("round_trip")));
            b.put("round_trip_time", r.get("return_date_time"));
            b.put("creator_profile", Integer.parseInt(r.get("profile")));
            b.put("booking_type", Integer.parseInt(r.get("booking_type")));
            boolean self = !"1".equals(r.get("booking_for"));
            b.put("booking_for_self", self ? 1 : 0);
            b.put("job_pickup_name", self ? account.firstName + " " + account.lastName : r.get("full_name"));
            b.put("job_pickup_phone", self ? account.phoneNumber : r.get("phone_number"));
            b.put("job_pickup_email", self ? account.email : r.get("email"));
            b.put("passenger_name", b.get("job_pickup_name"));
            b.put("passenger_phone", b.get("job_pickup_phone"));
            b.put("customer_email", account.email);
            // A card sends its card id as payment_method (payment_flow_type 1); other methods send their id.
            String method = "1".equals(r.get("payment_flow_type")) ? "10" : r.get("payment_method");
            if (method.equals("10")) {
                b.put("card_id", r.get("payment_method"));
                b.putAll(Map.of("payment_flow_type", 1, "payment_status", 2)); // paid first by checkAndPay, reversible
                for (JsonObject card : BookingProfile.of(account).cards)
                    if (card.get("id").getAsString().equals(r.get("payment_method")))
                        b.putAll(Map.of("card_name", card.getAsJsonObject("payment_method").get("name").getAsString(),
                                "card_last_digits", card.get("last_four_digits").getAsString()));
            } else
                b.put("payment_status", 0);
            b.put("payment_method_id", (int) num(method));
            b.put("payment_method", data.getAsJsonObject("payment_methods").has(method)
                    ? data.getAsJsonObject("payment_methods").get(method).getAsString() : method);
            b.put("payment_amount", num(r.get("estimated_payment_cost")));
            b.put("coupan_discount", r.get("final_discount_amount") == null ? 0 : num(r.get("final_discount_amount")));
            b.put("fare_to_customer", 1);
            String time = r.get("time") == null ? null : JsonParser.parseString(r.get("time")).getAsJsonArray().get(0).getAsString();
            setPickupTime(b, time == null ? Instant.now() : Instant.parse(time));
            if (method.equals("10"))
                PaymentRoutes.boardingPass(state, r, booking);
            if ("0".equals(r.get("schedule_ride")))
                dispatch(booking);
            return Route.ok("Booking created", new LinkedHashMap<>(b));
        });

        table.put("/api/agreeForBookingContinue", r -> {
            Booking booking = ownBooking(r);
            if (status(booking) != 6)
                throw Route.refuse("The booking is no longer waiting for a driver");
            switch (r.need("acceptance_flag")) {
                case "2":
                    booking.data.remove("driver_not_found");
                    dispatch(booking);
                    return Route.ok("Searching for a driver again", null);
                case "1":
                    booking.data.put("schedule_ride", "1");
                    RideRoutes.setStatus(booking, 6); // no longer the account's current ride
                    setPickupTime(booking.data, Instant.now().plusSeconds(3600L * data.get("reschedule_hours").getAsInt()));
                    return Route.ok("The booking was scheduled", null);
                default:
                    RideRoutes.setStatus(booking, 9);
                    return Route.ok("The booking was cancelled", null);
            }
        });

        Route employeeRow = table.get("/api/updateAdditionalFieldsEmployees"); // CorporateRoutes': an attached contract's row
        table.put("/api/updateAdditionalFieldsEmployees", r -> {
            Account account = r.account();
            if (!CorporateRoutes.employees(account).isEmpty())
                return employeeRow.answer(r);
            JsonObject employee = null; // the booking profile's employee data of this id, which getCorporateContactDetails answers
            for (JsonObject each : BookingProfile.of(account).employees.values())
                if (each.get("id").getAsString().equals(r.need("employee_id")))
                    employee = each;
            if (employee == null)
                throw Route.refuse("No employee data with this id");
            String[][] names = {{"RUT", "RUT"}, {"cost_center", "cost_center"}, {"cost_subcenter", "cost_subcenter"},
                    {"graph", "graph"}, {"PEP", "PEP"}, {"rol", "ROI"}};
            for (String[] name : names)
                if (r.get(name[0]) != null)
                    employee.addProperty(name[1], r.get(name[0]));
            return Route.ok("Additional fields saved", null);
        });


        table.put("/maps/api/timezone/json", r -> {
            // Google's Time Zone API requires a key parameter; this stub neither reads nor checks
            // one.
            String[] location = r.need("location").split(",");
            double lat = num(location[0]), lng = num(location[1]);
            long millis = Long.parseLong(r.need("timestamp")) * 1000;
            // Google looks the zone up from real zone boundaries, while this stub takes the last
            // matching box of the data, else a whole-hour GMT offset rounded from the longitude.
            TimeZone zone = TimeZone.getTimeZone("GMT" + String.format("%+d", Math.round(lng / 15)));
            for (JsonElement element : data.getAsJsonArray("time_zones")) {
                JsonObject box = element.getAsJsonObject();
                if (lat >= box.get("south").getAsDouble() && lat <= box.get("north").getAsDouble()
                        && lng >= box.get("west").getAsDouble() && lng <= box.get("east").getAsDouble())
                    zone = TimeZone.getTimeZone(box.get("timeZoneId").getAsString());
            }
            int dst = zone.inDaylightTime(new java.util.Date(millis)) ? zone.getDSTSavings() / 1000 : 0;
            // Google's answer also carries timeZoneName, which this stub leaves out.
            return Map.of("dstOffset", dst, "rawOffset", zone.getRawOffset() / 1000, "status", "OK", "timeZoneId", zone.getID());
        });
    }

    /** After a short while, as a dispatcher would: a free driver of the service accepts, or the passenger hears that none was found. */
    private void dispatch(Booking booking) {
        dispatcher.schedule(() -> {
            String event;
            Map<String, Object> payload = new LinkedHashMap<>();
            synchronized (state) {
                if (status(booking) != 6)
                    return;
                JsonObject driver = null;
                for (JsonElement element : data.getAsJsonArray("drivers"))
                    if (driver == null && isFree(element.getAsJsonObject(), String.valueOf(booking.data.get("service_type"))))
                        driver = element.getAsJsonObject();
                if (driver != null) {
                    event = "bookingAccepted";
                    Map<String, Object> fleet = new LinkedHashMap<>();
                    for (String key : new String[]{"first_name", "last_name", "phone", "current_car_details", "latitude", "longitude"})
                        fleet.put(key, new Gson().fromJson(driver.get(key), Object.class));
                    booking.data.put("fleet_id", driver.get("fleet_id").getAsInt());
                    booking.data.put("fleetData", fleet);
                    booking.data.put("model_name", driver.get("model_name").getAsString());
                    booking.data.put("color_code", driver.get("color_code").getAsString());
                    RideRoutes.setStatus(booking, 7);
                    payload.put("data", Map.of("booking_id", booking.jobId, "job_status", 7));
                } else {
                    event = "noDriverFound";
                    booking.data.put("driver_not_found", 1);
                    payload.put("text", Catalog.say(booking.owner.language, "No driver is available right now"));
                    payload.put("data", Map.of("booking_id", booking.jobId, "payment_amount", booking.data.get("payment_amount"),
                            "is_ionix", Integer.valueOf(14).equals(booking.data.get("payment_method_id")) ? 1 : 0));
                }
            }
            hub.push(String.valueOf(booking.owner.customerId), event, payload);
        }, 2, TimeUnit.SECONDS);
    }

    /** A driver serving the service (any when null) and on no booking in progress. */
    private boolean isFree(JsonObject driver, String serviceType) {
        if (serviceType != null && !driver.getAsJsonArray("services").contains(JsonParser.parseString(serviceType)))
            return false;
        for (Booking booking : state.bookings.values())
            if (driver.get("fleet_id").getAsInt() == (int) num(String.valueOf(booking.data.getOrDefault("fleet_id", 0)))
                    && BUSY.contains(status(booking)))
                return false;
        return true;
    }

    private static int status(Booking booking) {
        return (int) num(String.valueOf(booking.data.getOrDefault("job_status", -1)));
    }

    private Booking ownBooking(Request r) {
        Account account = r.account();
        Booking booking = state.bookings.get((int) num(r.need("job_id")));
        if (booking == null || booking.owner != account)
            throw Route.refuse("No such booking");
        return booking;
    }

    /** The pickup time in UTC, and as the passenger reads it in the booking's time zone (the app sends timezone = minutes to UTC). */
    private static void setPickupTime(Map<String, Object> booking, Instant pickup) {
        int toUtc = booking.get("timezone") == null ? 0 : (int) num(String.valueOf(booking.get("timezone")));
        booking.put("job_pickup_datetime", pickup.toString());
        booking.put("pick_datetime_string", SHOWN.format(pickup.atOffset(ZoneOffset.ofTotalSeconds(-toUtc * 60))));
    }

    /** The fare of the contract for the service, else the fare any contract has for it. */
    private int fareIndex(String contractId, String serviceType) {
        JsonArray fares = data.getAsJsonArray("fares");
        int any = -1;
        for (int i = 0; i < fares.size(); i++) {
            JsonObject fare = fares.get(i).getAsJsonObject();
            if (!fare.get("service_type").getAsString().equals(serviceType))
                continue;
            if (fare.get("contract_id").isJsonNull())
                any = i;
            else if (fare.get("contract_id").getAsString().equals(contractId))
                return i;
        }
        if (any < 0)
            throw Route.refuse("This service has no fare for the chosen addresses");
        return any;
    }

    private JsonObject fare(int index) {
        return data.getAsJsonArray("fares").get(index).getAsJsonObject();
    }

    /** One way of the route as the app reads it: the fare's terms, a fixed route's price, and its toll as item of charge 2. */
    private JsonObject route(int index, double km, boolean isReturn) {
        JsonObject fare = fare(index), route = fare.deepCopy();
        for (String key : new String[]{"contract_id", "service_type", "toll_price", "toll_charge_way", "return_flag"})
            route.remove(key);
        route.addProperty("id", (index + 1) * 2 - (isReturn ? 0 : 1));
        route.addProperty("status", 1);
        if (fare.get("type_of_route").getAsInt() == 1)
            route.addProperty("price", Math.ceil((fare.get("baseFare").getAsDouble() + fare.get("perKMChanges").getAsDouble() * km) / 100) * 100);
        route.addProperty("apply_estimated_distance_variable_fare", fare.get("type_of_route").getAsInt() == 0 ? 1 : 0);
        route.addProperty("apply_charge_by_toll", fare.has("toll_price") ? 1 : 0);
        JsonArray items = new JsonArray();
        if (fare.has("toll_price"))
            items.add(new Gson().toJsonTree(Map.of("item_of_charge_id", 2, "price", fare.get("toll_price").getAsDouble(),
                    "toll_charge_way", fare.get("toll_charge_way").getAsInt())));
        route.add("price_list", new Gson().toJsonTree(List.of(Map.of("itemOfCharge", items))));
        return route;
    }

    private String serviceName(String serviceType) {
        for (JsonElement service : data.getAsJsonArray("services"))
            if (service.getAsJsonObject().get("id").getAsString().equals(serviceType))
                return service.getAsJsonObject().get("service_name").getAsString();
        return null;
    }

    private int etaSeconds(double km) {
        return (int) Math.round(km / data.get("kmh").getAsDouble() * 3600);
    }

    /** Road kilometres: the great-circle distance times the data's road factor. */
    private double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * data.get("road_factor").getAsDouble();
    }

    private double km(double lat, double lng, JsonObject place) {
        return km(lat, lng, place.get("latitude").getAsDouble(), place.get("longitude").getAsDouble());
    }

    /** Distance of a place from the straight way between two points, on a local flat projection (km). */
    private static double kmFromSegment(JsonObject place, double[] from, double[] to) {
        double k = Math.cos(Math.toRadians(from[0])) * 111.32;
        double px = (place.get("longitude").getAsDouble() - from[1]) * k, py = (place.get("latitude").getAsDouble() - from[0]) * 110.57;
        double dx = (to[1] - from[1]) * k, dy = (to[0] - from[0]) * 110.57;
        double t = dx == 0 && dy == 0 ? 0 : Math.max(0, Math.min(1, (px * dx + py * dy) / (dx * dx + dy * dy)));
        return Math.hypot(px - t * dx, py - t * dy);
    }

    private static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        return new double[]{num(parts[0]), num(parts[1])};
    }

    private static double num(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            throw Route.refuse("Not a number: " + value);
        }
    }
}
