/*
 * Lists the deployment environments an SDK setting can point at.
 */
package com.galratix.games.sdk.setting;

public enum Environment {
    PRODUCTION,
    STAGING,
    STAGING2,
    DEVELOPMENT
}
