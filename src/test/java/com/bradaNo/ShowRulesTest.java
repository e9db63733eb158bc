package com.bradaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ad.core.config.PopupConfig.AdType;
import com.ad.sdk.base.core.provider.vungle.VungleAd;
import com.bradaNo.example.ExampleGameActivity;
import com.bradaNo.example.Harness;
import com.bradaNo.example.Recorder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Scanner;

import adserver.ConfigServer;

/**
 * The rules a show rests on: the cooling windows, the show chance, a network failing too often,
 * a network's limit and the fallback of a negative site.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowRulesTest {

    @Test
    public void showsFollowCoolingChanceFailuresAndLimits() throws Exception {
        InputStream in = ConfigServer.class.getResourceAsStream("ad_config.json");
        JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        config.getJSONObject("types").put("AD", new JSONArray("[{network: vungle, limit: 1}, {network: unity}]"));
        config.getJSONObject("positions")
                .put("2", new JSONObject("{type: AD, platform: vungle, site: -1}"))
                .put("6", new JSONObject("{type: AD, platform: vungle, site: 1}"))
                .put("7", new JSONObject("{type: AD, platform: unity, site: 1}"));
        ConfigServer server = new ConfigServer();
        server.put("/ad/config", config.toString());
        ExampleGameActivity game = Harness.start(server);
        Harness.advance(31000);
        Recorder recorder = new Recorder(UnityApiAbuse.callback);
        UnityApiAbuse.callback = recorder;

        // video cooling: a toast, and nothing shown
        UnityApiAbuse.video_next_show_time = 60;
        UnityApiAbuse.showAd(game, "1");
        Harness.advance(100);
        assertEquals("please try later!", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", recorder.calls.toString());

        // before the first interstitial, first_start_time; after it, next_show_time
        UnityApiAbuse.first_start_time = 60;
        UnityApiAbuse.next_show_time = 60;
        assertEquals(0, showAndCount(game, "7", "unity"));
        UnityApiAbuse.adStartTime -= 61000;
        assertEquals(1, showAndCount(game, "7", "unity"));
        assertEquals(1, showAndCount(game, "7", "unity"));
        UnityApiAbuse.adStartTime -= 61000;
        // a second call inside the 2 s show window is dropped
        UnityApiAbuse.showAd(game, "7");
        assertEquals(2, showAndCount(game, "7", "unity"));
        UnityApiAbuse.first_start_time = 0;
        UnityApiAbuse.next_show_time = 0;

        // evaluate_Delays holds interstitials back that long after the start
        UnityApiAbuse.evaluate_Delays = 60;
        assertEquals(2, showAndCount(game, "7", "unity"));
        UnityApiAbuse.game_startTimeStamp -= 61000;
        assertEquals(3, showAndCount(game, "7", "unity"));

        // prop 0 never shows
        recorder.calls.clear();
        assertEquals(3, showAndCount(game, "5", "unity"));
        assertEquals("[onNoData(0)]", recorder.calls.toString());

        // vungle failing too often: the position's network is switched to the first one that can
        VungleAd.getInstance().getState(AdType.AD).failCount = 3;
        assertEquals(4, showAndCount(game, "6", "unity"));
        VungleAd.getInstance().getState(AdType.AD).failCount = 0;

        // vungle's one interstitial is used; then position 2 falls back to unity and 6 gets none
        assertEquals(1, showAndCount(game, "2", "vungle"));
        assertEquals(5, showAndCount(game, "2", "unity"));
        recorder.calls.clear();
        assertEquals(5, showAndCount(game, "6", "unity"));
        assertEquals("[onNoData(6)]", recorder.calls.toString());
        assertFalse(recorder.calls.contains("onSuccess(6)"));
        assertTrue(Harness.logs("FirebaseAnalytics").contains("show_error_log {position=7, reason=AD_COOLING}"));
        server.stop();
    }

    /**
     * Shows the position and counts the interstitials that network has shown so far.
     */
    private static int showAndCount(ExampleGameActivity game, String position, String network) {
        Harness.coolDown();
        UnityApiAbuse.showAd(game, position);
        Harness.advance(100);
        int shown = 0;
        for (String message : Harness.logs("FacebookAbsorb")) {
            if (message.startsWith("show_full {ad_name=" + network + ",")) {
                shown++;
            }
        }
        return shown;
    }
}
