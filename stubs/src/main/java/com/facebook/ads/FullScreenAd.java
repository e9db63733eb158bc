// Stand-in for the Facebook Audience Network SDK (not the real one): what its interstitial and
// rewarded video share, an always-filling ad that loads, shows once, then must be reloaded.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String placementId;
    private L listener;
    private boolean loaded;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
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
        showCallbacks();
        return true;
    }

    /** Posts the callbacks of one show, in order. */
    abstract void showCallbacks();

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    /** Posts a callback to the main looper; skipped if no listener is set by then. */
    void post(Consumer<L> call) {
        HANDLER.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
