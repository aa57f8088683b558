// Stands for the settings area of the app's own backend: the account's language and its password.
package backend;

import java.util.Map;

public final class ProfileSettingsRoutes implements Routes {

    @Override
    public void register(Map<String, Route> table, State state, SocketHub hub) {
        table.put("/api/postUpdateLanguage", r -> {
            Account account = r.account();
            account.lang = Integer.parseInt(r.need("language"));
            return Route.ok("Language updated", Map.of("lang", account.lang));
        });

        table.put("/api/postChangePassword", r -> {
            Account account = r.account();
            if (!r.need("old_password").equals(account.password))
                throw Route.refuse("The current password is wrong");
            account.password = r.need("new_password");
            return Route.ok("Password changed", null);
        });
    }
}
