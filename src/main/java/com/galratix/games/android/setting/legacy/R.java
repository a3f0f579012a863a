package com.galratix.games.android.setting.legacy;

public final class R {

  private R() {}
}
