/*
 * Stand-in for the app's two backends, which cannot be reached here: the loyalty/account server
 * (accounts, sessions, points, rewards, receipts, surveys, payment client token, ordering settings,
 * terms/privacy/FAQ pages) and the online-ordering server (restaurants, menus, baskets, orders,
 * billing accounts). One small HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1, written
 * from the requests the app makes; state lives in memory (Store), seeded from stubs/server/data.
 *
 * Standalone: java -cp <classes>:<gson jar> standin.backend.BackendServer [port] [data dir]
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

    public static final int DEFAULT_PORT = 18080;

    /** A refused request: a loyalty failure {"status":false,"message"} or an ordering error {"code","message"} (HTTP 400). */
    public static class Fail extends RuntimeException {
        final int code;
        public Fail(String message) { this(3, message); }
        public Fail(int code, String message) { super(message); this.code = code; }
    }

    /** One request as the handlers see it. */
    public static class Req {
        public String method, path, body = "";
        public final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        public Map<String, List<String>> headers;
        public Matcher m;
        JsonObject json;

        public String g(int group) { return m.group(group); }

        public int gi(int group) {
            try { return Integer.parseInt(m.group(group)); } catch (NumberFormatException e) { throw new Fail(2, "Not found."); }
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet())
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            return null;
        }

        /** The JSON object body ({} when empty or not an object). */
        public JsonObject json() {
            if (json == null) {
                try {
                    JsonElement e = body.trim().isEmpty() ? null : JsonParser.parseString(body);
                    json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException ex) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        /** A value from the query, the JSON body or the multipart form (null when absent). */
        public String p(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement v = json().get(name);
            if (v != null && !v.isJsonNull()) return v.isJsonPrimitive() ? v.getAsString() : v.toString();
            return form.get(name);
        }

        public String p(String name, String def) {
            String v = p(name);
            return v == null ? def : v;
        }

        public double d(String name) {
            try { return Double.parseDouble(p(name, "0").replace(',', '.')); } catch (NumberFormatException e) { return 0; }
        }
    }

    /** What a handler answers: a JSON object, or a page/image. */
    public static class Res {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] bytes;

        static Res json(int status, JsonObject o) {
            Res r = new Res();
            r.status = status;
            r.bytes = o.toString().getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    public interface Handler { Object handle(Req r) throws Exception; }

    private static class Route {
        final String method; final Pattern pattern; final Handler handler;
        Route(String method, String regex, Handler h) { this.method = method; this.pattern = Pattern.compile(regex); this.handler = h; }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Store store;
    private HttpServer http;
    private String base;

    public BackendServer(Store store) { this.store = store; }

    public Store store() { return store; }

    /** Address of this server, e.g. http://127.0.0.1:18080. */
    public String baseUrl() { return base; }

    /** Starts a server on 127.0.0.1:port with the seed data of stubs/server/data (or -Dstandin.data). */
    public static BackendServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("standin.data", "stubs/server/data")));
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        BackendServer s = new BackendServer(new Store(dataDir));
        s.listen(port);
        return s;
    }

    void route(String method, String regex, Handler h) { routes.add(new Route(method, regex, h)); }

    private void listen(int port) throws IOException {
        base = "http://127.0.0.1:" + port;
        new LoyaltyApi(this, store).register();
        new OrderingApi(this, store).register();
        route("GET", "/pages/(terms|privacy|faq)", r -> {
            if (!r.g(1).equals("faq")) LoyaltyApi.appkey(r);
            Res res = new Res();
            res.type = "text/html; charset=utf-8";
            res.bytes = store.page(r.g(1) + ".html").getBytes(StandardCharsets.UTF_8);
            return res;
        });
        route("GET", "/images/([\\w.-]+)\\.png", r -> image(r.g(1)));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
            http = null;
        }
    }

    /** The ordering API's base address, as the ordering settings give it. */
    String oloBase() { return base + "/olo"; }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        Res res;
        try {
            r.headers = ex.getRequestHeaders();
            r.method = ex.getRequestMethod();
            String override = r.header("X-Http-Method-Override");
            if ("POST".equals(r.method) && override != null) r.method = override.toUpperCase();
            r.path = ex.getRequestURI().getRawPath();
            parseQuery(ex.getRequestURI().getRawQuery(), r.query);
            byte[] raw = readAll(ex.getRequestBody());
            String ctype = r.header("Content-Type");
            if (ctype != null && ctype.startsWith("multipart/form-data")) {
                parseMultipart(new String(raw, StandardCharsets.ISO_8859_1), ctype.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r.form);
            } else {
                r.body = new String(raw, StandardCharsets.UTF_8);
            }
            res = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            res = Res.json(500, Store.obj("status", false, "message", "Server error: " + e));
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, res.bytes.length == 0 ? -1 : res.bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(res.bytes); }
    }

    private Res dispatch(Req r) throws Exception {
        boolean olo = r.path.startsWith("/olo/");
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            r.m = m;
            try {
                Object out;
                synchronized (store) { out = route.handler.handle(r); }
                return out instanceof Res ? (Res) out : Res.json(200, (JsonObject) out);
            } catch (Fail f) {
                return olo ? Res.json(400, Store.obj("code", f.code, "message", f.getMessage()))
                        : Res.json(200, Store.obj("status", false, "message", f.getMessage(), "notice", f.getMessage()));
            }
        }
        String msg = pathKnown ? "Method not allowed." : "Not found.";
        return Res.json(pathKnown ? 405 : 404, olo ? Store.obj("code", 2, "message", msg) : Store.obj("status", false, "message", msg));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** Text parts of a multipart/form-data body (file parts are kept as their raw bytes in ISO-8859-1 text). */
    private static void parseMultipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, split));
            if (!name.find()) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            into.put(name.group(1), value);
        }
    }

    /** A plain placeholder image for a menu image name: one solid colour taken from the name. */
    private static Res image(String name) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.replaceAll("-(small|medium|large)$", "").hashCode() & 0xff) / 255f, 0.35f, 0.85f);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        Res r = new Res();
        r.type = "image/png";
        r.bytes = out.toByteArray();
        return r;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer s = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("Backend stand-in listening on " + s.baseUrl() + " (Ctrl-C stops it)");
    }
}
