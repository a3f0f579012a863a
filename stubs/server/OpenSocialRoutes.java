// Part of the local stand-in server: the vendor's OpenSocial API (people, thumbnail), OAuth 1.0 HMAC-SHA1 checked.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The OpenSocial API routes of the local server. Each request must carry an "Authorization: OAuth ..." header signed
 * HMAC-SHA1 with the consumer secret and the secret of the user whose oauth_token it names; that
 * user is "@me". An X-Sandbox-Token header, when sent, must be that user's sandbox token.
 * <ul>
 * <li>GET /social/app/rest/people/{guid}/{selector}: selector {@code @self} (one entry, an object),
 * {@code @friends} or {@code @all} (the user and the friends; a list with startIndex (1-based),
 * itemsPerPage, totalResults). Lists honour filterBy/filterOp/filterValue (op "equals" on the
 * entry's field), count and startIndex; fields=a,b keeps only those fields of each entry.</li>
 * <li>GET /social/app/rest/thumbnail/{guid}/{selector}?size=..&pid=a,b: {"entry":[{"id","thumbnailUrl"}]}
 * for each known pid (without pid: the people of guid and selector); size small, normal (default),
 * large or huge; app_id, when given, must be a known app; adjust_vga is accepted.</li>
 * </ul>
 */
final class OpenSocialRoutes {
    private static final String PEOPLE = ServerData.SOCIAL_PATH + "/people/";
    private static final String THUMBNAIL = ServerData.SOCIAL_PATH + "/thumbnail/";
    private static final Set<String> SIZES = Set.of("small", "normal", "large", "huge");

    private final ServerData data;

    private OpenSocialRoutes(ServerData data) {
        this.data = data;
    }

    static void register(HttpServer http, ServerData data) {
        OpenSocialRoutes routes = new OpenSocialRoutes(data);
        LocalServer.route(http, PEOPLE, "GET", routes::people);
        LocalServer.route(http, THUMBNAIL, "GET", routes::thumbnail);
    }

    private void people(HttpExchange ex) throws IOException {
        ServerData.User viewer = authenticate(ex);
        String[] path = pathParts(ex, PEOPLE);
        ServerData.User owner = owner(viewer, path[0]);
        String selector = path[1];
        Map<String, String> q = LocalServer.query(ex);
        String fields = q.get("fields");

        JsonObject out = new JsonObject();
        if ("@self".equals(selector)) {
            out.add("entry", pick(owner.toPerson(), fields));
            LocalServer.sendJson(ex, 200, out);
            return;
        }
        List<JsonObject> people = new ArrayList<>();
        for (ServerData.User user : group(owner, selector)) {
            JsonObject person = user.toPerson();
            if (matches(person, q.get("filterBy"), q.get("filterOp"), q.get("filterValue"))) {
                people.add(person);
            }
        }
        int startIndex = q.containsKey("startIndex") ? LocalServer.parseInt(q.get("startIndex"), "startIndex") : 1;
        int count = q.containsKey("count") ? LocalServer.parseInt(q.get("count"), "count") : people.size();
        if (startIndex < 1 || count < 0) {
            throw new LocalServer.HttpError(400, LocalServer.E_BAD_REQUEST, "startIndex must be 1 or more and count 0 or more");
        }
        int from = Math.min(startIndex - 1, people.size());
        int to = (int) Math.min((long) from + count, people.size());
        JsonArray entry = new JsonArray();
        for (JsonObject person : people.subList(from, to)) {
            entry.add(pick(person, fields));
        }
        out.add("entry", entry);
        out.addProperty("startIndex", startIndex);
        out.addProperty("itemsPerPage", entry.size());
        out.addProperty("totalResults", people.size());
        LocalServer.sendJson(ex, 200, out);
    }

    private void thumbnail(HttpExchange ex) throws IOException {
        ServerData.User viewer = authenticate(ex);
        String[] path = pathParts(ex, THUMBNAIL);
        ServerData.User owner = owner(viewer, path[0]);
        Map<String, String> q = LocalServer.query(ex);
        if (q.containsKey("app_id") && data.app(LocalServer.parseInt(q.get("app_id"), "app_id")) == null) {
            throw new LocalServer.HttpError(404, LocalServer.E_NOT_FOUND, "Unknown app: " + q.get("app_id"));
        }
        String size = q.getOrDefault("size", "normal");
        if (!SIZES.contains(size)) {
            throw new LocalServer.HttpError(400, LocalServer.E_BAD_REQUEST, "Unknown size: " + size);
        }
        List<ServerData.User> users = new ArrayList<>();
        String pid = q.get("pid");
        if (pid == null || pid.isEmpty()) {
            users.addAll(group(owner, path[1]));
        } else {
            for (String id : pid.split(",")) {
                ServerData.User user = data.userByMemberId(id.trim());
                if (user != null) {
                    users.add(user);
                }
            }
        }
        JsonArray entry = new JsonArray();
        for (ServerData.User user : users) {
            JsonObject item = new JsonObject();
            item.addProperty("id", user.memberId);
            // normal: the profile's own URL; any other size: ".../10001_large.png".
            item.addProperty("thumbnailUrl", "normal".equals(size)
                    ? user.thumbnailUrl : user.thumbnailUrl.replaceFirst("\\.png$", "_" + size + ".png"));
            entry.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("entry", entry);
        LocalServer.sendJson(ex, 200, out);
    }

    /** {guid, selector} from the path below prefix; 404 unless both are there. */
    private static String[] pathParts(HttpExchange ex, String prefix) {
        String rest = ex.getRequestURI().getPath().substring(prefix.length());
        String[] parts = rest.split("/");
        if (parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            throw new LocalServer.HttpError(404, LocalServer.E_NOT_FOUND, "Expected " + prefix + "{guid}/{selector}");
        }
        return parts;
    }

    /** "@me" is the viewer; else the user with that member id (404 when unknown). */
    private ServerData.User owner(ServerData.User viewer, String guid) {
        ServerData.User user = "@me".equals(guid) ? viewer : data.userByMemberId(guid);
        if (user == null) {
            throw new LocalServer.HttpError(404, LocalServer.E_NOT_FOUND, "Unknown guid: " + guid);
        }
        return user;
    }

    private List<ServerData.User> group(ServerData.User owner, String selector) {
        List<ServerData.User> users = new ArrayList<>();
        switch (selector) {
            case "@self" -> users.add(owner);
            case "@all", "@friends" -> {
                if (selector.equals("@all")) {
                    users.add(owner);
                }
                for (int friendId : owner.friends) {
                    ServerData.User friend = data.user(friendId);
                    if (friend != null) {
                        users.add(friend);
                    }
                }
            }
            default -> throw new LocalServer.HttpError(400, LocalServer.E_BAD_REQUEST, "Unknown selector: " + selector);
        }
        return users;
    }

    /** No filter (any part missing) matches all; op "equals" compares the field's text. */
    private static boolean matches(JsonObject person, String by, String op, String value) {
        if (by == null || op == null || value == null) {
            return true;
        }
        if (!"equals".equals(op)) {
            throw new LocalServer.HttpError(400, LocalServer.E_BAD_REQUEST, "Unsupported filterOp: " + op);
        }
        JsonElement field = person.get(by);
        return field != null && field.isJsonPrimitive() && field.getAsString().equals(value);
    }

    /** The person with only the given comma-separated fields; all fields when none are given. */
    private static JsonObject pick(JsonObject person, String fields) {
        if (fields == null || fields.isEmpty()) {
            return person;
        }
        JsonObject picked = new JsonObject();
        for (String field : fields.split(",")) {
            JsonElement value = person.get(field.trim());
            if (value != null) {
                picked.add(field.trim(), value);
            }
        }
        return picked;
    }

    // ---- OAuth 1.0 HMAC-SHA1 check (RFC 5849) ----

    /** The user of the request's oauth_token once the signature checks out; else 401. */
    private ServerData.User authenticate(HttpExchange ex) {
        Map<String, String> oauth = parseAuthorization(ex.getRequestHeaders().getFirst("Authorization"));
        String consumerSecret = data.consumerSecret(oauth.get("oauth_consumer_key"));
        if (consumerSecret == null) {
            throw unauthorized(LocalServer.E_CONSUMER, "Unknown consumer key");
        }
        // Timestamp and nonce only have to be present here: this stub sets no time window and
        // keeps no record of nonces it has seen, so the same signed request is accepted again and
        // again, whereas an OAuth 1.0 server is meant to refuse a nonce, timestamp and token
        // combination it has already received.
        if (!"HMAC-SHA1".equals(oauth.get("oauth_signature_method")) || oauth.get("oauth_signature") == null
                || oauth.get("oauth_timestamp") == null || oauth.get("oauth_nonce") == null) {
            throw unauthorized(LocalServer.E_TOKEN, "OAuth HMAC-SHA1 parameters missing");
        }
        ServerData.User user = data.userByOauthToken(oauth.get("oauth_token"));
        if (user == null) {
            throw unauthorized(LocalServer.E_TOKEN, "Unknown or missing oauth_token");
        }

        List<String[]> params = new ArrayList<>();
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            if (!e.getKey().equals("oauth_signature") && !e.getKey().equals("realm")) {
                params.add(new String[]{encode(e.getKey()), encode(e.getValue())});
            }
        }
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                params.add(new String[]{encode(decode(eq < 0 ? pair : pair.substring(0, eq))),
                        encode(eq < 0 ? "" : decode(pair.substring(eq + 1)))});
            }
        }
        params.sort(Comparator.<String[], String>comparing(p -> p[0]).thenComparing(p -> p[1]));
        StringBuilder normalized = new StringBuilder();
        for (String[] p : params) {
            normalized.append(normalized.length() > 0 ? "&" : "").append(p[0]).append('=').append(p[1]);
        }
        // The server is plain HTTP; the Host header carries the port whenever it is not 80.
        String host = ex.getRequestHeaders().getFirst("Host");
        String baseUri = "http://" + (host == null ? "" : host.toLowerCase(Locale.ROOT)) + ex.getRequestURI().getRawPath();
        String baseString = ex.getRequestMethod().toUpperCase(Locale.ROOT) + "&" + encode(baseUri) + "&" + encode(normalized.toString());
        String expected = hmacSha1(encode(consumerSecret) + "&" + encode(user.getOauthTokenSecret()), baseString);
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8),
                oauth.get("oauth_signature").getBytes(StandardCharsets.UTF_8))) {
            throw unauthorized(LocalServer.E_TOKEN, "Invalid OAuth signature");
        }

        String sandboxToken = ex.getRequestHeaders().getFirst("X-Sandbox-Token");
        if (sandboxToken != null && !sandboxToken.equals(user.sandboxToken)) {
            throw unauthorized(LocalServer.E_TOKEN, "Invalid sandbox token");
        }
        return user;
    }

    /** The decoded parameters of `OAuth k="v", ...`; 401 when the header is not OAuth. */
    private static Map<String, String> parseAuthorization(String header) {
        if (header == null || !header.regionMatches(true, 0, "OAuth ", 0, 6)) {
            throw unauthorized(LocalServer.E_TOKEN, "Missing OAuth Authorization header");
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String part : header.substring(6).split(",")) {
            String item = part.trim();
            int eq = item.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String value = item.substring(eq + 1).trim();
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            params.put(decode(item.substring(0, eq).trim()), decode(value));
        }
        return params;
    }

    private static LocalServer.HttpError unauthorized(int code, String message) {
        return new LocalServer.HttpError(401, code, message);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** RFC 3986: everything but ALPHA, DIGIT and "-._~" as %XX of the UTF-8 bytes. */
    private static String encode(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            if (Character.isLetterOrDigit(c) && c < 0x80 || c == '-' || c == '.' || c == '_' || c == '~') {
                sb.append((char) c);
            } else {
                sb.append(String.format("%%%02X", c));
            }
        }
        return sb.toString();
    }

    private static String hmacSha1(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
