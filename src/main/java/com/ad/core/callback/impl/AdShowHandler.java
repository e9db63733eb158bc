/*
 * Forwards provider callbacks to the game's listener. Each event looks up the request that
 * AdConfigManager.show last registered for that ad type. Shows are counted there before the
 * listener hears of success. Close events go to AdManager instead of the listener.
 */
package com.ad.core.callback.impl;

import com.ad.core.AdManager;
import com.ad.core.config.PopupConfig.AdType;
import com.ad.core.listener.AdEventListener;
import com.ad.core.listener.AdListener2;
import com.ad.core.model.AdShowRequest;
import com.ad.core.provider.AdNetwork;
import com.ad.sdk.core.module.overlay.AdConfigManager;

/**
 * Hands each provider event to the AdListener2 of the request being shown for that type.
 */
public class AdShowHandler implements AdEventListener {

    /**
     * Gives null when no request has been shown for the type yet, or when the request has no
     * listener. The forwarding methods then do nothing.
     */
    private static AdListener2 listenerOf(AdType type) {
        AdShowRequest request = AdConfigManager.getInstance().getRequest(type);
        return request == null ? null : request.listener;
    }

    @Override
    public void onAdFailed(AdNetwork network, AdType type, String errorMsg, int position) {
        AdListener2 listener = listenerOf(type);
        if (listener != null) {
            listener.onFail(position);
        }
    }

    /**
     * A show that succeeds counts toward the position's and the network's limits.
     */
    @Override
    public void onAdShown(AdNetwork network, AdType type, int position) {
        // Counting comes first, so the position's and network's counts already include this show
        // by the time onSuccess runs.
        AdConfigManager.getInstance().countShow(network, type, position);
        AdListener2 listener = listenerOf(type);
        if (listener != null) {
            listener.onSuccess(position);
        }
    }

    @Override
    public void onAdLoaded(AdNetwork network, AdType type, int position) {
        AdListener2 listener = listenerOf(type);
        if (listener != null) {
            // A load event reaches the game as onNoData.
            listener.onNoData(position);
        }
    }

    @Override
    public void onAdClosed(AdNetwork network, AdType type) {
        // The listener is not told. The request stays registered for its type until the next show
        // replaces it.
        AdManager.onAdClosed(network, type);
    }

    @Override
    public void onAdOpened(AdNetwork network, AdType type) {
        AdShowRequest request = AdConfigManager.getInstance().getRequest(type);
        if (request != null && request.listener != null) {
            // This passes the request's own adId, where the other events pass the position the
            // provider reported.
            request.listener.onPlaying(request.adId);
        }
    }
}
