/*
 * Serves a JSON HTTP API under /olo over the in-memory Store. Each route is wrapped so that the
 * key query parameter must equal the store's API key and a client header, when sent, must match
 * the configured value; otherwise a Fail is thrown. Baskets are created for a restaurant and
 * filled by addLine, which checks the product against that restaurant's menu and walks its option
 * groups with choose. totals prices a basket by capping reward discounts at the subtotal before
 * applying the tax rate. submit validates the basket and payment, deducts the points of applied
 * rewards and marks the basket submitted, so later basket lookups reject it. It then appends an
 * Order to the store.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import standin.backend.BackendServer.Fail;
import standin.backend.BackendServer.Req;
import standin.backend.Store.Basket;
import standin.backend.Store.Billing;
import standin.backend.Store.Line;
import standin.backend.Store.Order;
import standin.backend.Store.User;

import static standin.backend.Store.money;
import static standin.backend.Store.obj;
import static standin.backend.Store.str;

/**
 * Online-ordering API of the backend stand-in (under /olo): restaurants, menus, option groups,
 * baskets with prices, loyalty rewards in the basket, orders and billing accounts. Every request
 * must carry the API key of the ordering settings; errors answer HTTP 400 {"code","message"}.
 */
class OrderingApi {

    static final String UNAUTHORIZED = "Unauthorized API request.";
    static final String TIME = "yyyyMMdd HH:mm";

    private final BackendServer server;
    private final Store s;

    OrderingApi(BackendServer server, Store store) { this.server = server; this.s = store; }

    private void route(String method, String path, BackendServer.Handler h) {
        server.route(method, "/olo" + path, r -> {
            if (!s.apiKey.equals(r.query.get("key"))) throw new Fail(1, "Invalid API key.");
            String header = r.header(s.headerName);
            if (header != null && !header.equals(s.headerValue)) throw new Fail(1, "Invalid client header.");
            return h.handle(r);
        });
    }

    void register() {
        String basket = "/baskets/([\\w-]*)";
        // ---- users ----
        route("POST", "/users/getorcreate", r -> {
            String t = r.p("providertoken", "");
            User u = s.accessTokens.get(t);
            if (r.p("provider", "").isEmpty() || u == null || s.accessExpiry.get(t) < System.currentTimeMillis() || !u.active)
                throw new Fail(1, "The provider token is not valid.");
            if (u.oloToken == null) u.oloToken = Store.token();
            String phone = r.p("contactnumber", "").replaceAll("\\D", "");
            if (phone.length() == 10) u.contactNumber = phone;
            return obj("authtoken", u.oloToken, "firstname", u.firstName, "lastname", u.lastName, "emailaddress", u.email, "contactnumber", u.contactNumber);
        });
        route("GET", "/users/(\\w+)/recentorders", r -> {
            User u = user(r.g(1));
            JsonArray out = new JsonArray();
            for (int i = s.orders.size() - 1; i >= 0; i--) if (s.orders.get(i).user == u) out.add(orderJson(s.orders.get(i)));
            return obj("orders", out);
        });
        route("PUT", "/users/(\\w+)/contactdetails", r -> {
            User u = user(r.g(1));
            String phone = r.p("contactdetails", "").replaceAll("\\D", "");
            if (phone.length() != 10) throw new Fail(3, "Please enter a valid 10-digit phone number.");
            u.contactNumber = phone;
            return obj("contactdetails", phone);
        });
        route("GET", "/users/(\\w+)/billingaccounts", r -> {
            User u = user(r.g(1));
            JsonArray out = new JsonArray();
            Basket b = s.baskets.get(r.p("basket", ""));
            if (b != null && s.restaurantByOrderingId(b.vendorId).get("pay_in_store").getAsBoolean())
                out.add(obj("accountid", 1, "accounttype", "payinstore", "cardtype", "", "cardsuffix", "", "description", "Pay in store",
                        "expiration", "", "balance", null, "isdefault", false));
            for (Billing x : u.billing)
                out.add(obj("accountid", x.id, "accounttype", x.type, "cardtype", x.cardType, "cardsuffix", x.suffix,
                        "description", x.cardType + " ending in " + x.suffix, "expiration", x.expiration, "balance", null, "isdefault", false));
            return obj("billingaccounts", out);
        });
        route("DELETE", "/users/(\\w+)/billingaccounts/(\\d+)", r -> {
            User u = user(r.g(1));
            if (!u.billing.removeIf(x -> x.id == r.gi(2))) throw new Fail(2, "This card is not on file.");
            return obj();
        });
        // ---- restaurants and menus ----
        route("GET", "/restaurants/near", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject x : s.restaurants) if (x.get("online_ordering").getAsBoolean()) out.add(restaurantJson(x));
            return obj("restaurants", out);
        });
        route("GET", "/restaurants/(\\d+)", r -> restaurantJson(restaurant(r.gi(1))));
        route("GET", "/restaurants/(\\d+)/calendars", r -> {
            JsonObject x = restaurant(r.gi(1));
            SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
            Calendar c = Calendar.getInstance();
            Date to;
            try {
                c.setTime(day.parse(r.p("from", "")));
                to = day.parse(r.p("to", ""));
            } catch (ParseException e) {
                throw new Fail(3, "Please give the dates as yyyyMMdd.");
            }
            JsonArray ranges = new JsonArray();
            for (int n = 0; !c.getTime().after(to) && n < 31; n++, c.add(Calendar.DAY_OF_MONTH, 1)) {
                int[] h = s.hours(x, c.getTime());
                ranges.add(obj("start", at(c, h[0]), "end", at(c, h[1]), "weekday", Store.fmt("EEE", c.getTime())));
            }
            JsonArray cal = new JsonArray();
            cal.add(obj("type", "business", "label", "", "ranges", ranges));
            return obj("calendar", cal);
        });
        route("GET", "/restaurants/(\\d+)/menu", r -> {
            restaurant(r.gi(1));
            JsonArray cats = new JsonArray();
            for (JsonElement ce : menu(r.gi(1))) {
                JsonObject c = ce.getAsJsonObject();
                JsonArray products = new JsonArray();
                for (JsonElement pe : c.getAsJsonArray("products")) {
                    JsonObject p = pe.getAsJsonObject();
                    products.add(obj("id", p.get("id"), "name", p.get("name"), "description", p.get("description"), "cost", p.get("cost"),
                            "basecalories", str(p, "basecalories"), "images", images(str(p, "image"))));
                }
                cats.add(obj("id", c.get("id"), "name", c.get("name"), "description", c.get("description"), "images", images(str(c, "image")), "products", products));
            }
            return obj("imagepath", server.baseUrl() + "/images/", "categories", cats);
        });
        route("GET", "/products/(\\d+)/modifiers", r -> obj("optiongroups", groups(product(r.gi(1)))));
        // ---- baskets ----
        route("POST", "/baskets/create", r -> {
            JsonObject x = restaurant(num(r.p("vendorid")));
            Basket b = new Basket();
            b.id = Store.token();
            b.vendorId = x.get("ordering_id").getAsInt();
            if (r.p("authtoken") != null) b.user = user(r.p("authtoken"));
            s.baskets.put(b.id, b);
            return basketJson(b);
        });
        route("POST", "/baskets/createfromorder", r -> {
            User u = user(r.p("authtoken"));
            Order o = null;
            for (Order x : s.orders) if (x.id.equals(r.p("id")) && x.user == u) o = x;
            if (o == null) throw new Fail(2, "This order was not found.");
            restaurant(o.vendorId);
            Basket b = new Basket();
            b.id = Store.token();
            b.vendorId = o.vendorId;
            b.user = u;
            for (Line l : o.basket.lines) {
                List<Integer> ids = new ArrayList<>();
                for (JsonObject opt : l.options) ids.add(opt.get("id").getAsInt());
                addLine(b, l.productId, ids, l.quantity, l.instructions);
            }
            s.baskets.put(b.id, b);
            return basketJson(b);
        });
        route("GET", basket, r -> basketJson(basket(r.g(1))));
        route("POST", basket + "/products", r -> {
            Basket b = basket(r.g(1));
            List<Integer> ids = new ArrayList<>();
            for (String id : r.p("options", "").replace("\"", "").split(",")) if (!id.trim().isEmpty()) ids.add(num(id));
            int qty = num(r.p("quantity", "1"));
            String notes = r.p("specialinstructions", "");
            int max = restaurant(b.vendorId).get("specialinstructionsmaxlength").getAsInt();
            if (qty < 1 || qty > 99) throw new Fail(3, "The quantity must be between 1 and 99.");
            if (notes.length() > max) throw new Fail(3, "Special instructions can have at most " + max + " characters.");
            addLine(b, num(r.p("productid")), ids, qty, notes);
            return basketJson(b);
        });
        route("DELETE", basket + "/products/(\\d+)", r -> {
            Basket b = basket(r.g(1));
            if (!b.lines.removeIf(l -> l.id == r.gi(2))) throw new Fail(2, "This item is not in the basket.");
            return basketJson(b);
        });
        route("PUT", basket + "/timewanted", r -> {
            Basket b = basket(r.g(1));
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(num(r.p("year")), num(r.p("month")) - 1, num(r.p("day")), num(r.p("hour")), num(r.p("minute")));
            checkTime(b, c.getTime());
            b.timeWanted = c.getTime();
            return basketJson(b);
        });
        route("POST", basket + "/validate", r -> {
            Basket b = basket(r.g(1));
            validate(b);
            double[] t = totals(b);
            return obj("basketid", b.id, "subtotal", t[0], "discount", t[1], "tax", t[2], "total", t[3], "customerhandoffcharge", 0, "tip", 0);
        });
        route("GET", basket + "/loyaltyschemes", r -> {
            Basket b = basket(r.g(1));
            User u = user(r.p("authtoken"));
            if (b.user == null) b.user = u;
            if (b.user != u) throw new Fail(1, UNAUTHORIZED);
            JsonArray schemes = new JsonArray();
            schemes.add(obj("id", 1, "name", "Bakery Rewards", "membership", obj("id", u.membershipId(), "balance", obj("balance", u.points, "unit", "points"))));
            return obj("schemes", schemes);
        });
        route("GET", basket + "/loyaltyrewards", r -> {
            Basket b = basket(r.g(1));
            User u = member(b, r.p("membershipid"));
            if (r.p("authtoken") != null && user(r.p("authtoken")) != u) throw new Fail(1, UNAUTHORIZED);
            JsonArray out = new JsonArray();
            if (r.p("authtoken") == null) { // the rewards applied to this basket
                for (JsonObject w : b.rewards) out.add(rewardJson(u, w, true));
            } else { // the rewards the member can still apply
                int left = u.points - cost(b.rewards);
                for (JsonObject w : s.rewards)
                    if (!b.rewards.contains(w) && w.get("points").getAsInt() <= left && !expired(w)) out.add(rewardJson(u, w, false));
            }
            return obj("rewards", out);
        });
        route("PUT", basket + "/loyaltyrewards", r -> {
            Basket b = basket(r.g(1));
            User u = member(b, r.p("membershipid"));
            JsonElement refs = r.json().get("references");
            if (refs == null || !refs.isJsonArray() || refs.getAsJsonArray().size() == 0) throw new Fail(3, "Please choose a reward.");
            for (JsonElement ref : refs.getAsJsonArray()) {
                JsonObject w = null;
                for (JsonObject x : s.rewards) if (("R" + str(x, "id")).equals(ref.getAsString())) w = x;
                if (w == null || expired(w)) throw new Fail(2, "This reward is not available.");
                if (b.rewards.contains(w)) throw new Fail(3, "This reward is already applied to the basket.");
                if (cost(b.rewards) + w.get("points").getAsInt() > u.points) throw new Fail(3, "You do not have enough points for this reward.");
                b.rewards.add(w);
            }
            return basketJson(b);
        });
        route("DELETE", basket + "/loyaltyrewards/(\\d+)", r -> {
            Basket b = basket(r.g(1));
            if (!b.rewards.removeIf(w -> w.get("id").getAsInt() == r.gi(2))) throw new Fail(2, "This reward is not applied to the basket.");
            return basketJson(b);
        });
        route("POST", basket + "/submit", r -> submit(basket(r.g(1)), r));
    }

    // ---- lookups ----

    private User user(String oloToken) {
        User u = s.userByOloToken(oloToken);
        if (u == null || !u.active) throw new Fail(1, UNAUTHORIZED);
        return u;
    }

    private User member(Basket b, String membershipId) {
        for (User u : s.users) if (String.valueOf(u.membershipId()).equals(membershipId) && (b.user == null || b.user == u)) return u;
        throw new Fail(2, "This loyalty membership was not found.");
    }

    private JsonObject restaurant(int orderingId) {
        JsonObject x = s.restaurantByOrderingId(orderingId);
        if (x == null || !x.get("online_ordering").getAsBoolean()) throw new Fail(2, "This restaurant does not take online orders.");
        return x;
    }

    private JsonArray menu(int orderingId) {
        JsonArray m = s.menus.get(orderingId);
        if (m == null) throw new Fail(2, "This restaurant has no menu.");
        return m;
    }

    private JsonObject product(int id) {
        JsonObject p = s.products.get(id);
        if (p == null) throw new Fail(2, "This product was not found.");
        return p;
    }

    private JsonArray groups(JsonObject p) {
        return p.has("option_set") ? s.optionSets.get(str(p, "option_set")) : new JsonArray();
    }

    private Basket basket(String id) {
        Basket b = s.baskets.get(id);
        if (b == null) throw new Fail(2, "This basket was not found.");
        if (b.submitted) throw new Fail(3, "This basket has already been submitted.");
        return b;
    }

    private static int num(String v) {
        try { return Integer.parseInt(v.trim()); } catch (RuntimeException e) { throw new Fail(3, "Invalid number: " + v); }
    }

    // ---- basket work ----

    /** Checks the product and its options against the restaurant's menu and adds a priced line. */
    private void addLine(Basket b, int productId, List<Integer> optionIds, int qty, String notes) {
        JsonObject p = product(productId);
        boolean onMenu = false;
        for (JsonElement c : menu(b.vendorId)) onMenu |= c.getAsJsonObject().getAsJsonArray("products").contains(p);
        if (!onMenu) throw new Fail(2, "This product is not on this restaurant's menu.");
        Line l = new Line();
        Set<Integer> left = new HashSet<>(optionIds);
        choose(groups(p), left, l.options);
        if (!left.isEmpty()) throw new Fail(3, "Option " + left.iterator().next() + " is not available for " + str(p, "name") + ".");
        l.id = s.nextId();
        l.productId = productId;
        l.name = str(p, "name");
        l.quantity = qty;
        l.instructions = notes;
        l.unitCost = p.get("cost").getAsDouble();
        for (JsonObject o : l.options) l.unitCost += o.get("cost").getAsDouble();
        l.unitCost = money(l.unitCost);
        b.lines.add(l);
    }

    /** Takes the chosen options of each group (and, below a chosen option, of its sub-groups). */
    private void choose(JsonArray groups, Set<Integer> left, List<JsonObject> into) {
        if (groups == null) return;
        for (JsonElement ge : groups) {
            JsonObject g = ge.getAsJsonObject();
            int count = 0;
            for (JsonElement oe : g.getAsJsonArray("options")) {
                JsonObject o = oe.getAsJsonObject();
                if (!left.remove(o.get("id").getAsInt())) continue;
                count++;
                into.add(obj("id", o.get("id"), "name", o.get("name"), "cost", o.get("cost")));
                if (o.has("modifiers")) choose(o.getAsJsonArray("modifiers"), left, into);
            }
            if (g.get("mandatory").getAsBoolean() && count == 0) throw new Fail(3, "Please choose " + str(g, "description") + ".");
            if (g.has("maxselects") && !g.get("maxselects").isJsonNull() && count > g.get("maxselects").getAsInt())
                throw new Fail(3, "Please choose at most " + str(g, "maxselects") + " for " + str(g, "description") + ".");
        }
    }

    private static int cost(List<JsonObject> rewards) {
        int c = 0;
        for (JsonObject w : rewards) c += w.get("points").getAsInt();
        return c;
    }

    private static boolean expired(JsonObject w) { return LoyaltyApi.rewardJson(w).get("expired").getAsBoolean(); }

    /** subtotal, discount, tax, total. */
    private double[] totals(Basket b) {
        double sub = 0, off = 0;
        for (Line l : b.lines) sub += l.unitCost * l.quantity;
        for (JsonObject w : b.rewards) off += w.get("value").getAsDouble();
        sub = money(sub);
        off = money(Math.min(off, sub));
        double tax = money((sub - off) * restaurant(b.vendorId).get("tax_rate").getAsDouble());
        return new double[]{sub, off, tax, money(sub - off + tax)};
    }

    private int lead(Basket b) { return restaurant(b.vendorId).get("lead_minutes").getAsInt(); }

    private void checkTime(Basket b, Date t) {
        JsonObject x = restaurant(b.vendorId);
        long now = System.currentTimeMillis();
        if (t.getTime() < now + lead(b) * 60000L) throw new Fail(4, "Please choose a time at least " + lead(b) + " minutes from now.");
        if (t.getTime() > now + (x.get("advanceorderdays").getAsInt() + 1) * 86400000L) throw new Fail(4, "Orders can be placed at most "
                + x.get("advanceorderdays").getAsInt() + " days ahead.");
        if (!s.isOpen(x, t)) throw new Fail(4, "The restaurant is closed at the selected time.");
    }

    private void validate(Basket b) {
        if (b.lines.isEmpty()) throw new Fail(3, "Your basket is empty.");
        if (b.timeWanted != null) checkTime(b, b.timeWanted);
        else if (!s.isOpen(restaurant(b.vendorId), new Date(System.currentTimeMillis() + lead(b) * 60000L)))
            throw new Fail(4, "The restaurant is closed now. Please choose a later pickup time.");
    }

    private JsonObject submit(Basket b, Req r) {
        validate(b);
        User u = user(r.p("authtoken"));
        if (b.user != null && b.user != u) throw new Fail(1, UNAUTHORIZED);
        double[] t = totals(b);
        JsonObject x = restaurant(b.vendorId);
        String method = r.p("billingmethod", "");
        Integer accountId = null;
        if (method.equals("creditcard") && t[3] > 0) {
            String card = r.p("cardnumber", "").replaceAll("[\\s-]", "");
            if (!card.matches("\\d{13,19}") || !luhn(card)) throw new Fail(5, "The card number is not valid.");
            Calendar c = Calendar.getInstance();
            int y = num(r.p("expiryyear", "0")), m = num(r.p("expirymonth", "0"));
            if (y < 100) y += 2000;
            if (m < 1 || m > 12 || y * 12 + m < c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH) + 1) throw new Fail(5, "The card has expired.");
            if (!r.p("cvv", "").matches("\\d{3,4}")) throw new Fail(5, "The security code is not valid.");
            if (!r.p("zip", "").matches("\\d{5}")) throw new Fail(5, "The zip code is not valid.");
            if ("true".equals(r.p("saveonfile")))
                accountId = s.addCard(u, card.startsWith("4") ? "Visa" : card.startsWith("3") ? "Amex" : card.startsWith("6") ? "Discover" : "Mastercard",
                        card.substring(card.length() - 4), String.format(Locale.US, "%04d-%02d", y, m)).id;
        } else if (method.equals("billingaccount")) {
            for (Billing a : u.billing) if (String.valueOf(a.id).equals(r.p("billingaccountid"))) accountId = a.id;
            if (accountId == null) throw new Fail(5, "This card is not on file.");
        } else if (method.equals("cash")) {
            if (!x.get("pay_in_store").getAsBoolean()) throw new Fail(5, "This restaurant does not take payment in store.");
        } else if (!(method.equals("creditcard") && t[3] == 0)) {
            throw new Fail(5, "Please choose a payment method.");
        }
        if (cost(b.rewards) > u.points) throw new Fail(3, "You do not have enough points for the applied rewards.");
        LoyaltyApi loyalty = new LoyaltyApi(server, s);
        for (JsonObject w : b.rewards) {
            u.points -= w.get("points").getAsInt();
            loyalty.claim(u, w, "order");
        }
        String phone = r.p("contactnumber", "").replaceAll("\\D", "");
        if (phone.length() == 10) u.contactNumber = phone;
        b.user = u;
        b.submitted = true;
        Order o = new Order();
        o.id = String.valueOf(300000 + s.nextId());
        o.oloId = String.valueOf(100000 + s.orders.size() + 1);
        o.user = u;
        o.basket = b;
        o.vendorId = b.vendorId;
        o.method = method;
        o.billingAccountId = accountId;
        o.subtotal = t[0]; o.discount = t[1]; o.tax = t[2]; o.total = t[3];
        o.ready = b.timeWanted != null ? b.timeWanted : new Date(System.currentTimeMillis() + lead(b) * 60000L);
        s.orders.add(o);
        return orderJson(o);
    }

    private static boolean luhn(String n) {
        int sum = 0;
        for (int i = 0; i < n.length(); i++) {
            int d = n.charAt(n.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    // ---- JSON shapes ----

    private static String at(Calendar day, int minutes) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, minutes / 60);
        c.set(Calendar.MINUTE, minutes % 60);
        return Store.fmt(TIME, c.getTime());
    }

    private static JsonArray images(String name) {
        JsonArray a = new JsonArray();
        for (String size : Arrays.asList("small", "medium", "large")) a.add(obj("filename", name + "-" + size + ".png"));
        return a;
    }

    private JsonObject restaurantJson(JsonObject x) {
        return obj("id", x.get("ordering_id"), "name", x.get("name"), "storename", x.get("name"), "streetaddress", x.get("address"),
                "city", x.get("city"), "state", x.get("state"), "zip", x.get("zip"), "country", "US", "telephone", x.get("phone"),
                "latitude", x.get("latitude"), "longitude", x.get("longitude"), "extref", str(x, "id"), "slug", str(x, "name").toLowerCase(Locale.US).replaceAll("\\W+", "-"),
                "advanceorderdays", x.get("advanceorderdays"), "specialinstructionsmaxlength", x.get("specialinstructionsmaxlength"),
                "supportedcardtypes", "Visa/Mastercard/Amex/Discover", "canpickup", true, "candeliver", false, "isavailable", true,
                "supportsonlineordering", true, "supportsloyalty", true, "supportsspecialinstructions", true, "supportscoupons", false,
                "supportstip", false, "requiresphonenumber", true, "advanceonly", false, "showcalories", true,
                "availabilitymessage", s.isOpen(x, new Date()) ? "" : "Closed now");
    }

    private JsonObject rewardJson(User u, JsonObject w, boolean applied) {
        return obj("rewardid", w.get("id"), "reference", "R" + str(w, "id"), "label", w.get("name"), "description", w.get("description"),
                "membershipid", u.membershipId(), "expirationdate", str(w, "expiry_date").replace("-", ""), "applied", applied,
                "availableonline", true, "availableoffline", true, "quantityavailable", 1, "quantityapplied", applied ? 1 : 0,
                "type", "discount", "value", w.get("value"), "imageurl", null, "fineprint", w.get("points") + " points");
    }

    /** One discount line per applied reward, each at most what is left of the subtotal. */
    private static JsonArray discounts(Basket b, double subtotal) {
        JsonArray out = new JsonArray();
        double left = subtotal;
        for (JsonObject w : b.rewards) {
            double amount = money(Math.min(left, w.get("value").getAsDouble()));
            left -= amount;
            out.add(obj("amount", amount, "description", w.get("name")));
        }
        return out;
    }

    private JsonObject basketJson(Basket b) {
        double[] t = totals(b);
        JsonArray products = new JsonArray(), applied = new JsonArray(), taxes = new JsonArray();
        for (Line l : b.lines) {
            JsonArray choices = new JsonArray();
            for (JsonObject o : l.options)
                choices.add(obj("id", o.get("id"), "optionid", o.get("id"), "name", o.get("name"), "cost", o.get("cost"), "quantity", 1, "indent", 0));
            products.add(obj("id", l.id, "productId", l.productId, "name", l.name, "quantity", l.quantity, "basecost", l.unitCost,
                    "totalcost", money(l.unitCost * l.quantity), "specialinstructions", l.instructions, "choices", choices));
        }
        for (JsonObject w : b.rewards) if (b.user != null) applied.add(rewardJson(b.user, w, true));
        taxes.add(obj("label", "Sales tax", "tax", t[2]));
        int lead = lead(b);
        return obj("id", b.id, "vendorid", b.vendorId, "vendoronline", true, "deliverymode", "pickup", "mode", "orderahead",
                "timemode", b.timeWanted == null ? "asap" : "advance", "timewanted", b.timeWanted == null ? null : Store.fmt(TIME, b.timeWanted),
                "earliestreadytime", Store.fmt(TIME, new Date(System.currentTimeMillis() + lead * 60000L)), "leadtimeestimateminutes", lead,
                "subtotal", t[0], "discount", t[1], "discounts", discounts(b, t[0]), "salestax", t[2], "total", t[3], "coupondiscount", 0,
                "customerhandoffcharge", 0, "tip", 0, "allowstip", false, "contactnumber", b.user == null ? "" : b.user.contactNumber,
                "taxes", taxes, "appliedrewards", applied, "products", products, "validationmessages", new JsonArray());
    }

    private JsonObject orderJson(Order o) {
        JsonArray products = new JsonArray(), taxes = new JsonArray();
        for (Line l : o.basket.lines) {
            JsonArray choices = new JsonArray();
            for (JsonObject c : l.options) choices.add(obj("name", c.get("name"), "quantity", 1));
            products.add(obj("name", l.name, "quantity", l.quantity, "totalcost", money(l.unitCost * l.quantity),
                    "specialinstructions", l.instructions, "choices", choices));
        }
        taxes.add(obj("label", "Sales tax", "tax", o.tax));
        JsonObject x = s.restaurantByOrderingId(o.vendorId);
        return obj("id", o.id, "oloid", o.oloId, "orderref", "ORD-" + o.oloId, "status", o.status, "timeplaced", Store.fmt(TIME, o.placed),
                "readytime", Store.fmt(TIME, o.ready), "vendorid", o.vendorId, "vendorname", x.get("name"), "vendorextref", str(x, "id"),
                "subtotal", o.subtotal, "discount", o.discount, "discounts", discounts(o.basket, o.subtotal), "salestax", o.tax, "total", o.total,
                "customerhandoffcharge", 0, "deliverymode", "pickup", "mode", "orderahead", "timemode", o.basket.timeWanted == null ? "asap" : "advance",
                "iseditable", false, "hasolopass", false, "billingaccountid", o.billingAccountId, "taxes", taxes, "products", products);
    }
}
