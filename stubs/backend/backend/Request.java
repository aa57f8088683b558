// Stands for a request the app sends to its backend: the path, the Host, and the fields of its query and body (form, multipart or JSON).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Request {
    private static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern TYPE = Pattern.compile("(?i)content-type: *(\\S+)");

    public final String path;
    public final String host;
    /** The language the app asks in (header content-language: es or en). */
    public final String language;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, Upload> files = new HashMap<>();
    private final State state;

    Request(HttpExchange exchange, State state) throws IOException {
        this.state = state;
        path = exchange.getRequestURI().getPath();
        host = exchange.getRequestHeaders().getFirst("Host");
        language = exchange.getRequestHeaders().getFirst("content-language");
        parseForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded"))
            parseForm(new String(body, StandardCharsets.UTF_8));
        else if (type.startsWith("multipart/"))
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        else if (type.startsWith("application/json"))
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject().entrySet())
                if (!e.getValue().isJsonNull())
                    params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
    }

    public String get(String key) {
        return params.get(key);
    }

    /** The field, or a 400 refusal when it is missing or empty. */
    public String need(String key) {
        String value = params.get(key);
        if (value == null || value.trim().isEmpty())
            throw Route.refuse(key + " is required");
        return value.trim();
    }

    /** The account of the field access_token, or HTTP 401 when no account holds that token. */
    public Account account() {
        Account account = state.byToken(get("access_token"));
        if (account == null)
            throw new Route.Refused(401, "Session expired, please sign in again");
        if (language != null)
            account.language = language;
        return account;
    }

    /** The message in the asked language. */
    public String say(String message) {
        return Catalog.say(language, message);
    }

    /** An address under which the stand-in serves a stored file back to the app. */
    public String fileUrl(String name) {
        return "http://" + host + "/files/" + name;
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        // Latin-1 keeps every byte as one char, so file parts survive the split unchanged.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary.replace("\"", "")))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find())
                continue;
            String head = part.substring(0, split);
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = FILENAME.matcher(head);
            Matcher type = TYPE.matcher(head);
            if (file.find())
                files.put(name.group(1), new Upload(file.group(1), type.find() ? type.group(1) : "application/octet-stream", value));
            else
                params.put(name.group(1), new String(value, StandardCharsets.UTF_8));
        }
    }

    public static final class Upload {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }
}
