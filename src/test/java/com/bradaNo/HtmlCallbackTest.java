/*
 * Starts an activity that registers its own Callback through initJava and runs no game engine. It
 * then checks that the load, menu and two ad-completion reports, and then a video show, each add
 * one onComplete, and that nothing is logged under UnityPlayer.
 */
package com.bradaNo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.bradaNo.example.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import adserver.ConfigServer;

/**
 * Job 10 for an HTML game started with initJava: every completion goes to its Callback, none to
 * the game engine.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlCallbackTest {

    public static class HtmlGameActivity extends Activity {
        /**
         * The list is static so that the test can read the completions of the activity instance
         * the harness created.
         */
        static final List<String> completions = new ArrayList<String>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new FrameLayout(this));
            UnityApiAbuse.initJava(this, new Callback() {
                @Override
                public void onComplete() {
                    completions.add("onComplete");
                }
            });
        }
    }

    @Test
    public void everyCompletionGoesToTheHtmlCallback() throws Exception {
        ConfigServer server = new ConfigServer();
        HtmlGameActivity game = Harness.start(server, HtmlGameActivity.class);
        Harness.advance(31000);

        // before is read after the 31 s advance, so completions from start-up don't count; the
        // four report calls must add exactly four.
        int before = HtmlGameActivity.completions.size();
        UnityApiAbuse.sendGameLoadCallBack();
        UnityApiAbuse.sendGameMenuCallBack();
        UnityApiAbuse.sendAdComplCallBack("ad_timeout_close_time_log");
        UnityApiAbuse.sendAdComplCallBack("ad_timeout_close_time_log");
        assertEquals(before + 4, HtmlGameActivity.completions.size());

        UnityApiAbuse.showVideo(game, "1");
        Harness.advance(100);
        assertEquals(before + 5, HtmlGameActivity.completions.size());
        // An empty UnityPlayer log shows that no result went to the game engine.
        assertEquals("[]", Harness.logs("UnityPlayer").toString());
        server.stop();
    }
}
