package com.ad.core.stats;

import java.util.HashMap;

/**
 * Start time of each network's init, by "video_", "full_" or "banner_" plus the network's name.
 */
public class AdTimestamps {
    public static HashMap<String, Long> times = new HashMap<String, Long>();
}
