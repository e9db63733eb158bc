// Stand-in for the Vungle SDK (not the real one): error carrying a numeric code.
package com.vungle.warren.error;

/** A Vungle failure identified by a code. */
public class VungleException extends Exception {
    public static final int NO_SERVE = 1;
    public static final int INVALID_APP_ID = 2;
    public static final int VUNGLE_NOT_INTIALIZED = 9;
    public static final int AD_UNABLE_TO_PLAY = 10;

    private final int code;

    public VungleException(int code) {
        super("Vungle error code " + code);
        this.code = code;
    }

    /** The error code, one of the constants above. */
    public int getExceptionCode() {
        return code;
    }
}
