package com.bradaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ad.core.config.PopupConfig.AdType;
import com.ad.core.provider.AdNetwork;
import com.ad.core.provider.AdProvider;
import com.ad.core.stats.AdTimestamps;
import com.bradaNo.example.Harness;
import com.unity3d.ads.UnityAds;
import com.vungle.warren.Vungle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.ConfigServer;

/**
 * The rules of network start-up: facebook's own client check, the deferred network that moves on
 * past an uninstalled facebook, a disabled network, and the stored unityId when the game host has
 * no game id.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    @Test
    public void startUpFollowsTheConfigsSwitchesAndTheDevice() throws Exception {
        ConfigServer server = new ConfigServer();
        server.put("/game/id", "");
        server.put("/ad/config", """
                {"values": {"unityId": "unity-game-2", "unityPlacementId": "rewardedVideo",
                            "vungleId": "vungle-app-1", "ReferenceID": "INTER-1", "RewardedReferenceID": "REWARD-1",
                            "fbPlacementId": "fb-inter-1", "ad_init_amount": 1, "ad_init_delay": 5},
                 "types": {"AD": [{"network": "facebook"}, {"network": "vungle"}, {"network": "unity"}],
                           "Video": [{"network": "vungle", "enabled": false}, {"network": "unity"}]}}
                """);
        Harness.start(server);

        // no facebook client on the device: its own check ends its init
        assertTrue(state(AdNetwork.facebook, AdType.AD).initialized);
        assertFalse(state(AdNetwork.facebook, AdType.AD).success);
        assertTrue(Harness.logs("FacebookAbsorb").contains("fb_not_installed {}"));
        assertTrue(state(AdNetwork.vungle, AdType.AD).success);

        // facebook is among the first ad_init_amount and not installed: the one after the next
        // waits ad_init_delay
        assertFalse(AdTimestamps.times.containsKey("full_unity"));
        Harness.advance(5100);
        assertTrue(AdTimestamps.times.containsKey("full_unity"));

        // vungle is switched off for video: it loads nothing and unity video starts with unityId
        assertTrue(state(AdNetwork.vungle, AdType.Video).initialized);
        assertFalse(state(AdNetwork.vungle, AdType.Video).success);
        assertFalse(Vungle.canPlayAd("REWARD-1"));
        assertTrue(state(AdNetwork.unity, AdType.Video).success);
        assertTrue(UnityAds.isReady("rewardedVideo"));
        assertFalse(UnityAds.isReady("interstitial"));
        assertEquals(2, server.requests.size());
        server.stop();
    }

    private static AdProvider.AdState state(AdNetwork network, AdType type) {
        return network.Manager().getState(type);
    }
}
