/*
 * The builder gathers the app id, size, adjust_vga and a deduplicated pid set on top of the common
 * parameters. The request freezes them and turns them into the path "/thumbnail/@me/@self" and a
 * query. The answer's "entry" array becomes a list of id and thumbnail URL pairs.
 */
package com.galratix.games.api.opensocial;

import com.galratix.games.http.Method;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Holder for the thumbnail API types: the thumbnail URLs of the given people (pids) for one size.
 */
public class DmmGamesThumbnailApi {
    private DmmGamesThumbnailApi() {
    }

    public static class Response extends DmmGamesOpenSocialApi.Response<Response.Model> {
        public Response() {
            super(Model.class);
        }

        public static class Model {
            @SerializedName("entry")
            private List<Entry> entries;

            /**
             * Null when the answer has no "entry" key.
             */
            public List<Entry> getEntries() {
                return entries;
            }

            public static class Entry {
                @SerializedName("id")
                private String id;
                @SerializedName("thumbnailUrl")
                private String thumbnailUrl;

                public String getId() {
                    return id;
                }

                public String getThumbnailUrl() {
                    return thumbnailUrl;
                }
            }
        }
    }

    /**
     * The request is always for the viewer ("@me", SELF); unset values send no query key.
     */
    public static class Builder extends DmmGamesOpenSocialApi.Builder<Request, Builder> {
        private static final String GUID_VIEWER = "@me";
        /**
         * Duplicates are dropped and the order kept, so addPids(["1", "2", "1"]) gives "pid=1,2".
         */
        private final Set<String> pids = new LinkedHashSet<>();
        /**
         * Each stays null until set, and a null value sends no key.
         */
        private String appId;
        private String size;
        private String adjustVga;

        public Builder() {
            // Code in other packages cannot call the protected setGuid or setSelector, so for it
            // the path stays "/thumbnail/@me/@self".
            setGuid(GUID_VIEWER);
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * @param size the thumbnail size, such as "small", "normal", "large" or "huge".
         */
        public Builder setSize(String size) {
            this.size = size;
            return this;
        }

        public Builder setAdjustVga(String adjustVga) {
            this.adjustVga = adjustVga;
            return this;
        }

        /**
         * Adds to earlier calls; a pid already present keeps its first position.
         */
        public Builder addPids(Collection<String> pids) {
            this.pids.addAll(pids);
            return this;
        }

        @Override
        protected Request buildInternal() {
            return new Request(this);
        }
    }

    public static class Request extends DmmGamesOpenSocialApi.Request<Response> {
        private final List<String> pids;
        private final String appId;
        private final String size;
        private final String adjustVga;

        private Request(Builder builder) {
            super(Response.class, builder);
            // Copied, so pids added to the builder after build() do not reach this request.
            pids = new ArrayList<>(builder.pids);
            appId = builder.appId;
            size = builder.size;
            adjustVga = builder.adjustVga;
        }

        @Override
        protected Method getHttpMethod() {
            // GET, so the parameters travel in the query and become part of the signed base
            // string.
            return Method.GET;
        }

        /**
         * Parts in the order app_id, size, adjust_vga, pid; values appended as given. For example
         * "app_id=123&size=large&pid=1,2".
         */
        @Override
        protected String getQuery() {
            StringBuilder sb = new StringBuilder();
            appendQuery(sb, "app_id", appId);
            appendQuery(sb, "size", size);
            appendQuery(sb, "adjust_vga", adjustVga);
            // An empty pid set omits the key. With no values at all the query is null, giving a
            // URL with no '?'.
            appendQuery(sb, "pid", pids.isEmpty() ? null : String.join(",", pids));
            return sb.length() > 0 ? sb.toString() : null;
        }

        @Override
        protected String getUrlPath() {
            // The segments are appended without encoding.
            return "/thumbnail/" + getGuid() + "/" + getSelector().getStringValue();
        }

        private static void appendQuery(StringBuilder sb, String key, String value) {
            // Only null skips a key; an empty string still adds it, so setSize("") yields "size=".
            if (value == null) {
                return;
            }
            // '&' goes only between parts, so app_id then size gives "app_id=123&size=large",
            // never with a leading '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
    }
}
