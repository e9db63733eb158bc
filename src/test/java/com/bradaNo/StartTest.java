package com.bradaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ad.core.config.AdItem;
import com.ad.core.config.ConfigStore;
import com.ad.core.config.PopupConfig.AdType;
import com.ad.core.provider.AdNetwork;
import com.ad.core.provider.AdProvider;
import com.ad.sdk.core.module.overlay.AdConfigManager;
import com.bradaNo.example.Harness;
import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adserver.ConfigServer;

/**
 * Jobs 1 and 2: the start fetches the ad config and starts each configured network in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startFetchesTheConfigAndStartsEachNetworkInTurn() throws Exception {
        ConfigServer server = new ConfigServer();
        Harness.installFacebook();
        Harness.start(server);

        assertTrue(server.requests.get(0).startsWith("/ad/config package=com.bradaNo&appCode=234&hostCode=05"));
        assertEquals("vungle-app-1", ConfigStore.getString("vungleId", ""));
        assertEquals(10, UnityApiAbuse.ad_init_delay);
        List<AdNetwork> adNetworks = new ArrayList<AdNetwork>();
        for (AdItem item : AdConfigManager.getInstance().getConfigs().get(AdType.AD).getExts()) {
            adNetworks.add(item.getNetwork());
        }
        assertEquals("[unity, vungle, facebook]", adNetworks.toString());

        // unity with the game id from the game host, vungle; facebook waits ad_init_delay
        assertTrue(UnityAds.isReady("interstitial"));
        assertTrue(state(AdNetwork.unity, AdType.AD).success);
        assertTrue(state(AdNetwork.vungle, AdType.AD).success);
        assertFalse(state(AdNetwork.facebook, AdType.AD).loading);
        Harness.advance(10100);
        assertTrue(state(AdNetwork.facebook, AdType.AD).success);

        // video starts one network after another: unity's SDK was started for AD, so its video
        // init ends at the 30 s timeout, then vungle and facebook
        assertTrue(state(AdNetwork.unity, AdType.Video).loading);
        assertFalse(state(AdNetwork.vungle, AdType.Video).initialized);
        Harness.advance(20000);
        assertTrue(state(AdNetwork.unity, AdType.Video).timedOut);
        assertTrue(state(AdNetwork.vungle, AdType.Video).success);
        assertTrue(state(AdNetwork.facebook, AdType.Video).success);
        server.stop();
    }

    private static AdProvider.AdState state(AdNetwork network, AdType type) {
        return network.Manager().getState(type);
    }
}
