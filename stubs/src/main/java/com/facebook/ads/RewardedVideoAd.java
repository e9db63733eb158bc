// Stand-in for the Facebook Audience Network SDK (not the real one): always-filling rewarded video.
package com.facebook.ads;

import android.content.Context;

/** A rewarded video: impression, completed, closed. */
public class RewardedVideoAd extends FullScreenAd<RewardedVideoAdListener> {

    public RewardedVideoAd(Context context, String placementId) {
        super(placementId);
    }

    @Override
    void showCallbacks() {
        post(l -> l.onLoggingImpression(this));
        post(RewardedVideoAdListener::onRewardedVideoCompleted);
        post(RewardedVideoAdListener::onRewardedVideoClosed);
    }
}
