/*
 * Stores analytics_firebase as on, makes the server answer the ad config with null, and starts the
 * game. It then checks that the failure reaches Firebase, that no network is set up or still
 * initializing after the init window, and that showing position 1 yields only onNoData(0).
 */
package com.bradaNo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ad.core.AdManager;
import com.ad.core.config.PopupConfig.AdType;
import com.ad.core.provider.AdInitializer;
import com.ad.sdk.core.module.overlay.AdConfigManager;
import com.bradaNo.example.Harness;
import com.bradaNo.example.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adserver.ConfigServer;

/**
 * A config that doesn't arrive is reported and starts nothing; the stored values of an earlier
 * start still apply (here: Firebase on).
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigFetchFailTest {

    @Test
    public void aFailedFetchIsReportedAndStartsNoNetwork() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("234_05_ad_config", Context.MODE_PRIVATE)
                .edit().putString("analytics_firebase", "on").commit();
        ConfigServer server = new ConfigServer();
        // With a null answer for /ad/config, the test expects the fetch to count as failed.
        server.put("/ad/config", null);
        Harness.start(server);

        // The failure event can reach Firebase only because the value stored before the start
        // switches Firebase on.
        assertTrue(Harness.logs("FirebaseAnalytics").contains("AdConfig_Fail {}"));
        assertFalse(AdConfigManager.getInstance().hasConfig(AdType.Null));
        assertTrue(AdInitializer.networksByType.isEmpty());
        Harness.advance(31000);
        assertFalse(AdInitializer.initializing);

        // The recorder is built on the game's callback and records what showing position 1
        // returns.
        Recorder recorder = new Recorder(UnityApiAbuse.callback);
        AdManager.show(1, recorder);
        assertEquals("[onNoData(0)]", recorder.calls.toString());
        server.stop();
    }
}
