/*
 * Parses and checks a bridge call's JSON once, then keeps its three parts. valueFrom rejects input
 * in a fixed order: null, unparsable, not an object, no string sdkType, no object function.
 * gameEngine is kept even when missing, and the SDK type is looked up each time getSdkType is
 * called.
 */
package com.galratix.games.android.bridge.sdk;

import com.galratix.games.bridge.error.DmmGamesBridgeParameterException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The JSON a game engine passes to {@link DmmGamesAndroidSdkBridge#execute(String)}, e.g.
 * {"sdkType":"store","gameEngine":"cocos2d-x","function":{"kind":"init"}}. sdkType and function
 * are required; gameEngine is optional here and checked by the SDK's interpreter.
 */
public class DmmGamesAndroidSdkBridgeParameter {
  private static final String KEY_SDK_TYPE = "sdkType";
  private static final String KEY_GAME_ENGINE = "gameEngine";
  private static final String KEY_FUNCTION = "function";

  /**
   * Holds the sdkType text exactly as given, even when no SDK matches it.
   */
  private final String rawFeature;
  private final String gameEngine;
  private final JsonObject function;

  private DmmGamesAndroidSdkBridgeParameter(final String rawFeature, final String gameEngine, final JsonObject function) {
    this.rawFeature = rawFeature;
    this.gameEngine = gameEngine;
    this.function = function;
  }

  /**
   * @throws DmmGamesBridgeParameterException when the JSON cannot be parsed, is not an object, or
   *                                          lacks a string sdkType or an object function.
   */
  public static DmmGamesAndroidSdkBridgeParameter valueFrom(final String json) {
    // Checked before parsing so a null input gets its own message.
    if (json == null) {
      throw new DmmGamesBridgeParameterException("Parameter JSON must not be null.");
    }
    final JsonElement root;
    try {
      // Gson signals malformed text with a RuntimeException subtype; it is wrapped, and kept as
      // the cause.
      root = JsonParser.parseString(json);
    } catch (RuntimeException e) {
      throw new DmmGamesBridgeParameterException("Parameter is not valid JSON.", e);
    }
    // Arrays, primitives and JSON null parse fine but are rejected here; for example "[1]" fails
    // with this message.
    if (root == null || !root.isJsonObject()) {
      throw new DmmGamesBridgeParameterException("Parameter must be a JSON object.");
    }
    final JsonObject object = root.getAsJsonObject();
    // A non-string value counts as missing, so {"sdkType":5,...} is rejected.
    final String sdkType = getString(object, KEY_SDK_TYPE);
    if (sdkType == null) {
      throw new DmmGamesBridgeParameterException(KEY_SDK_TYPE + " must be a string.");
    }
    final JsonElement function = object.get(KEY_FUNCTION);
    if (function == null || !function.isJsonObject()) {
      throw new DmmGamesBridgeParameterException(KEY_FUNCTION + " must be a JSON object.");
    }
    // gameEngine may be null here; the interpreter decides whether that is acceptable.
    return new DmmGamesAndroidSdkBridgeParameter(sdkType, getString(object, KEY_GAME_ENGINE), function.getAsJsonObject());
  }

  /**
   * Returns text only for a JSON string; numbers, booleans, null, objects and arrays give null, so
   * "gameEngine":1 is treated as absent.
   */
  private static String getString(final JsonObject object, final String key) {
    final JsonElement element = object.get(key);
    if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
      return null;
    }
    return element.getAsString();
  }

  /**
   * @return the SDK named by sdkType, or null when no SDK has that name.
   */
  public DmmGamesAndroidSdkBridgeSdkType getSdkType() {
    // Looked up on every call and never cached; an unknown sdkType such as "ads" gives null rather
    // than an exception.
    return DmmGamesAndroidSdkBridgeSdkType.valueFrom(rawFeature);
  }

  /**
   * @return sdkType as it was given.
   */
  public String getRawFeature() {
    return rawFeature;
  }

  /**
   * @return gameEngine as it was given, or null when it is missing or not a string.
   */
  public String getGameEngine() {
    return gameEngine;
  }

  public JsonObject getFunction() {
    return function;
  }
}
