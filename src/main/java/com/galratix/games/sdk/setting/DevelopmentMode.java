/*
 * Whether the SDK runs against the sandbox or production; the settings default to PRODUCTION.
 */
package com.galratix.games.sdk.setting;

public enum DevelopmentMode {
    SANDBOX,
    PRODUCTION
}
