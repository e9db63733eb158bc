// Stand-in for the Facebook Audience Network SDK (not the real one): always-filling rewarded video.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** A rewarded video that loads, shows once, then must be reloaded. */
public class RewardedVideoAd implements Ad {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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
        post(l -> l.onLoggingImpression(this));
        post(RewardedVideoAdListener::onRewardedVideoCompleted);
        post(RewardedVideoAdListener::onRewardedVideoClosed);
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
    private void post(Consumer<RewardedVideoAdListener> call) {
        HANDLER.post(() -> {
            if (listener != null) {
                call.accept(listener);
            }
        });
    }
}
