/*
 * Unchecked, so callers of build() are not forced to catch it; Request.validate() throws it when
 * no consumer is set.
 */
package com.galratix.games.api.opensocial.error;

/**
 * Thrown when an OpenSocial request is built with a missing or invalid parameter.
 */
public class OpenSocialApiIllegalParameterException extends RuntimeException {
    public OpenSocialApiIllegalParameterException(String message) {
        super(message);
    }
}
