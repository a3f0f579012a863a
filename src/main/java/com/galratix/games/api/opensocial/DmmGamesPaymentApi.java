/*
 * Gives the payment answer its typed model; Gson fills transactionUrl from the "transaction_url"
 * key.
 */
package com.galratix.games.api.opensocial;

import com.google.gson.annotations.SerializedName;

/**
 * Holder for the payment API types. Only the answer's model is used here: the game passes it to
 * the store SDK, which opens its transaction URL in the payment view.
 */
public class DmmGamesPaymentApi {
    private DmmGamesPaymentApi() {
    }

    public static class Response extends DmmGamesOpenSocialApi.Response<Response.Model> {
        /**
         * Passes Model.class so the base class parses a 2xx body into it.
         */
        public Response() {
            super(Model.class);
        }

        public static class Model {
            @SerializedName("transaction_url")
            private String transactionUrl;

            /**
             * Null when the answer has no transaction_url key.
             */
            public String getTransactionUrl() {
                return transactionUrl;
            }
        }
    }
}
