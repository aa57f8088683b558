// Stands for the booking-profile area of the app's own backend: the personal and corporate booking profiles
// (cards, payment methods, contracts, employee data), the switch between them, booking access and the current booking.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ProfileRoutes implements Routes {
    /** Job statuses with a driver on the way or on board (as the app's tracking screen takes them), and those of a ride that is over (6 still waits for a driver). */
    private static final Set<Integer> WITH_DRIVER = Set.of(0, 1, 4, 7, 15);
    private static final Set<Integer> OVER = Set.of(2, 3, 8, 9, 12, 13);

    @Override
    public void register(Map<String, Route> table, State state, SocketHub hub) {
        table.put("/api/getPersonalContactDetails", r -> {
            BookingProfile profile = BookingProfile.of(r.account());
            JsonObject personal = Catalog.personal();
            JsonObject data = new JsonObject();
            data.add("cards", cards(profile, true));
            data.add("payment", Catalog.paymentMethods(personal));
            JsonObject card = null;
            for (JsonObject each : profile.cards)
                if (each.get("id").getAsString().equals(profile.defaultCardId))
                    card = each;
            data.addProperty("is_card_default", card != null ? 1 : 0);
            if (card != null) {
                data.add("default_mercado_pago_card_id", card.get("id"));
                data.add("default_card_last_digits", card.get("last_four_digits"));
                data.add("mercado_pago_customer_id", card.get("customer_id"));
                data.add("mercado_pago_payment_method", card.getAsJsonObject("payment_method").get("id"));
            } else {
                defaultMethod(data, profile.defaultMethodId != 0 ? profile.defaultMethodId : personal.get("default_payment_method_id").getAsInt());
            }
            data.add("contract_id", contract(personal));
            return Route.ok("Personal booking profile", data);
        });

        // Without contract_id: every contract the account is an employee of; with it, that one, which becomes the one in use.
        table.put("/api/getCorporateContactDetails", r -> {
            Account account = r.account();
            BookingProfile profile = BookingProfile.of(account);
            String asked = r.get("contract_id");
            List<JsonObject> data = new ArrayList<>();
            for (Map.Entry<Integer, JsonObject> employee : profile.employees.entrySet()) {
                if (asked != null && !asked.equals(String.valueOf(employee.getKey())))
                    continue;
                JsonObject contract = Catalog.byId("contracts", String.valueOf(employee.getKey()));
                JsonObject datum = contract(contract);
                JsonObject corporate = new JsonObject();
                corporate.addProperty("id", contract.get("corporate_id").getAsInt());
                datum.add("corporate_id", corporate);
                datum.add("employee_details", employee.getValue());
                datum.add("paymentType", Catalog.paymentMethods(contract));
                datum.add("cards", cards(profile, contract.getAsJsonArray("payment_methods").contains(new JsonPrimitive(10))));
                datum.addProperty("is_card_default", 0);
                defaultMethod(datum, contract.get("default_payment_method_id").getAsInt());
                data.add(datum);
            }
            if (asked != null && data.isEmpty())
                throw Route.refuse("You are not an employee of this contract");
            if (asked != null && account.isCorporateProfile == 1)
                use(account, Integer.parseInt(asked));
            return Route.ok("Corporate contracts", data);
        });

        // The app does not send the contract: switching to business uses the one in use, else the first of the account's.
        table.put("/api/postUpdateBookingProfile", r -> {
            Account account = r.account();
            BookingProfile profile = BookingProfile.of(account);
            int corporate = Integer.parseInt(r.need("is_corporate_profile"));
            if (corporate == 1 && profile.employees.isEmpty())
                throw Route.refuse("You are not an employee of any company");
            if (corporate == 1 && !profile.employees.containsKey(account.contractId))
                use(account, profile.employees.keySet().iterator().next());
            if (corporate == 0) {
                account.contractId = Catalog.personal().get("id").getAsInt();
                account.contractName = null;
            }
            account.isCorporateProfile = corporate;
            return Route.ok("Booking profile changed", account.data(r.get("access_token")));
        });

        table.put("/api/getCustomerBookingAccess", r -> {
            JsonObject employee = BookingProfile.of(r.account()).employees.get(Integer.parseInt(r.need("contract_id")));
            JsonObject contract = Catalog.byId("contracts", r.need("contract_id"));
            boolean access = employee != null && employee.get("status").getAsInt() == 1 && contract.get("booking_access").getAsInt() == 1;
            return Route.ok("Booking access", Map.of("customer_booking_access", access ? 1 : 0));
        });

        table.put("/api/getCurrentBookingStatus", r -> {
            Account account = r.account();
            Booking booking = state.bookings.get(Integer.parseInt(r.need("job_id")));
            if (booking == null || booking.owner != account)
                throw Route.refuse("No such booking");
            int status = (int) number(booking.data.get("job_status"), -1);
            boolean noDriver = number(booking.data.get("driver_not_found"), 0) == 1;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_accepted", WITH_DRIVER.contains(status) ? 1 : 0);
            data.put("driver_not_found", noDriver ? 1 : 0);
            data.put("do_nothing", OVER.contains(status) ? 1 : 0);
            data.put("text", noDriver ? r.say("No driver is available right now") : null);
            data.put("data", Map.of("payment_amount", number(booking.data.get("payment_amount"), 0),
                    "is_ionix", (int) number(booking.data.get("is_ionix"), 0)));
            return Route.ok("Current booking status", data);
        });
    }

    /** The contract's own fields, as the app reads them (ContractId / CorporateDatum). */
    private static JsonObject contract(JsonObject contract) {
        JsonObject fields = contract.deepCopy();
        for (String internal : new String[]{"payment_methods", "employees", "addresses", "booking_access"})
            fields.remove(internal);
        return fields;
    }

    /** The account's cards where the profile takes cards (payment method 10), else none. */
    private static JsonArray cards(BookingProfile profile, boolean takesCards) {
        JsonArray cards = new JsonArray();
        if (takesCards)
            profile.cards.forEach(cards::add);
        return cards;
    }

    private static void defaultMethod(JsonObject data, int methodId) {
        data.addProperty("default_payment_method_id", methodId);
        data.add("default_method_name", Catalog.byId("payment_methods", String.valueOf(methodId)).get("type"));
    }

    private static void use(Account account, int contractId) {
        account.contractId = contractId;
        account.contractName = Catalog.byId("contracts", String.valueOf(contractId)).get("name").getAsString();
    }

    private static double number(Object value, double otherwise) {
        return value == null ? otherwise : Double.parseDouble(String.valueOf(value));
    }
}
