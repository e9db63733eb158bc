// Stand-in for the Vungle SDK (not the real one): callback for Vungle.playAd.
package com.vungle.warren;

/** Receives playback events from {@link Vungle#playAd}. */
public interface PlayAdCallback {
    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onError(String placementId, Throwable throwable);
}
