/*
 * Tests the store SDK singleton against the local server that is started before each test and
 * stopped after it. They check that createInstance keeps the first instance and sends an init
 * usage log. They check which ad SDK class is chosen for a development mode, environment and
 * boot-event list, how spend and boot events reach the recording AiADTracker, and which API base
 * URLs each environment picks. The create helper clears the singleton by reflection and builds
 * legacy settings with the chosen values, so each call yields a new SDK.
 */
package com.galratix.games.android.sdk.store;

import static com.galratix.games.testing.SdkTesting.startServer;
import static com.galratix.games.testing.SdkTesting.stopServer;
import static com.galratix.games.testing.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.galratix.games.android.marketing.impl.AiADSdkForProductionRelease;
import com.galratix.games.android.marketing.impl.EmptyAiADSdk;
import com.galratix.games.api.sdk.SdkWebApiEndpoint;
import com.galratix.games.api.store.StoreWebApiEndpoint;
import com.galratix.games.sdk.setting.DevelopmentMode;
import com.galratix.games.sdk.setting.DmmGamesSdkSetting;
import com.galratix.games.sdk.setting.Environment;
import com.galratix.games.sdk.setting.legacy.DmmGamesGamesSdkLegacySettings;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import aiad.AiADTracker;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DmmGamesStoreSdkTest {
  /**
   * Robolectric's application is shared by every SDK built here; the ad-SDK test changes its
   * installer package for the rest of that test.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private LocalServer server;

  @Before public void start() {
    server = startServer();
  }

  @After public void stop() {
    stopServer(server);
  }

  /**
   * Builds a new SDK for the given mode and environment. When allEventIds is false, bootEventIds
   * is set to null, and the ad-SDK test shows that this alone makes the production SDK fall back
   * to EmptyAiADSdk.
   */
  private DmmGamesStoreSdk create(DevelopmentMode mode, Environment env, boolean allEventIds) throws Exception {
    // Without clearing the singleton, createInstance keeps the earlier instance, as the first test
    // proves, so the settings built below would be ignored.
    ReflectionHelpers.setStaticField(DmmGamesStoreSdk.class, "instance", null);
    // The anonymous subclass's initializer runs after the legacy settings constructor, so it
    // overrides whatever that constructor left in these fields.
    DmmGamesSdkSetting setting = new DmmGamesGamesSdkLegacySettings(app, 1001, "1.7.0") {
      {
        developmentMode = mode;
        environment = env;
        if (!allEventIds) {
          bootEventIds = null;
        }
      }
    };
    // "NATIVE" is the SDK type: the first test finds it both in getSdkVersion and in the usage
    // log's sdk_info type.
    DmmGamesStoreSdk.createInstance(app, setting, "NATIVE");
    return DmmGamesStoreSdk.getInstance();
  }

  @Test public void createInstanceSendsTheInitLogOfTheManifestSettingsOnce() throws Exception {
    DmmGamesStoreSdk.createInstance(app, 1001);
    DmmGamesStoreSdk sdk = DmmGamesStoreSdk.getInstance();
    // A second createInstance with another app id must not replace the instance: the next lines
    // check for the same object, still holding 1001.
    DmmGamesStoreSdk.createInstance(app, 2002);
    assertSame(sdk, DmmGamesStoreSdk.getInstance());
    assertEquals(1001, sdk.getSettings().getAppId());
    // The version string is the type, a space and the version: "NATIVE" and "1.7.0" give "NATIVE
    // 1.7.0".
    assertEquals("NATIVE 1.7.0", DmmGamesStoreSdk.getSdkVersion());

    // The init log arrives from background work, so waitFor keeps running the main looper until
    // some log has event.kind "init".
    waitFor(() -> server.data.usageLogs.stream().anyMatch(log -> log.has("event")
        && log.getAsJsonObject("event").get("kind").getAsString().equals("init")));
    // This takes the first log that has an event at all, which relies on the init log being the
    // first such log.
    JsonObject info = server.data.usageLogs.stream().filter(log -> log.has("event")).findFirst().get()
        .getAsJsonObject("sdk_info");
    assertEquals("1001", info.get("app_id").getAsString());
    assertEquals("olesma-sandbox-key", info.get("consumer_key").getAsString());
    assertEquals("1.7.0", info.get("ver").getAsString());
    assertEquals("NATIVE", info.get("type").getAsString());
    // Sandbox mode and environment are reported separately: is_sandbox is true while environment
    // still reads PRODUCTION.
    assertTrue(info.get("is_sandbox").getAsBoolean());
    assertEquals("PRODUCTION", info.get("environment").getAsString());
    assertEquals("android", info.get("play_device").getAsString());
  }

  @Test public void adSdkIsEnabledOnlyInProductionWithAllEventIdListsOnTheDevice() throws Exception {
    // Sandbox mode disables the ad SDK even when all event ids are present.
    assertTrue(create(DevelopmentMode.SANDBOX, Environment.PRODUCTION, true).getAiADSdk() instanceof EmptyAiADSdk);
    // Production mode without boot event ids also gets the empty ad SDK.
    assertTrue(create(DevelopmentMode.PRODUCTION, Environment.PRODUCTION, false).getAiADSdk() instanceof EmptyAiADSdk);
    assertTrue(create(DevelopmentMode.PRODUCTION, Environment.PRODUCTION, true).getAiADSdk()
        instanceof AiADSdkForProductionRelease);
    // With this installer package set, the same production settings that gave
    // AiADSdkForProductionRelease above give EmptyAiADSdk, so the installer also decides.
    app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.galratix.games.apkcloud");
    assertTrue(create(DevelopmentMode.PRODUCTION, Environment.PRODUCTION, true).getAiADSdk() instanceof EmptyAiADSdk);
  }

  @Test public void spendEventReachesTheAdSdkOnlyOnceTheUserIsKnown() throws Exception {
    DmmGamesStoreSdk sdk = create(DevelopmentMode.PRODUCTION, Environment.PRODUCTION, true);
    // events() is a static list that is never cleared and grows across tests, so each test counts
    // from the size it finds first.
    int before = AiADTracker.events().size();
    sdk.sendSpendEvent(480);
    // A spend sent before setUserId is dropped: the tracker's count stays at before.
    assertEquals(before, AiADTracker.events().size());
    sdk.setUserId("g10001");
    sdk.sendSpendEvent(480);
    // After the user is known, the spend is recorded with event id 105, the user id and the amount
    // widened to a double, so 480 becomes 480.0.
    assertEquals(new AiADTracker.Event(105L, "g10001", 480.0), AiADTracker.events().get(before));
  }

  @Test public void firstBootSendsTheFirstBootIdsAndLaterBootsTheBootIds() throws Exception {
    DmmGamesStoreSdk sdk = create(DevelopmentMode.PRODUCTION, Environment.PRODUCTION, true);
    int before = AiADTracker.events().size();
    sdk.getAiADSdk().boot(app);
    sdk.getAiADSdk().boot(app);
    // Two boots together must record exactly 101, 102 and 103, in that order, after the count
    // taken before them.
    assertEquals(Arrays.asList(101L, 102L, 103L), AiADTracker.events().subList(before, AiADTracker.events().size())
        .stream().map(AiADTracker.Event::eventId).collect(Collectors.toList()));
  }

  /**
   * Only the host prefix of each base URL is compared, so the domain that follows is left open.
   */
  @Test public void eachEnvironmentPicksItsEndpoints() throws Exception {
    String[][] hosts = {
        {"PRODUCTION", "https://api-sdk.", "https://api-store."},
        {"STAGING", "https://stg-api-sdk.", "https://stg-api-store."},
        {"STAGING2", "https://stg2-api-sdk.", "https://stg2-api-store."},
        {"DEVELOPMENT", "https://dev-api-sdk.", "https://dev-api-store."},
    };
    for (String[] host : hosts) {
      // The mode stays SANDBOX for every row, so only the environment varies between the URLs.
      create(DevelopmentMode.SANDBOX, Environment.valueOf(host[0]), true);
      assertTrue(SdkWebApiEndpoint.getBaseUrl().startsWith(host[1]));
      assertTrue(StoreWebApiEndpoint.getBaseUrl().startsWith(host[2]));
    }
  }
}
