package com.ad.sdk.core.module.overlay;

import com.bradaNo.UnityApiAbuse;

public class AdAvailability {
    private static AdAvailability instance = new AdAvailability();

    public static AdAvailability getInstance() {
        return instance;
    }

    /**
     * Whether interstitials may show yet: once the game has run UnityApiAbuse.evaluate_Delays
     * seconds, and at once while that is 0.
     */
    public boolean isAvailable() {
        return System.currentTimeMillis() - UnityApiAbuse.game_startTimeStamp >= UnityApiAbuse.evaluate_Delays * 1000;
    }
}
