/*
 * Runs the OpenSocial bridge command interpreters directly, as the game bridge calls them, after a
 * full SDK start. The SDK is created for app 1001, the main activity's login request is answered
 * with a real sandbox login of user 10001, and setup waits until the SDK is initialised. The run
 * helper parses the params text, passes the consumer, sandbox flag, sandbox token and executor,
 * and parses the text that comes back. A result holds a result flag and either a model with
 * httpStatus or an error with a type and message.
 */
package com.galratix.games.bridge.opensocial.executor;

import static com.galratix.games.testing.SdkTesting.nextStartedForResult;
import static com.galratix.games.testing.SdkTesting.sandboxLogin;
import static com.galratix.games.testing.SdkTesting.startServer;
import static com.galratix.games.testing.SdkTesting.stopServer;
import static com.galratix.games.testing.SdkTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galratix.games.android.sdk.store.DmmGamesStoreSdk;
import com.galratix.games.android.sdk.store.DmmGamesStoreSdkMainActivity;
import com.galratix.games.api.opensocial.oauth.DmmOpenSocialApiOAuthConsumer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;
import server.ServerData;

/**
 * The OpenSocial commands called as a game calls them, after the SDK is initialised for user 10001
 * (friends 10003..10006), against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenSocialCommandsTest {
	private LocalServer server;
	private DmmGamesStoreSdk sdk;

	@Before
	public void initialise() throws Exception {
		server = startServer();
		// startServer has just cleared the singleton, so this builds a new SDK that talks to the
		// new server.
		DmmGamesStoreSdk.createInstance(RuntimeEnvironment.getApplication(), 1001);
		sdk = DmmGamesStoreSdk.getInstance();
		DmmGamesStoreSdkMainActivity main = Robolectric.buildActivity(DmmGamesStoreSdkMainActivity.class).setup().get();
		// The main activity starts the login screen for a result. A sandbox login done on a
		// separate login activity supplies the result intent, which is fed back as RESULT_OK so
		// that initialisation can go on.
		shadowOf(main).receiveResult(nextStartedForResult(main), Activity.RESULT_OK, sandboxLogin(10001, "pass10001"));
		// Initialisation goes on in background work and main-looper posts, so waitFor runs the
		// looper until isInitialized is true.
		waitFor(sdk::isInitialized);
	}

	@After
	public void stop() {
		stopServer(server);
	}

	private JsonObject people(String params) {
		return run(new DmmGamesPeopleApiBridgeCommandInterpreter(), sdk.getConsumer(), params);
	}

	private JsonObject run(DmmGamesOpenSocialApiBridgeCommandInterpreter command, DmmOpenSocialApiOAuthConsumer consumer, String params) {
		// Null params are passed on as a null JsonObject, so the interpreter's own check for
		// missing params is what gets tested.
		JsonObject json = params == null ? null : JsonParser.parseString(params).getAsJsonObject();
		// The interpreter always answers with JSON text, errors included, so every test reads its
		// result the same way.
		String result = command.execute(consumer, sdk.isSandbox(), sdk.getSandboxToken(), json, sdk.getExecutor());
		return JsonParser.parseString(result).getAsJsonObject();
	}

	@Test
	public void selfReturnsTheViewer() {
		JsonObject result = people("{\"guid\":\"@me\",\"selector\":\"@self\"}");
		assertTrue(result.get("result").getAsBoolean());
		assertEquals(200, result.get("httpStatus").getAsInt());
		JsonArray items = result.getAsJsonObject("model").getAsJsonArray("items");
		assertEquals(1, items.size());
		assertEquals("10001", items.get(0).getAsJsonObject().get("id").getAsString());
		assertEquals("player10001", items.get(0).getAsJsonObject().get("nickname").getAsString());
	}

	@Test
	public void friendsPageHasOnlyTheAskedFields() {
		// Friends 10003 to 10006 give a total of 4. Count 2 with startIndex 2 returns 10004 and
		// 10005, so startIndex counts from 1 here, where 1 would mean 10003.
		JsonObject result = people("{\"guid\":\"@me\",\"selector\":\"@friends\",\"count\":2,\"startIndex\":2,\"fields\":[\"id\",\"nickname\"]}");
		assertTrue(result.get("result").getAsBoolean());
		JsonObject model = result.getAsJsonObject("model");
		assertEquals(4, model.get("totalResults").getAsInt());
		assertEquals(2, model.get("startIndex").getAsInt());
		JsonArray items = model.getAsJsonArray("items");
		assertEquals(2, items.size());
		JsonObject first = items.get(0).getAsJsonObject();
		assertEquals("10004", first.get("id").getAsString());
		assertEquals("player10004", first.get("nickname").getAsString());
		// Only id and nickname were asked for, so displayName must be absent.
		assertFalse(first.has("displayName"));
		assertEquals("10005", items.get(1).getAsJsonObject().get("id").getAsString());
	}

	@Test
	public void missingGuidIsAParameterError() {
		JsonObject result = people("{\"selector\":\"@self\"}");
		assertFalse(result.get("result").getAsBoolean());
		// The parameter error comes before any request, so the result carries no httpStatus.
		assertFalse(result.has("httpStatus"));
		JsonObject error = result.getAsJsonObject("error");
		assertEquals("DmmGamesBridgeParameterException", error.get("type").getAsString());
		assertEquals("Guid must be set.", error.get("message").getAsString());
	}

	@Test
	public void nullParamsAreAParameterError() {
		JsonObject error = people(null).getAsJsonObject("error");
		assertEquals("DmmGamesBridgeParameterException", error.get("type").getAsString());
		assertEquals("\"params\" parameter must be set.", error.get("message").getAsString());
	}

	@Test
	public void badSignatureGivesTheServerStatus() {
		ServerData.User user = server.data.user(10001);
		// The key is right but the secret is wrong, while user 10001's real token and token secret
		// are kept, so only the consumer secret spoils the signature and the server answers 401.
		DmmOpenSocialApiOAuthConsumer wrong = new DmmOpenSocialApiOAuthConsumer(ServerData.CONSUMER_KEY, "wrong");
		wrong.setTokenWithSecret(null, user.getOauthToken(), user.getOauthTokenSecret());
		JsonObject result = run(new DmmGamesPeopleApiBridgeCommandInterpreter(), wrong, "{\"guid\":\"@me\",\"selector\":\"@self\"}");
		assertFalse(result.get("result").getAsBoolean());
		assertEquals(401, result.get("httpStatus").getAsInt());
		JsonObject error = result.getAsJsonObject("error");
		// Server errors keep the HTTP status and carry the response body text, which parameter
		// errors lack.
		assertEquals("OpenSocialApiResponseException", error.get("type").getAsString());
		assertTrue(error.get("body").getAsString().contains("Invalid OAuth signature"));
	}

	@Test
	public void thumbnailReturnsThePidsUrlsForTheSize() {
		// One entry comes back per pid, in the order the pids were given, with a URL built from
		// the pid and the size.
		JsonObject result = run(new DmmGamesThumbnailApiBridgeCommandInterpreter(), sdk.getConsumer(),
				"{\"size\":\"large\",\"pids\":[\"10003\",\"10005\"]}");
		assertTrue(result.get("result").getAsBoolean());
		JsonArray entries = result.getAsJsonObject("model").getAsJsonArray("entry");
		assertEquals(2, entries.size());
		assertEquals("10003", entries.get(0).getAsJsonObject().get("id").getAsString());
		assertEquals("https://sbx-osapi.vendor.example/thumbnail/10003_large.png",
				entries.get(0).getAsJsonObject().get("thumbnailUrl").getAsString());
		assertEquals("https://sbx-osapi.vendor.example/thumbnail/10005_large.png",
				entries.get(1).getAsJsonObject().get("thumbnailUrl").getAsString());
	}
}
