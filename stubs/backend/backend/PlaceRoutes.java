// Stands for the places area of the app's own backend (favourite places, the services that cover an address) and for
// the map services the app asks about places: Google Places autocomplete and details, Google geocoding, HERE reverse geocoding.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlaceRoutes implements Routes {

    @Override
    public void register(Map<String, Route> table, State state, SocketHub hub) {
        // With a contract in use, its own addresses come first; those can't be deleted (aggreement_address 1).
        table.put("/api/getFavouriteLocation", r -> {
            Account account = r.account();
            BookingProfile profile = BookingProfile.of(account);
            List<JsonObject> places = new ArrayList<>();
            JsonObject contract = Catalog.byId("contracts", String.valueOf(r.get("contract_id")));
            if (contract != null && account.isCorporateProfile == 1 && profile.employees.containsKey(contract.get("id").getAsInt()))
                contract.getAsJsonArray("addresses").forEach(address -> places.add(address.getAsJsonObject()));
            places.addAll(profile.favourites);
            return Route.ok("Favourite locations", Map.of("location_id", places));
        });

        table.put("/api/postSetFavouriteLocation", r -> {
            List<JsonObject> favourites = BookingProfile.of(r.account()).favourites;
            JsonObject place = new JsonObject();
            place.addProperty("location_id", favourites.isEmpty() ? 1 : favourites.get(favourites.size() - 1).get("location_id").getAsInt() + 1);
            place.addProperty("address", r.need("address"));
            place.addProperty("latitude", Double.parseDouble(r.need("latitude")));
            place.addProperty("longtitude", Double.parseDouble(r.need("longitude")));
            place.addProperty("communa", r.get("communa"));
            favourites.add(place);
            return Route.ok("Location saved", null);
        });

        table.put("/api/postDeleteLocation", r -> {
            String id = r.need("location_id");
            if (!BookingProfile.of(r.account()).favourites.removeIf(place -> place.get("location_id").getAsString().equals(id)))
                throw Route.refuse("No such saved location");
            return Route.ok("Location deleted", null);
        });

        // The services of the area that holds the pickup, when an area also holds the drop-off.
        table.put("/api/getServiceByAddress", r -> {
            r.account();
            JsonObject from = Catalog.area(Double.parseDouble(r.need("pickup_lat")), Double.parseDouble(r.need("pickup_long")));
            JsonObject to = Catalog.area(Double.parseDouble(r.need("drop_lat")), Double.parseDouble(r.need("drop_long")));
            JsonObject data = new JsonObject();
            JsonArray services = new JsonArray();
            data.add("typeOfService", services);
            if (from == null) {
                data.addProperty("show_error_message", 0);
                return Route.ok("No service covers the pickup", data);
            }
            if (to == null) {
                data.addProperty("show_error_message", 1);
                return Route.ok("The drop-off is outside the area we serve from " + from.get("name").getAsString(), data);
            }
            from.getAsJsonArray("services").forEach(id -> services.add(Catalog.byId("services", id.getAsString())));
            for (String key : new String[]{"type_of_trip", "time_trip_shared_service", "method_range_pickup"})
                data.add(key, from.get(key));
            return Route.ok("Services for " + from.get("name").getAsString(), data);
        });

        table.put("/maps/api/place/autocomplete/json", r -> {
            List<Map<String, Object>> predictions = new ArrayList<>();
            // Matches only the catalog's places, and any key parameter is never read, whereas
            // Google Places needs a valid key and searches its own place data.
            for (JsonObject place : Catalog.list("places"))
                if (matches(place.get("name").getAsString() + " " + place.get("address").getAsString(), r.need("input")))
                    predictions.add(Map.of("description", description(place), "place_id", place.get("id").getAsString()));
            return Map.of("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
        });

        table.put("/maps/api/place/details/json", r -> {
            JsonObject place = Catalog.byId("places", r.need("place_id"));
            if (place == null)
                return Map.of("status", "NOT_FOUND");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("place_id", place.get("id").getAsString());
            result.put("name", place.get("name").getAsString());
            result.put("formatted_address", place.get("address").getAsString());
            result.put("geometry", geometry(place));
            return Map.of("status", "OK", "result", result);
        });

        // The nearest place; its comuna is the locality component the app reads, listed as Google lists it.
        table.put("/maps/api/geocode/json", r -> {
            String[] at = r.need("latlng").split(",");
            // Always answers with status OK and the single nearest catalog place, however far away
            // the point is; Google's geocoding can give several results, or ZERO_RESULTS where it
            // finds no address.
            JsonObject place = Catalog.nearestPlace(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
            String comuna = place.get("comuna").getAsString();
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("formatted_address", place.get("address").getAsString());
            result.put("address_components", List.of(
                    Map.of("long_name", comuna, "short_name", comuna, "types", List.of("locality", "political")),
                    Map.of("long_name", "Chile", "short_name", "CL", "types", List.of("country", "political"))));
            result.put("geometry", geometry(place));
            result.put("place_id", place.get("id").getAsString());
            return Map.of("status", "OK", "results", List.of(result));
        });

        table.put("/v1/revgeocode", r -> {
            String[] at = r.need("at").split(",");
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
            // Looks up only the nearest catalog place and never reads an apiKey, whereas HERE
            // reverse geocoding needs a key and gives the address found at the point itself.
            JsonObject place = Catalog.nearestPlace(lat, lng);
            if (Catalog.km(lat, lng, place) > 50) // a remote area: no address there
                return Map.of("items", List.of());
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", place.get("name").getAsString());
            item.put("address", Map.of("label", place.get("address").getAsString(), "city", place.get("comuna").getAsString(), "countryCode", "CHL"));
            item.put("position", Map.of("lat", place.get("lat"), "lng", place.get("lng")));
            return Map.of("items", List.of(item));
        });
    }

    private static String description(JsonObject place) {
        return place.get("name").getAsString() + ", " + place.get("address").getAsString();
    }

    private static Map<String, Object> geometry(JsonObject place) {
        return Map.of("location", Map.of("lat", place.get("lat"), "lng", place.get("lng")));
    }

    /** Every word typed is in the text, ignoring case and accents. */
    private static boolean matches(String text, String typed) {
        String plain = plain(text);
        for (String word : plain(typed).split("\\s+"))
            if (!plain.contains(word))
                return false;
        return true;
    }

    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }
}
