package com.ad.sdk.core.module.overlay;

import com.bradaNo.UnityApiAbuse;

public class AdAvailability {
    private static AdAvailability instance = new AdAvailability();

    public static AdAvailability getInstance() {
        return instance;
    }

    /**
     * Whether the five-star review may be asked for instead of an interstitial: once the game has
     * run UnityApiAbuse.evaluate_Delays seconds, and never while that is 0.
     */
    public boolean isAvailable() {
        return UnityApiAbuse.evaluate_Delays > 0
                && System.currentTimeMillis() - UnityApiAbuse.game_startTimeStamp >= UnityApiAbuse.evaluate_Delays * 1000;
    }
}
