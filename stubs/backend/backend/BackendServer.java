// Stands for the app's own backend (and the outside web services it is pointed at): the REST server, its route table and the socket server.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {
    private static final String HOST = "127.0.0.1";
    /** Every area of the backend; each puts its own routes into the table. */
    private static final List<Routes> AREAS = List.of(new AccountRoutes(), new ProfileRoutes(), new PlaceRoutes(),
            new CorporateRoutes(), new ProfileSettingsRoutes(), new Notifications(), new PaymentRoutes(),
            new RideRoutes(), new RouteServiceRoutes(), new BookingRoutes(), new PageRoutes());

    public final State state;
    public final SocketHub hub;
    private final HttpServer http;
    private final Map<String, Route> table = new HashMap<>();

    private BackendServer(HttpServer http, State state, SocketHub hub) {
        this.http = http;
        this.state = state;
        this.hub = hub;
        for (Routes area : AREAS)
            area.register(table, state, hub);
        http.createContext("/", this::handle);
    }

    /** Starts the REST server on port (0 = a free one) and the socket server on port + 1. */
    public static BackendServer start(int port) throws IOException {
        for (int attempt = 1; ; attempt++) {
            HttpServer http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
            http.start(); // started before any stop, which frees the port only once the server runs
            State state = new State();
            try {
                return new BackendServer(http, state, new SocketHub(state, HOST, http.getAddress().getPort() + 1));
            } catch (IllegalStateException socketPortTaken) {
                http.stop(0);
                if (port != 0 || attempt == 20)
                    throw socketPortTaken;
            }
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        hub.stop();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in on http://" + HOST + ":" + server.port() + " (socket on port " + (server.port() + 1)
                + "); start the app with -Dbelrolin.server=" + HOST + ":" + server.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Object body;
        Request request = null;
        try {
            body = path.startsWith("/files/") ? state.file(path.substring(7)) : null;
            if (body == null) {
                Route route = table.get(path);
                if (route == null)
                    throw new Route.Refused(404, "no such path: " + path);
                request = new Request(exchange, state);
                synchronized (state) {
                    body = route.answer(request);
                }
            }
            if (body instanceof Request.Upload) { // a stored file or a page, as it is
                exchange.getResponseHeaders().set("Content-Type", ((Request.Upload) body).contentType);
                write(exchange, 200, ((Request.Upload) body).bytes);
                return;
            }
        } catch (Route.Refused refused) {
            status = refused.status;
            body = error(status, refused.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = error(status, String.valueOf(e));
        }
        if (request != null && body instanceof Map && ((Map<?, ?>) body).get("message") instanceof String) {
            @SuppressWarnings("unchecked")
            Map<String, Object> answer = (Map<String, Object>) body;
            answer.put("message", request.say((String) answer.get("message")));
        }
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + path + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        write(exchange, status, new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, Object> error(int status, String message) {
        Map<String, Object> body = Route.ok(message, null);
        body.put("status", status);
        return body;
    }

    private static void write(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
