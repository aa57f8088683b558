// Stands for the corporate area of the app's own backend: contracts attached by their unique code (stubs/backend/data/corporate.json),
// the account's employee data per contract, and the approval of bookings that need an authoriser (the employee whose RUT the booking names).
package backend;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class CorporateRoutes implements Routes {
    private static final List<Map<String, Object>> CONTRACTS = read("stubs/backend/data/corporate.json");
    /** Each account's employee data, one row per attached contract, as getAllAttachedCorporate answers it. */
    private static final Map<Account, List<Map<String, Object>>> EMPLOYEES = new HashMap<>();
    private static int lastEmployeeId;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    @Override
    public void register(Map<String, Route> table, State state, SocketHub hub) {
        table.put("/api/postAttachedCorporateContacts", r -> {
            Account account = r.account();
            Map<String, Object> contract = null;
            for (Map<String, Object> each : CONTRACTS)
                if (r.need("uniquecode").equalsIgnoreCase((String) each.get("uniquecode")))
                    contract = each;
            if (contract == null)
                throw Route.refuse("No corporate account has this code");
            for (Map<String, Object> row : employees(account))
                if (row.get("contract_id").equals(contract.get("contract_id")))
                    throw Route.refuse("This corporate account is already attached");
            Map<String, Object> row = new LinkedHashMap<>(contract);
            row.put("id", ++lastEmployeeId);
            row.put("employee_id", lastEmployeeId);
            row.put("status", 1);
            row.put("name", account.firstName);
            row.put("last_name", account.lastName);
            row.put("email", account.email);
            row.put("phone_number", account.phoneNumber);
            employees(account).add(row);
            account.contractId = ((Number) contract.get("contract_id")).intValue();
            account.contractName = (String) contract.get("contract_name");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("auth_details", contract.get("auth_details"));
            data.put("contract_details", Map.of("id", account.contractId, "contract_name", account.contractName));
            return Route.ok("Corporate account attached", data);
        });

        table.put("/api/getAllAttachedCorporate", r -> Route.ok("Attached corporate accounts", Map.of("contracts", employees(r.account()))));

        table.put("/api/updateAdditionalFieldsEmployees", r -> {
            Map<String, Object> row = null;
            for (Map<String, Object> each : employees(r.account()))
                if (String.valueOf(each.get("id")).equals(r.need("employee_id")))
                    row = each;
            if (row == null)
                throw Route.refuse("No employee data with this id");
            String[][] fields = {{"RUT", "RUT"}, {"cost_center", "cost_center"}, {"cost_subcenter", "cost_subcenter"},
                    {"graph", "graph"}, {"PEP", "PEP"}, {"rol", "ROI"}};
            for (String[] field : fields)
                if (r.get(field[0]) != null && !r.get(field[0]).trim().isEmpty())
                    row.put(field[1], r.get(field[0]).trim());
            return Route.ok("Employee data saved", null);
        });

        table.put("/api/getForApprovals", r -> {
            Account account = r.account();
            return page(state, r, b -> awaiting(b) && authorises(account, b));
        });

        table.put("/api/getPendingApprovals", r -> {
            Account account = r.account();
            return page(state, r, b -> awaiting(b) && b.owner == account);
        });

        table.put("/api/getHistoryApprovals", r -> {
            Account account = r.account();
            return page(state, r, b -> isAuth(b) != 0 && (b.owner == account || authorises(account, b)));
        });

        table.put("/api/postForApprovalAcceptReject", r -> {
            Account account = r.account();
            Booking booking = state.bookings.get(Integer.valueOf(r.need("job_id")));
            if (booking == null || !awaiting(booking) || !authorises(account, booking))
                throw Route.refuse("This booking is not waiting for your approval");
            boolean accepted = "1".equals(r.need("is_authorized"));
            decide(booking, accepted ? 1 : 2);
            Notifications.add(booking.owner, "Your booking " + booking.jobId + (accepted ? " was authorized" : " was declined"),
                    booking.jobId, false);
            return Route.ok(accepted ? "Booking authorized" : "Booking declined", null);
        });

        table.put("/api/postRejectApproval", r -> {
            Account account = r.account();
            Booking booking = state.bookings.get(Integer.valueOf(r.need("job_id")));
            if (booking == null || !awaiting(booking) || booking.owner != account)
                throw Route.refuse("This booking is not waiting for approval");
            decide(booking, 2);
            booking.data.put("approval_withdrawn", 1);
            return Route.ok("Approval request withdrawn", null);
        });
    }

    /** The account's employee rows (its attached contracts). */
    public static synchronized List<Map<String, Object>> employees(Account account) {
        return EMPLOYEES.computeIfAbsent(account, a -> new ArrayList<>());
    }

    /** A page (offset, limit) of the bookings that match, newest first, as ForApprovalResult rows. */
    private static Map<String, Object> page(State state, Request r, Predicate<Booking> which) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Booking> all = new ArrayList<>(state.bookings.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Booking booking = all.get(i);
            if (!which.test(booking))
                continue;
            Map<String, Object> row = new LinkedHashMap<>(booking.data);
            row.put("first_name", booking.owner.firstName);
            row.put("last_name", booking.owner.lastName);
            row.put("is_auth", isAuth(booking));
            for (Map<String, Object> contract : CONTRACTS)
                if (String.valueOf(contract.get("contract_id")).equals(String.valueOf(booking.data.get("contract_id"))))
                    row.putIfAbsent("contract_name", contract.get("contract_name"));
            rows.add(row);
        }
        int from = Math.min(Integer.parseInt(r.need("offset")), rows.size());
        int to = Math.min(rows.size(), from + Integer.parseInt(r.need("limit")));
        return Route.ok("Bookings", Map.of("result", rows.subList(from, to)));
    }

    private static boolean awaiting(Booking booking) {
        return "1".equals(String.valueOf(booking.data.get("auth_required"))) && isAuth(booking) == 0;
    }

    /** 0 while the booking waits for approval, 1 authorized, 2 declined (or withdrawn). */
    private static int isAuth(Booking booking) {
        Object isAuth = booking.data.get("is_auth");
        return isAuth == null ? 0 : Integer.parseInt(String.valueOf(isAuth));
    }

    /** The account authorises the booking when one of its employee rows (attached, or a contract's by e-mail) has the RUT the booking names in auth_of. */
    private static boolean authorises(Account account, Booking booking) {
        String authOf = rut(booking.data.get("auth_of"));
        List<Object> ruts = new ArrayList<>();
        employees(account).forEach(row -> ruts.add(row.get("RUT")));
        BookingProfile.of(account).employees.values().forEach(employee -> ruts.add(employee.has("RUT") ? employee.get("RUT").getAsString() : null));
        for (Object each : ruts)
            if (!authOf.isEmpty() && authOf.equals(rut(each)))
                return true;
        return false;
    }

    private static String rut(Object rut) {
        return rut == null ? "" : rut.toString().replace(".", "").replace("-", "").trim().toUpperCase();
    }

    private static void decide(Booking booking, int isAuth) {
        booking.data.put("is_auth", isAuth);
        booking.data.put("auth_timing", ISO.format(Instant.now()));
    }

    private static List<Map<String, Object>> read(String path) {
        try (Reader in = Files.newBufferedReader(Paths.get(path))) {
            return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(in, new TypeToken<List<Map<String, Object>>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }
}
