package com.galratix.games.android.bridge.sdk.store;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}
}
