/*
 * Builds GET requests for people lookups and parses their replies. A Builder collects a guid, a
 * selector, an ordered set of field names, an optional count, an optional start index and a
 * Filter. buildInternal turns the Builder into a Request, which copies that state and checks in
 * validate that guid and selector are set. The Request then produces a path of the form
 * /people/{guid}/{selector} and a query string. Response is read into Model, whose entry value may
 * be one object or an array and becomes Item objects only on the first getItems call.
 */
package com.galratix.games.api.opensocial;

import com.galratix.games.api.opensocial.error.OpenSocialApiIllegalParameterException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;
import com.galratix.games.http.Method;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Only holds nested types; the private constructor blocks instances of the outer class.
 */
public class DmmGamesPeopleApi {
    private DmmGamesPeopleApi() {
    }

    public static class Response extends DmmGamesOpenSocialApi.Response<Response.Model> {
        public Response() {
            super(Model.class);
        }

        public static class Model {
            @SerializedName("items")
            private List<Item> items;
            @SerializedName("itemsPerPage")
            private Integer itemsPerPage;
            /**
             * Kept as a raw JsonElement because entry can be a single object or an array; getItems
             * converts either form.
             */
            @SerializedName("entry")
            private JsonElement rawEntries;
            @SerializedName("startIndex")
            private Integer startIndex;
            @SerializedName("totalResults")
            private Integer totalResults;

            public Integer getItemsPerPage() {
                return itemsPerPage;
            }

            /**
             * Synchronized so the lazy conversion from rawEntries to items runs once even with
             * concurrent callers, and later calls return the cached list. Returns null only when
             * neither items nor entry was present.
             */
            public synchronized List<Item> getItems() {
                if (items != null) {
                    return items;
                }
                if (rawEntries == null) {
                    return null;
                }

                JsonArray rawEntries;

                // A single object, e.g. entry {"id":"1"}, is wrapped in a one-element array so it
                // yields a list of one Item.
                if (this.rawEntries.isJsonObject()) {
                    rawEntries = new JsonArray();
                    rawEntries.add(this.rawEntries);
                } else if (this.rawEntries.isJsonArray()) {
                    rawEntries = this.rawEntries.getAsJsonArray();
                } else {
                    // An element that is neither object nor array gives an empty list, cached in
                    // items so this branch is not taken again.
                    items = new ArrayList<>();
                    return items;
                }

                Gson gson = new Gson();

                items = new ArrayList<>();
                for (JsonElement rawEntry : rawEntries) {
                    Item item = gson.fromJson(rawEntry, Item.class);
                    items.add(item);
                }
                // Dropped after conversion; from now on items answers every call.
                this.rawEntries = null;

                return items;
            }

            public Integer getStartIndex() {
                return startIndex;
            }

            public Integer getTotalResults() {
                return totalResults;
            }

            public static class Item {
                @SerializedName("displayName")
                private String displayName;
                @SerializedName("nickname")
                private String nickname;
                @SerializedName("client_user_id")
                private String clientUserId;
                @SerializedName("channel_user_id")
                private String channelUserId;
                @SerializedName("hasApp")
                private Boolean hasApp;
                @SerializedName("gender")
                private String gender;
                /**
                 * Stored as a raw primitive because age may arrive as a number or as some other
                 * value; getAge maps non-numbers to null.
                 */
                @SerializedName("age")
                private JsonPrimitive age;
                @SerializedName("thumbnailUrl")
                private String thumbnailUrl;
                @SerializedName("thumbnailUrlSmall")
                private String thumbnailUrlSmall;
                @SerializedName("thumbnailUrlLarge")
                private String thumbnailUrlLarge;
                @SerializedName("thumbnailUrlHuge")
                private String thumbnailUrlHuge;
                @SerializedName("addresses")
                private Address addresses;
                @SerializedName("id")
                private String id;
                @SerializedName("grade")
                private String grade;
                @SerializedName("aboutMe")
                private String aboutMe;
                @SerializedName("birthday")
                private String birthday;
                @SerializedName("bloodType")
                private String bloodType;
                @SerializedName("userType")
                private String userType;
                @SerializedName("profileUrl")
                private String profileUrl;

                public String getAboutMe() {
                    return aboutMe;
                }

                public Address getAddresses() {
                    return addresses;
                }

                /**
                 * @return int or null
                 */
                public Integer getAge() {
                    if (age == null) {
                        return null;
                    }
                    // A JSON string such as "20" is not a number here, so it also yields null
                    // rather than being parsed.
                    if (!age.isNumber()) {
                        return null;
                    }
                    return age.getAsInt();
                }

                public String getBirthday() {
                    return birthday;
                }

                public String getBloodType() {
                    return bloodType;
                }

                public String getChannelUserId() {
                    return channelUserId;
                }

                public String getClientUserId() {
                    return clientUserId;
                }

                public String getDisplayName() {
                    return displayName;
                }

                public String getGender() {
                    return gender;
                }

                public String getGrade() {
                    return grade;
                }

                public Boolean hasApp() {
                    return hasApp;
                }

                public String getId() {
                    return id;
                }

                public String getNickname() {
                    return nickname;
                }

                public String getProfileUrl() {
                    return profileUrl;
                }

                public String getThumbnailUrl() {
                    return thumbnailUrl;
                }

                public String getThumbnailUrlHuge() {
                    return thumbnailUrlHuge;
                }

                public String getThumbnailUrlLarge() {
                    return thumbnailUrlLarge;
                }

                public String getThumbnailUrlSmall() {
                    return thumbnailUrlSmall;
                }

                public String getUserType() {
                    return userType;
                }
            }

            public static class Address {
                @SerializedName("formatted")
                private String formatted;

                public String getFormatted() {
                    return formatted;
                }
            }
        }
    }

    /**
     * Unset count and startIndex stay at -1, and the filter defaults to NO_FILTER; each of these
     * leaves its query part out.
     */
    public static class Builder extends DmmGamesOpenSocialApi.Builder<Request, Builder> {
        /**
         * Insertion-ordered set: fields are sent in the order added, and a repeated name is sent
         * once.
         */
        private Set<String> fields = new LinkedHashSet<>();
        /**
         * -1 means unset; setCount stores only values above zero, so -1 stays the only
         * non-positive value this can hold.
         */
        private int count = -1;
        private int startIndex = -1;
        private Filter filter = Filter.NO_FILTER;

        public Builder addField(String field) {
            fields.add(field);
            return this;
        }

        public Builder addFields(Collection<String> fields) {
            this.fields.addAll(fields);
            return this;
        }

        public Builder addFields(String... fields) {
            for (String f : fields) {
                addField(f);
            }
            return this;
        }

        @Override
        protected Request buildInternal() {
            // Request copies count, startIndex, the immutable filter and its own set of fields, so
            // later changes to this builder do not alter the built request.
            return new Request(this);
        }

        @Override
        public String getGuid() {
            return super.getGuid();
        }

        @Override
        public DmmGamesOpenSocialSelector getSelector() {
            return super.getSelector();
        }

        /**
         * @param count ignored if count is not greater than zero.
         */
        public Builder setCount(int count) {
            // Zero or negative values are dropped and the previous count is kept, e.g. setCount(0)
            // after setCount(20) leaves 20.
            if (count > 0) {
                this.count = count;
            }
            return this;
        }

        /**
         * @param filter if filter is null, the current filter is kept.
         */
        public Builder setFilter(Filter filter) {
            if (filter != null) {
                this.filter = filter;
            }
            return this;
        }

        @Override
        public Builder setGuid(String guid) {
            return super.setGuid(guid);
        }

        @Override
        public Builder setSelector(DmmGamesOpenSocialSelector selector) {
            return super.setSelector(selector);
        }

        /**
         * @param startIndex ignored if startIndex is not greater than zero.
         */
        public Builder setStartIndex(int startIndex) {
            // Same rule as setCount: setStartIndex(-5) keeps the earlier value or the -1 default.
            if (startIndex > 0) {
                this.startIndex = startIndex;
            }
            return this;
        }
    }

    /**
     * Immutable field/op/value triple; it adds to the query only when all three are non-null.
     */
    public static class Filter {
        /**
         * All three parts are null, so validate fails, getFilterString returns null and no filter
         * parameters are sent.
         */
        public static final Filter NO_FILTER = new Filter(null, null, null);
        private final String field;
        private final String op;
        private final String value;

        public Filter(String field, String op, String value) {
            this.field = field;
            this.op = op;
            this.value = value;
        }

        private String getFilterString() {
            if (!validate()) {
                return null;
            }
            // E.g. Filter("hasApp","equals","true") gives
            // filterBy=hasApp&filterOp=equals&filterValue=true; the parts are joined exactly as
            // given.
            return QueryKey.FILTER_BY.value + "=" + this.field + "&"
                    + QueryKey.FILTER_OP.value + "=" + this.op + "&"
                    + QueryKey.FILTER_VALUE.value + "=" + this.value;
        }

        private boolean validate() {
            return (field != null)
                    && (op != null)
                    && (value != null);
        }
    }

    public static class Request extends DmmGamesOpenSocialApi.Request<Response> {
        /**
         * This request's own copy of the builder's fields, filled in the constructor.
         */
        private final Set<String> fields = new LinkedHashSet<>();
        private final int count;
        private final int startIndex;
        private final Filter filter;

        private Request(Builder builder) {
            super(Response.class, builder);
            count = builder.count;
            startIndex = builder.startIndex;
            filter = builder.filter;
            fields.addAll(builder.fields);
        }

        private String getCountQuery() {
            // count is sent only for the FRIENDS and ALL selectors; for any other selector it is
            // left out even when set.
            if (!isAllowedCountParameter()) {
                return null;
            }
            if (count > 0) {
                return QueryKey.COUNT.value + "=" + count;
            }
            return null;
        }

        private String getFieldQuery() {
            StringBuilder sb = new StringBuilder();

            for (String field : fields) {
                sb.append(field);
                sb.append(',');
            }

            // E.g. fields id and nickname build "id,nickname,"; trimming the last comma gives
            // fields=id,nickname. An empty set sends no fields parameter.
            if (sb.length() > 0) {
                // remove last ','
                sb.setLength(sb.length() - 1);
            } else {
                return null;
            }

            // add "fields=" to head
            sb.insert(0, QueryKey.FIELDS.value + "=");

            return sb.toString();
        }

        private String getOffsetQuery() {
            // Uses the same selector rule as getCountQuery, so startIndex is also dropped outside
            // FRIENDS and ALL.
            if (!isAllowedCountParameter()) {
                return null;
            }
            if (startIndex > 0) {
                return QueryKey.START_INDEX.value + "=" + startIndex;
            }
            return null;
        }

        private boolean isAllowedCountParameter() {
            DmmGamesOpenSocialSelector selector = getSelector();
            return (selector == DmmGamesOpenSocialSelector.FRIENDS) || (selector == DmmGamesOpenSocialSelector.ALL);
        }

        @Override
        protected Method getHttpMethod() {
            return Method.GET;
        }

        @Override
        protected String getQuery() {
            // Each part is null when absent, and the present ones are joined with '&' in the order
            // filter, fields, count, startIndex. E.g. field id, count 10 and selector FRIENDS give
            // fields=id&count=10.
            final String filterQuery = filter.getFilterString();
            final String fieldQuery = getFieldQuery();
            final String countQuery = getCountQuery();
            final String offsetQuery = getOffsetQuery();

            StringBuilder sb = new StringBuilder();
            if (filterQuery != null) {
                sb.append(filterQuery);
                sb.append('&');
            }
            if (fieldQuery != null) {
                sb.append(fieldQuery);
                sb.append('&');
            }
            if (countQuery != null) {
                sb.append(countQuery);
                sb.append('&');
            }
            if (offsetQuery != null) {
                sb.append(offsetQuery);
                sb.append('&');
            }

            // With no parts at all the result is null rather than an empty string.
            if (sb.length() > 0) {
                // remove last '&'
                sb.setLength(sb.length() - 1);
                return sb.toString();
            }
            return null;
        }

        @Override
        protected String getUrlPath() {
            // Calls getStringValue on the selector, so a null selector would fail here; validate
            // reports that case as a parameter error.
            return "/people/" + getGuid() + "/" + getSelector().getStringValue();
        }

        @Override
        protected void validate() {
            // The parent's checks come first, then guid and then selector, each failing with
            // OpenSocialApiIllegalParameterException.
            super.validate();
            if (getGuid() == null) {
                throw new OpenSocialApiIllegalParameterException("Guid must be set.");
            }
            if (getSelector() == null) {
                throw new OpenSocialApiIllegalParameterException("Selector must be set.");
            }
        }
    }

    /**
     * Query parameter names shared by Filter and Request.
     */
    private enum QueryKey {
        FIELDS("fields"),
        COUNT("count"),
        START_INDEX("startIndex"),
        FILTER_BY("filterBy"),
        FILTER_OP("filterOp"),
        FILTER_VALUE("filterValue");

        private final String value;

        QueryKey(String value) {
            this.value = value;
        }
    }
}
