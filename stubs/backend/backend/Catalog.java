// Stands for the reference data of the app's own backend and of the map services, read from stubs/backend/data/:
// the places, the services and the areas they cover (places.json), the payment methods and the contracts (contracts.json),
// and its messages in Spanish (messages.json: each English message, "{}" standing for a part that varies).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Catalog {
    private static final JsonObject PLACES = read("places.json");
    private static final JsonObject CONTRACTS = read("contracts.json");
    /** Each English message of messages.json as a pattern ("{}" a part that varies), with its Spanish. */
    private static final Map<Pattern, String> MESSAGES = new LinkedHashMap<>();

    static {
        read("messages.json").entrySet().forEach(message -> MESSAGES.put(
                Pattern.compile(Pattern.quote(message.getKey()).replace("{}", "\\E(.*)\\Q")), message.getValue().getAsString()));
    }

    private Catalog() {
    }

    private static JsonObject read(String name) {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/backend/data", name))) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The message in the language the app asked in (its content-language): English for "en", else Spanish. */
    public static String say(String language, String message) {
        if (message == null || "en".equals(language))
            return message;
        for (Map.Entry<Pattern, String> spanish : MESSAGES.entrySet()) {
            Matcher said = spanish.getKey().matcher(message);
            if (said.matches())
                return spanish.getValue().replace("{}", said.groupCount() > 0 ? said.group(1) : "");
        }
        return message;
    }

    public static List<JsonObject> list(String name) {
        JsonObject from = PLACES.has(name) ? PLACES : CONTRACTS;
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement item : from.getAsJsonArray(name))
            items.add(item.getAsJsonObject());
        return items;
    }

    /** The item of list name with this id, or null. */
    public static JsonObject byId(String name, String id) {
        for (JsonObject item : list(name))
            if (item.get("id").getAsString().equals(id))
                return item;
        return null;
    }

    /** The personal (spot) contract every account books under in its personal profile. */
    public static JsonObject personal() {
        return CONTRACTS.getAsJsonObject("personal");
    }

    /** The contract's payment methods in the app's PaymentType shape: id, type, is_ionix, mapping[channel_id, channel_name]. */
    public static JsonArray paymentMethods(JsonObject contract) {
        JsonArray methods = new JsonArray();
        for (JsonElement id : contract.getAsJsonArray("payment_methods"))
            methods.add(byId("payment_methods", id.getAsString()));
        return methods;
    }

    public static JsonObject nearestPlace(double lat, double lng) {
        JsonObject nearest = null;
        for (JsonObject place : list("places"))
            if (nearest == null || km(lat, lng, place) < km(lat, lng, nearest))
                nearest = place;
        return nearest;
    }

    /** The first area (most specific first) whose circle holds the point, or null. */
    public static JsonObject area(double lat, double lng) {
        for (JsonObject area : list("areas"))
            if (km(lat, lng, area) <= area.get("radius_km").getAsDouble())
                return area;
        return null;
    }

    /** Haversine distance in km from the point to an item with lat and lng. */
    static double km(double lat, double lng, JsonObject to) {
        double dLat = Math.toRadians(to.get("lat").getAsDouble() - lat);
        double dLng = Math.toRadians(to.get("lng").getAsDouble() - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(to.get("lat").getAsDouble())) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
