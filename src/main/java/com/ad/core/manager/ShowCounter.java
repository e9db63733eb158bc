package com.ad.core.manager;

/**
 * Counts the rewarded shows (videos, and interstitials while rewardInterstitial is on).
 */
public class ShowCounter {
    public static boolean enabled = true;
    public static int count = 0;
}
