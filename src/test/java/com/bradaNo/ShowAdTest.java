/*
 * With facebook marked installed and the default config, one game shows a video, a full ad, the
 * banner twice, an unknown position, a one-show position twice and then shows as a VIP. Each step
 * checks the engine log, the results a Recorder collects as UnityApiAbuse.callback, or the views
 * in the window.
 */
package com.bradaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradaNo.example.ExampleGameActivity;
import com.bradaNo.example.Harness;
import com.bradaNo.example.Recorder;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import adserver.ConfigServer;

/**
 * Jobs 3, 4, 5 and 13: positions shown by id, the banner, video readiness and VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowAdTest {

    @Test
    public void positionsShowOnTheirNetworksAndTheGameGetsTheResult() throws Exception {
        ConfigServer server = new ConfigServer();
        Harness.installFacebook();
        ExampleGameActivity game = Harness.start(server);
        Harness.advance(31000);
        Recorder recorder = new Recorder(UnityApiAbuse.callback);
        // The recorder is built on the old callback and takes its place, so each later result is
        // recorded.
        UnityApiAbuse.callback = recorder;
        assertTrue(UnityApiAbuse.checkVideoIsReadyToPlay());

        UnityApiAbuse.showVideo(game, "1");
        Harness.advance(100);
        assertEquals("[GameManager.CloseLoading(), GameManager.handleResult(1)]", Harness.logs("UnityPlayer").toString());
        assertEquals("[onSuccess(1), onPlaying(1)]", recorder.calls.toString());

        Harness.coolDown();
        UnityApiAbuse.showFullAd(game, "2");
        Harness.advance(100);
        assertTrue(Harness.logs("FacebookAbsorb").contains("show_full {ad_name=vungle, position=2}"));

        // the banner shows, closes, and is made anew when shown again
        for (int round = 0; round < 2; round++) {
            Harness.coolDown();
            UnityApiAbuse.showBanner(game, "3");
            Harness.advance(100);
            assertTrue(Harness.find(game.getWindow().getDecorView(), AdView.class).isShown());
            UnityApiAbuse.closeBannerAd(game);
            Harness.advance(100);
            assertNull(Harness.find(game.getWindow().getDecorView(), AdView.class));
        }

        // a position the config doesn't name loads nothing
        recorder.calls.clear();
        UnityApiAbuse.showAd(game, "99");
        Harness.advance(100);
        assertEquals("[onNoData(0)]", recorder.calls.toString());

        // position 4 allows one show; then the game gets onLimit with the video type
        Harness.coolDown();
        recorder.calls.clear();
        UnityApiAbuse.showAd(game, "4");
        Harness.advance(100);
        Harness.coolDown();
        UnityApiAbuse.showAd(game, "4");
        Harness.advance(100);
        // The second show of position 4 yields only onLimit, which carries 1 rather than the
        // position 4.
        assertEquals("[onSuccess(4), onPlaying(4), onLimit(1)]", recorder.calls.toString());

        // a VIP gets no interstitial and no banner
        UnityApiAbuse.setVip();
        Harness.coolDown();
        UnityApiAbuse.showAd(game, "2");
        Harness.advance(100);
        // The count stays at the single show_full from before setVip, so the VIP's interstitial
        // was not shown; the banner likewise adds no AdView.
        assertEquals(1, Collections.frequency(Harness.logs("FacebookAbsorb"), "show_full {ad_name=vungle, position=2}"));
        Harness.coolDown();
        UnityApiAbuse.showAd(game, "3");
        Harness.advance(100);
        assertNull(Harness.find(game.getWindow().getDecorView(), AdView.class));
        server.stop();
    }
}
