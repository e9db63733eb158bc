/*
 * Turns named ad events into one log line each. Every public method passes a fixed event name and
 * alternating keys and values to send. send pairs them into an insertion-ordered map and hands it
 * to sendCommomLog, which writes the event name and the map at info level.
 */
package com.absorb.fbabsorb;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The library's own event reporter: each call reports one event with its parameters to the log
 * under the tag FacebookAbsorb.
 */
public class FacebookAbsorb {
    public static final String TAG = "FacebookAbsorb";

    /**
     * The map is appended through its toString, so the line reads like "show_video {ad_name=x,
     * position=2}". A null map gives "show_video null".
     */
    public static void sendCommomLog(String event, HashMap<String, String> params) {
        Log.i(TAG, event + " " + params);
    }

    /**
     * Keys and values alternate. The loop needs i + 1 < length, so a trailing unpaired element is
     * dropped: ("a", "1", "b") gives {a=1}. No arguments at all give an empty map, logged as "{}".
     */
    private static void send(String event, String... keysAndValues) {
        // LinkedHashMap keeps the order the caller gave. A repeated key keeps its first place but
        // takes the last value.
        HashMap<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        sendCommomLog(event, params);
    }

    public static void showVideo(String adName, int position) {
        // The int position is sent as text, so position 3 is logged as "3".
        send("show_video", "ad_name", adName, "position", String.valueOf(position));
    }

    public static void showFull(String adName, int position) {
        send("show_full", "ad_name", adName, "position", String.valueOf(position));
    }

    public static void showBanner(String adName, int position) {
        send("show_banner", "ad_name", adName, "position", String.valueOf(position));
    }

    public static void clickVideoButton(String position) {
        send("click_video_button", "position", position);
    }

    public static void clickVideoAd(String position, String adType, String adName) {
        send("click_video_ad", "position", position, "ad_type", adType, "ad_name", adName);
    }

    public static void clickFullAd(String position, String adType, String adName) {
        send("click_full_ad", "position", position, "ad_type", adType, "ad_name", adName);
    }

    public static void requestFb(String adType) {
        send("fb_request", "ad_type", adType);
    }

    public static void fbCanPlay(String adType) {
        send("fb_can_play", "ad_type", adType);
    }

    public static void fbErrorCode(int errorCode, String adType) {
        // The error code goes through String.valueOf, so -1 is logged as "-1".
        send("fb_error_code", "error_code", String.valueOf(errorCode), "ad_type", adType);
    }

    /**
     * The config names no placement for this type.
     */
    public static void fbAdInfo(String adType) {
        send("fb_no_placement", "ad_type", adType);
    }

    public static void upLimit(int limit, String adType) {
        send("fb_up_limit", "limit", String.valueOf(limit), "ad_type", adType);
    }

    public static void notInstallFb() {
        // With no pairs this logs "fb_not_installed {}".
        send("fb_not_installed");
    }

    public static void notGp() {
        send("not_gp_install");
    }
}
