// Stands for the socket server of the app's own backend (Socket.IO): knows which client belongs to which account and pushes booking events to it.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SocketHub {
    private final State state;
    private final SocketIOServer server;
    private final Map<SocketIOClient, Account> clients = new ConcurrentHashMap<>();

    SocketHub(State state, String host, int port) {
        this.state = state;
        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(port);
        config.setTransports(Transport.WEBSOCKET);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        // The app joins with {"token": access_token} and reads the ack's second argument.
        server.addEventListener("messageFromClientTrans", Map.class, (client, data, ack) -> {
            Account account = state.byToken(String.valueOf(data.get("token")));
            Map<String, Object> answer = new LinkedHashMap<>();
            if (account == null) {
                answer.put("status", 401);
                answer.put("message", "invalid token");
            } else {
                clients.put(client, account);
                answer.put("status", 200);
                answer.put("message", "connected");
                answer.put("customer_id", account.customerId);
            }
            ack.sendAckData(null, answer);
        });
        server.addDisconnectListener(clients::remove);
        try {
            server.start();
        } catch (Exception bindFailed) {
            server.stop();
            throw new IllegalStateException("socket port " + port + " is taken", bindFailed);
        }
    }

    /**
     * Sends event to every client that joined with the account of this access token or customer id, as
     * {"message": payload}, the payload as a JSON string (a String is sent as it is). Returns the clients reached.
     */
    public int push(String accessTokenOrCustomerId, String event, Object payload) {
        Account account = state.byToken(accessTokenOrCustomerId);
        if (account == null)
            account = state.byCustomerId(accessTokenOrCustomerId);
        String message = payload instanceof String ? (String) payload : new Gson().toJson(payload);
        int reached = 0;
        for (Map.Entry<SocketIOClient, Account> entry : clients.entrySet())
            if (entry.getValue() == account) {
                entry.getKey().sendEvent(event, Map.of("message", message));
                reached++;
            }
        System.out.println("[socket] " + event + " to " + reached + " client(s): " + message);
        return reached;
    }

    void stop() {
        server.stop();
    }
}
