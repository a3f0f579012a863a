/*
 * A usage-log record that is built in code and turned into JSON by Gson, the reverse direction of
 * the response models. The caller creates the outer object and its nested SdkInfo, Event and Error
 * parts, fills each through setters, and attaches them with setSdkInfo, setEvent and setError.
 * There are no getters, so Gson's reflection over the annotated fields is the only reader. A part
 * that is never set stays null, and with Gson's default settings its key is left out of the
 * output.
 */
package com.galratix.games.api.store;

import com.google.gson.annotations.SerializedName;

public class UsageLogRequestModel {
    @SerializedName("error")
    private Error error;
    @SerializedName("event")
    private Event event;
    @SerializedName("sdk_info")
    private SdkInfo sdkInfo;

    public void setError(Error error) {
        this.error = error;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setSdkInfo(SdkInfo sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    /**
     * Describes the calling SDK and its runtime context. Any string that is never set stays null
     * and, under Gson's defaults, drops out of the JSON.
     */
    public static class SdkInfo {
        @SerializedName("app_id")
        private String appId;
        @SerializedName("auth_type")
        private String authType;
        @SerializedName("consumer_key")
        private String consumerKey;
        @SerializedName("environment")
        private String environment;
        /**
         * Unlike the snake_case keys around it, this key is written in camelCase, exactly as
         * given.
         */
        @SerializedName("gameEngineVersion")
        private String gameEngineVersion;
        /**
         * A primitive, so it is always written: it defaults to false when setSandbox is never
         * called.
         */
        @SerializedName("is_sandbox")
        private boolean isSandbox;
        @SerializedName("play_device")
        private String playDevice;
        @SerializedName("receipt_sdk_type")
        private String receiptSdkType;
        @SerializedName("receipt_sdk_ver")
        private String receiptSdkVersion;
        @SerializedName("type")
        private String type;
        /**
         * A boxed Boolean, unlike isSandbox, so this one can stay null and be left out instead of
         * being sent as false.
         */
        @SerializedName("use_standalone_auth")
        private Boolean useStandaloneAuth;
        /**
         * The field and setter say userId, but the JSON key is "user_uuid".
         */
        @SerializedName("user_uuid")
        private String userId;
        @SerializedName("ver")
        private String version;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public void setConsumerKey(String consumerKey) {
            this.consumerKey = consumerKey;
        }

        public void setEnvironment(String environment) {
            this.environment = environment;
        }

        public void setGameEngineVersion(String gameEngineVersion) {
            this.gameEngineVersion = gameEngineVersion;
        }

        public void setPlayDevice(String playDevice) {
            this.playDevice = playDevice;
        }

        public void setReceiptSdkType(String receiptSdkType) {
            this.receiptSdkType = receiptSdkType;
        }

        public void setReceiptSdkVersion(String receiptSdkVersion) {
            this.receiptSdkVersion = receiptSdkVersion;
        }

        /**
         * Sets the "is_sandbox" key. The setter's name drops the "is" prefix that the field keeps.
         */
        public void setSandbox(boolean sandbox) {
            this.isSandbox = sandbox;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUseStandaloneAuth(Boolean useStandaloneAuth) {
            this.useStandaloneAuth = useStandaloneAuth;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Error details attached to a log entry. Even the HTTP status and error number are strings, so
     * callers convert any numbers before setting them.
     */
    public static class Error {
        @SerializedName("error_number")
        private String errorNumber;
        @SerializedName("http_status")
        private String httpStatus;
        @SerializedName("kind")
        private String kind;
        /**
         * Holds JSON text as a plain string, so Gson writes it escaped inside quotes rather than
         * as a nested object.
         */
        @SerializedName("raw_json")
        private String rawJson;

        public void setErrorNumber(String errorNumber) {
            this.errorNumber = errorNumber;
        }

        public void setHttpStatus(String httpStatus) {
            this.httpStatus = httpStatus;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setRawJson(String rawJson) {
            this.rawJson = rawJson;
        }
    }

    /**
     * Names the logged event by kind and name. Both are free strings with no check on their
     * values.
     */
    public static class Event {
        @SerializedName("kind")
        private String kind;
        @SerializedName("name")
        private String name;

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
