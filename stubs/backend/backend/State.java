// Stands for the data store of the app's own backend: accounts, access tokens, one-time codes, stored files and the app-version gate.
package backend;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class State {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, Request.Upload> files = new HashMap<>();
    /** Bookings by job id, in the order they were made. */
    public final Map<Integer, Booking> bookings = new LinkedHashMap<>();

    /** The app-version gate that appVersion answers: forceUpdate 1 forces the update, manualUpdate 1 offers it. */
    public volatile int forceUpdate;
    public volatile int manualUpdate;

    public synchronized Account account(String email) {
        return email == null ? null : accounts.get(email.trim().toLowerCase());
    }

    public synchronized Account addAccount(String email) {
        Account account = new Account(accounts.size() + 1, email.trim().toLowerCase());
        accounts.put(account.email, account);
        return account;
    }

    public synchronized Account byToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    public synchronized Account byPhone(String phoneNumber) {
        for (Account account : accounts.values())
            if (phoneNumber != null && phoneNumber.replace(" ", "").equals(account.phoneNumber))
                return account;
        return null;
    }

    public synchronized Account byCustomerId(String customerId) {
        for (Account account : accounts.values())
            if (String.valueOf(account.customerId).equals(customerId))
                return account;
        return null;
    }

    public synchronized String newToken(Account account) {
        String token = new BigInteger(130, random).toString(32);
        tokens.put(token, account);
        return token;
    }

    public synchronized void dropToken(String token) {
        tokens.remove(token);
    }

    /** Ends every session of the account (forgets its tokens), as when its sessions run out. */
    public synchronized void endSessions(Account account) {
        tokens.values().removeIf(holder -> holder == account);
    }

    /** Makes a new 4-digit code for the account and "sends" it to where by printing it, as the SMS gateway would. */
    public synchronized String newCode(Account account, String where) {
        account.code = String.format("%04d", random.nextInt(10000));
        System.out.println("[sms to " + where + "] code " + account.code);
        return account.code;
    }

    /** The code last sent to the account of this e-mail or phone number (null if none is pending). */
    public synchronized String lastCode(String emailOrPhone) {
        Account account = account(emailOrPhone);
        if (account == null)
            account = byPhone(emailOrPhone);
        return account == null ? null : account.code;
    }

    public synchronized Booking addBooking(Account owner) {
        Booking booking = new Booking(bookings.size() + 1, owner);
        bookings.put(booking.jobId, booking);
        return booking;
    }

    /** Stores an uploaded file under a new name, which it returns. */
    public synchronized String putFile(Request.Upload upload) {
        String name = (files.size() + 1) + "_" + upload.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, upload);
        return name;
    }

    public synchronized Request.Upload file(String name) {
        return files.get(name);
    }
}
