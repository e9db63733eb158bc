// Stand-in for the Vungle SDK (not the real one): callback for Vungle.loadAd.
package com.vungle.warren;

/** Receives the outcome of {@link Vungle#loadAd}. */
public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, Throwable throwable);
}
