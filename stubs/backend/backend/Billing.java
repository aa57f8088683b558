// Stands for the payment gateway and card processor (Mercado Pago): card tokens, charges on stored cards and their
// reversals. A billing service: it declines every charge (unpaid) unless a test sets paid.
package backend;

import java.util.HashMap;
import java.util.Map;

public final class Billing {
    /** Set by tests only: charges succeed. */
    public static volatile boolean paid;
    private static final Map<String, Map<String, Object>> tokens = new HashMap<>();
    private static final Map<Integer, Charge> charges = new HashMap<>();

    public static final class Charge {
        public final int reference;
        final String transactionId;
        final Account account;
        final String cardId;
        final Integer jobId;
        boolean reversed;

        Charge(int reference, Account account, String cardId, Integer jobId) {
            this.reference = reference;
            this.transactionId = "TX-" + reference;
            this.account = account;
            this.cardId = cardId;
            this.jobId = jobId;
        }
    }

    /** Keeps the card's details under a new one-time token, which it returns. */
    static synchronized String token(Map<String, Object> card) {
        String id = "tok-" + (tokens.size() + 1) + "-" + System.nanoTime();
        tokens.put(id, card);
        return id;
    }

    /** The card details of a token, which is used up. */
    static synchronized Map<String, Object> useToken(String token) {
        return tokens.remove(token);
    }

    /** Charges the card (for a job, or null before the booking exists); null when declined. */
    public static synchronized Charge charge(Account account, String cardId, Integer jobId) {
        if (!paid)
            return null;
        Charge charge = new Charge(charges.size() + 1001, account, cardId, jobId);
        charges.put(charge.reference, charge);
        return charge;
    }

    static synchronized Charge byTransaction(String transactionId) {
        for (Charge charge : charges.values())
            if (charge.transactionId.equals(transactionId))
                return charge;
        return null;
    }

    /** Gives back the account's live charge of this reference; false when there is none. */
    static synchronized boolean reverse(Account account, String reference) {
        Charge charge = reference == null || !reference.matches("\\d+") ? null : charges.get(Integer.parseInt(reference));
        if (charge == null || charge.reversed || charge.account != account)
            return false;
        charge.reversed = true;
        return true;
    }

    /** Whether the charge of this reference was given back (for tests and the start's checks). */
    public static synchronized boolean reversed(int reference) {
        Charge charge = charges.get(reference);
        return charge != null && charge.reversed;
    }
}
