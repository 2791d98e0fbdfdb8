/*
 * Stand-in for the app's API server (the real one cannot be had): only the paths, form parameters
 * and reply fields this app calls and reads. State lives in memory, seeded from api-seed.json on
 * the class path. Every reply is HTTP 200 with "status" and "code" in the JSON body. It is also a
 * billing stand-in: its PayPal checkout page answers unpaid; only a call of
 * /api/paypal/success?transaction_id=N marks a transaction paid.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApiServer {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final byte[] placeholderPng;
    private final Random random = new Random();

    private final JsonArray users;
    private final JsonArray products;
    private final JsonArray purchases;
    private final JsonArray notifications;
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, JsonObject> transactions = new HashMap<>();
    private int nextUserId;
    private int nextTransactionId;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        JsonObject seed = loadSeed(baseUrl);
        users = seed.getAsJsonArray("users");
        products = seed.getAsJsonArray("products");
        purchases = seed.getAsJsonArray("purchases");
        notifications = seed.getAsJsonArray("notifications");
        nextUserId = maxOf(users, "user_id") + 1;
        nextTransactionId = maxOf(purchases, "transaction_id") + 1;
        placeholderPng = makePng();
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Binds 127.0.0.1 on the port (0 = a free port) and starts serving. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API stand-in", e);
        }
    }

    /** "http://127.0.0.1:PORT" */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer apiServer = start(port);
        System.out.println(apiServer.baseUrl());
    }

    private static JsonObject loadSeed(String base) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/api-seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            return new Gson().fromJson(text, JsonObject.class);
        }
    }

    private static int maxOf(JsonArray array, String key) {
        int max = 0;
        for (JsonElement e : array) {
            max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        }
        return max;
    }

    private static byte[] makePng() throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x4C, 0x8C, 0x2B));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            if (path.equals("/images/placeholder.png")) {
                send(exchange, "image/png", placeholderPng);
            } else if (path.equals("/paypal/checkout")) {
                send(exchange, "text/html; charset=utf-8", checkoutPage(params).getBytes(StandardCharsets.UTF_8));
            } else {
                String json = new GsonBuilder().disableHtmlEscaping().create().toJson(api(path, params));
                send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private JsonObject api(String path, Map<String, String> p) {
        switch (path) {
            case "/api/email-login": return emailLogin(p);
            case "/api/signup": return signup(p);
            case "/api/reset-password": return resetPassword(p);
            case "/api/fblogin": return fbLogin(p);
            case "/api/products": return products();
            case "/api/paypal/success": return paypalSuccess(p);
            default: break;
        }
        Integer userId = sessions.get(p.get("session_id"));
        if (userId == null) {
            return error(401, "Invalid or expired session");
        }
        switch (path) {
            case "/api/user/edit": return editUser(userId, p);
            case "/api/logout":
                sessions.remove(p.get("session_id"));
                return success("Logged out");
            case "/api/purchase/all": return allPurchases(userId);
            case "/api/notifications": return allNotifications(userId);
            case "/api/notifications/clear": return clearNotifications(userId);
            case "/api/paypaltransaction": return paypalTransaction(userId, p);
            default: return error(404, "Unknown path " + path);
        }
    }

    // ---- replies ----

    private static JsonObject success(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("code", 200);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private JsonObject signedIn(JsonObject user, String message) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, user.get("user_id").getAsInt());
        JsonObject o = success(message);
        JsonObject data = new JsonObject();
        data.addProperty("session_id", sessionId);
        o.add("data", data);
        o.add("user", publicUser(user));
        return o;
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject u = user.deepCopy();
        u.remove("password");
        u.remove("facebook_id");
        return u;
    }

    private static JsonObject withData(String key, JsonElement value) {
        JsonObject o = success("OK");
        JsonObject data = new JsonObject();
        data.add(key, value);
        o.add("data", data);
        return o;
    }

    // ---- accounts ----

    private JsonObject findUser(String key, String value) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (value != null && u.has(key) && value.equalsIgnoreCase(u.get(key).getAsString())) {
                return u;
            }
        }
        return null;
    }

    private JsonObject userById(int userId) {
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == userId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject newUser(String email, String firstname, String lastname) {
        JsonObject u = new JsonObject();
        u.addProperty("user_id", nextUserId++);
        u.addProperty("email", email);
        u.addProperty("firstname", firstname);
        u.addProperty("lastname", lastname);
        u.addProperty("pic_url", "");
        u.addProperty("square_pic_url", "");
        u.addProperty("phone_number", "");
        u.addProperty("profile_description", "");
        users.add(u);
        return u;
    }

    private JsonObject emailLogin(Map<String, String> p) {
        JsonObject u = findUser("email", p.get("email_address"));
        if (u == null || !u.has("password") || !u.get("password").getAsString().equals(p.get("password"))) {
            return error(401, "Invalid email or password");
        }
        return signedIn(u, "Login successful");
    }

    private JsonObject signup(Map<String, String> p) {
        String email = p.get("email_address");
        if (findUser("email", email) != null) {
            return error(400, "Email address already registered");
        }
        String name = p.getOrDefault("name", "").trim();
        int space = name.indexOf(' ');
        JsonObject u = newUser(email, space < 0 ? name : name.substring(0, space),
                space < 0 ? "" : name.substring(space + 1).trim());
        u.addProperty("password", p.get("password"));
        return signedIn(u, "Signup successful");
    }

    private JsonObject resetPassword(Map<String, String> p) {
        if (findUser("email", p.get("email_address")) == null) {
            return error(404, "No account with this email address");
        }
        return success("Password reset instructions have been sent to your email address");
    }

    private JsonObject fbLogin(Map<String, String> p) {
        String facebookId = p.get("facebook_id");
        if (facebookId == null || facebookId.isEmpty()) {
            return error(400, "facebook_id is required");
        }
        JsonObject u = findUser("facebook_id", facebookId);
        if (u == null) {
            u = newUser("", "Facebook", "User");
            u.addProperty("facebook_id", facebookId);
        }
        return signedIn(u, "Login successful");
    }

    private JsonObject editUser(int userId, Map<String, String> p) {
        JsonObject u = userById(userId);
        if (p.containsKey("first_name")) {
            u.addProperty("firstname", p.get("first_name"));
        }
        if (p.containsKey("last_name")) {
            u.addProperty("lastname", p.get("last_name"));
        }
        if (p.containsKey("email_address")) {
            u.addProperty("email", p.get("email_address"));
        }
        JsonObject o = success("Profile updated");
        o.add("user", publicUser(u));
        return o;
    }

    // ---- products, purchases, notifications ----

    private JsonObject products() {
        return withData("product_items", products.deepCopy());
    }

    private JsonObject productById(int productId) {
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("product_id").getAsInt() == productId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A stored purchase as the app's PurchasedItems: the product inlined, is_expired from now. */
    private JsonObject purchaseItem(JsonObject stored) {
        JsonObject item = stored.deepCopy();
        item.remove("user_id");
        item.remove("product_id");
        item.add("product", productById(stored.get("product_id").getAsInt()).deepCopy());
        boolean expired = LocalDateTime.parse(stored.get("expiry_date").getAsString(), DATE)
                .isBefore(LocalDateTime.now());
        item.addProperty("is_expired", expired ? 1 : 0);
        return item;
    }

    private JsonObject allPurchases(int userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : purchases) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == userId) {
                list.add(purchaseItem(e.getAsJsonObject()));
            }
        }
        return withData("purchases", list);
    }

    private JsonObject allNotifications(int userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : notifications) {
            JsonObject stored = e.getAsJsonObject();
            if (stored.get("user_id").getAsInt() != userId) {
                continue;
            }
            JsonObject n = new JsonObject();
            n.addProperty("notification_type", stored.get("notification_type").getAsString());
            if (stored.has("product_id")) {
                n.add("notification_product", productById(stored.get("product_id").getAsInt()).deepCopy());
            }
            if (stored.has("transaction_id")) {
                int transactionId = stored.get("transaction_id").getAsInt();
                for (JsonElement pe : purchases) {
                    if (pe.getAsJsonObject().get("transaction_id").getAsInt() == transactionId) {
                        n.add("notification_voucher", purchaseItem(pe.getAsJsonObject()));
                    }
                }
            }
            n.addProperty("pending", stored.get("pending").getAsBoolean());
            list.add(n);
        }
        return withData("notifications", list);
    }

    private JsonObject clearNotifications(int userId) {
        for (Iterator<JsonElement> it = notifications.iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("user_id").getAsInt() == userId) {
                it.remove();
            }
        }
        return success("Notifications cleared");
    }

    // ---- billing ----

    private JsonObject paypalTransaction(int userId, Map<String, String> p) {
        JsonObject product = productById(parseId(p.get("item")));
        if (product == null) {
            return error(404, "Unknown item");
        }
        int quantity = parseId(p.getOrDefault("quantity", "1"));
        double total = Math.round(product.get("product_offer_price").getAsDouble() * quantity * 100) / 100.0;
        int id = nextTransactionId++;
        JsonObject t = new JsonObject();
        t.addProperty("user_id", userId);
        t.addProperty("product_id", product.get("product_id").getAsInt());
        t.addProperty("quantity", quantity);
        t.addProperty("total_price", total);
        t.addProperty("paid", false);
        transactions.put(id, t);
        return withData("transaction_url", new JsonPrimitive(baseUrl + "/paypal/checkout?transaction_id=" + id));
    }

    private String checkoutPage(Map<String, String> p) {
        JsonObject t = transactions.get(parseId(p.get("transaction_id")));
        if (t == null) {
            return "<html><body><h1>Unknown transaction</h1></body></html>";
        }
        String title = productById(t.get("product_id").getAsInt()).get("product_title").getAsString();
        return "<html><head><title>Checkout</title></head><body><h1>Payment pending</h1>"
                + "<p>" + title + " x " + t.get("quantity").getAsInt() + "</p>"
                + "<p>Amount: $" + String.format("%.2f", t.get("total_price").getAsDouble()) + "</p>"
                + "<p>" + (t.get("paid").getAsBoolean() ? "Paid." : "Not paid yet.") + "</p></body></html>";
    }

    private JsonObject paypalSuccess(Map<String, String> p) {
        int id = parseId(p.get("transaction_id"));
        JsonObject t = transactions.get(id);
        if (t == null) {
            return error(404, "Unknown transaction");
        }
        if (!t.get("paid").getAsBoolean()) {
            t.addProperty("paid", true);
            JsonObject product = productById(t.get("product_id").getAsInt());
            JsonObject purchase = new JsonObject();
            purchase.addProperty("user_id", t.get("user_id").getAsInt());
            purchase.addProperty("product_id", t.get("product_id").getAsInt());
            purchase.addProperty("transaction_id", id);
            purchase.addProperty("quantity", t.get("quantity").getAsInt());
            purchase.addProperty("total_price", t.get("total_price").getAsDouble());
            purchase.addProperty("item_status", 1);
            purchase.addProperty("expiry_date", product.get("expiry_date").getAsString());
            purchase.addProperty("voucher_purchase_date", LocalDateTime.now().format(DATE));
            purchase.addProperty("voucher_code", "AGR-" + code("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6));
            purchase.addProperty("security_code", code("0123456789", 4));
            purchase.addProperty("is_redeemed", 0);
            purchases.add(purchase);
            JsonObject n = new JsonObject();
            n.addProperty("user_id", t.get("user_id").getAsInt());
            n.addProperty("notification_type", "2");
            n.addProperty("transaction_id", id);
            n.addProperty("pending", true);
            notifications.add(n);
        }
        JsonObject o = success("Payment completed");
        JsonObject data = new JsonObject();
        data.addProperty("transaction_id", id);
        o.add("data", data);
        return o;
    }

    private static int parseId(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String code(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return sb.toString();
    }
}
