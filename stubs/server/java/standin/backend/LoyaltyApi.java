/*
 * Registers, through register(), the request handlers that BackendServer matches by method and
 * path regex; each first checks the app key (the v2 token check reads it only from the header),
 * and calls made while signed in turn the session token into a User with auth(). Handlers read and
 * change the shared in-memory Store, which dispatch keeps locked for the whole call, and answer
 * through ok(), which adds status true. A refusal is thrown as Fail, and the server turns it into
 * a status-false answer. Points enter through receipts, promo codes and referrals and leave
 * through reward claims; a receipt with a survey stays pending until it is answered or skipped.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.backend.BackendServer.Fail;
import standin.backend.BackendServer.Req;
import standin.backend.Store.Claim;
import standin.backend.Store.Receipt;
import standin.backend.Store.User;

import static standin.backend.Store.obj;
import static standin.backend.Store.str;

/** Loyalty/account API of the backend stand-in (under /api/v1 and /api/v2): one handler per request. */
class LoyaltyApi {

    static final String INVALID_TOKEN = "Invalid Authentication Token";

    private final BackendServer server;
    private final Store s;

    LoyaltyApi(BackendServer server, Store store) { this.server = server; this.s = store; }

    static JsonObject ok(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("status", true);
        return o;
    }

    /** Any non-empty app key is accepted (query, JSON body, form part or header). */
    static String appkey(Req r) {
        String k = r.p("appkey");
        if (k == null || k.isEmpty()) k = r.header("appkey");
        if (k == null || k.isEmpty()) throw new Fail("Invalid app key.");
        return k;
    }

    User auth(Req r) {
        appkey(r);
        String t = r.p("auth_token");
        if (t == null) t = r.header("auth_token");
        User u = s.session(t);
        if (u == null) throw new Fail(INVALID_TOKEN);
        return u;
    }

    private int cfg(String key) { return s.config.get(key).getAsInt(); }

    void register() {
        String v1 = "/api/v1";
        // ---- accounts and sessions ----
        server.route("POST", v1 + "/user/login", r -> {
            appkey(r);
            User u = s.userByEmail(r.p("email"));
            if ("2".equals(r.p("register_type"))) {
                if (u == null) throw new Fail("No account is linked to this Facebook login. Please sign up with Facebook.");
                u.facebook = true;
            } else if (u == null || u.password == null || !u.password.equals(r.p("password"))) {
                throw new Fail("Invalid e-mail or password.");
            }
            if (!u.active) throw new Fail("This account has been disabled.");
            device(u, r);
            return ok("auth_token", s.login(u));
        });
        server.route("POST", v1 + "/user/signup", r -> {
            appkey(r);
            String email = r.p("email", "").trim(), pwd = r.p("password", "");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail("Please enter a valid e-mail address.");
            if (s.userByEmail(email) != null) throw new Fail("An account with this e-mail address already exists.");
            if (pwd.trim().length() < 6) throw new Fail("The password must have at least 6 characters.");
            if (!r.p("confirm_password", "").isEmpty() && !pwd.equals(r.p("confirm_password"))) throw new Fail("The passwords do not match.");
            if (r.p("first_name", "").trim().isEmpty() || r.p("last_name", "").trim().isEmpty()) throw new Fail("Please enter your first and last name.");
            User u = newUser(r, email, pwd);
            return ok("auth_token", s.login(u), "notice", "Welcome, " + u.firstName + "! Your account has been created.");
        });
        server.route("POST", v1 + "/user/fb_signup", r -> {
            appkey(r);
            String email = r.p("email", "").trim();
            if (email.isEmpty()) throw new Fail("Your Facebook account has no e-mail address. Please sign up with e-mail.");
            User u = s.userByEmail(email);
            if (u == null) {
                u = newUser(r, email, null);
            } else {
                if (!u.active) throw new Fail("This account has been disabled.");
                u.facebook = true;
                device(u, r);
            }
            return ok("auth_token", s.login(u), "notice", "Welcome, " + u.firstName + "! You are signed in with Facebook.");
        });
        server.route("POST", v1 + "/user/forgot_password", r -> {
            appkey(r);
            User u = s.userByEmail(r.p("email"));
            if (u == null) throw new Fail("No account was found for this e-mail address.");
            s.passwordResets.add(u.email);
            return ok("notice", "Instructions to reset your password have been sent to " + u.email + ".");
        });
        server.route("POST", v1 + "/user/change_password", r -> {
            User u = auth(r);
            String pwd = r.p("new_password", "");
            if (u.password == null) throw new Fail("This account signs in with Facebook and has no password.");
            if (!u.password.equals(r.p("old_password"))) throw new Fail("The current password is not correct.");
            if (pwd.trim().length() < 6) throw new Fail("The password must have at least 6 characters.");
            if (!pwd.equals(r.p("confirm_password"))) throw new Fail("The passwords do not match.");
            u.password = pwd;
            s.logoutAll(u);
            return ok("auth_token", s.login(u), "notice", "Your password has been changed.");
        });
        server.route("GET", v1 + "/user/logout", r -> {
            appkey(r);
            String t = r.p("auth_token");
            if (t != null) { s.sessions.remove(t); s.sessionExpiry.remove(t); }
            return ok("notice", "You have been logged out.");
        });
        server.route("GET", v1 + "/user/profile", r -> ok("user", userJson(auth(r))));
        server.route("POST", v1 + "/user/update_profile", r -> {
            User u = auth(r);
            String phone = r.p("phone_number", "").replaceAll("\\D", "");
            if (!phone.isEmpty() && phone.length() != 10) throw new Fail("Please enter a valid 10-digit phone number.");
            String fav = r.p("favorite_location", "");
            if (!fav.isEmpty() && location(fav) == null) throw new Fail("Please choose a favorite location from the list.");
            Integer day = num(r.p("dob_day")), month = num(r.p("dob_month")), year = num(r.p("dob_year"));
            if (day > 31 || month > 12) throw new Fail("Please enter a valid birthday.");
            u.phone = phone;
            u.favoriteLocation = fav;
            u.dobDay = day; u.dobMonth = month; u.dobYear = year;
            String optin = r.p("marketing_optin", "");
            if (optin.equals("true") || optin.equals("false")) u.marketingOptin = Boolean.parseBoolean(optin);
            return ok("notice", "Your profile has been updated.", "user", userJson(u));
        });
        server.route("POST", v1 + "/user/promo_code", r -> {
            User u = auth(r);
            String code = r.p("promo_code", r.p("code", "")).trim().toUpperCase(Locale.US);
            JsonObject promo = s.promos.get(code);
            if (promo == null) throw new Fail("This promo code is not valid.");
            if (Store.fmt("yyyy-MM-dd", new Date()).compareTo(str(promo, "valid_until")) > 0) throw new Fail("This promo code has expired.");
            if (!u.promosUsed.add(code)) throw new Fail("You have already used this promo code.");
            int pts = promo.get("points").getAsInt();
            u.points += pts;
            return ok("notice", "Promo code accepted: " + pts + " points were added to your account.");
        });
        server.route("GET", v1 + "/user/refer", r -> {
            User u = auth(r);
            return ok("referral_code", u.referralCode, "email_body", "Join me in the bakery rewards app! Sign up with my referral code "
                    + u.referralCode + " and we both earn points.");
        });
        server.route("GET", v1 + "/user/access_token", r -> {
            User u = auth(r);
            String t = Store.token();
            s.accessTokens.put(t, u);
            s.accessExpiry.put(t, System.currentTimeMillis() + cfg("access_token_minutes") * 60000L);
            return ok("access_token", t);
        });
        server.route("GET", v1 + "/user/code", r -> {
            User u = auth(r);
            u.userCode = Store.digits(10);
            return ok("usercode", u.userCode);
        });
        server.route("POST", "/api/v2/user/validate_token", r -> {
            if (r.header("appkey") == null || r.header("appkey").isEmpty())
                return BackendServer.Res.json(403, obj("status", false, "notice", "This app is not allowed to use the service."));
            String t = r.header("auth_token");
            if (t == null) t = r.p("auth_token", "");
            User u = s.session(t);
            User known = s.sessions.get(t);
            if (u != null && r.p("device_token") != null) u.deviceToken = r.p("device_token");
            boolean active = t.isEmpty() || u != null;
            String msg = active ? "" : known != null && !known.active ? "This account has been disabled." : "Your session has expired. Please log in again.";
            return ok("user_activity_status", active, "validate_message", msg, "update_available", s.updateAvailable,
                    "is_required", s.updateRequired, "update_message", s.updateMessage);
        });
        // ---- restaurants ----
        server.route("GET", v1 + "/restaurants/nearby", r -> {
            appkey(r);
            double lat = r.d("lat"), lng = r.d("long");
            String[] words = r.p("search", "").trim().toLowerCase(Locale.US).split("\\s+");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject x : s.restaurants) {
                String text = (str(x, "name") + " " + str(x, "address") + " " + str(x, "city") + " " + str(x, "state") + " " + str(x, "zip")).toLowerCase(Locale.US);
                boolean all = true;
                for (String w : words) all &= text.contains(w);
                if (all) found.add(x);
            }
            if (lat != 0 || lng != 0) found.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
            JsonArray out = new JsonArray();
            for (JsonObject x : found) out.add(restaurantJson(x, lat, lng));
            return ok("restaurants", out);
        });
        // ---- points, rewards, receipts ----
        server.route("GET", v1 + "/rewards", r -> {
            User u = auth(r);
            JsonArray list = new JsonArray();
            int next = Integer.MAX_VALUE;
            for (JsonObject w : s.rewards) {
                int cost = w.get("points").getAsInt();
                if (cost <= u.points) list.add(rewardJson(w));
                else next = Math.min(next, cost);
            }
            int milestone = next == Integer.MAX_VALUE ? 7 : Math.min(7, u.points * 8 / next);
            return ok("balance", obj("points", u.points, "milestone_points", milestone), "rewards", list);
        });
        server.route("GET", v1 + "/rewards/locate", r -> {
            auth(r);
            double lat = r.d("lat"), lng = r.d("lng");
            JsonObject best = null;
            for (JsonObject x : s.restaurants) if (best == null || distance(x, lat, lng) < distance(best, lat, lng)) best = x;
            JsonArray out = new JsonArray();
            out.add(obj("id", best.get("id"), "name", best.get("name"), "address", best.get("address"), "distance", Store.money(distance(best, lat, lng))));
            return ok("restaurants", out);
        });
        server.route("POST", v1 + "/rewards/claim", r -> {
            User u = auth(r);
            JsonObject w = reward(r.p("reward_id"));
            if (w == null) throw new Fail("This reward is not available.");
            if (rewardJson(w).get("expired").getAsBoolean()) throw new Fail("This reward has expired.");
            int cost = w.get("points").getAsInt(), timer = cfg("reward_timer_seconds");
            if (cost > u.points) throw new Fail("You need " + cost + " points for this reward; you have " + u.points + ".");
            if ("true".equals(r.p("warning"))) {
                return ok("warn_tile", "Redeem " + str(w, "name") + "?", "warn_body", cost + " points will be taken from your balance. Show the code to the cashier within "
                        + timer / 60 + " minutes.");
            }
            u.points -= cost;
            Claim c = claim(u, w, "app");
            c.expiresAt = new Date(System.currentTimeMillis() + timer * 1000L);
            String loc = r.p("location_id");
            c.locationId = loc == null ? null : num(loc);
            return ok("reward_code", c.code, "reward_timer", timer, "notice", str(w, "name") + " is ready to redeem.");
        });
        server.route("GET", v1 + "/history/activity", r -> {
            User u = auth(r);
            JsonArray out = new JsonArray();
            for (int i = s.receipts.size() - 1; i >= 0; i--) {
                Receipt x = s.receipts.get(i);
                if (x.userId == u.id) out.add(obj("id", x.id, "last_transaction", obj("created_at", Store.fmt("yyyy-MM-dd HH:mm:ss", x.createdAt),
                        "total_points_earned", x.points)));
            }
            return ok("receipts", out);
        });
        server.route("GET", v1 + "/history/claimed", r -> {
            User u = auth(r);
            JsonArray out = new JsonArray();
            for (int i = s.claims.size() - 1; i >= 0; i--) {
                Claim c = s.claims.get(i);
                if (c.userId == u.id) out.add(obj("id", c.id, "claim_date", Store.fmt("yyyy-MM-dd HH:mm:ss", c.claimedAt), "reward_code", c.code,
                        "reward", obj("id", c.rewardId, "name", c.rewardName, "points", c.points)));
            }
            return ok("activities", out);
        });
        server.route("POST", v1 + "/receipts/earn", r -> {
            User u = auth(r);
            String code = r.p("barcode", "").trim();
            JsonObject store = code.matches("\\d{12}") ? s.restaurantByOrderingId(Integer.parseInt(code.substring(0, 4))) : null;
            int cents = store == null ? 0 : Integer.parseInt(code.substring(4, 9));
            if (store == null || cents < 100) throw new Fail("This receipt code is not valid.");
            for (Receipt x : s.receipts) if (code.equals(x.code)) throw new Fail("This receipt code has already been used.");
            Receipt x = receipt(u, code, store, cents / 100, str(store, "survey_id"));
            JsonObject o = ok("receipt_id", x.id, "notice", "You earned " + x.points + " points! Your balance is now " + u.points + " points.");
            if (x.surveyId != null) o.addProperty("survey_id", x.surveyId);
            return o;
        });
        // ---- surveys ----
        server.route("GET", v1 + "/survey/pending", r -> {
            User u = auth(r);
            for (int i = s.receipts.size() - 1; i >= 0; i--) {
                Receipt x = s.receipts.get(i);
                if (x.userId == u.id && "pending".equals(x.surveyState)) return ok("survey_id", x.surveyId);
            }
            return ok("survey_id", null);
        });
        server.route("GET", v1 + "/survey/(\\w+)", r -> {
            auth(r);
            JsonObject sv = s.surveys.get(r.g(1));
            if (sv == null) throw new Fail("This survey is not available.");
            JsonArray a = new JsonArray();
            a.add(sv);
            return ok("survey", a);
        });
        server.route("GET", v1 + "/survey/(\\w+)/answer", r -> {
            User u = auth(r);
            JsonObject sv = s.surveys.get(r.g(1));
            if (sv == null) throw new Fail("This survey is not available.");
            Receipt x = surveyReceipt(u, r.p("receiptId", ""), r.g(1), true);
            Store.SurveyAnswer a = new Store.SurveyAnswer();
            for (Map.Entry<String, String> e : r.query.entrySet()) {
                if (!e.getKey().matches("answers\\[\\w+]")) continue;
                String qid = e.getKey().substring(8, e.getKey().length() - 1), val = e.getValue();
                JsonObject q = null;
                for (JsonElement qe : sv.getAsJsonArray("questions")) if (qid.equals(str(qe, "id"))) q = qe.getAsJsonObject();
                if (q == null) throw new Fail("Unknown question " + qid + ".");
                String type = str(q, "question_type");
                if (!val.isEmpty() && (type.equals("2") || type.equals("3"))) {
                    boolean known = false;
                    for (JsonElement c : q.getAsJsonArray("question_choices")) known |= val.equals(str(c, "id"));
                    if (!known) throw new Fail("Please choose one of the offered answers.");
                }
                a.answers.put(qid, val);
            }
            a.userId = u.id;
            a.surveyId = r.g(1);
            a.receiptId = String.valueOf(x.id);
            s.surveyAnswers.add(a);
            x.surveyState = "answered";
            return ok("notice", "Thank you for your feedback!");
        });
        server.route("POST", v1 + "/survey/skip", r -> {
            User u = auth(r);
            Receipt x = surveyReceipt(u, r.p("receipt_id", ""), r.p("survey_id"), false);
            x.surveyState = "skipped";
            return ok();
        });
        // ---- payment ----
        server.route("GET", v1 + "/payment/client_token", r -> {
            User u = auth(r);
            String tok = obj("version", 2, "authorizationFingerprint", Store.token(), "customerId", "customer-" + u.id).toString();
            return ok("client_token", Base64.getEncoder().encodeToString(tok.getBytes(StandardCharsets.UTF_8)));
        });
        server.route("POST", v1 + "/payment/remove_card", r -> {
            User u = auth(r);
            u.paymentMethods = Math.min(u.paymentMethods, 1);
            return ok();
        });
        server.route("GET", v1 + "/pay/check_code", r -> {
            User u = auth(r);
            if (u.paymentMethods > 0 && u.payCode == null) u.payCode = Store.digits(8);
            return ok("code", u.paymentMethods > 0 ? u.payCode : null);
        });
        server.route("GET", v1 + "/pay/user_code", r -> {
            User u = auth(r);
            u.payCode = u.paymentMethods > 0 ? Store.digits(8) : null;
            return ok("code", u.payCode);
        });
        server.route("GET", v1 + "/pay/receipt_code", r -> {
            auth(r);
            JsonObject c = s.checks.get(r.p("code", ""));
            if (c == null) throw new Fail("No open check was found for this code.");
            return ok("check", obj("check", checkJson(c)));
        });
        server.route("POST", v1 + "/pay/earn_pay", r -> {
            User u = auth(r);
            JsonObject c = s.checks.get(r.p("code", ""));
            if (c == null || s.paidChecks.contains(str(c, "code"))) throw new Fail("No open check was found for this code.");
            if (u.paymentMethods == 0) throw new Fail("Please add a payment method first.");
            double due = Double.parseDouble(str(c, "due_total")), tip = r.d("tip");
            if (tip < 0) throw new Fail("The tip cannot be negative.");
            s.paidChecks.add(str(c, "code"));
            JsonObject store = s.restaurant(c.get("restaurant_id").getAsInt());
            String survey = str(store, "survey_id") != null ? str(store, "survey_id") : str(s.config, "default_survey_id");
            Receipt x = receipt(u, str(c, "code"), store, (int) due, survey);
            return ok("message", "Payment Confirmed.", "amount_billed", String.format(Locale.US, "%.2f", due + tip),
                    "survey_id", Integer.parseInt(survey), "receipt_id", x.id);
        });
        // ---- ordering settings ----
        server.route("GET", v1 + "/ordering/settings", r -> {
            appkey(r);
            String o = server.oloBase();
            JsonArray headers = new JsonArray();
            headers.add(obj("def", s.headerName, "val", s.headerValue));
            return ok("site_url", o + "/restaurants", "user_url", o + "/users", "order_url", o + "/baskets", "menu_url", o + "/products",
                    "key", s.apiKey, "image_url", server.baseUrl() + "/images/", "headers", headers);
        });
    }

    // ---- helpers ----

    private User newUser(Req r, String email, String password) {
        String ref = r.p("referral_code", "").trim();
        User referrer = ref.isEmpty() ? null : s.userByReferral(ref);
        if (!ref.isEmpty() && referrer == null) throw new Fail("The referral code is not valid.");
        String phone = r.p("phone_number", "").replaceAll("\\D", "");
        if (!phone.isEmpty() && phone.length() != 10) throw new Fail("Please enter a valid 10-digit phone number.");
        String fav = r.p("favorite_location", "");
        if (!fav.isEmpty() && location(fav) == null) throw new Fail("Please choose a favorite location from the list.");
        User u = s.addUser(email, password, r.p("first_name", "").trim(), r.p("last_name", "").trim());
        u.phone = phone;
        u.favoriteLocation = fav;
        u.dobDay = num(r.p("dob_day")); u.dobMonth = num(r.p("dob_month")); u.dobYear = num(r.p("dob_year"));
        u.marketingOptin = "true".equals(r.p("marketing_optin"));
        if (referrer != null) {
            u.referredBy = referrer.referralCode;
            referrer.points += cfg("referral_points");
        }
        device(u, r);
        return u;
    }

    private void device(User u, Req r) {
        if (r.p("device_token") != null) u.deviceToken = r.p("device_token");
        if (r.p("device_uuid") != null) u.deviceUuid = r.p("device_uuid");
        if (r.p("device_name") != null) u.deviceName = r.p("device_name");
    }

    private static Integer num(String v) {
        try { return v == null || v.trim().isEmpty() ? 0 : Integer.parseInt(v.trim()); } catch (NumberFormatException e) { return 0; }
    }

    private JsonObject location(String id) {
        try { return s.restaurant(Integer.parseInt(id.trim())); } catch (NumberFormatException e) { return null; }
    }

    private JsonObject userJson(User u) {
        JsonObject fav = location(u.favoriteLocation);
        return obj("id", u.id, "email", u.email, "first_name", u.firstName, "last_name", u.lastName, "phone_number", u.phone,
                "favorite_location", fav == null ? "" : u.favoriteLocation, "favorite_location_name", fav == null ? "" : str(fav, "name"),
                "dob_day", u.dobDay, "dob_month", u.dobMonth, "dob_year", u.dobYear, "marketing_optin", u.marketingOptin,
                "points", u.points, "referral_code", u.referralCode);
    }

    static double distance(JsonObject x, double lat, double lng) { // miles
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(x.get("latitude").getAsDouble());
        double dLa = la2 - la1, dLo = Math.toRadians(x.get("longitude").getAsDouble() - lng);
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.sqrt(h));
    }

    private JsonObject restaurantJson(JsonObject x, double lat, double lng) {
        Date now = new Date();
        int[] h = s.hours(x, now);
        return obj("id", x.get("id"), "name", x.get("name"), "address", x.get("address"), "city_label", x.get("city"),
                "state_label", x.get("state"), "zip", x.get("zip"), "phone_number", x.get("phone"), "latitude", x.get("latitude"),
                "longitude", x.get("longitude"), "is_open", s.isOpen(x, now), "today_open_hour", obj("open_at", clock(h[0]), "close_at", clock(h[1])),
                "online_order_support_status", x.get("online_ordering"), "external_partner_id", str(x, "ordering_id"),
                "distance", lat == 0 && lng == 0 ? null : Store.money(distance(x, lat, lng)));
    }

    private static String clock(int minutes) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, minutes / 60);
        c.set(Calendar.MINUTE, minutes % 60);
        return Store.fmt("hh:mm a", c.getTime());
    }

    JsonObject reward(String id) {
        for (JsonObject w : s.rewards) if (str(w, "id").equals(id)) return w;
        return null;
    }

    static JsonObject rewardJson(JsonObject w) {
        boolean expired = Store.fmt("yyyy-MM-dd", new Date()).compareTo(str(w, "expiry_date")) > 0;
        return obj("id", w.get("id"), "name", w.get("name"), "description", w.get("description"), "points", w.get("points"),
                "expired", expired, "expiry_date", w.get("expiry_date"));
    }

    /** Records a claimed reward (from the app or from an order) with a fresh redemption code. */
    Claim claim(User u, JsonObject w, String source) {
        Claim c = new Claim();
        c.id = s.nextId();
        c.userId = u.id;
        c.rewardId = w.get("id").getAsInt();
        c.rewardName = str(w, "name");
        c.points = w.get("points").getAsInt();
        c.code = Store.digits(12);
        c.source = source;
        s.claims.add(c);
        return c;
    }

    private Receipt receipt(User u, String code, JsonObject store, int points, String surveyId) {
        Receipt x = new Receipt();
        x.id = s.nextId();
        x.userId = u.id;
        x.code = code;
        x.storeId = store.get("ordering_id").getAsInt();
        x.points = Math.max(1, points);
        x.surveyId = surveyId;
        x.surveyState = surveyId == null ? null : "pending";
        u.points += x.points;
        s.receipts.add(x);
        return x;
    }

    /**
     * The user's receipt waiting for this survey: the named one, or with orNewest, when none is
     * named or the named one waits for none, the user's newest receipt waiting for it (the one the
     * pending lookup offers). No such receipt is refused.
     */
    private Receipt surveyReceipt(User u, String receiptId, String surveyId, boolean orNewest) {
        Receipt waiting = null;
        for (Receipt x : s.receipts) {
            if (x.userId == u.id && "pending".equals(x.surveyState) && (surveyId == null || surveyId.equals(x.surveyId))) {
                if (String.valueOf(x.id).equals(receiptId)) return x;
                if (orNewest) waiting = x;
            }
        }
        if (waiting == null) throw new Fail("No survey is waiting for this receipt.");
        return waiting;
    }

    private JsonObject checkJson(JsonObject c) {
        boolean paid = s.paidChecks.contains(str(c, "code"));
        JsonArray items = new JsonArray();
        double sales = 0;
        for (JsonElement i : c.getAsJsonArray("items")) {
            double amount = i.getAsJsonObject().get("total_amount").getAsDouble();
            sales += amount;
            items.add(obj("id", str(i, "id"), "name", str(i, "name"), "quantity", str(i, "quantity"), "total_amount", String.format(Locale.US, "%.2f", amount)));
        }
        double due = Double.parseDouble(str(c, "due_total"));
        String tax = String.format(Locale.US, "%.2f", due - sales), dueText = paid ? "0.00" : String.format(Locale.US, "%.2f", due);
        JsonObject store = s.restaurant(c.get("restaurant_id").getAsInt());
        return obj("code", str(c, "code"), "code_type", "check", "id", str(c, "code"), "check_id", str(c, "check_id"),
                "meal", obj("rvc_name", str(store, "name"), "tbl_num", str(c, "table"), "sales_total", String.format(Locale.US, "%.2f", sales),
                        "tax_total", tax, "tip_total", "0.00", "discount_total", "0.00", "payment_total", paid ? dueText : "0.00", "due_total", dueText,
                        "date", Store.fmt("yyyy-MM-dd", new Date())),
                "payment", obj("total", String.format(Locale.US, "%.2f", due), "tax", tax, "item_sales", String.format(Locale.US, "%.2f", sales), "direct_tips", "0.00"),
                "menu_items", obj("menu_item", items));
    }
}
