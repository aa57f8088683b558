// Stands for what the app's own backend keeps per account for booking: its cards, its default payment, the
// contracts it is an employee of (with the employee data) and its favourite places. Other areas read and change it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class BookingProfile {
    private static final Map<Account, BookingProfile> PROFILES = new WeakHashMap<>();

    /** Cards in the app's CardDetails shape: id, customer_id, last_four_digits, issuer{name}, payment_method{id, name}. */
    public final List<JsonObject> cards = new ArrayList<>();
    /** The personal default: the card of this id, else the payment method defaultMethodId (0: the personal contract's default). */
    public String defaultCardId;
    public int defaultMethodId;
    /** Employee data by contract id, in the app's EmployeeDetails shape (RUT, cost_center, approval_required, auther_name, ...). */
    public final Map<Integer, JsonObject> employees = new LinkedHashMap<>();
    /** Favourite places in the app's LocationId shape: location_id, address, latitude, longtitude, communa. */
    public final List<JsonObject> favourites = new ArrayList<>();

    /** The account's profile; at first it holds the contracts whose employee list has the account's e-mail. */
    public static synchronized BookingProfile of(Account account) {
        return PROFILES.computeIfAbsent(account, BookingProfile::new);
    }

    private BookingProfile(Account account) {
        for (JsonObject contract : Catalog.list("contracts")) {
            for (JsonElement item : contract.getAsJsonArray("employees")) {
                JsonObject employee = item.getAsJsonObject().deepCopy();
                if (!employee.get("email").getAsString().equalsIgnoreCase(account.email))
                    continue;
                int contractId = contract.get("id").getAsInt();
                employee.addProperty("id", contractId * 10000 + account.customerId);
                employee.addProperty("employee_id", account.customerId);
                employee.addProperty("contract_id", contractId);
                employee.addProperty("corporate_id", contract.get("corporate_id").getAsInt());
                employee.addProperty("status", 1);
                employees.put(contractId, employee);
            }
        }
    }
}
