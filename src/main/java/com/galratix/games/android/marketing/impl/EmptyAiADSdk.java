/*
 * A no-op AiADSdk: every method ignores its arguments and returns at once, so callers can report
 * events without checking whether tracking is on.
 */
package com.galratix.games.android.marketing.impl;

import android.content.Context;

import com.galratix.games.android.marketing.AiADSdk;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;

/**
 * Used where tracking is off: every event is dropped.
 */
public class EmptyAiADSdk implements AiADSdk {
    @Override
    public void init(Context context, DmmGamesSdkSetting setting) {
    }

    @Override
    public void boot(Context context) {
    }

    @Override
    public void login(String userId) {
    }

    @Override
    public void signup(String gamesId) {
    }

    @Override
    public void spend(String userId, double price) {
    }
}
