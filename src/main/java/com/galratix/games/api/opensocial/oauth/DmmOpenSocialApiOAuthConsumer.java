/*
 * Holds the consumer key and secret for good, and the user's token under the instance lock, so
 * signing never sees a half-changed token. getAuthorizationHeader builds the oauth_* list and
 * merges it with the query parameters, decoded and then re-encoded. It sorts them into the base
 * string, signs it with HMAC-SHA1 keyed by the two secrets and writes the header. clone() gives
 * each request a copy whose token later calls cannot change.
 */
package com.galratix.games.api.opensocial.oauth;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;

/**
 * Signs OpenSocial requests OAuth 1.0 HMAC-SHA1 (RFC 5849) with the consumer key and secret and,
 * once the user check has set them, the user's token and token secret (3-legged).
 */
public class DmmOpenSocialApiOAuthConsumer implements Cloneable {
    private static final String SIGNATURE_METHOD = "HMAC-SHA1";
    private static final String MAC_ALGORITHM = "HmacSHA1";
    /**
     * One generator is shared by all nonces.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String consumerKey;
    private final String consumerSecret;
    private String requestorId;
    private String token;
    private String tokenSecret;

    public DmmOpenSocialApiOAuthConsumer(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    /**
     * Sets the user's token and secret; nulls clear them (logout). The requestor id is kept with
     * them but not sent: requests are signed either with the token or with the consumer alone.
     */
    public synchronized void setTokenWithSecret(String requestorId, String token, String tokenSecret) {
        this.requestorId = requestorId;
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    /**
     * @return true when both the user's token and its secret are set.
     */
    public synchronized boolean is3LeggedConsumer() {
        // An empty string counts as unset, so setting only one of the pair leaves the consumer
        // 2-legged.
        return token != null && !token.isEmpty() && tokenSecret != null && !tokenSecret.isEmpty();
    }

    /**
     * @return a copy with the same key, secret and token.
     */
    @Override
    public synchronized DmmOpenSocialApiOAuthConsumer clone() {
        DmmOpenSocialApiOAuthConsumer copy = new DmmOpenSocialApiOAuthConsumer(consumerKey, consumerSecret);
        // Goes through the setter so the copy's fields are set under its own lock.
        copy.setTokenWithSecret(requestorId, token, tokenSecret);
        return copy;
    }

    /**
     * Returns the value of the Authorization header for the request: the oauth_* parameters with
     * oauth_signature over the method, the URL without its query, and the oauth_* and query
     * parameters. oauth_token is sent only when 3-legged.
     *
     * @param method the HTTP method, such as "GET".
     * @param url    the absolute URL the request is sent to, query included.
     */
    public synchronized String getAuthorizationHeader(String method, String url) {
        // Throws IllegalArgumentException for a URL OkHttp cannot parse, such as one without a
        // scheme.
        HttpUrl httpUrl = HttpUrl.get(url);

        List<String[]> oauthParams = new ArrayList<>();
        oauthParams.add(new String[]{"oauth_consumer_key", consumerKey});
        oauthParams.add(new String[]{"oauth_nonce", newNonce()});
        oauthParams.add(new String[]{"oauth_signature_method", SIGNATURE_METHOD});
        // Seconds since the epoch.
        oauthParams.add(new String[]{"oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000L)});
        if (is3LeggedConsumer()) {
            // Read under the lock this method holds, so the token and tokenSecret used below
            // belong together.
            oauthParams.add(new String[]{"oauth_token", token});
        }
        oauthParams.add(new String[]{"oauth_version", "1.0"});

        // Parameter normalisation (RFC 5849 3.4.1.3.2): every name and value encoded, then
        // sorted by name and by value.
        List<String[]> encodedParams = new ArrayList<>();
        for (String[] param : oauthParams) {
            encodedParams.add(new String[]{percentEncode(param[0]), percentEncode(param[1])});
        }
        // HttpUrl gives decoded names and values, so each is encoded exactly once here. A key
        // without '=' has a null value and encodes as an empty value.
        for (int i = 0; i < httpUrl.querySize(); i++) {
            encodedParams.add(new String[]{percentEncode(httpUrl.queryParameterName(i)),
                    percentEncode(httpUrl.queryParameterValue(i))});
        }
        // Sorting compares the encoded strings, so the query "b=2&a=1&a=0" ends up in the order
        // a=0, a=1, b=2, ahead of the oauth_* entries.
        encodedParams.sort(Comparator.<String[], String>comparing(p -> p[0]).thenComparing(p -> p[1]));
        StringBuilder normalizedParams = new StringBuilder();
        for (String[] param : encodedParams) {
            if (normalizedParams.length() > 0) {
                normalizedParams.append('&');
            }
            normalizedParams.append(param[0]).append('=').append(param[1]);
        }

        // The three parts are joined by '&' after the URI and the parameter string are encoded a
        // second time, so '&' and '=' inside them become %26 and %3D.
        String baseString = method.toUpperCase(Locale.ROOT)
                + "&" + percentEncode(baseStringUri(httpUrl))
                + "&" + percentEncode(normalizedParams.toString());
        // Without a token, the key is the encoded consumer secret followed by a lone '&'.
        String key = percentEncode(consumerSecret) + "&" + percentEncode(is3LeggedConsumer() ? tokenSecret : "");
        // Added after the base string is made, so the signature never covers itself.
        oauthParams.add(new String[]{"oauth_signature", sign(key, baseString)});

        StringBuilder header = new StringBuilder("OAuth ");
        // The header follows list order, not sorted order: consumer_key, nonce, signature_method,
        // timestamp, token when present, version, then signature.
        for (int i = 0; i < oauthParams.size(); i++) {
            if (i > 0) {
                header.append(", ");
            }
            header.append(percentEncode(oauthParams.get(i)[0]))
                    .append("=\"")
                    .append(percentEncode(oauthParams.get(i)[1]))
                    .append('"');
        }
        return header.toString();
    }

    /**
     * scheme://host[:port]/path, the port only when it is not the scheme's default.
     */
    private static String baseStringUri(HttpUrl url) {
        StringBuilder sb = new StringBuilder();
        sb.append(url.scheme()).append("://").append(url.host().toLowerCase(Locale.ROOT));
        // For example, https on port 443 leaves the port out, while https on 8443 gives
        // "host:8443". The path keeps its encoding and the query is dropped.
        if (url.port() != HttpUrl.defaultPort(url.scheme())) {
            sb.append(':').append(url.port());
        }
        sb.append(url.encodedPath());
        return sb.toString();
    }

    private static String sign(String key, String baseString) {
        try {
            Mac mac = Mac.getInstance(MAC_ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), MAC_ALGORITHM));
            byte[] signature = mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature);
        } catch (GeneralSecurityException e) {
            // Reached only when HmacSHA1 is unavailable or the key is refused. It is made
            // unchecked so getAuthorizationHeader needs no throws clause.
            throw new IllegalStateException("OAuth signature failed.", e);
        }
    }

    private static String newNonce() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // 16 random bytes become 32 lowercase hex digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * RFC 3986 percent-encoding of the UTF-8 bytes: only ALPHA, DIGIT, '-', '.', '_' and '~'
     * stay as they are. Null encodes as "".
     */
    private static String percentEncode(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            // Works byte by byte on the UTF-8 form, so "é" becomes "%C3%A9" and a space becomes
            // "%20", never '+'.
            char c = (char) (b & 0xff);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '.' || c == '_' || c == '~') {
                sb.append(c);
            } else {
                sb.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }
}
