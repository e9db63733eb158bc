package com.ad.core.provider;

import com.ad.core.sdk.lib.ads.unity.UnityAdsProvider;
import com.ad.sdk.base.core.provider.vungle.VungleAd;
import com.ad.sdk.core.ads.network.facebook.FacebookAdManager;

/**
 * The ad networks; Null stands for "any network".
 */
public enum AdNetwork {
    Null, unity, vungle, facebook;

    public String GetName() {
        return name();
    }

    /**
     * The network's provider singleton; Null has none.
     */
    public AdProvider Manager() {
        switch (this) {
            case unity:
                return UnityAdsProvider.getHandler();
            case vungle:
                return VungleAd.getInstance();
            case facebook:
                return FacebookAdManager.getHandler();
            default:
                return null;
        }
    }
}
