/*
 * Writes messages to android.util.Log under the AdHost tag at info, debug, warning or error level.
 * logInfo, logDebug and logWarn only forward to info, debug and warn, and logException forwards to
 * logError. init only records whether the app is debuggable, and none of the logging methods here
 * read that flag.
 */
package com.ad;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * The library's log: every message goes to android.util.Log under one tag.
 */
public class AdHost {
    public static final String TAG = "AdHost";

    /**
     * True when the host app is a debuggable build; set by init.
     */
    public static boolean debugMode = false;

    public static void init(Activity activity) {
        // The mask is nonzero only when the app's manifest marks it debuggable.
        debugMode = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void logInfo(String msg) {
        info(msg);
    }

    public static void logDebug(String msg) {
        debug(msg);
    }

    public static void logWarn(String msg) {
        warn(msg);
    }

    public static void logError(String msg) {
        Log.e(TAG, msg);
    }

    public static void logError(Throwable e) {
        // The throwable's toString becomes the message, and passing e as well prints its stack
        // trace. A null e is logged as "null".
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void logException(Throwable e) {
        logError(e);
    }
}
