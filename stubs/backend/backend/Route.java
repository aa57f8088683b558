// Stands for one call of the app's own backend (or an outside web service) in the stand-in: answers a request from the state.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public interface Route {

    /** The answer, written as JSON: the envelope of ok(...) for the own backend, the service's own shape otherwise. */
    Object answer(Request request);

    static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", 200);
        body.put("message", message);
        if (data != null)
            body.put("data", data);
        return body;
    }

    /** For `throw Route.refuse(...)`: HTTP 400 with {"status":400,"message":...}. */
    static Refused refuse(String message) {
        return new Refused(400, message);
    }

    final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
