package com.galratix.games.android.bridge.sdk;

import com.galratix.games.android.bridge.sdk.error.DmmGamesAndroidSdkNotSupportException;
import com.galratix.games.bridge.basement.DmmGamesBridgeResultJson;
import com.galratix.games.bridge.error.DmmGamesBridgeException;
import com.galratix.games.bridge.error.DmmGamesBridgeFatalException;
import com.google.gson.Gson;

/**
 * DMM GAMESアプリ開発用Android SDK のブリッジAPIを呼び出すクラス.
 * <br>
 * <pre>
 * <code>DmmGamesAndroidSdkBridge</code >はサービス内での各SDKのブリッジAPIの呼び出しを担います.
 * 後述のSDKごとのブリッジAPIクラスの呼び出し方にしたがってAPIの実行を依頼してください.
 * 必要なSDKごとのアプリ内初期化処理は完了しているものとします.
 * </pre>
 *
 * 認証SDKのブリッジAPIへの呼び出し方は以下です
 * <pre>
 * <code>
 * // 認証APIのパラメータを渡して呼び出します.検証用サンドボックスアプリIDの接続先の例
 * DmmGamesAndroidSdkBridge.execute("{\"sdkType\" : \"auth\",\"function\" : {\"clientId\": \"YOUR_CLIENT_ID\"\}\}");
 * </code>
 * </pre>
 * <br>
 *
 * 課金SDKのブリッジAPIへの呼び出し方は以下です
 * <pre>
 * <code>
 * // Google Play の場合の例
 * execute("{\"sdkType\" : \"store\", \"gameEngine\" : \"cocos2d-x\", \"function\" : {\"kind\": \"init\", \"store\": \"google_play\"}}");
 * 
 * // Android App Store  の場合の例
 * execute("{\"sdkType\" : \"store\", \"gameEngine\" : \"cocos2d-x\", \"function\" : {\"kind\": \"init\", \"store\": \"android_app_store\"}}");
 * </code>
 * </pre>
 */
public class DmmGamesAndroidSdkBridge {

  // gson
  private static final Gson GSON = new Gson();

  /**
   * SDKへの呼び出し処理を行うエントリポイント.
   * 各SDKの説明に従ってJSONパラメータを渡してください.
   *
   * @param json ブリッジAPIへの外からの呼び出しを jsonとする
   * @return ブリッジAPIからの即時レスポンスを json文字列として返す.
   */
  public static String execute(final String json) {
    // Version reported in error results when no SDK interpreter was resolved, e.g. when the JSON
    // fails to parse or names an unknown sdkType.
    String defaultSdkVersion = "2.3.1";

    // Stays null until an sdkType resolves, so the catch blocks can tell whether an interpreter's
    // own SDK version is available.
    DmmGamesAndroidSdkBridgeCommandInterpreter interpreter = null;
    try {
      // パラメータチェック
      DmmGamesAndroidSdkBridgeParameter parameter = DmmGamesAndroidSdkBridgeParameter
          .valueFrom(json);
      // SdkTypeが一致するInterperterのcallを呼び出す.
      DmmGamesAndroidSdkBridgeSdkType sdkType = parameter.getSdkType();
      // An unrecognised sdkType comes back as null; the raw value is echoed in the error message.
      if (sdkType == null) {
        throw new DmmGamesAndroidSdkNotSupportException("sdkType : " + parameter.getRawFeature() + " is not supported.");
      }
      interpreter = sdkType.getInterpreter();
      return interpreter.execute(parameter.getGameEngine(), parameter.getFunction());
    } catch (DmmGamesBridgeException e) {
      // Bridge exceptions are reported as they are, and any other Throwable is wrapped as fatal.
      // Failures come back as a JSON result instead of propagating.
      return GSON.toJson(new DmmGamesBridgeResultJson(
          interpreter != null ? interpreter.getSdkVersion() : defaultSdkVersion, e));
    } catch (Throwable e) {
      // 実行時エラー
      return GSON.toJson(new DmmGamesBridgeResultJson(
          interpreter != null ? interpreter.getSdkVersion() : defaultSdkVersion, new DmmGamesBridgeFatalException(e)));
    }
  }
}
