package com.galratix.games.android.bridge.menu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}
}
