// Stand-in for the Facebook Audience Network SDK (not the real one): base ad event listener.
package com.facebook.ads;

/** Events common to all ad units. */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
