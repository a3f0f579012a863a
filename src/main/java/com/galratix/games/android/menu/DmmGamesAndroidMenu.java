package com.galratix.games.android.menu;

/**
 * The SDK's in-game menu. This build has no menu screen; the SDK only keeps the menu it made.
 */
public interface DmmGamesAndroidMenu {
}
