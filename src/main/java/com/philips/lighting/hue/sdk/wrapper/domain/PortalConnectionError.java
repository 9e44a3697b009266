/*
 * Reports a failure of the bridge's remote services as one of two Error kinds plus a message, both
 * fixed at construction.
 */
package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * A failure of the bridge's remote (portal) services.
 */
public class PortalConnectionError extends HueError {
    private final Error error;
    private final String message;

    public PortalConnectionError(Error error, String message) {
        this.error = error;
        this.message = message;
    }

    public Error getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Kinds of portal failure; getValue gives each a numeric code, 1 or 2, and there is no lookup
     * back from the number.
     */
    public enum Error {
        NOT_CONNECTED(1),
        NOT_AUTHORIZED(2);

        private final int value;

        Error(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
