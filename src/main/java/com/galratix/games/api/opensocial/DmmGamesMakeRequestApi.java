/*
 * Static, volatile slots for the makeRequest values, written through setters so a value set on one
 * thread is seen on the others. Each stays null until its setter runs.
 */
package com.galratix.games.api.opensocial;

/**
 * What a signed makeRequest of a game page carries: the public key that checks the signature, the
 * security token and the viewer's unique id.
 */
public class DmmGamesMakeRequestApi {
    private static volatile String oauthSignaturePublicKey;
    private static volatile String securityToken;
    private static volatile String uniqueId;

    public static void setOauthSignaturePublicKey(String oauthSignaturePublicKey) {
        DmmGamesMakeRequestApi.oauthSignaturePublicKey = oauthSignaturePublicKey;
    }

    public static void setSecurityToken(String securityToken) {
        DmmGamesMakeRequestApi.securityToken = securityToken;
    }

    public static void setUniqueId(String uniqueId) {
        DmmGamesMakeRequestApi.uniqueId = uniqueId;
    }
}
