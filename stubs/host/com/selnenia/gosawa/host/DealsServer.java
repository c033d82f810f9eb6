// Stand-in for the deals server (https://www.deals-server.example/connect/..., the shop's order and
// cart pages) and the Swiftype search service, for running the app on this machine. A JDK
// HttpServer on 127.0.0.1 that answers by path only (the app's HttpDownload sends every request to
// the host given by the system property "gosawa.server"). Its data is stubs/host/data/deals-data.json
// and the PNG files in stubs/host/data/images, read from the project directory (user.dir) at start;
// what the requests change (accounts, sessions, subscriptions, coupons, orders) lives in memory for
// the life of the server.
package com.selnenia.gosawa.host;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class DealsServer {

    /** Name of the session cookie that login and facebook set. */
    public static final String SESSION_NAME = "GOSAWASESSID";

    /** The dates the coupon and order screens parse. */
    private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm a";
    private static final long COUPON_DAYS = 90;
    private static final String[] SHORT_DEAL_FIELDS = { "id", "title", "shortDescription", "companyName",
            "currency", "oldPrice", "newPrice", "bought", "timeLeftToBuy", "image", "locations" };

    private final HttpServer http;
    private final Path dataDir;
    private final JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
    private int requests;
    private final Map<String, Integer> requestsByPath = new HashMap<String, Integer>();

    private DealsServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        this.data = JsonParser.parseString(
                new String(Files.readAllBytes(dataDir.resolve("deals-data.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
    }

    /**
     * Starts a server on 127.0.0.1 with a fresh copy of the data; port 0 takes a free port. Point
     * the app at it with System.setProperty("gosawa.server", server.getBaseUrl()).
     */
    public static DealsServer start(int port) throws IOException {
        DealsServer server = new DealsServer(port,
                Paths.get(System.getProperty("user.dir"), "stubs", "host", "data"));
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT" */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** How many requests the server has been sent so far. */
    public synchronized int requests() {
        return requests;
    }

    /** How many requests the server has been sent so far for this path, e.g. "/connect/deals". */
    public synchronized int requests(String path) {
        return requestsByPath.getOrDefault(path, 0);
    }

    /** Starts the server (on the port given as the first argument, else a free one) and prints its URL. */
    public static void main(String[] args) throws IOException {
        DealsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getBaseUrl());
    }

    // ---------------------------------------------------------------- dispatch

    private synchronized void handle(HttpExchange ex) throws IOException {
        requests++;
        requestsByPath.merge(ex.getRequestURI().getPath(), 1, Integer::sum);
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equals(ex.getRequestMethod());
            if (!post && path.startsWith("/images/")) {
                serveImage(ex, path.substring("/images/".length()));
            } else if (!post && path.equals("/payment/cart")) {
                send(ex, 200, "text/html; charset=utf-8", cartPage(sessionUser(ex)));
            } else if (post && path.equals("/connect/orderCreate")) {
                send(ex, 200, "text/html; charset=utf-8", orderCreate(ex, readForm(ex)));
            } else if (post && path.equals("/api/v1/public/engines/search.json")) {
                sendJson(ex, search(readJson(ex)));
            } else if (post && path.startsWith("/connect/")) {
                JsonObject request = readJson(ex);
                JsonObject reply = request == null ? refuse("The request is not valid JSON")
                        : api(path.substring("/connect/".length()), request, ex);
                if (reply == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "No such service: " + path);
                } else {
                    sendJson(ex, reply);
                }
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found: " + ex.getRequestMethod() + " " + path);
            }
        } finally {
            ex.close();
        }
    }

    /** The JSON services under /connect/; null for an unknown name. */
    private JsonObject api(String name, JsonObject req, HttpExchange ex) {
        switch (name) {
            case "register": return register(req);
            case "login": return login(req, ex);
            case "facebook": return facebook(req, ex);
            case "cities": return cities(req);
            case "subscribe": return subscribe(req);
            case "categories": return categories(req);
            case "deals": return deals(req, false);
            case "deallist": return deals(req, true);
            case "deal": return deal(req);
            case "reward": case "orders": case "coupons": case "mark":
            case "getInfo": case "setInfo": case "changePassword": case "setPassword":
                break;
            default: return null;
        }
        JsonObject user = sessionUser(ex);
        if (user == null) {
            return refuse("Your session has expired, please log in again");
        }
        String userId = str(req, "userId");
        if (userId != null && !userId.equals(str(user, "userId"))) {
            return refuse("Your session belongs to another account, please log in again");
        }
        switch (name) {
            case "reward": return rewards(user);
            case "orders": return orders(user);
            case "coupons": return coupons(user, req);
            case "mark": return mark(user, req);
            case "getInfo": return getInfo(user);
            case "setInfo": return setInfo(user, req);
            case "changePassword": return changePassword(user, req);
            default: return setPassword(user, req);
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject register(JsonObject req) {
        String email = str(req, "email");
        String password = str(req, "password");
        if (empty(str(req, "firstName")) || empty(str(req, "lastName")) || empty(email) || empty(password)) {
            return refuse("First name, last name, email and password are required");
        }
        if (userByEmail(email) != null) {
            return refuse("This email is already registered");
        }
        String cityId = str(req, "cityId");
        if (!empty(cityId) && find(data.getAsJsonArray("cities"), "cityId", cityId) == null) {
            return refuse("Unknown city");
        }
        JsonObject user = newUser(str(req, "firstName"), str(req, "lastName"), email, str(req, "phone"),
                empty(cityId) ? str(data, "defaultCity") : cityId);
        user.addProperty("password", password);
        return ok("Your account has been created", null);
    }

    private JsonObject login(JsonObject req, HttpExchange ex) {
        JsonObject user = userByEmail(str(req, "email"));
        String password = str(req, "password");
        if (user == null || empty(password) || !password.equals(str(user, "password"))) {
            return refuse("Wrong email or password");
        }
        return ok("Welcome back", openSession(user, ex));
    }

    private JsonObject facebook(JsonObject req, HttpExchange ex) {
        String token = str(req, "token");
        if (empty(token)) {
            return refuse("Facebook did not hand over a token");
        }
        JsonObject user = find(data.getAsJsonArray("users"), "facebookToken", token);
        String message = "Welcome back";
        if (user == null) {
            user = newUser("Facebook", "User", "", "", str(data, "defaultCity"));
            user.addProperty("facebookToken", token);
            message = "Your account has been created";
        }
        return ok(message, openSession(user, ex));
    }

    private JsonObject newUser(String firstName, String lastName, String email, String phone, String cityId) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", nextId("users", "userId"));
        user.add("password", null);
        user.add("facebookToken", null);
        user.addProperty("firstName", firstName);
        user.addProperty("lastName", lastName);
        user.addProperty("email", email);
        user.addProperty("phone", phone == null ? "" : phone);
        user.addProperty("cityId", cityId);
        user.addProperty("credit", "0.00");
        user.add("registeredIds", new JsonArray());
        user.add("coupons", new JsonArray());
        user.add("orders", new JsonArray());
        user.add("rewards", new JsonArray());
        data.getAsJsonArray("users").add(user);
        return user;
    }

    /** Sets the session cookie and answers the Login payload. */
    private JsonObject openSession(JsonObject user, HttpExchange ex) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        ex.getResponseHeaders().add("Set-Cookie", SESSION_NAME + "=" + token + "; Path=/");
        JsonObject login = new JsonObject();
        login.addProperty("userId", str(user, "userId"));
        login.addProperty("session_name", SESSION_NAME);
        login.addProperty("session", token);
        login.addProperty("userCredit", str(user, "credit"));
        return login;
    }

    private JsonObject sessionUser(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.<String>emptyList())) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_NAME) && sessions.containsKey(pair[1])) {
                    return sessions.get(pair[1]);
                }
            }
        }
        return null;
    }

    private JsonObject getInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String field : new String[] { "firstName", "lastName", "email", "phone", "cityId" }) {
            info.add(field, user.get(field));
        }
        return ok("", info);
    }

    /** First name, last name and email are required; an empty phone or city keeps the stored one. */
    private JsonObject setInfo(JsonObject user, JsonObject req) {
        String email = str(req, "email");
        if (empty(str(req, "firstName")) || empty(str(req, "lastName")) || empty(email)) {
            return refuse("First name, last name and email are required");
        }
        JsonObject owner = userByEmail(email);
        if (owner != null && owner != user) {
            return refuse("This email is already registered");
        }
        String cityId = str(req, "cityId");
        if (!empty(cityId) && find(data.getAsJsonArray("cities"), "cityId", cityId) == null) {
            return refuse("Unknown city");
        }
        user.addProperty("firstName", str(req, "firstName"));
        user.addProperty("lastName", str(req, "lastName"));
        user.addProperty("email", email);
        if (!empty(str(req, "phone"))) {
            user.addProperty("phone", str(req, "phone"));
        }
        if (!empty(cityId)) {
            user.addProperty("cityId", cityId);
        }
        return ok("Your profile has been updated", null);
    }

    private JsonObject changePassword(JsonObject user, JsonObject req) {
        String old = str(req, "oldPassword");
        if (empty(old) || !old.equals(str(user, "password"))) {
            return refuse("Your old password is wrong");
        }
        if (empty(str(req, "newPassword"))) {
            return refuse("The new password is empty");
        }
        user.addProperty("password", str(req, "newPassword"));
        return ok("Your password has been changed", null);
    }

    private JsonObject setPassword(JsonObject user, JsonObject req) {
        if (empty(str(req, "password"))) {
            return refuse("The new password is empty");
        }
        user.addProperty("password", str(req, "password"));
        return ok("Your password has been set", null);
    }

    // ---------------------------------------------------------------- cities and deals

    /** All cities, the default one and the ids the given user has subscribed to. */
    private JsonObject cities(JsonObject req) {
        JsonObject user = find(data.getAsJsonArray("users"), "userId", str(req, "userId"));
        JsonObject cities = new JsonObject();
        cities.add("cities", data.getAsJsonArray("cities").deepCopy());
        cities.addProperty("defaultId", str(data, "defaultCity"));
        cities.add("RegisteredIds", user == null ? new JsonArray() : user.getAsJsonArray("registeredIds").deepCopy());
        return ok("", cities);
    }

    /** flag "1" subscribes the account with this email to the city's newsletter, "0" unsubscribes it. */
    private JsonObject subscribe(JsonObject req) {
        JsonObject user = userByEmail(str(req, "email"));
        if (user == null) {
            return refuse("No account uses this email");
        }
        JsonObject city = find(data.getAsJsonArray("cities"), "cityId", str(req, "cityId"));
        if (city == null) {
            return refuse("Unknown city");
        }
        JsonArray ids = user.getAsJsonArray("registeredIds");
        JsonPrimitive id = new JsonPrimitive(str(city, "cityId"));
        if ("1".equals(str(req, "flag"))) {
            if (!ids.contains(id)) {
                ids.add(id);
            }
            return ok("You will receive the deals of " + str(city, "cityName") + " by email", null);
        } else if ("0".equals(str(req, "flag"))) {
            ids.remove(id);
            return ok("You will no longer receive the deals of " + str(city, "cityName") + " by email", null);
        }
        return refuse("Unknown subscription flag");
    }

    /** The categories that have deals in the city; a city without deals gets an empty list. */
    private JsonObject categories(JsonObject req) {
        String cityId = str(req, "cityId");
        if (find(data.getAsJsonArray("cities"), "cityId", cityId) == null) {
            return refuse("Unknown city");
        }
        JsonArray list = new JsonArray();
        for (JsonElement category : data.getAsJsonArray("categories")) {
            for (JsonElement deal : data.getAsJsonArray("deals")) {
                if (cityId.equals(str(deal.getAsJsonObject(), "cityId"))
                        && str(category.getAsJsonObject(), "catId").equals(str(deal.getAsJsonObject(), "catId"))) {
                    list.add(category.deepCopy());
                    break;
                }
            }
        }
        return ok("", list);
    }

    /** One page of a city's category: status 1 while more pages follow, 0 on the last one. */
    private JsonObject deals(JsonObject req, boolean shortForm) {
        int limit = Math.max(1, num(req, "limit", 10));
        int page = Math.max(1, num(req, "page", 1));
        JsonArray all = new JsonArray();
        for (JsonElement deal : data.getAsJsonArray("deals")) {
            JsonObject d = deal.getAsJsonObject();
            if (str(d, "cityId").equals(str(req, "cityID")) && str(d, "catId").equals(str(req, "catID"))) {
                all.add(d);
            }
        }
        JsonArray list = new JsonArray();
        int from = (page - 1) * limit;
        for (int i = from; i < Math.min(all.size(), from + limit); i++) {
            list.add(shortForm ? shortDeal(all.get(i).getAsJsonObject()) : dealView(all.get(i).getAsJsonObject()));
        }
        JsonObject reply = ok("", list);
        if (from + limit >= all.size()) {
            reply.addProperty("status", 0);
            reply.addProperty("message", "No more deals");
        }
        return reply;
    }

    /** The details of one deal, under the key "" that ShoppingActivity reads. */
    private JsonObject deal(JsonObject req) {
        JsonObject deal = find(data.getAsJsonArray("deals"), "id", str(req, "dealId"));
        if (deal == null) {
            return refuse("This deal is no longer available");
        }
        JsonObject map = new JsonObject();
        map.add("", dealView(deal));
        return ok("", map);
    }

    private JsonObject dealView(JsonObject deal) {
        JsonObject view = deal.deepCopy();
        view.remove("cityId");
        view.remove("catId");
        return view;
    }

    private JsonObject shortDeal(JsonObject deal) {
        JsonObject view = new JsonObject();
        for (String field : SHORT_DEAL_FIELDS) {
            if (deal.has(field)) {
                view.add(field, deal.get(field).deepCopy());
            }
        }
        return view;
    }

    /** Swiftype-like search: the deals whose text holds every word of q, as records.page. */
    private JsonObject search(JsonObject req) {
        JsonArray page = new JsonArray();
        String q = req == null ? null : str(req, "q");
        // Only per_page is read, with 10 as the default. A "page" field in the request is ignored,
        // so each query gets its first perPage hits. Swiftype's search API uses that field to page
        // through results.
        int perPage = req == null ? 10 : Math.max(1, num(req, "per_page", 10));
        if (!empty(q)) {
            String[] words = q.toLowerCase(Locale.ROOT).trim().split("\\s+");
            for (JsonElement element : data.getAsJsonArray("deals")) {
                JsonObject deal = element.getAsJsonObject();
                StringBuilder text = new StringBuilder();
                for (String field : new String[] { "title", "shortDescription", "description", "companyName" }) {
                    text.append(' ').append(str(deal, field));
                }
                for (JsonElement highlight : deal.getAsJsonArray("highlights")) {
                    text.append(' ').append(highlight.getAsString());
                }
                String haystack = text.toString().replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String word : words) {
                    all &= haystack.contains(word);
                }
                // Hits are taken in the order the deals appear in the data file, up to perPage of
                // them. Swiftype instead orders its results by relevance score.
                if (all && page.size() < perPage) {
                    JsonObject hit = new JsonObject();
                    hit.addProperty("tags", str(deal, "id"));
                    hit.addProperty("title", str(deal, "title"));
                    hit.addProperty("price", str(deal, "currency") + str(deal, "newPrice"));
                    hit.addProperty("image", firstImage(deal));
                    page.add(hit);
                }
            }
        }
        // The reply carries only records.page. Swiftype's search reply also has an info object
        // with result counts and paging details, which this stub never sends.
        JsonObject records = new JsonObject();
        records.add("page", page);
        JsonObject reply = new JsonObject();
        reply.add("records", records);
        return reply;
    }

    // ---------------------------------------------------------------- the user's coupons, orders, rewards

    private JsonObject rewards(JsonObject user) {
        int total = 0;
        for (JsonElement reward : user.getAsJsonArray("rewards")) {
            total += Integer.parseInt(str(reward.getAsJsonObject(), "points"));
        }
        JsonObject wrapper = new JsonObject();
        wrapper.addProperty("totalRewards", String.valueOf(total));
        wrapper.add("details", user.getAsJsonArray("rewards").deepCopy());
        return ok("", wrapper);
    }

    private JsonObject orders(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement order : user.getAsJsonArray("orders")) {
            list.add(orderView(order.getAsJsonObject()));
        }
        return ok("", list);
    }

    /** Price, title, brand and image come from the deal option the order was for. */
    private JsonObject orderView(JsonObject order) {
        JsonObject deal = find(data.getAsJsonArray("deals"), "id", str(order, "dealId"));
        JsonObject price = find(deal.getAsJsonArray("prices"), "priceId", str(order, "priceId"));
        double amount = Double.parseDouble(str(price, "price")) * Integer.parseInt(str(order, "quantity"))
                - Double.parseDouble(str(order, "credit"));
        JsonObject view = new JsonObject();
        view.addProperty("orderId", str(order, "orderId"));
        view.addProperty("status", str(order, "status"));
        view.addProperty("date", str(order, "date"));
        view.addProperty("amount", String.format(Locale.US, "%.2f", amount));
        view.addProperty("orderImage", firstImage(deal));
        view.addProperty("brandName", str(deal, "companyName"));
        view.addProperty("title", str(deal, "title") + " - " + str(price, "description"));
        view.addProperty("price", str(price, "price"));
        view.addProperty("quantity", str(order, "quantity"));
        view.addProperty("credit", str(order, "credit"));
        view.addProperty("method", str(order, "method"));
        return view;
    }

    /** couponTypeId "0" available, "1" expired, "2" used. */
    private JsonObject coupons(JsonObject user, JsonObject req) {
        String type = str(req, "couponTypeId");
        if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)) {
            return refuse("Unknown coupon type");
        }
        JsonArray list = new JsonArray();
        for (JsonElement coupon : user.getAsJsonArray("coupons")) {
            if (type.equals(couponState(coupon.getAsJsonObject()))) {
                list.add(couponView(user, coupon.getAsJsonObject()));
            }
        }
        return ok("", list);
    }

    private String couponState(JsonObject coupon) {
        if (coupon.get("used").getAsBoolean()) {
            return "2";
        }
        return parseDate(str(coupon, "expiryDate")).before(new Date()) ? "1" : "0";
    }

    private JsonObject couponView(JsonObject user, JsonObject coupon) {
        JsonObject deal = find(data.getAsJsonArray("deals"), "id", str(coupon, "dealId"));
        JsonObject price = find(deal.getAsJsonArray("prices"), "priceId", str(coupon, "priceId"));
        JsonObject view = new JsonObject();
        view.addProperty("id", str(coupon, "id"));
        view.addProperty("title", str(deal, "title") + " - " + str(price, "description"));
        view.addProperty("recipient", str(user, "firstName") + " " + str(user, "lastName"));
        view.addProperty("couponCode", str(coupon, "couponCode"));
        view.addProperty("redeemCode", str(coupon, "redeemCode"));
        view.addProperty("purchaseDate", str(coupon, "purchaseDate"));
        view.addProperty("expiryDate", str(coupon, "expiryDate"));
        view.addProperty("currency", str(deal, "currency"));
        view.addProperty("price", str(price, "price"));
        view.addProperty("qrCode", str(data, "qrImage"));
        view.addProperty("finePrint", str(deal, "finePrint"));
        view.addProperty("image", firstImage(deal));
        view.add("locations", deal.getAsJsonArray("locations").deepCopy());
        return view;
    }

    /** The app sends the coupon's id as redemptionCode; a coupon's redeem code is taken too. */
    private JsonObject mark(JsonObject user, JsonObject req) {
        String code = str(req, "redemptionCode");
        JsonObject coupon = find(user.getAsJsonArray("coupons"), "id", code);
        if (coupon == null) {
            coupon = find(user.getAsJsonArray("coupons"), "redeemCode", code);
        }
        if (coupon == null) {
            return refuse("No such coupon");
        }
        String state = couponState(coupon);
        if (state.equals("2")) {
            return refuse("This coupon has already been used");
        }
        if (state.equals("1")) {
            return refuse("This coupon has expired");
        }
        coupon.addProperty("used", true);
        return ok("Your coupon has been marked as used", null);
    }

    // ---------------------------------------------------------------- the shop's pages

    /** A new paid order and an available coupon for the chosen price option; the reply is a page with the status JSON. */
    private String orderCreate(HttpExchange ex, Map<String, String> form) {
        JsonObject user = sessionUser(ex);
        String status = "0";
        String msg;
        if (user == null) {
            msg = "Please log in to buy this deal";
        } else if (form.get("userId") != null && !form.get("userId").equals(str(user, "userId"))) {
            msg = "Your session belongs to another account, please log in again";
        } else {
            JsonObject deal = null;
            for (JsonElement element : data.getAsJsonArray("deals")) {
                if (find(element.getAsJsonObject().getAsJsonArray("prices"), "priceId", form.get("priceId")) != null) {
                    deal = element.getAsJsonObject();
                }
            }
            if (deal == null) {
                msg = "This buying option is no longer available";
            } else {
                String now = formatDate(new Date());
                JsonObject order = new JsonObject();
                order.addProperty("orderId", nextId("orders", "orderId"));
                order.addProperty("dealId", str(deal, "id"));
                order.addProperty("priceId", form.get("priceId"));
                order.addProperty("date", now);
                order.addProperty("status", "Paid");
                order.addProperty("quantity", "1");
                order.addProperty("credit", "0.00");
                order.addProperty("method", "Credit card");
                user.getAsJsonArray("orders").asList().add(0, order);

                String couponId = nextId("coupons", "id");
                JsonObject coupon = new JsonObject();
                coupon.addProperty("id", couponId);
                coupon.addProperty("dealId", str(deal, "id"));
                coupon.addProperty("priceId", form.get("priceId"));
                coupon.addProperty("couponCode", "GS-" + couponId);
                coupon.addProperty("redeemCode", "RC-" + form.get("priceId") + "-" + couponId);
                coupon.addProperty("purchaseDate", now);
                coupon.addProperty("expiryDate", formatDate(new Date(System.currentTimeMillis() + COUPON_DAYS * 86400000L)));
                coupon.addProperty("used", false);
                user.getAsJsonArray("coupons").asList().add(0, coupon);

                status = "1";
                msg = "Order " + str(order, "orderId") + " has been placed";
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("msg", msg);
        // The JSON comes first on the page (the app takes the first {...} it finds); the script,
        // which has no braces, hands the page to the app's HTMLOUT interface where JavaScript runs.
        return "<html><head><title>Order</title></head><body><p>" + escape(reply.toString()) + "</p>"
                + "<script>if (window.HTMLOUT) HTMLOUT.showHTML(document.body.innerHTML);</script></body></html>";
    }

    /** The latest order of the session's user, or a note that no one is logged in. */
    private String cartPage(JsonObject user) {
        StringBuilder page = new StringBuilder("<html><head><title>Cart</title></head><body><h1>Your cart</h1>");
        if (user == null) {
            page.append("<p>Please log in to see your cart.</p>");
        } else if (user.getAsJsonArray("orders").size() == 0) {
            page.append("<p>Your cart is empty.</p>");
        } else {
            JsonObject order = orderView(user.getAsJsonArray("orders").get(0).getAsJsonObject());
            page.append("<p>Order ").append(escape(str(order, "orderId"))).append(": ")
                    .append(escape(str(order, "title"))).append("</p><p>Total: $")
                    .append(escape(str(order, "amount"))).append(" (").append(escape(str(order, "status")))
                    .append(")</p>");
        }
        return page.append("</body></html>").toString();
    }

    private void serveImage(HttpExchange ex, String name) throws IOException {
        Path dir = dataDir.resolve("images").normalize();
        Path file = dir.resolve(name).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain; charset=utf-8", "No such image: " + name);
            return;
        }
        send(ex, 200, "image/png", Files.readAllBytes(file));
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject ok(String message, JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("message", message);
        reply.add("data", payload);
        return reply;
    }

    /** A refusal: status 0 and the message the screens show. */
    private static JsonObject refuse(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("message", message);
        return reply;
    }

    private JsonObject userByEmail(String email) {
        if (empty(email)) {
            return null;
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (email.trim().equalsIgnoreCase(str(user.getAsJsonObject(), "email"))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray array, String field, String value) {
        if (value == null || array == null) {
            return null;
        }
        for (JsonElement element : array) {
            if (value.equals(str(element.getAsJsonObject(), field))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** One more than the highest numeric id among the users (list "users") or among all users' entries of the list. */
    private String nextId(String list, String field) {
        long max = 0;
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (list.equals("users")) {
                max = Math.max(max, Long.parseLong(str(user.getAsJsonObject(), field)));
            } else {
                for (JsonElement item : user.getAsJsonObject().getAsJsonArray(list)) {
                    max = Math.max(max, Long.parseLong(str(item.getAsJsonObject(), field)));
                }
            }
        }
        return String.valueOf(max + 1);
    }

    private static String firstImage(JsonObject deal) {
        JsonArray images = deal.getAsJsonArray("image");
        return images == null || images.size() == 0 ? null : images.get(0).getAsString();
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object == null ? null : object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int num(JsonObject object, String field, int fallback) {
        try {
            return Integer.parseInt(str(object, field).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    private static Date parseDate(String text) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(text);
        } catch (java.text.ParseException e) {
            throw new IllegalStateException("Bad date in the data: " + text, e);
        }
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject readJson(HttpExchange ex) throws IOException {
        try {
            JsonElement body = JsonParser.parseString(readBody(ex));
            return body.isJsonObject() ? body.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> readForm(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : readBody(ex).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].length() > 0) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return form;
    }

    private static void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(reply));
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
