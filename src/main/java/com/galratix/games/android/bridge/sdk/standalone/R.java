package com.galratix.games.android.bridge.sdk.standalone;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}
}
