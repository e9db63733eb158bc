package com.ad.core.listener;

import com.ad.core.config.PopupConfig.AdType;
import com.ad.core.provider.AdNetwork;

/**
 * What a provider reports of its ads.
 */
public interface AdEventListener {
    void onAdFailed(AdNetwork network, AdType type, String errorMsg, int position);

    void onAdShown(AdNetwork network, AdType type, int position);

    /**
     * No fill, or a skipped video.
     */
    void onAdLoaded(AdNetwork network, AdType type, int position);

    void onAdClosed(AdNetwork network, AdType type);

    void onAdOpened(AdNetwork network, AdType type);
}
