// Stands for the company's web pages that the app opens in its web view: the documents (FAQ, about us, contact,
// privacy policy, terms of use; lang 0 English, 1 Spanish) and the boarding instructions (embarqueENG in English).
// Each is a plain page that names the document, in the asked language.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class PageRoutes implements Routes {
    private static final Map<String, String> DOCUMENTS = Map.of("/frequentQuestions.html", "Frequently asked questions",
            "/aboutUs.html", "About us", "/contactUs.html", "Contact us", "/privacyPolicy.html", "Privacy policy",
            "/termsOfUse.html", "Terms of use", "/instructivo/embarque.html", "Boarding instructions",
            "/instructivo/embarqueENG.html", "Boarding instructions");

    @Override
    public void register(Map<String, Route> table, State state, SocketHub hub) {
        for (Map.Entry<String, String> document : DOCUMENTS.entrySet())
            table.put(document.getKey(), r -> {
                String language = "0".equals(r.get("lang")) || r.path.endsWith("ENG.html") ? "en" : "es";
                String title = Catalog.say(language, document.getValue());
                String page = "<html lang=\"" + language + "\"><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                        + "<body><h1>" + title + "</h1></body></html>";
                return new Request.Upload(r.path.substring(1), "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            });
    }
}
