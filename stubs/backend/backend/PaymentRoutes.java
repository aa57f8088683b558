// Stands for the payment area of the app's own backend (stored cards, the default method, card charges of bookings and
// their reversals) and for the card processor's token service (Mercado Pago's v1/card_tokens).
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PaymentRoutes implements Routes {
    private static int lastCardId;

    @Override
    public void register(Map<String, Route> table, State state, SocketHub hub) {
        table.put("/v1/card_tokens", r -> {
            // The public key only has to be present, and its value is never checked, whereas
            // Mercado Pago refuses a token request whose public key it does not know.
            r.need("public_key");
            JsonObject holder = JsonParser.parseString(r.need("cardholder")).getAsJsonObject();
            Map<String, Object> card = new LinkedHashMap<>();
            card.put("card_number", r.need("card_number").replace(" ", ""));
            card.put("expiration_month", Integer.parseInt(r.need("expiration_month")));
            card.put("expiration_year", Integer.parseInt(r.need("expiration_year")));
            card.put("cardholder_name", holder.get("name").getAsString());
            // The security code is only required, and the number and expiry are only parsed: no
            // card number, expiry date or code length check is made here, whereas Mercado Pago
            // validates the card data before it issues a token.
            r.need("security_code");
            String number = (String) card.get("card_number");
            Map<String, Object> token = new LinkedHashMap<>(card);
            token.remove("card_number");
            token.put("last_four_digits", number.substring(number.length() - 4));
            token.put("id", Billing.token(card));
            token.put("status", "active");
            return token;
        });

        table.put("/api/addCard", r -> {
            Account account = r.account();
            Map<String, Object> card = Billing.useToken(r.need("token"));
            if (card == null)
                throw Route.refuse("The card could not be verified, please enter it again");
            return Route.ok("Card added", storeCard(account, (String) card.get("card_number"), (String) card.get("cardholder_name"),
                    (Integer) card.get("expiration_month"), (Integer) card.get("expiration_year")));
        });

        table.put("/api/markCardAsDefault", r -> {
            Account account = r.account();
            BookingProfile profile = BookingProfile.of(account);
            if (r.get("card_id") != null) {
                profile.defaultCardId = card(account, r.get("card_id"));
            } else {
                profile.defaultMethodId = Integer.parseInt(r.need("payment_method_id"));
                profile.defaultCardId = null;
            }
            return Route.ok("Default payment method updated", null);
        });

        // The default card's removal gives the default back to the payment method chosen before (or the profile's).
        table.put("/api/removeCard", r -> {
            BookingProfile profile = BookingProfile.of(r.account());
            String id = r.need("card_id");
            String customerId = r.need("customer_id");
            if (!profile.cards.removeIf(card -> card.get("id").getAsString().equals(id) && card.get("customer_id").getAsString().equals(customerId)))
                throw Route.refuse("No such card");
            if (id.equals(profile.defaultCardId))
                profile.defaultCardId = null;
            return Route.ok("Card removed", null);
        });

        table.put("/api/checkAndPay", r -> {
            Account account = r.account();
            String cardId = card(account, r.need("mercado_pago_card_id"));
            Billing.Charge charge = Billing.charge(account, cardId, null);
            if (charge == null)
                return Route.ok("The card payment was declined", Map.of("is_success", false));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_success", true);
            data.put("mercado_pago_reference_id", charge.reference);
            data.put("transaction_id", charge.transactionId);
            if ("1".equals(r.get("round_trip"))) {
                Billing.Charge child = Billing.charge(account, cardId, null);
                data.put("mercado_pago_reference_id_child", child.reference);
                data.put("transaction_id_child", child.transactionId);
            }
            return Route.ok("Payment done", data);
        });

        table.put("/api/makePayment", r -> {
            Account account = r.account();
            Booking booking = booking(state, account, r.need("job_id"));
            Billing.Charge charge = Billing.charge(account, card(account, r.need("card_id")), booking.jobId);
            if (charge == null)
                return Route.ok("The card payment was declined", Map.of("is_success", false, "message", "The card payment was declined"));
            return Route.ok("Payment done", Map.of("is_success", true, "transaction_id", charge.transactionId,
                    "mercado_pago_reference_id", charge.reference));
        });

        table.put("/api/updateIonixPayment", r -> {
            Booking booking = booking(state, r.account(), r.need("job_id"));
            if (!"1".equals(r.get("payment_status"))) {
                booking.data.put("payment_status", 0);
                return Route.ok("Payment updated", null);
            }
            Billing.Charge charge = Billing.byTransaction(r.need("transaction_id"));
            if (charge == null || charge.reversed || charge.jobId == null || charge.jobId != booking.jobId
                    || r.get("payment_method_id") != null && !r.get("payment_method_id").equals(charge.cardId))
                throw Route.refuse("No such payment for this booking");
            // 2: paid by card and reversible (the app hides the change of a payment_status 1, settled)
            booking.data.put("payment_status", 2);
            booking.data.put("payment_flow_type", 1);
            booking.data.put("card_id", charge.cardId);
            booking.data.put("card_name", r.get("card_name"));
            booking.data.put("card_last_digits", r.get("card_last_digits"));
            booking.data.put("mercado_pago_reference_id", charge.reference);
            booking.data.put("transaction_id", charge.transactionId);
            boardingPass(state, r, booking);
            return Route.ok("Payment updated", null);
        });

        table.put("/api/reversePayment", r -> {
            Account account = r.account();
            boolean reversed;
            if (r.get("job_id") != null) {
                Booking booking = booking(state, account, r.get("job_id"));
                reversed = Billing.reverse(account, reference(booking.data.get("mercado_pago_reference_id")))
                        | Billing.reverse(account, reference(booking.data.get("mercado_pago_reference_id_child")));
                if (reversed)
                    booking.data.put("payment_status", 0);
            } else {
                reversed = Billing.reverse(account, r.need("mercado_pago_reference_id"))
                        | Billing.reverse(account, r.get("mercado_pago_reference_id_child"));
            }
            return Route.ok(reversed ? "Payment reversed" : "There is no payment to reverse", Map.of("is_success", reversed));
        });
    }

    /** A paid booking of a grouped trip (type Z) leaves its group and gets its boarding QR code, an image the stand-in serves. */
    static void boardingPass(State state, Request r, Booking booking) {
        if (!"Z".equals(booking.data.get("type_of_trip")))
            return;
        try {
            BitMatrix code = new QRCodeWriter().encode("job " + booking.jobId, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < code.getWidth(); x++)
                for (int y = 0; y < code.getHeight(); y++)
                    image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            booking.data.put("discard_from_group", 1);
            booking.data.put("qr_link", r.fileUrl(state.putFile(new Request.Upload("qr_" + booking.jobId + ".png", "image/png", png.toByteArray()))));
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores a card for the account in the app's CardDetails shape (as addCard does from a token) and returns it. */
    public static synchronized JsonObject storeCard(Account account, String number, String holderName, int expirationMonth, int expirationYear) {
        String brand = brand(number);
        JsonObject name = new JsonObject();
        name.addProperty("name", brand.substring(0, 1).toUpperCase() + brand.substring(1));
        JsonObject method = name.deepCopy();
        method.addProperty("id", brand);
        JsonObject holder = new JsonObject();
        holder.addProperty("name", holderName);
        JsonObject card = new JsonObject();
        card.addProperty("id", "card-" + (++lastCardId));
        card.addProperty("customer_id", "cus-" + account.customerId);
        card.addProperty("last_four_digits", number.substring(number.length() - 4));
        card.add("issuer", name);
        card.add("payment_method", method);
        card.add("cardholder", holder);
        card.addProperty("expiration_month", expirationMonth);
        card.addProperty("expiration_year", expirationYear);
        card.addProperty("agreementAndPaymentCheck", false);
        BookingProfile.of(account).cards.add(card);
        return card;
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

    /** The id of the account's card, or a 400 refusal. */
    private static String card(Account account, String cardId) {
        for (JsonObject card : BookingProfile.of(account).cards)
            if (card.get("id").getAsString().equals(cardId))
                return cardId;
        throw Route.refuse("No such card");
    }

    private static Booking booking(State state, Account account, String jobId) {
        Booking booking = jobId.matches("\\d+") ? state.bookings.get(Integer.parseInt(jobId)) : null;
        if (booking == null || booking.owner != account)
            throw Route.refuse("No such booking");
        return booking;
    }

    /** A stored reference id as the form sends it ("1001"), whether kept as text or as a number. */
    private static String reference(Object value) {
        return value == null ? null : String.valueOf(value).replaceAll("\\.0*$", "");
    }
}
