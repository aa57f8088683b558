// Stands for the notification list of the app's own backend: per account, what it told the account as the account's bookings changed.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Notifications implements Routes {
    private static final Map<Account, List<Map<String, Object>>> LISTS = new HashMap<>();

    /** Tells the account something about booking jobId, newest first; isRating marks a ride to rate (its row opens the rating). */
    public static synchronized void add(Account account, String text, int jobId, boolean isRating) {
        Map<String, Object> notification = new LinkedHashMap<>();
        notification.put("job_id", String.valueOf(jobId));
        notification.put("notification_text", text);
        notification.put("is_rating", isRating ? 1 : 0);
        LISTS.computeIfAbsent(account, a -> new ArrayList<>()).add(0, notification);
    }

    /** A page of the account's notifications, their texts in the asked language. */
    private static synchronized List<Map<String, Object>> page(Request r) {
        List<Map<String, Object>> all = LISTS.getOrDefault(r.account(), new ArrayList<>());
        int from = Math.min(Integer.parseInt(r.need("offset")), all.size());
        List<Map<String, Object>> page = new ArrayList<>();
        for (Map<String, Object> notification : all.subList(from, Math.min(all.size(), from + Integer.parseInt(r.need("limit"))))) {
            page.add(new LinkedHashMap<>(notification));
            page.get(page.size() - 1).put("notification_text", r.say((String) notification.get("notification_text")));
        }
        return page;
    }

    private static synchronized void clear(Account account) {
        LISTS.remove(account);
    }

    @Override
    public void register(Map<String, Route> table, State state, SocketHub hub) {
        table.put("/api/postGetNotification", r -> Route.ok("Notifications", Map.of("result", page(r))));

        table.put("/api/postClearAllNotification", r -> {
            clear(r.account());
            return Route.ok("Notifications cleared", null);
        });
    }
}
