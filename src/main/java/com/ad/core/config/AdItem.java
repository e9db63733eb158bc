package com.ad.core.config;

import com.ad.core.provider.AdNetwork;

/**
 * One network in a type's list: whether the config switches it on, and its show limit (0 or less
 * is unlimited).
 */
public class AdItem {
    private final AdNetwork network;
    public final boolean enabled;
    public final int limit;

    public AdItem(AdNetwork network, boolean enabled, int limit) {
        this.network = network;
        this.enabled = enabled;
        this.limit = limit;
    }

    public AdNetwork getNetwork() {
        return network;
    }
}
