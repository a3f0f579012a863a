// Stand-in for the vendor's web APIs (SDK, store, mobile config, page view): one local HTTP server for runs and tests.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK web API, store web API, mobile config and page-view routes, answered from
 * {@link ServerData}; {@link OpenSocialRoutes} adds the OpenSocial API. Errors are
 * {"error":{"code":..,"message":..}} with a 4xx status. The package-visible helpers below serve
 * every routes class of this package.
 */
public final class LocalServer {
    static final Gson GSON = new Gson();
    static final int E_BAD_REQUEST = 1000;
    static final int E_LOGIN = 1001;
    static final int E_CONSUMER = 1002;
    static final int E_TOKEN = 1003;
    static final int E_NOT_FOUND = 1004;
    static final int E_METHOD = 1005;
    static final int E_INTERNAL = 1099;

    public final ServerData data;
    private final HttpServer http;
    private final ExecutorService executor;

    /** A route body; it may throw {@link HttpError} to answer with an error. */
    interface Route {
        void handle(HttpExchange ex) throws IOException;
    }

    /** Thrown by routes and helpers; the route wrapper sends it as the error body. */
    static final class HttpError extends RuntimeException {
        final int status;
        final int code;

        HttpError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private LocalServer(HttpServer http, ExecutorService executor) {
        this.http = http;
        this.executor = executor;
        this.data = new ServerData();
    }

    public static LocalServer start(int port) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LocalServer s = new LocalServer(http, Executors.newCachedThreadPool());
        route(http, "/", null, ex -> {
            throw new HttpError(404, E_NOT_FOUND, "No route for " + ex.getRequestURI().getPath());
        });
        route(http, "/sandbox/user/login", "POST", s::login);
        route(http, "/config/get", "GET", s::configGet);
        route(http, "/user/check", "POST", s::userCheck);
        route(http, "/user/profile/auto_register", "POST", s::autoRegister);
        route(http, "/user/profile/register", null, s::register);
        route(http, "/payment/transaction/", "GET", s::payment);
        route(http, "/log/usage", "POST", s::usageLog);
        route(http, "/report/pv", "POST", s::pageView);
        OpenSocialRoutes.register(http, s.data);
        http.setExecutor(s.executor);
        http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        LocalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    // ---- routes ----

    private void login(HttpExchange ex) throws IOException {
        JsonObject body = readJson(ex);
        int userId = requireInt(body, "user_id");
        String password = requireString(body, "password");
        ServerData.User user = data.user(userId);
        if (user == null || !user.password.equals(password)) {
            throw new HttpError(401, E_LOGIN, "Wrong user id or password");
        }
        JsonObject out = new JsonObject();
        out.addProperty("grade", user.grade);
        out.addProperty("member_id", user.memberId);
        out.addProperty("secure_id", user.secureId);
        out.addProperty("token", user.sandboxToken);
        sendJson(ex, 200, out);
    }

    private void configGet(HttpExchange ex) throws IOException {
        ServerData.App app = requireApp(parseInt(query(ex).get("app_id"), "app_id"));
        JsonObject entry = new JsonObject();
        entry.addProperty("site", app.site());
        entry.addProperty("social_api", app.socialApi());
        JsonObject out = new JsonObject();
        out.add("entry", entry);
        sendJson(ex, 200, out);
    }

    private void userCheck(HttpExchange ex) throws IOException {
        JsonObject body = readJson(ex);
        requireApp(requireInt(body, "app_id"));
        String consumerKey = requireString(body, "consumer_key");
        ServerData.User user = checkPair(requireString(body, "open_id"), requireString(body, "access_token"));
        if (data.consumerSecret(consumerKey) == null) {
            throw new HttpError(401, E_CONSUMER, "Unknown consumer key");
        }
        JsonObject out = new JsonObject();
        out.addProperty("is_registered", user.isRegistered());
        if (user.isRegistered()) {
            out.addProperty("games_id", user.getGamesId());
            out.addProperty("oauth_token", user.getOauthToken());
            out.addProperty("oauth_token_secret", user.getOauthTokenSecret());
        }
        sendJson(ex, 200, out);
    }

    private void autoRegister(HttpExchange ex) throws IOException {
        JsonObject body = readJson(ex);
        ServerData.User user = checkPair(requireString(body, "open_id"), requireString(body, "access_token"));
        JsonObject out = new JsonObject();
        out.addProperty("games_id", user.register(null));
        sendJson(ex, 200, out);
    }

    private void register(HttpExchange ex) throws IOException {
        switch (ex.getRequestMethod()) {
            case "GET" -> registerForm(ex);
            case "POST" -> registerSubmit(ex);
            default -> throw new HttpError(405, E_METHOD, "Method not allowed: " + ex.getRequestMethod());
        }
    }

    private void registerForm(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        ServerData.User user = checkPair(q.get("open_id"), q.get("access_token"));
        sendHtml(ex, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Profile registration</title></head>"
                + "<body><h1>Profile registration</h1><form method=\"post\" action=\"/user/profile/register\">"
                + "<input type=\"hidden\" name=\"open_id\" value=\"" + html(user.memberId) + "\">"
                + "<input type=\"hidden\" name=\"access_token\" value=\"" + html(user.secureId) + "\">"
                + "<label>Nickname <input type=\"text\" name=\"nickname\" value=\"" + html(user.getNickname()) + "\"></label>"
                + "<button type=\"submit\">Register</button></form></body></html>");
    }

    private void registerSubmit(HttpExchange ex) throws IOException {
        Map<String, String> form = readForm(ex);
        ServerData.User user = checkPair(form.get("open_id"), form.get("access_token"));
        String nickname = form.get("nickname");
        if (nickname == null || nickname.isBlank()) {
            throw new HttpError(400, E_BAD_REQUEST, "Missing field: nickname");
        }
        redirect(ex, "dmmgamessdk://result?user_id=" + url(user.register(nickname)));
    }

    private void payment(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/payment/transaction/".length());
        if (id.isEmpty() || id.contains("/")) {
            throw new HttpError(404, E_NOT_FOUND, "No such transaction");
        }
        String result = "dmmgamessdk://result?transaction_id=" + url(id) + "&status=unpaid";
        sendHtml(ex, "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Payment</title></head>"
                + "<body><h1>Payment " + html(id) + "</h1><p>Billing is not available here: unpaid.</p>"
                + "<a id=\"result\" href=\"" + html(result) + "\">Back to the game</a></body></html>");
    }

    private void usageLog(HttpExchange ex) throws IOException {
        JsonObject body = readJson(ex);
        if (!body.has("sdk_info") || !body.get("sdk_info").isJsonObject()) {
            throw new HttpError(400, E_BAD_REQUEST, "Missing field: sdk_info");
        }
        data.usageLogs.add(body);
        sendJson(ex, 200, new JsonObject());
    }

    private void pageView(HttpExchange ex) throws IOException {
        JsonObject body = readJson(ex);
        data.pageViews.add(new ServerData.PageView(requireInt(body, "app_id"), requireString(body, "games_id")));
        sendJson(ex, 200, new JsonObject());
    }

    private ServerData.App requireApp(int appId) {
        ServerData.App app = data.app(appId);
        if (app == null) {
            throw new HttpError(404, E_NOT_FOUND, "Unknown app: " + appId);
        }
        return app;
    }

    /** The user whose member id is openId and whose secure id is accessToken; else 400 or 401. */
    private ServerData.User checkPair(String openId, String accessToken) {
        if (openId == null || openId.isEmpty() || accessToken == null || accessToken.isEmpty()) {
            throw new HttpError(400, E_BAD_REQUEST, "Missing field: open_id or access_token");
        }
        ServerData.User user = data.userByMemberId(openId);
        if (user == null || !user.secureId.equals(accessToken)) {
            throw new HttpError(401, E_TOKEN, "Invalid open_id or access_token");
        }
        return user;
    }

    // ---- helpers shared with the other routes classes of this package ----

    /**
     * Registers a route: a path ending in "/" takes everything below it, any other path only
     * itself; a null method accepts every method (the route then checks it).
     */
    static void route(HttpServer http, String path, String method, Route route) {
        http.createContext(path, ex -> {
            try {
                String requested = ex.getRequestURI().getPath();
                if (!path.endsWith("/") && !path.equals(requested)) {
                    throw new HttpError(404, E_NOT_FOUND, "No route for " + requested);
                }
                if (method != null && !method.equals(ex.getRequestMethod())) {
                    throw new HttpError(405, E_METHOD, "Method not allowed: " + ex.getRequestMethod());
                }
                route.handle(ex);
            } catch (HttpError e) {
                sendError(ex, e.status, e.code, e.getMessage());
            } catch (RuntimeException e) {
                sendError(ex, 500, E_INTERNAL, String.valueOf(e));
            } finally {
                ex.close();
            }
        });
    }

    /** The body as a JSON object; 400 when it is empty or not a JSON object. */
    static JsonObject readJson(HttpExchange ex) throws IOException {
        try {
            JsonElement element = JsonParser.parseString(readBody(ex));
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // falls through to the error below
        }
        throw new HttpError(400, E_BAD_REQUEST, "Body is not a JSON object");
    }

    static String readBody(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A string field (numbers are given as text); 400 when missing or empty. */
    static String requireString(JsonObject body, String name) {
        JsonElement value = body.get(name);
        if (value == null || !value.isJsonPrimitive() || value.getAsString().isEmpty()) {
            throw new HttpError(400, E_BAD_REQUEST, "Missing field: " + name);
        }
        return value.getAsString();
    }

    /** An integer field (a number or numeric text); 400 when missing or not an integer. */
    static int requireInt(JsonObject body, String name) {
        JsonElement value = body.get(name);
        if (value == null || !value.isJsonPrimitive()) {
            throw new HttpError(400, E_BAD_REQUEST, "Missing field: " + name);
        }
        return parseInt(((JsonPrimitive) value).getAsString(), name);
    }

    static int parseInt(String text, String name) {
        if (text == null || text.isEmpty()) {
            throw new HttpError(400, E_BAD_REQUEST, "Missing field: " + name);
        }
        try {
            return new BigDecimal(text.trim()).intValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new HttpError(400, E_BAD_REQUEST, "Not an integer: " + name);
        }
    }

    /** The decoded query parameters of the request URI. */
    static Map<String, String> query(HttpExchange ex) {
        return parseQuery(ex.getRequestURI().getRawQuery());
    }

    /** The decoded parameters of a form-urlencoded body. */
    static Map<String, String> readForm(HttpExchange ex) throws IOException {
        return parseQuery(readBody(ex));
    }

    /** Parses "a=1&b=x%20y" (form or query encoding); the first value of a name wins. */
    static Map<String, String> parseQuery(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.putIfAbsent(name, value);
        }
        return params;
    }

    static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body));
    }

    static void sendError(HttpExchange ex, int status, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("error", error);
        sendJson(ex, status, out);
    }

    static void sendHtml(HttpExchange ex, String html) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", html);
    }

    static void send(HttpExchange ex, int status, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    static void redirect(HttpExchange ex, String location) throws IOException {
        ex.getResponseHeaders().set("Location", location);
        ex.sendResponseHeaders(302, -1);
    }

    static String url(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
