// Stand-in for the Facebook Audience Network SDK (not the real one): always-filling interstitial.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** A full-screen ad that loads, shows once, then must be reloaded. */
public class InterstitialAd implements Ad {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        HANDLER.post(() -> loaded = true);
        post(l -> l.onAdLoaded(this));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Always false: nothing expires here. */
    public boolean isAdInvalidated() {
        return false;
    }

    /** Shows a loaded ad; returns false if none is loaded. */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        post(l -> l.onInterstitialDisplayed(this));
        post(l -> l.onLoggingImpression(this));
        post(l -> l.onInterstitialDismissed(this));
        return true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    /** Posts a callback to the main looper; skipped if no listener is set by then. */
    private void post(Consumer<InterstitialAdListener> call) {
        HANDLER.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
