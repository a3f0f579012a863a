/*
 * Gson maps a JSON response about an available app update onto these classes. The top level holds
 * a status string, an errors object and a Body. The Body carries the app's identity, version,
 * download and package URLs, size, thumbnail and date, and its own status and list of errors. The
 * classes have getters only, and Gson fills the fields by reflection from the names in
 * @SerializedName. Every value stays a string until a caller converts it, as getAppVersionCodeInt
 * does for the version code.
 */
package com.galratix.games.api.store;

import com.google.gson.annotations.SerializedName;
import com.galratix.games.log.Log;

import java.util.List;

public class UpdateInfoModel {
    @SerializedName("body")
    private Body body;
    /**
     * At this level "errors" maps to one Error object, while Body maps its own "errors" key to a
     * List<Error>, so the two JSON shapes must differ for both to parse.
     */
    @SerializedName("errors")
    private Error error;
    @SerializedName("status")
    private String status;

    public Body getBody() {
        return this.body;
    }

    public Error getError() {
        return this.error;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Payload of the response. Any field whose key is absent from the JSON stays null, including
     * the errors list.
     */
    public static class Body {
        @SerializedName("app_id")
        private String appId;
        @SerializedName("app_title")
        private String appTitle;
        @SerializedName("app_version_code")
        private String appVersionCode;
        @SerializedName("app_version_name")
        private String appVersionName;
        @SerializedName("down_summary_url")
        private String downloadSummaryUrl;
        @SerializedName("download_url")
        private String downloadUrl;
        @SerializedName("errors")
        private List<Error> errors;
        @SerializedName("file_size")
        private String fileSize;
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("package_src")
        private String packageUrl;
        @SerializedName("status")
        private String status;
        @SerializedName("thumbnail")
        private String thumbnailUrl;
        @SerializedName("update_date")
        private String updateDate;

        public String getAppId() {
            return this.appId;
        }

        public String getAppTitle() {
            return this.appTitle;
        }

        public String getAppVersionCode() {
            return this.appVersionCode;
        }

        /**
         * Parses the string version code as a decimal int, so "42" gives 42. A null, "1.2" or any
         * other unparsable value makes parseInt throw, the stack trace goes to Log.err(), and the
         * method returns -1. Callers comparing versions must therefore treat -1 as unknown, not as
         * a real code.
         */
        public int getAppVersionCodeInt() {
            try {
                return Integer.parseInt(getAppVersionCode());
            } catch (Throwable e) {
                e.printStackTrace(Log.err());
                return -1;
            }
        }

        public String getAppVersionName() {
            return this.appVersionName;
        }

        public String getDownloadSummaryUrl() {
            return this.downloadSummaryUrl;
        }

        public String getDownloadUrl() {
            return this.downloadUrl;
        }

        public List<Error> getErrors() {
            return this.errors;
        }

        public String getFileSize() {
            return this.fileSize;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public String getPackageUrl() {
            return this.packageUrl;
        }

        public String getStatus() {
            return this.status;
        }

        public String getThumbnailUrl() {
            return this.thumbnailUrl;
        }

        public String getUpdateDate() {
            return this.updateDate;
        }
    }

    /**
     * Shared by both error shapes: the code and reason both stay strings, even when the code looks
     * numeric.
     */
    public static class Error {
        @SerializedName("code")
        private String code;
        @SerializedName("reason")
        private String reason;

        public String getCode() {
            return this.code;
        }

        public String getReason() {
            return this.reason;
        }
    }
}
