// Stands for the cards an account keeps with the card processor, and which card or payment method is its default.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Cards {
    private static final Map<Account, Cards> ALL = new HashMap<>();
    private static int lastId;
    private final List<Map<String, Object>> cards = new ArrayList<>();
    final String customerId;
    /** The default card's id, or null when the default is a payment method. */
    String defaultCardId;
    /** The default payment method's id when no card is the default (0: none chosen yet). */
    int defaultMethodId;

    private Cards(Account account) {
        customerId = "cus-" + account.customerId;
    }

    public static synchronized Cards of(Account account) {
        return ALL.computeIfAbsent(account, Cards::new);
    }

    /** The cards as model.payment.CardDetails reads them (getPersonalContactDetails' and a contract's "cards"). */
    public synchronized List<Map<String, Object>> list() {
        return new ArrayList<>(cards);
    }

    /** The default's fields of model.payment.CardListData; without a default card only default_payment_method_id, when chosen. */
    public synchronized Map<String, Object> defaults() {
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> card = card(defaultCardId);
        data.put("is_card_default", card == null ? 0 : 1);
        data.put("mercado_pago_customer_id", customerId);
        if (card != null) {
            data.put("default_mercado_pago_card_id", card.get("id"));
            data.put("default_card_last_digits", card.get("last_four_digits"));
            data.put("mercado_pago_payment_method", ((Map<?, ?>) card.get("payment_method")).get("id"));
        } else if (defaultMethodId != 0) {
            data.put("default_payment_method_id", defaultMethodId);
        }
        return data;
    }

    synchronized Map<String, Object> card(String id) {
        for (Map<String, Object> card : cards)
            if (card.get("id").equals(id))
                return card;
        return null;
    }

    /** Stores a card (as addCard does from the card processor's token) and returns it. */
    public synchronized Map<String, Object> add(String number, String holderName, int expirationMonth, int expirationYear) {
        String brand = brand(number);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", "card-" + (++lastId));
        card.put("customer_id", customerId);
        card.put("last_four_digits", number.substring(number.length() - 4));
        card.put("payment_method", Map.of("id", brand, "name", brand.substring(0, 1).toUpperCase() + brand.substring(1)));
        card.put("issuer", Map.of("name", brand.substring(0, 1).toUpperCase() + brand.substring(1)));
        card.put("cardholder", Map.of("name", holderName));
        card.put("expiration_month", expirationMonth);
        card.put("expiration_year", expirationYear);
        card.put("agreementAndPaymentCheck", false);
        cards.add(card);
        return card;
    }

    /** Removes a card; when it was the default, the default goes back to the payment method chosen before (if any). */
    synchronized boolean remove(String id) {
        Map<String, Object> card = card(id);
        if (card == null)
            return false;
        cards.remove(card);
        if (id.equals(defaultCardId))
            defaultCardId = null;
        return true;
    }

    /** The card network by the number's leading digits, as the processor's payment method ids name it. */
    private static String brand(String number) {
        if (number.startsWith("4"))
            return "visa";
        if (number.matches("5[1-5].*|2[2-7].*"))
            return "master";
        if (number.matches("3[47].*"))
            return "amex";
        if (number.matches("3[068].*"))
            return "diners";
        return number.startsWith("6") ? "discover" : "card";
    }
}
