package com.galratix.games.android.auth.factory;

public final class R {
	private R() {
	}
}
