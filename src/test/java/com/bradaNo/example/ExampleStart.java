package com.bradaNo.example;

import com.bradaNo.UnityApiAbuse;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import adserver.ConfigServer;

/**
 * The example start (not part of the test run): the game starts the library against the local
 * config server, shows the ad position given as -Dposition, and prints what the game receives.
 * mvn -q test -Dtest=ExampleStart -Dposition=1
 * With -Dtimes=2 the banner is closed and the position shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void run() throws Exception {
        ConfigServer server = new ConfigServer();
        Harness.installFacebook();
        ExampleGameActivity game = Harness.start(server);
        // the networks start; the deferred one after ad_init_delay, video ones one after another
        Harness.advance(31000);
        String position = System.getProperty("position", "1");
        System.out.println("config server asked: " + server.requests);
        for (int round = 0; round < Integer.getInteger("times", 1); round++) {
            if (round > 0) {
                UnityApiAbuse.closeBannerAd(game);
                Harness.coolDown();
            }
            System.out.println("showAd(" + position + ")");
            UnityApiAbuse.showAd(game, position);
            Harness.advance(100);
            AdView banner = Harness.find(game.getWindow().getDecorView(), AdView.class);
            System.out.println("banner shown: " + (banner != null && banner.isShown()));
        }
        for (String tag : new String[]{"UnityPlayer", "FacebookAbsorb", "FirebaseAnalytics"}) {
            for (String message : Harness.logs(tag)) {
                System.out.println(tag + ": " + message);
            }
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        server.stop();
    }
}
