// Stand-in for the Facebook Audience Network SDK (not the real one): rewarded video event listener.
package com.facebook.ads;

/** Events of a {@link RewardedVideoAd}. */
public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
