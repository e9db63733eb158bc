/*
 * Runs the game start against a config that switches vungle on for AD and Video but names only an
 * interstitial reference id, then checks that the interstitial succeeds while the video state ends
 * initialized yet unsuccessful.
 */
package com.bradaNo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ad.core.config.PopupConfig.AdType;
import com.ad.core.provider.AdNetwork;
import com.bradaNo.example.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adserver.ConfigServer;

/**
 * Vungle switched on for video with no rewarded reference ids: its interstitial starts and its
 * video init ends as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class VungleConfigTest {

    @Test
    public void videoWithoutRewardedIdsLoadsNothing() throws Exception {
        ConfigServer server = new ConfigServer();
        // Replaces the server's default config, so the types list vungle alone.
        server.put("/ad/config", """
                {"values": {"vungleId": "vungle-app-1", "ReferenceID": "INTER-1"},
                 "types": {"AD": [{"network": "vungle"}], "Video": [{"network": "vungle"}]}}
                """);
        Harness.start(server);
        // Moves the clock past the 30 s video init timeout, so the video state has settled.
        Harness.advance(31000);

        assertTrue(AdNetwork.vungle.Manager().getState(AdType.AD).success);
        assertTrue(AdNetwork.vungle.Manager().getState(AdType.Video).initialized);
        assertFalse(AdNetwork.vungle.Manager().getState(AdType.Video).success);
        server.stop();
    }
}
