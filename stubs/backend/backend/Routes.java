// Stands for one area of the app's own backend (accounts, profile, bookings, ...): puts its routes into the stand-in's table.
package backend;

import java.util.Map;

public interface Routes {

    /** Keys are request paths, e.g. "/api/signUp" or "/maps/api/timezone/json". */
    void register(Map<String, Route> table, State state, SocketHub hub);
}
