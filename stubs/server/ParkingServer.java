// Stand-in for the app's server, which can't be had here: a small HTTP server on this machine that
// keeps accounts, SMS codes, balances and parkings in memory and computes each reply from the
// request. Zones come from stubs/zones.json (system property jomparking.zones overrides the path).
// There is no SMS host here, so a code is "sent" by printing it.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is both the HTTP server and its only handler, and all its state lives in the fields
 * below and is reached only inside handle's synchronized block.
 */
public class ParkingServer implements HttpHandler {

    /**
     * Filled by Gson from the zones file; price is the charge in tokens per hour of parking.
     */
    static class Zone {
        String code;
        int price;
        List<String> lots;
    }

    static class Account {
        int id;
        String username, password, email, fullName, phoneNo, icNumber;
        int tokens;
    }

    /**
     * start and end are epoch seconds.
     */
    static class Parking {
        int userId;
        String zone, plate;
        long start, end;
    }

    private final HttpServer http;
    private final Zone[] zones;
    private final SecureRandom random = new SecureRandom();
    /**
     * Phone number to the last code sent; a new request for the same phone replaces the old code.
     */
    private final Map<String, String> codes = new HashMap<>();
    /**
     * Keyed by username, and insertion-ordered so byId scans accounts in the order they
     * registered.
     */
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Parking> parkings = new ArrayList<>();
    /**
     * Counts the parkings that were paid for, giving each receipt its transaction id and number.
     */
    private int transactions;

    /** Serves on the loopback address; port 0 takes a free port. */
    public ParkingServer(int port) throws IOException {
        // The default path is resolved against the working directory of the process.
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(System.getProperty("jomparking.zones", "stubs/zones.json")), "UTF-8")) {
            zones = new Gson().fromJson(in, Zone[].class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Only paths under /api/ reach handle; any other path gets HttpServer's own 404.
        http.createContext("/api/", this);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // "/api/user-info/3" gives ["user-info", "3"], so arg is "3"; the limit of 2 keeps any
        // further slashes inside arg.
        String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/", 2);
        String arg = path.length > 1 ? path[1] : "";
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        // Body parameters go in after the query ones, so a key sent in both places takes the
        // body's value.
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), "UTF-8")));
        JsonObject reply;
        // One lock over dispatch keeps the maps and the transaction counter consistent if handlers
        // run at the same time.
        synchronized (this) {
            switch (path[0]) {
                case "verify-sms": reply = verifySms(params); break;
                case "register": reply = register(params); break;
                case "login": reply = login(params); break;
                case "user-info": reply = userInfo(arg); break;
                case "topup-token": reply = topupToken(params); break;
                case "search-zone-code": reply = searchZone(arg); break;
                case "zone-by-zone-code": reply = zoneByCode(arg); break;
                case "add-transaction": reply = addTransaction(params); break;
                default: reply = null;
            }
        }
        // A null reply comes from an unknown endpoint or from zoneByCode with an unknown code.
        int status = reply == null ? 404 : 200;
        if (reply == null) {
            reply = failure("msg", "Not found");
        }
        byte[] body = reply.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject verifySms(Map<String, String> params) {
        String phone = params.get("phone_number");
        if (isEmpty(phone)) {
            return failure("msg", "The phone number is required.");
        }
        // A number from 0 to 9999 is padded to four digits, so 42 becomes "0042".
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": your confirmation code is " + code);
        JsonObject reply = success();
        reply.addProperty("code", code);
        return reply;
    }

    private JsonObject register(Map<String, String> params) {
        JsonObject errors = new JsonObject();
        for (String field : new String[] {"username", "password", "phone_no", "email", "fullname", "ic_no"}) {
            if (isEmpty(params.get(field))) {
                // "ic_no" gives "The ic no field is required.", and each missing field gets its
                // own entry.
                errors.addProperty(field, "The " + field.replace('_', ' ') + " field is required.");
            }
        }
        // The duplicate check runs only when no field is missing, so a request with gaps reports
        // just the gaps.
        if (errors.entrySet().isEmpty() && accounts.containsKey(params.get("username"))) {
            errors.addProperty("username", "The username has already been taken.");
        }
        if (!errors.entrySet().isEmpty()) {
            // Passing a null key leaves only success false, and the errors object is added after
            // it.
            JsonObject reply = failure(null, null);
            reply.add("errors", errors);
            return reply;
        }
        Account account = new Account();
        // Accounts are never removed here, so ids run 1, 2, 3 in registration order and stay
        // unique.
        account.id = accounts.size() + 1;
        account.username = params.get("username");
        account.password = params.get("password");
        account.phoneNo = params.get("phone_no");
        account.email = params.get("email");
        account.fullName = params.get("fullname");
        account.icNumber = params.get("ic_no");
        accounts.put(account.username, account);
        return success();
    }

    private JsonObject login(Map<String, String> params) {
        Account account = accounts.get(params.get("username"));
        // An unknown username and a wrong password get the same reply.
        if (account == null || !account.password.equals(params.get("password"))) {
            return failure("msg", "Invalid username or password");
        }
        return withUser(account);
    }

    private JsonObject userInfo(String id) {
        Account account = byId(id);
        return account == null ? failure("msg", "No such user") : withUser(account);
    }

    /** What the payment provider's side does once a top-up is paid. */
    private JsonObject topupToken(Map<String, String> params) {
        Account account = byId(params.get("user_id"));
        // A missing or non-numeric amount becomes 0 and is refused by the check below.
        int tokens = toInt(params.get("tokens"));
        if (account == null || tokens <= 0) {
            return failure("msg", "Invalid top-up");
        }
        account.tokens += tokens;
        return withUser(account);
    }

    private JsonObject searchZone(String prefix) {
        JsonArray found = new JsonArray();
        for (Zone zone : zones) {
            // The prefix match ignores case; an empty arg, as in "/api/search-zone-code", matches
            // every zone.
            if (zone.code.toUpperCase().startsWith(prefix.toUpperCase())) {
                found.add(new JsonPrimitive(zone.code));
            }
        }
        JsonObject reply = success();
        reply.add("zones", found);
        return reply;
    }

    /** An unknown code answers 404, as an unknown path does. */
    private JsonObject zoneByCode(String code) {
        // Unlike the search, this lookup is exact and case-sensitive.
        Zone zone = zone(code);
        if (zone == null) {
            return null;
        }
        JsonArray lots = new JsonArray();
        for (String lot : zone.lots) {
            JsonObject item = new JsonObject();
            item.addProperty("no_lot", lot);
            lots.add(item);
        }
        JsonObject reply = success();
        reply.addProperty("zone_code", zone.code);
        reply.addProperty("price", zone.price);
        reply.add("parkingLots", lots);
        return reply;
    }

    /** Charges the zone's hourly price for the duration and starts, or extends, a parking. */
    private JsonObject addTransaction(Map<String, String> params) {
        Zone zone = zone(params.get("zone_code"));
        Account account = byId(params.get("user_id"));
        int hours = toInt(params.get("duration"));
        String plate = params.get("plat_no");
        // The zone is checked first, so an unknown zone reports that even when other fields are
        // also bad.
        if (zone == null) {
            return failure("msg", "Unknown zone");
        }
        if (account == null || hours <= 0 || isEmpty(plate)) {
            return failure("msg", "Invalid parking request");
        }
        // At price 2 for 3 hours the cost is 6, and an account with 10 tokens is left with 4.
        int cost = zone.price * hours;
        if (account.tokens < cost) {
            return failure("msg", "Not enough tokens: " + cost + " needed, " + account.tokens + " left");
        }
        long now = System.currentTimeMillis() / 1000;
        Parking parking = null;
        // A parking counts only while its end is still in the future and user, zone and plate all
        // match; the last such match in the list is the one extended.
        for (Parking p : parkings) {
            if (p.userId == account.id && p.zone.equals(zone.code) && p.plate.equals(plate) && p.end > now) {
                parking = p;
            }
        }
        if (parking == null) {
            parking = new Parking();
            parking.userId = account.id;
            parking.zone = zone.code;
            parking.plate = plate;
            parking.start = now;
            // End starts equal to start so that the addition below gives a new parking exactly the
            // hours paid for.
            parking.end = now;
            parkings.add(parking);
        }
        // The long 3600L keeps the product in long arithmetic; 3 hours add 10800 seconds.
        parking.end += hours * 3600L;
        account.tokens -= cost;
        transactions++;
        JsonObject receipt = new JsonObject();
        receipt.addProperty("transaction_id", transactions);
        // The first paid parking gets receipt 100001, the second 100002.
        receipt.addProperty("receipt_no", 100000 + transactions);
        receipt.addProperty("zone", zone.code);
        receipt.addProperty("plat_no", plate);
        receipt.addProperty("start_time", parking.start);
        receipt.addProperty("end_time", parking.end);
        receipt.addProperty("token_balance", account.tokens);
        JsonObject reply = success();
        reply.add("receipt", receipt);
        return reply;
    }

    private JsonObject withUser(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("username", account.username);
        user.addProperty("email", account.email);
        user.addProperty("full_name", account.fullName);
        user.addProperty("phone_no", account.phoneNo);
        user.addProperty("ic_number", account.icNumber);
        user.addProperty("token_balance", account.tokens);
        JsonObject reply = success();
        reply.add("user", user);
        return reply;
    }

    private Account byId(String id) {
        for (Account account : accounts.values()) {
            // Ids are compared as text, so "03" matches no account and a null id returns null.
            if (String.valueOf(account.id).equals(id)) {
                return account;
            }
        }
        return null;
    }

    private Zone zone(String code) {
        for (Zone zone : zones) {
            if (zone.code.equals(code)) {
                return zone;
            }
        }
        return null;
    }

    private static JsonObject success() {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        return reply;
    }

    private static JsonObject failure(String key, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        if (key != null) {
            reply.addProperty(key, message);
        }
        return reply;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for bad text, so both
     * become 0.
     */
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Pairs with no '=' or an empty name are skipped, a repeated name keeps its last value, and
     * URLDecoder turns '+' into a space.
     */
    private static Map<String, String> parse(String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies until read returns -1 at the end of the stream.
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
