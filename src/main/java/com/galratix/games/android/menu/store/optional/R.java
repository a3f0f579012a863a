package com.galratix.games.android.menu.store.optional;

public final class R {
  private R() {}
}
