/*
 * Holds the seed data that the constructor reads, in a fixed order, from restaurants.json,
 * menus.json, loyalty.json, surveys.json and users.json in the data directory, together with the
 * mutable account, session, basket, order, claim and receipt state. A menu entry given as a string
 * reuses the categories of the menu it names, and every product in a menu is also indexed by id.
 * Seed users go through addUser and addCard, so they draw ids from the same counter as nextId(),
 * which starts at 100. Sessions created by login expire after the session_days value from
 * loyalty.json. The static helpers format receipt codes, round money to cents and turn key/value
 * pairs into Gson objects.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * State of the backend stand-in: the seed data read from stubs/server/data (restaurants, menus,
 * rewards, promo codes, surveys, checks, accounts) and everything the requests create or change.
 * Tests reach it through BackendServer.store(); every request runs while holding this object's lock.
 */
public class Store {

    public static class User {
        public int id;
        public String email, password, firstName, lastName, phone = "", favoriteLocation = "";
        public Integer dobDay = 0, dobMonth = 0, dobYear = 0;
        public boolean facebook, marketingOptin, active = true;
        public int points;
        public String referralCode, referredBy, deviceToken, deviceUuid, deviceName, userCode, payCode, oloToken;
        public String contactNumber = "";
        public int paymentMethods;
        public final Set<String> promosUsed = new HashSet<>();
        public final List<Billing> billing = new ArrayList<>();
        public int membershipId() { return 7000 + id; }
    }

    public static class Billing {
        public int id;
        public String type, cardType, suffix, expiration;
    }

    public static class Receipt {
        public int id, userId, storeId, points;
        public String code, surveyId, surveyState; // surveyState: pending, answered, skipped
        public Date createdAt = new Date();
    }

    public static class Claim {
        public int id, userId, rewardId, points;
        public Integer locationId;
        public String rewardName, code, source;
        public Date claimedAt = new Date(), expiresAt;
    }

    public static class SurveyAnswer {
        public int userId;
        public String surveyId, receiptId;
        public Map<String, String> answers = new LinkedHashMap<>();
        public Date at = new Date();
    }

    public static class Line {
        public int id, productId, quantity;
        public String name, instructions = "";
        public double unitCost;
        public final List<JsonObject> options = new ArrayList<>(); // chosen options: id, name, cost
    }

    public static class Basket {
        public String id;
        public int vendorId;
        public User user;
        public final List<Line> lines = new ArrayList<>();
        public Date timeWanted; // null = as soon as possible
        public final List<JsonObject> rewards = new ArrayList<>(); // applied catalogue rewards
        public boolean submitted;
    }

    public static class Order {
        public String id, oloId, method, status = "Scheduled";
        public int vendorId;
        public Integer billingAccountId;
        public User user;
        public Basket basket;
        public double subtotal, discount, tax, total;
        public Date placed = new Date(), ready;
    }

    static final SecureRandom RND = new SecureRandom();

    public final File dataDir;
    // seed
    public final List<JsonObject> restaurants = new ArrayList<>();
    public final Map<Integer, JsonArray> menus = new HashMap<>();        // ordering id -> categories
    public final Map<Integer, JsonObject> products = new HashMap<>();    // product id -> product
    public final Map<String, JsonArray> optionSets = new HashMap<>();
    public final List<JsonObject> rewards = new ArrayList<>();
    public final Map<String, JsonObject> promos = new HashMap<>();
    public final Map<String, JsonObject> surveys = new LinkedHashMap<>();
    public final Map<String, JsonObject> checks = new HashMap<>();
    public JsonObject config;
    // state
    public final List<User> users = new ArrayList<>();
    public final Map<String, User> sessions = new HashMap<>();
    public final Map<String, Long> sessionExpiry = new HashMap<>();
    public final Map<String, User> accessTokens = new HashMap<>();
    public final Map<String, Long> accessExpiry = new HashMap<>();
    public final Map<String, Basket> baskets = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Claim> claims = new ArrayList<>();
    public final List<Receipt> receipts = new ArrayList<>();
    public final List<SurveyAnswer> surveyAnswers = new ArrayList<>();
    public final List<String> passwordResets = new ArrayList<>();
    public final Set<String> paidChecks = new HashSet<>();
    public String apiKey, headerName, headerValue;
    public boolean updateAvailable, updateRequired;
    public String updateMessage = "";
    private int nextId = 100;

    public Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        for (JsonElement e : read("restaurants.json").getAsJsonArray("restaurants")) restaurants.add(e.getAsJsonObject());
        JsonObject m = read("menus.json");
        for (Map.Entry<String, JsonElement> e : m.getAsJsonObject("option_sets").entrySet())
            optionSets.put(e.getKey(), e.getValue().getAsJsonArray());
        JsonObject menuMap = m.getAsJsonObject("menus");
        for (Map.Entry<String, JsonElement> e : menuMap.entrySet()) {
            JsonElement v = e.getValue();
            JsonArray cats = v.isJsonArray() ? v.getAsJsonArray() : menuMap.getAsJsonArray(v.getAsString()); // "same as" another menu
            menus.put(Integer.parseInt(e.getKey()), cats);
            for (JsonElement c : cats)
                for (JsonElement p : c.getAsJsonObject().getAsJsonArray("products"))
                    products.put(p.getAsJsonObject().get("id").getAsInt(), p.getAsJsonObject());
        }
        config = read("loyalty.json");
        for (JsonElement e : config.getAsJsonArray("rewards")) rewards.add(e.getAsJsonObject());
        for (JsonElement e : config.getAsJsonArray("promos")) promos.put(str(e, "code").toUpperCase(Locale.US), e.getAsJsonObject());
        for (JsonElement e : config.getAsJsonArray("checks")) checks.put(str(e, "code"), e.getAsJsonObject());
        JsonObject ordering = config.getAsJsonObject("ordering");
        apiKey = ordering.get("key").getAsString();
        headerName = ordering.get("header_name").getAsString();
        headerValue = ordering.get("header_value").getAsString();
        for (JsonElement e : read("surveys.json").getAsJsonArray("surveys")) surveys.put(str(e, "id"), e.getAsJsonObject());
        for (JsonElement e : read("users.json").getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = addUser(str(o, "email"), o.has("password") ? str(o, "password") : null, str(o, "first_name"), str(o, "last_name"));
            u.facebook = o.has("facebook") && o.get("facebook").getAsBoolean();
            u.phone = o.has("phone_number") ? str(o, "phone_number") : "";
            u.points = o.has("points") ? o.get("points").getAsInt() : 0;
            u.favoriteLocation = o.has("favorite_location") ? str(o, "favorite_location") : "";
            u.marketingOptin = o.has("marketing_optin") && o.get("marketing_optin").getAsBoolean();
            u.paymentMethods = o.has("payment_methods") ? o.get("payment_methods").getAsInt() : 0;
            if (o.has("cards")) for (JsonElement c : o.getAsJsonArray("cards"))
                addCard(u, str(c, "cardtype"), str(c, "cardsuffix"), str(c, "expiration"));
        }
    }

    private JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public String page(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    // ---- accounts, for the handlers and for tests ----

    /** Adds an e-mail account (password null for a Facebook-only account); returns it. */
    public User addUser(String email, String password, String firstName, String lastName) {
        User u = new User();
        u.id = ++nextId;
        u.email = email;
        u.password = password;
        u.facebook = password == null;
        u.firstName = firstName == null ? "" : firstName;
        u.lastName = lastName == null ? "" : lastName;
        String prefix = u.firstName.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.US);
        u.referralCode = (prefix.length() > 5 ? prefix.substring(0, 5) : prefix.isEmpty() ? "FRIEND" : prefix) + u.id;
        users.add(u);
        return u;
    }

    public User userByEmail(String email) {
        for (User u : users) if (email != null && u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    public User userByReferral(String code) {
        for (User u : users) if (u.referralCode.equalsIgnoreCase(code.trim())) return u;
        return null;
    }

    public User userByOloToken(String token) {
        for (User u : users) if (token != null && token.equals(u.oloToken)) return u;
        return null;
    }

    public Billing addCard(User u, String cardType, String suffix, String expiration) {
        Billing b = new Billing();
        b.id = 5000 + ++nextId;
        b.type = "creditcard";
        b.cardType = cardType;
        b.suffix = suffix;
        b.expiration = expiration;
        u.billing.add(b);
        return b;
    }

    /** Starts a loyalty session (valid for session_days) and returns its auth_token. */
    public String login(User u) {
        String t = token();
        sessions.put(t, u);
        sessionExpiry.put(t, System.currentTimeMillis() + config.get("session_days").getAsLong() * 86400000L);
        return t;
    }

    /** The user of a live session, or null for an unknown, expired or disabled one. */
    public User session(String token) {
        User u = token == null ? null : sessions.get(token);
        if (u == null || sessionExpiry.get(token) < System.currentTimeMillis() || !u.active) return null;
        return u;
    }

    public void logoutAll(User u) {
        sessions.values().removeIf(x -> x == u);
        sessionExpiry.keySet().retainAll(sessions.keySet());
    }

    // ---- restaurants ----

    public JsonObject restaurant(int loyaltyId) {
        for (JsonObject r : restaurants) if (r.get("id").getAsInt() == loyaltyId) return r;
        return null;
    }

    public JsonObject restaurantByOrderingId(int orderingId) {
        for (JsonObject r : restaurants) if (r.get("ordering_id").getAsInt() == orderingId) return r;
        return null;
    }

    /** Opening hours of a restaurant on a day as {open, close} minutes after midnight. */
    public int[] hours(JsonObject r, Date day) {
        String dayName = new SimpleDateFormat("EEE", Locale.US).format(day);
        JsonObject h = r.getAsJsonObject("hours");
        String[] range = (h.has(dayName) ? h.get(dayName) : h.get("default")).getAsString().split("-");
        return new int[]{minutes(range[0]), minutes(range[1])};
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    public boolean isOpen(JsonObject r, Date at) {
        Calendar c = Calendar.getInstance();
        c.setTime(at);
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        int[] h = hours(r, at);
        return now >= h[0] && now <= h[1];
    }

    // ---- receipts ----

    /**
     * A receipt code as the rule in loyalty.json describes it: 4-digit store number (the
     * restaurant's ordering id), 5-digit check total in cents, 3-digit register sequence.
     */
    public static String receiptCode(int storeId, int cents, int sequence) {
        return String.format(Locale.US, "%04d%05d%03d", storeId, cents, sequence);
    }

    // ---- small helpers ----

    public int nextId() { return ++nextId; }

    public static String token() { return UUID.randomUUID().toString().replace("-", ""); }

    public static String digits(int n) {
        StringBuilder b = new StringBuilder();
        b.append(1 + RND.nextInt(9));
        while (b.length() < n) b.append(RND.nextInt(10));
        return b.toString();
    }

    public static double money(double v) { return Math.round(v * 100) / 100.0; }

    public static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    public static String fmt(String pattern, Date d) { return new SimpleDateFormat(pattern, Locale.US).format(d); }

    /** Builds a JsonObject from key/value pairs (strings, numbers, booleans, Json elements, lists, null). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    public static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        return new JsonPrimitive(v.toString());
    }
}
