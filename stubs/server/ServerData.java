// The local server's own data, kept in memory: consumer, app, users (profiles, friends, tokens) and what the routes receive.
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Seed: consumer "olesma-sandbox-key", app 1001, users 10001..10006 (10002 not registered).
 * Maps and lists are concurrent; a user's mutable part is guarded by the user itself.
 */
public final class ServerData {
    public static final String CONSUMER_KEY = "olesma-sandbox-key";
    public static final String CONSUMER_SECRET = "olesma-sandbox-secret";
    public static final int APP_ID = 1001;
    static final String SOCIAL_HOST = "https://sbx-osapi.vendor.example";
    /** The social API path that the config names and the OpenSocial routes serve. */
    static final String SOCIAL_PATH = "/social/app/rest";

    public record App(int id, String site, String socialApi) {
    }

    public record PageView(int appId, String gamesId) {
    }

    public static final class User {
        public final int userId;
        public final String password;
        public final String memberId;
        public final String secureId;
        public final String sandboxToken;
        public final String displayName;
        public final String gender;
        public final int age;
        public final String grade;
        public final String thumbnailUrl;
        public final String profileUrl;
        public final List<Integer> friends;
        private String nickname;
        private String gamesId;
        private String oauthToken;
        private String oauthTokenSecret;

        User(int userId, List<Integer> friends) {
            this.userId = userId;
            this.password = "pass" + userId;
            this.memberId = String.valueOf(userId);
            this.secureId = "sid-" + userId;
            this.sandboxToken = "sbx-token-" + userId;
            this.gender = userId % 2 == 0 ? "female" : "male";
            this.age = 20 + userId % 10;
            this.grade = "member";
            this.thumbnailUrl = SOCIAL_HOST + "/thumbnail/" + userId + ".png";
            this.profileUrl = SOCIAL_HOST + "/profile/" + userId;
            this.friends = List.copyOf(friends);
            this.displayName = "Sandbox User " + userId;
            this.nickname = "player" + userId;
        }

        public synchronized String getNickname() {
            return nickname;
        }

        /** Null until the user is registered. */
        public synchronized String getGamesId() {
            return gamesId;
        }

        public synchronized String getOauthToken() {
            return oauthToken;
        }

        public synchronized String getOauthTokenSecret() {
            return oauthTokenSecret;
        }

        public synchronized boolean isRegistered() {
            return gamesId != null;
        }

        /**
         * Registers the user once (games id "g" + user id, a new OAuth token and secret); a
         * non-empty nickname replaces the nickname. Returns the games id.
         */
        synchronized String register(String newNickname) {
            if (gamesId == null) {
                gamesId = "g" + userId;
                oauthToken = "ot-" + randomHex(12);
                oauthTokenSecret = randomHex(20);
            }
            if (newNickname != null && !newNickname.isBlank()) {
                nickname = newNickname.strip();
            }
            return gamesId;
        }

        /** This user as an OpenSocial people entry. */
        public synchronized JsonObject toPerson() {
            JsonObject person = new JsonObject();
            person.addProperty("id", memberId);
            person.addProperty("displayName", displayName);
            person.addProperty("nickname", nickname);
            person.addProperty("thumbnailUrl", thumbnailUrl);
            person.addProperty("gender", gender);
            person.addProperty("age", age);
            person.addProperty("hasApp", gamesId != null);
            person.addProperty("grade", grade);
            person.addProperty("profileUrl", profileUrl);
            return person;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<Integer, App> apps = new ConcurrentHashMap<>();
    private final Map<Integer, User> users = new ConcurrentHashMap<>();
    /** Usage-log bodies as received, in order. */
    public final List<JsonObject> usageLogs = new CopyOnWriteArrayList<>();
    public final List<PageView> pageViews = new CopyOnWriteArrayList<>();

    public ServerData() {
        apps.put(APP_ID, new App(APP_ID, "general", SOCIAL_HOST + SOCIAL_PATH));
        addUser(10001, List.of(10003, 10004, 10005, 10006), true);
        addUser(10002, List.of(), false);
        for (int id = 10003; id <= 10006; id++) {
            addUser(id, List.of(10001), true);
        }
    }

    private void addUser(int userId, List<Integer> friends, boolean registered) {
        User user = new User(userId, friends);
        if (registered) {
            user.register(null);
        }
        users.put(userId, user);
    }

    static String randomHex(int bytes) {
        byte[] buf = new byte[bytes];
        RANDOM.nextBytes(buf);
        return HexFormat.of().formatHex(buf);
    }

    public App app(int appId) {
        return apps.get(appId);
    }

    public User user(int userId) {
        return users.get(userId);
    }

    public User userByMemberId(String memberId) {
        for (User user : users.values()) {
            if (user.memberId.equals(memberId)) {
                return user;
            }
        }
        return null;
    }

    public User userByOauthToken(String oauthToken) {
        for (User user : users.values()) {
            if (oauthToken != null && oauthToken.equals(user.getOauthToken())) {
                return user;
            }
        }
        return null;
    }

    public Collection<User> users() {
        return users.values();
    }

    /** The secret of a known consumer key, else null. */
    public String consumerSecret(String consumerKey) {
        return CONSUMER_KEY.equals(consumerKey) ? CONSUMER_SECRET : null;
    }
}
