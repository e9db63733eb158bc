// Stand-in for the Facebook Audience Network SDK (not the real one): error code and message.
package com.facebook.ads;

/** Why an ad failed. */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No Fill");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
