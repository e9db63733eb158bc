/*
 * Starts one example game against a local config server and checks, through the logs the harness
 * keeps per tag, the Firebase events for day tracking, init and shows, the timing reports, the
 * sprinkle fetch with its daily copy, and the delayed init report. Before the start, preferences
 * are seeded so that the first and last logins lie two days back. A second test checks that the
 * calendar-day count stays right across year ends.
 */
package com.bradaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ad.core.sdk.lib.ads.service.sprinkle.SprinkleManager;
import com.bradaNo.example.ExampleGameActivity;
import com.bradaNo.example.Harness;
import com.firebase.analytics.AnalyticsSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Pattern;

import adserver.ConfigServer;

/**
 * Jobs 10 to 12: Firebase analytics, the timing reports, the init report and the sprinkle.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventsTimingReportsAndSprinkle() throws Exception {
        // the first launch was two days ago
        long twoDaysAgo = System.currentTimeMillis() - 2 * 24 * 3600 * 1000L;
        Context app = RuntimeEnvironment.getApplication();
        // Both preference files are written with commit before the harness starts the game, so the
        // seeded login times are already stored at start-up.
        app.getSharedPreferences("firebase_file", Context.MODE_PRIVATE).edit()
                .putLong("firebase_login_time", twoDaysAgo).commit();
        app.getSharedPreferences("user_login_files_firebase", Context.MODE_PRIVATE).edit()
                .putLong("user_first_login_time_firebase", twoDaysAgo)
                .putLong("user_last_login_time_firebase", twoDaysAgo).commit();
        ConfigServer server = new ConfigServer();
        Harness.installFacebook();
        // started is taken before the start, so the later wait for ad_init_info can be capped at
        // 40 s from it.
        long started = System.currentTimeMillis();
        ExampleGameActivity game = Harness.start(server);

        // the config switches Firebase on: day tracking, then the init events
        List<String> firebase = Harness.logs("FirebaseAnalytics");
        // With the seeded logins two days back, day3 and login_2_day are expected as soon as the
        // game has started.
        assertTrue(firebase.contains("day3 {}"));
        assertTrue(firebase.contains("login_2_day {}"));
        // Advancing 31 s passes the init window, after which the init events for facebook and its
        // video are expected.
        Harness.advance(31000);
        firebase = Harness.logs("FirebaseAnalytics");
        assertTrue(firebase.contains("full_init_log {ad_name=facebook, time=5, user_type=new}"));
        assertTrue(firebase.contains("fb_video_init_success {ad_type=video, user_type=new}"));

        UnityApiAbuse.showVideo(game, "1");
        Harness.advance(100);
        firebase = Harness.logs("FirebaseAnalytics");
        assertTrue(firebase.contains("click_video_button {position=1}"));
        assertTrue(firebase.contains("show_video_log {ad_name=unity, position=1, time=30, user_type=new}"));

        // timing reports: CloseLoading went out once, at the first interstitial ready
        long before = (System.currentTimeMillis() - UnityApiAbuse.game_startTimeStamp) / 1000;
        UnityApiAbuse.sendGameLoadCallBack();
        long after = (System.currentTimeMillis() - UnityApiAbuse.game_startTimeStamp) / 1000;
        UnityApiAbuse.sendGameMenuCallBack();
        UnityApiAbuse.sendAdComplCallBack("ad_timeout_close_time_log");
        List<String> reports = Harness.logs("FacebookAbsorb");
        assertTrue(reports.toString(), reports.contains("game_loading_time {load_time=" + before + "}")
                || reports.contains("game_loading_time {load_time=" + after + "}"));
        assertTrue(reports.toString().contains("ad_ready_close_time_log {time="));
        assertTrue(reports.toString().contains("game_menu_time {menu_time="));
        // The engine log must hold exactly one CloseLoading, so the load callback here adds no
        // second one.
        assertEquals("[GameManager.CloseLoading(), GameManager.handleResult(1)]", Harness.logs("UnityPlayer").toString());

        // the sprinkle: fetched once, then the day's copy
        JSONObject sprinkle = SprinkleManager.getInstance(game).fetchSprinkle(true, "tok");
        assertEquals(3, sprinkle.getInt("level"));
        server.put("/sprinkle", "{\"level\": 4}");
        assertEquals(3, SprinkleManager.getInstance(game).fetchSprinkle(true, "tok").getInt("level"));
        // Each sprinkle request in the server log must end with the country and the token, and
        // exactly one such request is expected.
        int asked = 0;
        for (String request : server.requests) {
            if (request.startsWith("/sprinkle ")) {
                asked++;
                assertTrue(request, request.endsWith("&country=US&token=tok"));
            }
        }
        assertEquals(1, asked);

        // init's timer reports the init results 30 s after the start
        while (!Harness.logs("FacebookAbsorb").toString().contains("ad_init_info")
                && System.currentTimeMillis() - started < 40000) {
            Thread.sleep(200);
        }
        String info = Harness.logs("FacebookAbsorb").toString();
        assertTrue(info, info.contains("facebook_result=success"));
        assertTrue(info, info.contains("vungle_results={INTER-1=success}"));
        assertTrue(info, info.contains("unity_result=success"));
        // the start times are seconds after the start, however slow the machine
        assertTrue(info, Pattern.compile("full_vungle_start=\\d+[,}]").matcher(info).find());

        // past 30 s into the game the next show-time bucket; first_show_* and the second show go
        // out once
        Harness.coolDown();
        UnityApiAbuse.showVideo(game, "1");
        Harness.advance(100);
        firebase = Harness.logs("FirebaseAnalytics");
        // The second video, past 30 s into the game, reports time=60, while first_show_video_log
        // with time=30 must still appear only once.
        assertTrue(firebase.contains("show_video_log {ad_name=unity, position=1, time=60, user_type=new}"));
        assertEquals(1, Collections.frequency(firebase, "first_show_video_log {ad_name=unity, position=1, time=30, user_type=new}"));
        // Three full-ad shows must log show_full_log three times, but show_full_two_times and
        // first_show_full only once each.
        for (int i = 0; i < 3; i++) {
            Harness.coolDown();
            UnityApiAbuse.showFullAd(game, "2");
            Harness.advance(100);
        }
        firebase = Harness.logs("FirebaseAnalytics");
        assertEquals(3, Collections.frequency(firebase, "show_full_log {ad_name=vungle, position=2, time=60, user_type=new}"));
        assertEquals(1, Collections.frequency(firebase, "show_full_two_times {user_type=new}"));
        assertEquals(1, Collections.frequency(Harness.logs("FacebookAbsorb"), "first_show_full {ad_name=vungle, position=2}"));
        // switched off, a full-ad show sends no event
        int sent = Harness.logs("FirebaseAnalytics").size();
        AnalyticsSdk.googleSwitch(false);
        Harness.coolDown();
        UnityApiAbuse.showFullAd(game, "2");
        Harness.advance(100);
        assertEquals(4, Collections.frequency(Harness.logs("FacebookAbsorb"), "show_full {ad_name=vungle, position=2}"));
        assertEquals(sent, Harness.logs("FirebaseAnalytics").size());
        server.stop();
    }

    /**
     * Calendar days are counted, not 24-hour spans: one hour across New Year gives 1, leap year
     * 2024 gives 366, and two times on one day give 0.
     */
    @Test
    public void differentDaysCountsCalendarDaysAcrossYearEnds() {
        assertEquals(1, AnalyticsSdk.differentDays(day(2023, 12, 31, 23), day(2024, 1, 1, 0)));
        assertEquals(1, AnalyticsSdk.differentDays(day(2024, 12, 31, 12), day(2025, 1, 1, 12)));
        assertEquals(366, AnalyticsSdk.differentDays(day(2024, 1, 1, 12), day(2025, 1, 1, 12)));
        assertEquals(0, AnalyticsSdk.differentDays(day(2025, 3, 1, 0), day(2025, 3, 1, 23)));
    }

    /**
     * GregorianCalendar months start at 0, so month - 1 turns the 1-based month into its field;
     * the minute is 0 and the default time zone applies.
     */
    private static java.util.Date day(int year, int month, int day, int hour) {
        return new GregorianCalendar(year, month - 1, day, hour, 0).getTime();
    }
}
