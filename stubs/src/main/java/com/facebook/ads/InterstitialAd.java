// Stand-in for the Facebook Audience Network SDK (not the real one): always-filling interstitial.
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad: displayed, impression, dismissed. */
public class InterstitialAd extends FullScreenAd<InterstitialAdListener> {

    public InterstitialAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void showCallbacks() {
        post(l -> l.onInterstitialDisplayed(this));
        post(l -> l.onLoggingImpression(this));
        post(l -> l.onInterstitialDismissed(this));
    }
}
